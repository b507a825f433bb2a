/*
 * Dialog that inflates a fixed layout in its constructor and keeps its message view, so the text
 * can change while the dialog shows.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.prilanor.csfc.R;

/**
 * Progress dialog: a spinner and a message (R.layout.dialog_loading).
 */
public class LoadingDialog extends Dialog {

    private final TextView messageView;

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_loading);
        // Looked up once after setContentView; the layout must contain tv_loading_message or
        // setMessage fails with a NullPointerException.
        messageView = (TextView) findViewById(R.id.tv_loading_message);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }
}
