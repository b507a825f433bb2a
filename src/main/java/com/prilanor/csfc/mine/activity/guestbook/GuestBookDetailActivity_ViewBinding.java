package com.prilanor.csfc.mine.activity.guestbook;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

/**
 * Sets the target's view field from source when constructed and clears it in unbind.
 */
public class GuestBookDetailActivity_ViewBinding<T extends GuestBookDetailActivity> implements Unbinder {
  protected T target;

  @UiThread
  public GuestBookDetailActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLeaveWordContent = ViewFinder.findRequiredViewAsType(source, R.id.tv_message_content, "field 'mTvLeaveWordContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind works once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLeaveWordContent = null;

    this.target = null;
  }
}
