package com.prilanor.csfc.commercechamber.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.ViewFinder;

/**
 * Fills the organisation fragment's three view fields from the layout and clears them on unbind.
 * The search box has no binding here.
 */
public class OrganizationalStructureFragment_ViewBinding<T extends OrganizationalStructureFragment> implements Unbinder {
    protected T target;

    @UiThread
    public OrganizationalStructureFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        // The empty-state view is taken as a plain View, with no class check.
        target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Once target has been cleared, any further unbind throws IllegalStateException instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.viewEmpty = null;

        // Dropping target leaves no reference from this binding to the fragment or its views.
        this.target = null;
    }
}
