/*
 * Binds CommerceChamberListFragment's search box, refresh layout, list and empty view: the
 * constructor looks each one up by id in source and assigns it to the matching field, passing the
 * lookup a description that names the field. unbind sets the same four fields back to null and
 * drops target, so one instance serves a single binding cycle.
 */
package com.prilanor.csfc.commercechamber.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class CommerceChamberListFragment_ViewBinding<T extends CommerceChamberListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CommerceChamberListFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because the first call clears target at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtSearch = null;
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.viewEmpty = null;

        this.target = null;
    }
}
