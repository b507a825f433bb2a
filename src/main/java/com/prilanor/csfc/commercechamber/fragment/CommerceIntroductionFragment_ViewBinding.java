/*
 * Binds CommerceIntroductionFragment's text view and web container by id from source into its
 * fields. unbind clears both fields and target, so the fragment no longer holds those views
 * afterwards.
 */
package com.prilanor.csfc.commercechamber.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;

import unnamed.ViewFinder;

public class CommerceIntroductionFragment_ViewBinding<T extends CommerceIntroductionFragment> implements Unbinder {
    protected T target;

    @UiThread
    public CommerceIntroductionFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mTvCommerceChamberInformation = ViewFinder.findRequiredViewAsType(source, R.id.tv_commerce_chamber_information, "field 'mTvCommerceChamberInformation'", TextView.class);
        target.mLlWeb = ViewFinder.findRequiredViewAsType(source, R.id.ll_web, "field 'mLlWeb'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call to unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mTvCommerceChamberInformation = null;
        target.mLlWeb = null;

        this.target = null;
    }
}
