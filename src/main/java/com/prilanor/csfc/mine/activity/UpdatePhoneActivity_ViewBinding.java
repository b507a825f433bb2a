/*
 * Binds the four views of UpdatePhoneActivity by id and sends clicks on the code button and on
 * submit through debounced listeners to processClick. The code button is both a field and a click
 * source, so it is looked up once and then cast. Submit needs only its listener. unbind clears the
 * fields and listeners, and it throws if called a second time.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class UpdatePhoneActivity_ViewBinding<T extends UpdatePhoneActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach the listeners set in the constructor.
     */
    private View getCodeView;
    private View submitView;

    @UiThread
    public UpdatePhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mTvLocalFriendLoginName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_login_name, "field 'mTvLocalFriendLoginName'", TextView.class);
        target.mEtPhone = ViewFinder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
        // Looked up once as a plain View for the listener, then cast to ZSLMsgCodeButton for the
        // field, so both uses share one lookup.
        getCodeView = ViewFinder.findRequiredView(source, R.id.mcb_get_code, "field 'mMcbGetCode' and method 'processClick'");
        target.mMcbGetCode = ViewFinder.castView(getCodeView, R.id.mcb_get_code, "field 'mMcbGetCode'", ZSLMsgCodeButton.class);

        getCodeView.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });

        target.mEtCode = ViewFinder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);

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
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvLocalFriendLoginName = null;
        target.mEtPhone = null;
        target.mMcbGetCode = null;
        target.mEtCode = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // a target that is being released.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        this.target = null;
    }
}
