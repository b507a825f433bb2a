package com.prilanor.csfc.mine.activity.guestbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.ViewFinder;

/**
 * Sets both view fields from source when constructed and clears them in unbind.
 */
public class GuestbookManagerActivity_ViewBinding<T extends GuestbookManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuestbookManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSlidingTabLayout = null;
    target.mNoScrollViewPager = null;

    // Dropping the target lets a later unbind detect the repeat and refuse.
    this.target = null;
  }
}
