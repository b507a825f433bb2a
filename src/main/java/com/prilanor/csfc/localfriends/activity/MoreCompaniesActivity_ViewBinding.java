/*
 * Assigns MoreCompaniesActivity's refresh layout, recycler view and empty view from views found by
 * id in a source view, and later nulls them again. The constructor fills the fields before the
 * activity uses them, and unbind clears them.
 */
package com.prilanor.csfc.localfriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class MoreCompaniesActivity_ViewBinding<T extends MoreCompaniesActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MoreCompaniesActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    this.target = null;
  }
}
