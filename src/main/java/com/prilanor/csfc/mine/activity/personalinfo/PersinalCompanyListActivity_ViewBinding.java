/*
 * Connects a PersinalCompanyListActivity to its layout. The constructor stores the refresh layout,
 * the list and the empty view in the activity's fields, and sends clicks on the query button to
 * processClick. unbind later reverses each step, and it may run only once.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class PersinalCompanyListActivity_ViewBinding<T extends PersinalCompanyListActivity> implements Unbinder {

	protected T target;

	private View queryView;

	@UiThread
	public PersinalCompanyListActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
		target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
		target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");

		View view = ViewFinder.findRequiredView(source, R.id.btn_query, "method 'processClick'");
		this.queryView = view;
		view.setOnClickListener(new DebouncingClickListener() {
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
		// target is cleared only at the end of unbind, so a second call finds it null here and
		// throws instead of touching views that were already released.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

		target.mSmartRefreshLayout = null;
		target.mRecyclerView = null;
		target.viewEmpty = null;

		this.queryView.setOnClickListener(null);
		this.queryView = null;

		this.target = null;
	}
}
