/*
 * Fills the two RecyclerView fields of an IndustrySelectActivity from the source view and clears
 * them in unbind. No click listeners are set, so unbind only nulls those fields and then target.
 * Because target is then null, a second unbind throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class IndustrySelectActivity_ViewBinding<T extends IndustrySelectActivity>
    implements Unbinder {
  protected T target;

  @UiThread
  public IndustrySelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each list is looked up by id and cast to RecyclerView in one call.
    target.mRecyclerViewLeft = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview_left, "field 'mRecyclerViewLeft'", RecyclerView.class);
    target.mRecyclerViewRight = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview_right, "field 'mRecyclerViewRight'", RecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.mRecyclerViewLeft = null;
    target.mRecyclerViewRight = null;

    this.target = null;
  }
}
