/*
 * Binds AuthManagerActivity's RecyclerView field by id when constructed and sets it to null on
 * unbind. A second unbind finds target null and throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class AuthManagerActivity_ViewBinding<T extends AuthManagerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthManagerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
