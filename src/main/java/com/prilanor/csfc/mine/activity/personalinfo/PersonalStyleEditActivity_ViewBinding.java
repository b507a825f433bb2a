/*
 * Connects PersonalStyleEditActivity to its layout. The constructor looks up the three annotated
 * views through ViewFinder's required lookups and routes btn_submit clicks to processClick through
 * a DebouncingClickListener. unbind undoes all of this and can run only once.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class PersonalStyleEditActivity_ViewBinding<T extends PersonalStyleEditActivity> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach the submit listener.
     */
    private View viewSubmit;

    @UiThread
    public PersonalStyleEditActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.mEtLocalFriendIntroduce = ViewFinder.findRequiredViewAsType(source, R.id.et_local_friend_introduce, "field 'mEtLocalFriendIntroduce'", ScrollEditText.class);
        target.mTvContentNum = ViewFinder.findRequiredViewAsType(source, R.id.tv_content_num, "field 'mTvContentNum'", TextView.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
        viewSubmit = view;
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
        // After the first unbind, target is null, so a second call throws instead of silently
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mEtLocalFriendIntroduce = null;
        target.mTvContentNum = null;
        target.mRecyclerView = null;

        // Clearing the listener drops the anonymous class's reference to target, so the button no
        // longer holds the activity.
        viewSubmit.setOnClickListener(null);
        viewSubmit = null;

        this.target = null;
    }
}
