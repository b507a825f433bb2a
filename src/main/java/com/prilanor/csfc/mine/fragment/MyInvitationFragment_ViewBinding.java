/*
 * Connects MyInvitationFragment's view fields to the inflated layout, and routes the copy, share
 * and back-to-top buttons to processClick. The constructor looks each view up by id as a required
 * view, casting it where the field has a specific type. The back-to-top button is both a field and
 * a click target, so its view is found once and then cast. Each clickable view is kept in a
 * private field so that unbind can detach its listener. unbind nulls the fragment's fields,
 * removes the three listeners and then clears target, so a second call throws.
 */
package com.prilanor.csfc.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.MyScrollView;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class MyInvitationFragment_ViewBinding<T extends MyInvitationFragment> implements Unbinder {
  protected T target;

  private View btnToTopView;
  private View btnCopyView;
  private View btnInvitationView;

  @UiThread
  public MyInvitationFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvLocalFriendReferralCode = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_referral_code, "field 'mTvLocalFriendReferralCode'", TextView.class);
    target.mIvLocalFriendInvitationLink = ViewFinder.findRequiredViewAsType(source, R.id.iv_local_friend_invitation_link, "field 'mIvLocalFriendInvitationLink'", ImageView.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    target.mScrollView = ViewFinder.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", MyScrollView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_to_top, "field 'mBtnBackTop' and method 'processClick'");
    target.mBtnBackTop = ViewFinder.castView(view, R.id.btn_to_top, "field 'mBtnBackTop'", Button.class);
    btnToTopView = view;
    // Each listener passes the clicked view through, and processClick switches on its id.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_copy, "method 'processClick'");
    btnCopyView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.btn_invitation, "method 'processClick'");
    btnInvitationView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLocalFriendReferralCode = null;
    target.mIvLocalFriendInvitationLink = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;
    target.mScrollView = null;
    target.mBtnBackTop = null;

    // Listeners are removed before the references are dropped, so the buttons no longer hold
    // listeners that point back to the fragment.
    btnToTopView.setOnClickListener(null);
    btnToTopView = null;
    btnCopyView.setOnClickListener(null);
    btnCopyView = null;
    btnInvitationView.setOnClickListener(null);
    btnInvitationView = null;

    this.target = null;
  }
}
