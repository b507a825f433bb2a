/*
 * Connects FeedbackActivity to its layout: the constructor assigns the input box and counter views
 * and sends submit-button clicks to processClick through a DebouncingClickListener; unbind clears
 * all three references and the listener.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class FeedbackActivity_ViewBinding<T extends FeedbackActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can detach the submit listener.
   */
  private View btnSubmitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mEtFeedbackContent = ViewFinder.findRequiredViewAsType(source, R.id.et_feedback_content, "field 'mEtFeedbackContent'", ScrollEditText.class);
    target.mTvFeedbackContentNum = ViewFinder.findRequiredViewAsType(source, R.id.tv_feedback_content_num, "field 'mTvFeedbackContentNum'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
    btnSubmitView = view;
    // target is final so the anonymous listener can capture it; doClick hands the clicked view on,
    // and processClick switches on its id.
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
    // Guards against a second unbind, since the last step nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtFeedbackContent = null;
    target.mTvFeedbackContentNum = null;

    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;

    this.target = null;
  }
}
