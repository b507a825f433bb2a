/*
 * Dialog that shows the caller's layout as a full-width sheet pinned to the bottom of the window.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sheet of photo sources (the given layout) across the bottom of the screen.
 */
public class PhotoSelectDialog extends Dialog {

    public PhotoSelectDialog(int layoutResId, Context context, int themeResId) {
        super(context, themeResId);
        setContentView(layoutResId);
        Window window = getWindow();
        // Set after setContentView so the sheet shows this way from the first display; width fills
        // the screen and height follows the content.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
