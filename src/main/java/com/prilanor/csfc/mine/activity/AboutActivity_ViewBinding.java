/*
 * Connects AboutActivity to its layout: the constructor assigns the version TextView and routes
 * clicks on the About row to processClick, and unbind reverses both, so it can run only once per
 * binding.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class AboutActivity_ViewBinding<T extends AboutActivity> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener it installed.
   */
  private View llAboutUsView;

  @UiThread
  public AboutActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTvVersionName = ViewFinder.findRequiredViewAsType(source, R.id.tv_version_name, "field 'mTvVersionName'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.ll_about_us, "method 'processClick'");
    llAboutUsView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target is set to null at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvVersionName = null;

    llAboutUsView.setOnClickListener(null);
    llAboutUsView = null;

    this.target = null;
  }
}
