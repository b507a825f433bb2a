/*
 * Binds SettingActivity's phone and cache-size text views by id, routes seven setting rows and the
 * exit button to its processClick through debounced listeners, and releases everything on unbind.
 * The constructor keeps a private reference to each clickable view so unbind can detach its
 * listener. The same ids appear in the activity's @OnClick list and switch. unbind may run once,
 * after construction; a second call finds target null and throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these fields holds one clickable view found in the constructor. It is kept only so
   * unbind can remove that view's listener and drop the reference.
   */
  private View updatePhoneView;

  private View updatePasswordView;

  private View clearCacheView;

  private View aboutView;

  private View feedbackView;

  private View userAgreementView;

  private View checkVersionView;

  private View exitView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvBindedPhone = ViewFinder.findRequiredViewAsType(source, R.id.tv_binding_phone, "field 'mTvBindedPhone'", TextView.class);
    target.mTvCacheDataSize = ViewFinder.findRequiredViewAsType(source, R.id.tv_cache_data, "field 'mTvCacheDataSize'", TextView.class);
    // The clickable rows are looked up as optional, unlike the two required text views above, and
    // each gets its own DebouncingClickListener instance.
    view = ViewFinder.findOptionalView(source, R.id.ll_update_phone, "method 'processClick'");
    updatePhoneView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_update_password, "method 'processClick'");
    updatePasswordView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_clear_cache, "method 'processClick'");
    clearCacheView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_about, "method 'processClick'");
    aboutView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_feedback, "method 'processClick'");
    feedbackView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_user_agreement, "method 'processClick'");
    userAgreementView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.ll_check_version, "method 'processClick'");
    checkVersionView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.btn_exit, "method 'processClick'");
    exitView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Field references are dropped first, then each listener is removed before its view reference.
    // target is nulled last so the guard above catches a repeated call.
    target.mTvBindedPhone = null;
    target.mTvCacheDataSize = null;

    updatePhoneView.setOnClickListener(null);
    updatePhoneView = null;
    updatePasswordView.setOnClickListener(null);
    updatePasswordView = null;
    clearCacheView.setOnClickListener(null);
    clearCacheView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    userAgreementView.setOnClickListener(null);
    userAgreementView = null;
    checkVersionView.setOnClickListener(null);
    checkVersionView = null;
    exitView.setOnClickListener(null);
    exitView = null;

    this.target = null;
  }
}
