/*
 * Binds MyExtensionFragment's web view and routes clicks on the call button to the fragment's
 * processClick through a DebouncingClickListener. unbind clears the web view field, detaches the
 * button's listener and drops both references, and it throws if called after target has already
 * been cleared.
 */
package com.prilanor.csfc.mine.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;

import cn.bluemobi.dylan.smartwebview.SmartWebView;

import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class MyExtensionFragment_ViewBinding<T extends MyExtensionFragment> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the listener from the same button.
   */
  private View callPhoneView;

  @UiThread
  public MyExtensionFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.mSmartWebView = ViewFinder.findRequiredViewAsType(source, R.id.smartWebView, "field 'mSmartWebView'", SmartWebView.class);
    callPhoneView = ViewFinder.findRequiredView(source, R.id.btn_call_phone, "method 'processClick'");
    // Each click goes through doClick to the fragment's processClick, which picks the action by
    // view id.
    callPhoneView.setOnClickListener(new DebouncingClickListener() {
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSmartWebView = null;

    // Removing the listener drops the button's hold on the anonymous listener, which captures
    // target.
    callPhoneView.setOnClickListener(null);
    callPhoneView = null;

    this.target = null;
  }
}
