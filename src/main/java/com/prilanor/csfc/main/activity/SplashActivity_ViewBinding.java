/*
 * Binds SplashActivity's three view fields to views in its layout by id and clears them again on
 * unbind. The constructor must run before those fields are used, and unbind may run only once per
 * binding.
 */
package com.prilanor.csfc.main.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.CountDownButton;

import unnamed.ViewFinder;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is by id in source, with the field name passed along for an error if the view is
    // missing.
    target.mRootView = ViewFinder.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    target.mCountDownButton = ViewFinder.findRequiredViewAsType(source, R.id.cdb_count_down, "field 'mCountDownButton'", CountDownButton.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since the target was dropped by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRootView = null;
    target.mCountDownButton = null;
    target.mRecyclerView = null;

    // Dropping the target lets the activity be collected and marks the binding as cleared.
    this.target = null;
  }
}
