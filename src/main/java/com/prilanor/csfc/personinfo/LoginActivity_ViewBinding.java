/*
 * Binds LoginActivity's register link, login button and forgot-password link so taps reach its
 * processClick through DebouncingClickListener, and collects the two input fields into
 * mEtListUserInfo. unbind clears the field and all three listeners and throws if it has already
 * run.
 */
package com.prilanor.csfc.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class LoginActivity_ViewBinding<T extends LoginActivity> implements Unbinder {
    protected T target;

    private View registerView;

    private View loginView;

    private View forgotPasswordView;

    @UiThread
    public LoginActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // These three views serve only as click sources, so they are kept here for unbind rather
        // than set on the activity.
        view = ViewFinder.findRequiredView(source, R.id.tv_register, "method 'processClick'");
        registerView = view;
        registerView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.btn_login, "method 'processClick'");
        loginView = view;
        loginView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
        view = ViewFinder.findRequiredView(source, R.id.tv_forgot_password, "method 'processClick'");
        forgotPasswordView = view;
        forgotPasswordView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
        // Order sets the indexes LoginActivity uses: 0 phone, 1 password.
        target.mEtListUserInfo = ViewFinder.listOf(new EditText[]{
                ViewFinder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtListUserInfo'", EditText.class),
                ViewFinder.findRequiredViewAsType(source, R.id.et_password, "field 'mEtListUserInfo'", EditText.class)
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A repeated unbind throws IllegalStateException here before any view is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtListUserInfo = null;

        // Removing the listeners drops their captured target, so the views no longer reach the
        // activity after unbind.
        registerView.setOnClickListener(null);
        registerView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        forgotPasswordView.setOnClickListener(null);
        forgotPasswordView = null;

        this.target = null;
    }
}
