/*
 * Copies the fragment's four bound view fields out of the inflated layout in the constructor and
 * sets them back to null in unbind. Each lookup passes the view id, a label naming the target
 * field and, for typed fields, the expected view class.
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

public class MemberCompanyListFragment_ViewBinding<T extends MemberCompanyListFragment> implements Unbinder {
    protected T target;

    @UiThread
    public MemberCompanyListFragment_ViewBinding(T target, View source) {
        this.target = target;

        // The empty-state view is looked up as a plain View with no type, unlike the other three
        // fields.
        target.mEtSearch = ViewFinder.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
        target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // Only the first unbind can clear the fields; a second call finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtSearch = null;
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.viewEmpty = null;

        this.target = null;
    }
}
