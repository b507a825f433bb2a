/*
 * Binds LocalFriendStyleActivity's two views by id into its fields in the constructor and sets
 * them back to null in unbind; it sets up no click bindings, so unbind has no listeners to detach.
 */
package com.prilanor.csfc.localfriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class LocalFriendStyleActivity_ViewBinding<T extends LocalFriendStyleActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LocalFriendStyleActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mTvLocalFriendProfile = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_profile, "field 'mTvLocalFriendProfile'", TextView.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTvLocalFriendProfile = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
