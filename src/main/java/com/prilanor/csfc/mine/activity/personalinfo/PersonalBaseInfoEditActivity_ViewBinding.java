/*
 * Connects the activity's annotated fields to views found in a layout, and sends clicks from the
 * avatar, both address fields and the submit button to processClick through debouncing listeners.
 * The constructor does every lookup at once, so the source view must already contain each required
 * id. unbind undoes this work by clearing the fields, detaching the four listeners and dropping
 * the target, and any later call to unbind throws.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class PersonalBaseInfoEditActivity_ViewBinding<T extends PersonalBaseInfoEditActivity> implements Unbinder {
  protected T target;

  /**
   * Views that carry a click listener are kept so that unbind can detach their listeners; the
   * other bound views only need their fields cleared.
   */
  private View headView, ancestorsAddrView, nowAddrView, submitView;

  @UiThread
  public PersonalBaseInfoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description passed in names the field and the method that rely on this id; castView then
    // casts the view to the field's type before it is assigned.
    view = ViewFinder.findRequiredView(source, R.id.iv_local_friend_head, "field 'mIvLocalFriendHead' and method 'processClick'");
    target.mIvLocalFriendHead = ViewFinder.castView(view, R.id.iv_local_friend_head, "field 'mIvLocalFriendHead'", RoundedImageView.class);
    headView = view;
    // Each listener forwards the clicked view to processClick, where the view's id decides the
    // action.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
    target.mEtLocalFriendName = ViewFinder.findRequiredViewAsType(source, R.id.et_local_friend_name, "field 'mEtLocalFriendName'", EditText.class);
    target.mEtLocalFriendPhonenumber = ViewFinder.findRequiredViewAsType(source, R.id.et_local_friend_phonenumber, "field 'mEtLocalFriendPhonenumber'", EditText.class);
    target.mTvLocalFriendReferrerName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_referrer_name, "field 'mTvLocalFriendReferrerName'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_local_friend_ancestors_addr, "field 'mTvLocalFriendAncestorsAddr' and method 'processClick'");
    target.mTvLocalFriendAncestorsAddr = ViewFinder.castView(view, R.id.tv_local_friend_ancestors_addr, "field 'mTvLocalFriendAncestorsAddr'", TextView.class);
    ancestorsAddrView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.tv_local_friend_now_addr, "field 'mTvLocalFriendNowAddr' and method 'processClick'");
    target.mTvLocalFriendNowAddr = ViewFinder.castView(view, R.id.tv_local_friend_now_addr, "field 'mTvLocalFriendNowAddr'", TextView.class);
    nowAddrView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
    target.mTvLocalFriendNowAddrDetail = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_now_addr_detail, "field 'mTvLocalFriendNowAddrDetail'", EditText.class);
    // The submit button has no field, only a click handler, so it is looked up without a cast.
    view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
    submitView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target marks the bindings as already cleared, so a second unbind fails here before it
    // touches the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLocalFriendHead = null;
    target.mEtLocalFriendName = null;
    target.mEtLocalFriendPhonenumber = null;
    target.mTvLocalFriendReferrerName = null;
    target.mTvLocalFriendAncestorsAddr = null;
    target.mTvLocalFriendNowAddr = null;
    target.mTvLocalFriendNowAddrDetail = null;
    // Listeners are removed before the view references are dropped, so the views stop holding the
    // anonymous listeners that reference the target.
    headView.setOnClickListener(null);
    headView = null;
    ancestorsAddrView.setOnClickListener(null);
    ancestorsAddrView = null;
    nowAddrView.setOnClickListener(null);
    nowAddrView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    // Clearing target last is what makes a repeated call fail the check above.
    this.target = null;
  }
}
