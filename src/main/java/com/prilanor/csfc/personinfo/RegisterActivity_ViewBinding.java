/*
 * Connects a RegisterActivity to its views. The constructor looks up each required view under
 * source, assigns it to the target's fields, and routes clicks on the get-code button, the
 * agreement text and the register button to target.processClick. Both password fields are gathered
 * into one list field. The three clickable views are kept here so unbind can detach their
 * listeners. unbind clears every field the constructor set and may be called only once.
 */
package com.prilanor.csfc.personinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ZSLMsgCodeButton;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  protected T target;

  /**
   * Kept only so unbind can remove this view's click listener.
   */
  private View viewGetCode;

  private View viewRegisterAgreement;

  private View viewRegister;

  @UiThread
  public RegisterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtPhone = ViewFinder.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    // One lookup serves both the field and the click listener, and the description string names
    // both uses of this view.
    view = ViewFinder.findRequiredView(source, R.id.mcb_get_code, "field 'mMsgCodeButton' and method 'processClick'");
    target.mMsgCodeButton = ViewFinder.castView(view, R.id.mcb_get_code, "field 'mMsgCodeButton'", ZSLMsgCodeButton.class);
    viewGetCode = view;
    // Every handler forwards the clicked view, so processClick receives it and can tell the three
    // sources apart.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    target.mEtCode = ViewFinder.findRequiredViewAsType(source, R.id.et_code, "field 'mEtCode'", EditText.class);
    target.mEtReferralCode = ViewFinder.findRequiredViewAsType(source, R.id.et_referral_code, "field 'mEtReferralCode'", EditText.class);
    target.mCbXieyi = ViewFinder.findRequiredViewAsType(source, R.id.cb_xieyi, "field 'mCbXieyi'", CheckBox.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_register_agreement, "field 'mTvRegisterAgreement' and method 'processClick'");
    target.mTvRegisterAgreement = ViewFinder.castView(view, R.id.tv_register_agreement, "field 'mTvRegisterAgreement'", TextView.class);
    viewRegisterAgreement = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    // The register button is bound only for its click; no field on the target holds it.
    view = ViewFinder.findRequiredView(source, R.id.btn_register, "method 'processClick'");
    viewRegister = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    // Index 0 holds et_password_first and index 1 holds et_password_second.
    target.mEtListPassword = ViewFinder.listOf(new EditText[] {
        ViewFinder.findRequiredViewAsType(source, R.id.et_password_first, "field 'mEtListPassword'", EditText.class),
        ViewFinder.findRequiredViewAsType(source, R.id.et_password_second, "field 'mEtListPassword'", EditText.class)});
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtPhone = null;
    target.mMsgCodeButton = null;
    target.mEtCode = null;
    target.mEtReferralCode = null;
    target.mCbXieyi = null;
    target.mTvRegisterAgreement = null;
    target.mEtListPassword = null;

    // Listeners are removed before the references are dropped, so these views no longer call back
    // into the activity.
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewRegisterAgreement.setOnClickListener(null);
    viewRegisterAgreement = null;
    viewRegister.setOnClickListener(null);
    viewRegister = null;

    this.target = null;
  }
}
