/*
 * Connects a SupplyListFragment to its layout: the constructor fills the fragment's refresh
 * layout, recycler view and empty-state view fields from the source view by resource id, and
 * unbind sets those same three fields back to null.
 */
package com.prilanor.csfc.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class SupplyListFragment_ViewBinding<T extends SupplyListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SupplyListFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup takes the resource id along with a description of the field it fills.
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Clearing target before the fields means a second unbind call finds it null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;
  }
}
