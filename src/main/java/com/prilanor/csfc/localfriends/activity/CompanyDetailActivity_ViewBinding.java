/*
 * Connects the views of the company detail layout to the activity's fields and routes taps on five
 * views to processClick. The constructor looks up each view by id in the source view and assigns
 * it to the target. It wraps each clickable view in a debouncing listener that forwards the tapped
 * view. unbind reverses this work: it nulls the fields, detaches the listeners and then drops the
 * target, so it can run only once.
 */
package com.prilanor.csfc.localfriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ExpandableTextView;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class CompanyDetailActivity_ViewBinding<T extends CompanyDetailActivity> implements Unbinder {
  protected T target;

  /**
   * These references are kept only so that unbind can remove the click listeners from the same
   * views it attached them to.
   */
  private View viewCallPhone;

  private View viewGuestbook;

  private View viewNavigation;

  private View viewDelete;

  private View viewEdit;

  @UiThread
  public CompanyDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mIvCompanyLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'mIvCompanyLogo'", ImageView.class);
    target.mTvCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTvCompanyTrade = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_trade, "field 'mTvCompanyTrade'", TextView.class);
    target.mTvLocalFriendDuty = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_duty, "field 'mTvLocalFriendDuty'", TextView.class);
    target.mLlCommerceChamber = ViewFinder.findRequiredViewAsType(source, R.id.ll_commerce_chamber, "field 'mLlCommerceChamber'", LinearLayout.class);
    target.mIvCommerceChamberLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_commerce_chamber_logo, "field 'mIvCommerceChamberLogo'", ImageView.class);
    target.mTvCommerceChamberName = ViewFinder.findRequiredViewAsType(source, R.id.tv_commerce_chamber_name, "field 'mTvCommerceChamberName'", TextView.class);
    target.mTvCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_email, "field 'mTvCompanyEmail'", TextView.class);
    target.mTvCompanyUri = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_uri, "field 'mTvCompanyUri'", TextView.class);
    target.mTvCompanyAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_addr, "field 'mTvCompanyAddr'", TextView.class);
    target.mEtvCompanyProfile = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_profile, "field 'mEtvCompanyProfile'", ExpandableTextView.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlCompanyDetailbottomMenu = ViewFinder.findRequiredViewAsType(source, R.id.ll_company_detail_bottom_menu, "field 'mLlCompanyDetailbottomMenu'", LinearLayout.class);
    target.mLlCommonUser = ViewFinder.findRequiredViewAsType(source, R.id.ll_common_user, "field 'mLlCommonUser'", LinearLayout.class);
    // The call and guestbook views are both fields and click targets. Each is looked up once, cast
    // for the field, and then given a listener.
    view = ViewFinder.findRequiredView(source, R.id.ll_call_phone, "field 'mLlCallPhone' and method 'processClick'");
    target.mLlCallPhone = ViewFinder.castView(view, R.id.ll_call_phone, "field 'mLlCallPhone'", LinearLayout.class);
    viewCallPhone = view;
    // Every listener forwards the tapped view unchanged, so processClick tells the five actions
    // apart by view id.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.processClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ll_guestbook, "field 'mLlGuestbook' and method 'processClick'");
    target.mLlGuestbook = ViewFinder.castView(view, R.id.ll_guestbook, "field 'mLlGuestbook'", LinearLayout.class);
    viewGuestbook = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.processClick(p0);
      }
    });
    target.mLlCurrentUser = ViewFinder.findRequiredViewAsType(source, R.id.ll_current_user, "field 'mLlCurrentUser'", LinearLayout.class);
    target.mTvDeleteDescribe = ViewFinder.findRequiredViewAsType(source, R.id.tv_delete_describe, "field 'mTvDeleteDescribe'", TextView.class);
    // The navigation, delete and edit views have no field in the activity, so they are only looked
    // up and given a listener.
    view = ViewFinder.findRequiredView(source, R.id.ll_navigation, "method 'processClick'");
    viewNavigation = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.processClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ll_delete, "method 'processClick'");
    viewDelete = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.processClick(p0);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.ll_edit, "method 'processClick'");
    viewEdit = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View p0) {
        target.processClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of this method, so a second call fails here instead of
    // touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCompanyLogo = null;
    target.mTvCompanyName = null;
    target.mTvCompanyTrade = null;
    target.mTvLocalFriendDuty = null;
    target.mLlCommerceChamber = null;
    target.mIvCommerceChamberLogo = null;
    target.mTvCommerceChamberName = null;
    target.mTvCompanyEmail = null;
    target.mTvCompanyUri = null;
    target.mTvCompanyAddr = null;
    target.mEtvCompanyProfile = null;
    target.mRecyclerView = null;
    target.mLlCompanyDetailbottomMenu = null;
    target.mLlCommonUser = null;
    target.mLlCallPhone = null;
    target.mLlGuestbook = null;
    target.mLlCurrentUser = null;
    target.mTvDeleteDescribe = null;

    // The listeners are cleared before the references are dropped, so the views no longer point
    // back to the activity through their listeners.
    viewCallPhone.setOnClickListener(null);
    viewCallPhone = null;
    viewGuestbook.setOnClickListener(null);
    viewGuestbook = null;
    viewNavigation.setOnClickListener(null);
    viewNavigation = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewEdit.setOnClickListener(null);
    viewEdit = null;

    this.target = null;
  }
}
