/*
 * Connects CommerceChamberFragment's three view fields to views looked up by id under the source
 * view, and sets them back to null in unbind. The constructor does the lookups, so it runs on an
 * already inflated layout, and each binding can be unbound only once.
 */
package com.prilanor.csfc.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.ViewFinder;

public class CommerceChamberFragment_ViewBinding<T extends CommerceChamberFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CommerceChamberFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatusBar = ViewFinder.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of unbind, so a second call reaches this check and throws
    // instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBar = null;
    target.mSlidingTabLayout = null;
    target.mNoScrollViewPager = null;

    this.target = null;
  }
}
