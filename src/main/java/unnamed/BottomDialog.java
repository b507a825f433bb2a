/*
 * Shows a BottomDialogView as a dialog pinned to the bottom of the screen and spanning its full
 * width. Every constructor builds the view in initView, so content exists before any setter runs,
 * and each setter only forwards to the matching method on content. showDialog creates the dialog
 * with the bottom_dialog style, attaches the result listener and shows it in one call. It returns
 * the dialog so the caller can style it further or dismiss it later.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.smarttop.library.R;

public class BottomDialog extends Dialog {

    /**
     * Created once per dialog in initView. The dialog keeps no other state of its own, so all
     * styling and listeners live on this view.
     */
    private BottomDialogView content;

    public BottomDialog(Context context) {
        super(context, R.style.bottom_dialog);
        initView(context);
    }

    public BottomDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    /**
     * Unlike the first two constructors, this one passes no theme, so Dialog's default theme
     * applies instead of bottom_dialog.
     */
    public BottomDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initView(context);
    }

    /**
     * The window is fetched after setContentView, and the edited layout params only take effect
     * once they are written back with setAttributes.
     */
    private void initView(Context context) {
        content = new BottomDialogView(context);
        this.setContentView(content.getView());//内容布局
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is a fixed 350 dp, converted through CommonUtils.dp2px, and is not measured
        // from the content.
        params.height = CommonUtils.dp2px(context, 350.0F);
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    public void setListener(OnResultListener listener) {
        content.setOnResultListener(listener);
    }

    public static BottomDialog showDialog(Context context) {
        return showDialog(context, null);
    }

    /**
     * The one-argument overload passes null as the listener here. The listener is set before show,
     * so it is in place when the dialog appears.
     */
    public static BottomDialog showDialog(Context context, OnResultListener listener) {
        BottomDialog dialog = new BottomDialog(context, R.style.bottom_dialog);
        dialog.content.setOnResultListener(listener);
        dialog.show();
        return dialog;
    }

    /**
     * 设置关闭监听
     */
    public void setOnDialogDismissListener(BottomDialogView.OnDialogDismissListener onDialogDismissListener) {
        this.content.setOnDialogDismissListener(onDialogDismissListener);
    }

    /**
     * 设置选择监听
     */
    public void setOnSelectListener(BottomDialogView.OnSelectListener listener) {
        this.content.setOnSelectListener(listener);
    }

    /**
     * 设置标题颜色
     */
    public void setTitleColor(int color) {
        this.content.setTitleColor(color);
    }

    //设置标题文字大小
    public void setTitleSize(int size) {
        this.content.setTitleSize(size);
    }

    /**
     * 设置圆角
     */
    public void setCornerRadius(float value) {
        this.content.setCornerRadius(value);

    }

    /**
     * 标题文字
     */
    public void setTitle(String title) {
        this.content.setTitle(title);
    }

    /**
     * 确认文字颜色
     */
    public void setConfirmColor(int color) {
        this.content.setConfirmColor(color);
    }

    /**
     * 取消文字颜色
     */
    public void setCancelColor(int color) {
        this.content.setCancelColor(color);
    }

    /**
     * 分割线颜色
     */
    public void setDividerColor(int color) {
        this.content.setDividerColor(color);
    }

    /**
     * 设置自定义确认按钮文字
     */
    public void setConfirmText(String confirmText) {
        this.content.setConfirmText(confirmText);
    }

    /**
     * item自定义文字及颜色
     */
    public void setItems(String item1, int item1Color, String item2, int item2Color,
                         String item3, int item3Color, String item4, int item4Color) {
        this.content.setItems(item1, item1Color, item2, item2Color, item3, item3Color, item4, item4Color);
    }

    /**
     * item自定义文字
     */
    public void setButtons(String item1, String item2, String item3, String item4) {
        this.content.setButtons(item1, item2, item3, item4);
    }
}
