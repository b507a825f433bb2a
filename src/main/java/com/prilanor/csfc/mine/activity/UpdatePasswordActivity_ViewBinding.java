/*
 * Connects UpdatePasswordActivity to its layout. The constructor looks up the three required
 * EditText views by id and stores them on the target, and it sends debounced submit clicks to
 * processClick. unbind undoes this by clearing the fields and the listener, and it can run only
 * once.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class UpdatePasswordActivity_ViewBinding<T extends UpdatePasswordActivity> implements Unbinder {
    protected T target;

    private View submitView;

    @UiThread
    public UpdatePasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mEtOldPassword = ViewFinder.findRequiredViewAsType(source, R.id.et_old_password, "field 'mEtOldPassword'", EditText.class);
        target.mEtNewPasswordFirst = ViewFinder.findRequiredViewAsType(source, R.id.et_new_password_first, "field 'mEtNewPasswordFirst'", EditText.class);
        target.mEtNewPasswordSecond = ViewFinder.findRequiredViewAsType(source, R.id.et_new_password_second, "field 'mEtNewPasswordSecond'", EditText.class);

        // The submit button is needed only for its listener, so it is kept here instead of on the
        // target, which lets unbind detach it.
        submitView = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
        submitView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtOldPassword = null;
        target.mEtNewPasswordFirst = null;
        target.mEtNewPasswordSecond = null;

        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
