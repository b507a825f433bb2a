/*
 * Binds and releases the two views of CommerceChamberDetailActivity. The constructor looks each
 * view up by id in source and stores it in the activity's fields, and unbind sets those fields
 * back to null.
 */
package com.prilanor.csfc.commercechamber.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.ViewFinder;

public class CommerceChamberDetailActivity_ViewBinding<T extends CommerceChamberDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public CommerceChamberDetailActivity_ViewBinding(T target, View source) {
    // Kept so that unbind can later clear the fields of this same activity.
    this.target = target;

    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call finds target already null and throws, so each binding can be unbound
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlidingTabLayout = null;
    target.mNoScrollViewPager = null;

    // Clearing target marks this binding as released and drops its reference to the activity.
    this.target = null;
  }
}
