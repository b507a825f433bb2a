/*
 * Binds the activity's four view fields to views found by id under a source view, and clears them
 * again on unbind. The constructor must run before the activity uses those fields. unbind works
 * only once: a second call finds target null and throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class AuthLocalFriendsSelectActivity_ViewBinding<T extends AuthLocalFriendsSelectActivity> implements Unbinder {
  protected T target;

  @UiThread
  public AuthLocalFriendsSelectActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // viewEmpty is fetched as a plain View, so no type cast is checked for it.
    target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    this.target = null;
  }
}
