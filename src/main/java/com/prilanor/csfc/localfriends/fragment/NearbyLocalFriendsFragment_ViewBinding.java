/*
 * Wires the nearby fragment's four view fields to views found by id in the given source view. A
 * debouncing click listener on the back-to-top button calls processClick. unbind undoes this by
 * clearing the fields, removing the listener and dropping the target, so it can run once; calling
 * it again throws.
 */
package com.prilanor.csfc.localfriends.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.prilanor.csfc.R;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class NearbyLocalFriendsFragment_ViewBinding<T extends NearbyLocalFriendsFragment> implements Unbinder {
    protected T target;

    private View clickView;

    @UiThread
    public NearbyLocalFriendsFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.mSmartRefreshLayout = ViewFinder.findRequiredViewAsType(source, R.id.smartrefreshlayout, "field 'mSmartRefreshLayout'", SmartRefreshLayout.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.viewEmpty = ViewFinder.findRequiredView(source, R.id.empty, "field 'viewEmpty'");
        // A single lookup feeds both the button field and the click listener. The view is also
        // stored in clickView so that unbind can remove the listener.
        View view = ViewFinder.findRequiredView(source, R.id.btn_to_top, "field 'mBtnBackTop' and method 'processClick'");
        target.mBtnBackTop = ViewFinder.castView(view, R.id.btn_to_top, "field 'mBtnBackTop'", Button.class);
        clickView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View v) {
                target.processClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind has already run.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mSmartRefreshLayout = null;
        target.mRecyclerView = null;
        target.viewEmpty = null;
        target.mBtnBackTop = null;

        // Removing the listener keeps clicks from reaching a fragment whose view fields are now
        // null.
        clickView.setOnClickListener(null);
        clickView = null;

        // The target is dropped last, so the null check above catches any repeat call.
        this.target = null;
    }
}
