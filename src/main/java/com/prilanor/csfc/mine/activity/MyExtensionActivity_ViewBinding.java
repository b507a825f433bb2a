/*
 * Looks up MyExtensionActivity's tab strip and pager by id into its fields and clears them again
 * on unbind. Both lookups are required and there are no click handlers, so unbind only nulls the
 * two fields and the target. A second unbind throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.ViewFinder;

public class MyExtensionActivity_ViewBinding<T extends MyExtensionActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyExtensionActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlidingTabLayout = null;
    target.mNoScrollViewPager = null;

    this.target = null;
  }
}
