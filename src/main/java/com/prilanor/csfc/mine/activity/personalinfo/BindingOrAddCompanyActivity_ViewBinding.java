/*
 * Assigns BindingOrAddCompanyActivity's search box, refresh layout, list and empty view from the
 * given root view. It also forwards clicks on the add-company button to processClick. unbind
 * reverses every assignment and removes the click listener; calling it a second time throws
 * IllegalStateException.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class BindingOrAddCompanyActivity_ViewBinding<T extends BindingOrAddCompanyActivity> implements Unbinder {
  protected T target;

  /**
   * Keeps the button so unbind can remove its click listener.
   */
  private View addCompanyView;

  @UiThread
  public BindingOrAddCompanyActivity_ViewBinding(final T target, View view) {
    this.target = target;

    target.mEtSearch = ViewFinder.findRequiredViewAsType(view, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(view, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(view, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    target.viewEmpty = ViewFinder.findRequiredView(view, R.id.empty, "field 'viewEmpty'");
    View addCompanyButton = ViewFinder.findRequiredView(view, R.id.btn_add_company, "method 'processClick'");
    addCompanyView = addCompanyButton;
    // Passes the clicked view on, so processClick can match its id against R.id.btn_add_company.
    addCompanyButton.setOnClickListener(new DebouncingClickListener() {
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
    // target is set to null at the end of unbind, so only the first call gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mEtSearch = null;
    target.mSmartRefreshLayout = null;
    target.mRecyclerView = null;
    target.viewEmpty = null;

    addCompanyView.setOnClickListener(null);
    addCompanyView = null;

    this.target = null;
  }
}
