/*
 * Builds a titleless dialog around a layout given by resource id, with a transparent window
 * background and a width of 80% of the screen.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.view.WindowManager;

/**
 * Dialog showing the given layout on a transparent window, 80% of the screen wide. The content is
 * set here, so findViewById works right after construction.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(int layoutResId, Context context) {
        super(context);
        // Must come before setContentView; Android throws if a window feature is requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(layoutResId);
        Window window = getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A 1080 px wide screen gives 864 px; the height follows the content.
        window.setLayout((int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f),
                WindowManager.LayoutParams.WRAP_CONTENT);
    }
}
