package com.prilanor.csfc.mine.activity.messagemanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

/**
 * Sets the three view fields from source when constructed and clears them in unbind.
 */
public class MessageManagerActivity_ViewBinding<T extends MessageManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MessageManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The empty view uses the optional lookup, unlike the two required fields above.
    target.viewEmpty = ViewFinder.findOptionalView(source, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    this.target = null;
  }
}
