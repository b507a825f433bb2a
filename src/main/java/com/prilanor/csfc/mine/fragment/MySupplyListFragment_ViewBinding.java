/*
 * Implements ButterKnife's Unbinder for MySupplyListFragment. The constructor keeps the fragment
 * and fills its three view fields from the source view through ViewFinder. unbind nulls those same
 * fields and drops the fragment reference. A second unbind throws IllegalStateException, because
 * target is already null by then.
 */
package com.prilanor.csfc.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class MySupplyListFragment_ViewBinding<T extends MySupplyListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MySupplyListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // viewEmpty is a plain View, so no type is passed for a cast.
    target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target becomes null only at the end of unbind, so reaching this throw means the bindings
    // were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    this.target = null;
  }
}
