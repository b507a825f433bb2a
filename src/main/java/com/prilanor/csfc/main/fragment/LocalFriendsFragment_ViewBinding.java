/*
 * Binds LocalFriendsFragment's seven view fields by id and attaches click listeners to the notice
 * banner, the city row and the notice's delete icon, each of which calls the fragment's
 * processClick. The three clickable views are kept so that unbind can detach their listeners
 * before releasing them. target is cleared last, so a second unbind throws.
 */
package com.prilanor.csfc.main.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.AutoMarqueeTextView;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class LocalFriendsFragment_ViewBinding<T extends LocalFriendsFragment> implements Unbinder {
  protected T target;

  /**
   * These views are held because their listeners must be removed in unbind; the fragment has no
   * fields for the city row or the delete icon.
   */
  private View noticeClickView;

  private View cityClickView;

  private View deleteNoticeClickView;

  @UiThread
  public LocalFriendsFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mStatusBar = ViewFinder.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
    target.mTvLocationCity = ViewFinder.findRequiredViewAsType(source, R.id.tv_location_city, "field 'mTvLocationCity'", TextView.class);
    target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    // ll_notice is both a field and a click source, so one lookup serves both: the view is cast to
    // LinearLayout for the field, and the same View gets the listener.
    view = ViewFinder.findRequiredView(source, R.id.ll_notice, "field 'mLlNotice' and method 'processClick'");
    target.mLlNotice = ViewFinder.castView(view, R.id.ll_notice, "field 'mLlNotice'", LinearLayout.class);
    noticeClickView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
    target.mMtvNotice = ViewFinder.findRequiredViewAsType(source, R.id.mtv_notice, "field 'mMtvNotice'", AutoMarqueeTextView.class);
    target.mSlidingTabLayout = ViewFinder.findRequiredViewAsType(source, R.id.slidingtablayout, "field 'mSlidingTabLayout'", SlidingTabLayout.class);
    target.mViewPager = ViewFinder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", NoScrollViewPager.class);
    // The city row and the delete icon are only click sources and are never assigned to fragment
    // fields.
    view = ViewFinder.findRequiredView(source, R.id.ll_location_city, "method 'processClick'");
    cityClickView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
    view = ViewFinder.findRequiredView(source, R.id.iv_delete_notice, "method 'processClick'");
    deleteNoticeClickView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View v) {
        target.processClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mStatusBar = null;
    target.mTvLocationCity = null;
    target.mEtSearch = null;
    target.mLlNotice = null;
    target.mMtvNotice = null;
    target.mSlidingTabLayout = null;
    target.mViewPager = null;

    // Listeners are removed before the references are dropped, so the views no longer hold objects
    // that capture the fragment.
    noticeClickView.setOnClickListener(null);
    noticeClickView = null;
    cityClickView.setOnClickListener(null);
    cityClickView = null;
    deleteNoticeClickView.setOnClickListener(null);
    deleteNoticeClickView = null;

    this.target = null;
  }
}
