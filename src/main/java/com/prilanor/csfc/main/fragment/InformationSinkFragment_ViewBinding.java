/*
 * Connects InformationSinkFragment's four view fields to views looked up by id under the source
 * view, and sets them back to null in unbind. The search box, tab layout and pager are fetched
 * with their expected class, while the status spacer is taken as a plain View.
 */
package com.prilanor.csfc.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.ViewFinder;

public class InformationSinkFragment_ViewBinding<T extends InformationSinkFragment> implements Unbinder {
  protected T target;

  @UiThread
  public InformationSinkFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.mStatusBar = ViewFinder.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
    target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mNoScrollViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mNoScrollViewPager'", NoScrollViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Each binding unbinds once; after target has been cleared, a repeat call throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBar = null;
    target.mEtSearch = null;
    target.mSlidingTabLayout = null;
    target.mNoScrollViewPager = null;

    this.target = null;
  }
}
