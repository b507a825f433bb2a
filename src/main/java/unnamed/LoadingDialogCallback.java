/*
 * Adds a modal loading dialog to the JSON callback. The dialog is built in the constructor, shown
 * when the request starts, and dismissed on success, error or finish. Every show and dismiss is
 * skipped once the activity is finishing, so a screen that is going away is never touched.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.prilanor.csfc.R;

/**
 * 请求时显示加载提示框
 */
public abstract class LoadingDialogCallback<T> extends JsonCallback<T> {

    /**
     * Built once in the constructor, so each request needs its own callback instance.
     */
    private LoadingDialog dialog;
    private Activity activity;

    public LoadingDialogCallback(Activity activity, Class<T> clazz, String message) {
        super(clazz);
        this.activity = activity;
        initDialog(activity, message);
    }

    private void initDialog(Activity activity, String message) {
        dialog = new LoadingDialog(activity, R.style.loadingDialogStyle);
        // A touch outside does not close it, so it stays until the request ends.
        dialog.setCanceledOnTouchOutside(false);
        if (!TextUtils.isEmpty(message)) {
            dialog.setMessage(message);
        } else {
            // An empty or null message falls back to this default text. NetworkClient passes an
            // empty string when the caller gives no message.
            dialog.setMessage("加载中...");
        }
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        // The isShowing check keeps a repeated start from showing the dialog twice.
        if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
            Logger.d("你好", "dialog出现");
            dialog.show();
        }
    }

    @Override
    public void onSuccess(Response<T> response) {
        // Success and finish both dismiss; the isShowing check turns whichever runs second into a
        // no-op.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            Logger.d("你好", "dialog消失*******************************111");
            dialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            Logger.d("你好", "dialog消失");
            dialog.dismiss();
        }
    }

    @Override
    public void onError(Response<T> response) {
        // super runs first, so the base error handling happens before the dialog closes.
        super.onError(response);
        if (dialog != null && dialog.isShowing() && !activity.isFinishing()) {
            Logger.d("你好", "dialog消失");
            dialog.dismiss();
        }
    }
}
