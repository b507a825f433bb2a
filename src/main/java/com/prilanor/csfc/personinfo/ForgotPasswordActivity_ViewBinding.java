/*
 * Binds the reset screen's views into ForgotPasswordActivity fields and routes taps on the code
 * button and the submit button to its processClick through DebouncingClickListener. unbind
 * reverses every assignment and listener and may run only once, since it throws when the target is
 * already cleared.
 */
package com.prilanor.csfc.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class ForgotPasswordActivity_ViewBinding<T extends ForgotPasswordActivity> implements Unbinder {
    protected T target;

    private View getCodeView;

    private View submitView;

    @UiThread
    public ForgotPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtPhone = ViewFinder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        View view;
        // The code button is both a bound field and a click source, so one lookup serves the cast
        // and the listener.
        view = ViewFinder.findRequiredView(source, R.id.mcb_get_code, "field 'mMsgCodeButton' and method 'processClick'");
        target.mMsgCodeButton = ViewFinder.castView(view, R.id.mcb_get_code, "field 'mMsgCodeButton'", ZSLMsgCodeButton.class);
        getCodeView = view;
        getCodeView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
        target.mEtCode = ViewFinder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
        view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
        submitView = view;
        submitView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
        // Array order fixes the list indexes: 0 is the first password field and 1 the
        // confirmation, as submitNewPassword reads them.
        target.mEtListPassword = ViewFinder.listOf(new EditText[]{
                ViewFinder.findRequiredViewAsType(source, R.id.et_password_first, "field 'mEtListPassword'", EditText.class),
                ViewFinder.findRequiredViewAsType(source, R.id.et_password_second, "field 'mEtListPassword'", EditText.class)
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind fails here before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtPhone = null;
        target.mMsgCodeButton = null;
        target.mEtCode = null;
        target.mEtListPassword = null;

        // The anonymous listeners hold the captured target, so detaching them drops the views'
        // path back to the activity.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
