/*
 * Binds DemandListFragment's three view fields to views found by id in the inflated layout, and
 * clears them again in unbind. Each required lookup passes the field name so ViewFinder can report
 * which binding failed. target is set to null at the end of unbind, so a second unbind throws
 * IllegalStateException.
 */
package com.prilanor.csfc.information.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class DemandListFragment_ViewBinding<T extends DemandListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public DemandListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // viewEmpty is declared as a plain View, so the untyped lookup is used and no class is
        // passed.
        target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing the fields releases the views from the fragment once its view is gone.
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.viewEmpty = null;

        this.target = null;
    }
}
