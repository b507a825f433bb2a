/*
 * Assigns CommerceChamberSelectActivity's search box, list and empty view from the given root
 * view, and sets no click listeners. unbind nulls those three fields and the target, so a second
 * call throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class CommerceChamberSelectActivity_ViewBinding<T extends CommerceChamberSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommerceChamberSelectActivity_ViewBinding(T target, View view) {
    this.target = target;

    target.mEtSearch = ViewFinder.findRequiredViewAsType(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.viewEmpty = ViewFinder.findRequiredView(view, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so any call after the first fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    this.target = null;
  }
}
