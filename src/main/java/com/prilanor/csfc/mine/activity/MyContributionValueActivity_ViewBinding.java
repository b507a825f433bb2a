/*
 * Binds MyContributionValueActivity's views from an inflated layout and wires its two top-bar
 * views to processClick, then undoes all of it on unbind. The constructor fills the target's text,
 * refresh, list and empty-view fields by resource id. It also keeps its own references to the two
 * clickable views so unbind can detach their listeners. unbind must be called at most once and
 * only after the constructor; a second call throws because target is already null.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class MyContributionValueActivity_ViewBinding<T extends MyContributionValueActivity> implements Unbinder {
  protected T target;

  private View layoutTopLeftView;

  private View layoutTopRightView;

  @UiThread
  public MyContributionValueActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvLocalFriendContributionValue = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_contribution_value, "field 'mTvLocalFriendContributionValue'", TextView.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The empty view is looked up as optional, unlike the three fields above, which go through the
    // required lookup.
    target.viewEmpty = ViewFinder.findOptionalView(source, R.id.empty, "field 'viewEmpty'");
    view = ViewFinder.findOptionalView(source, R.id.layout_top_left_iv, "method 'processClick'");
    layoutTopLeftView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(
        View v
      ) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findOptionalView(source, R.id.layout_top_right_tv, "method 'processClick'");
    layoutTopRightView = view;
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

    target.mTvLocalFriendContributionValue = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    // Each listener is cleared before its reference is dropped, so the view no longer holds a
    // listener pointing back at the activity.
    layoutTopLeftView.setOnClickListener(null);
    layoutTopLeftView = null;
    layoutTopRightView.setOnClickListener(null);
    layoutTopRightView = null;

    this.target = null;
  }
}
