/*
 * Connects SupplyDemandReleaseActivity to its layout. The constructor looks up each bound view by
 * id in the source view and stores it in the activity's fields. It also gives the address text and
 * the release button debouncing click listeners that call the activity's processClick. unbind
 * reverses this by nulling the fields, removing both listeners and clearing target. A second call
 * to unbind throws IllegalStateException.
 */
package com.prilanor.csfc.mine.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class SupplyDemandReleaseActivity_ViewBinding<T extends SupplyDemandReleaseActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can remove the click listener after the activity's field has been nulled.
     */
    private View addressView;
    private View releaseButtonView;

    @UiThread
    public SupplyDemandReleaseActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mRgSupplyDemand = ViewFinder.findRequiredViewAsType(source, R.id.rg_supply_demand, "field 'mRgSupplyDemand'", RadioGroup.class);
        target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
        target.mEtSupplyDemandTitle = ViewFinder.findRequiredViewAsType(source, R.id.et_supply_demand_title, "field 'mEtSupplyDemandTitle'", EditText.class);
        target.mEtSupplyDemandPrice = ViewFinder.findRequiredViewAsType(source, R.id.et_supply_demand_price, "field 'mEtSupplyDemandPrice'", EditText.class);
        target.mEtSupplyDemandContent = ViewFinder.findRequiredViewAsType(source, R.id.et_supply_demand_content, "field 'mEtSupplyDemandContent'", ScrollEditText.class);
        target.mTvSupplyDemandContentNumber = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_content_number, "field 'mTvSupplyDemandContentNumber'", TextView.class);
        target.mEtSupplyDemandContact = ViewFinder.findRequiredViewAsType(source, R.id.et_supply_demand_contact, "field 'mEtSupplyDemandContact'", EditText.class);
        target.mEtSupplyDemandContactNumber = ViewFinder.findRequiredViewAsType(source, R.id.et_supply_demand_contact_number, "field 'mEtSupplyDemandContactNumber'", EditText.class);
        // This view is both a bound field and a click source, so it is looked up once and then
        // cast to TextView for the field.
        View view = ViewFinder.findRequiredView(source, R.id.tv_supply_demand_addr, "field 'mTvSupplyDemandAddr' and method 'processClick'");
        target.mTvSupplyDemandAddr = ViewFinder.castView(view, R.id.tv_supply_demand_addr, "field 'mTvSupplyDemandAddr'", TextView.class);
        addressView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                target.processClick(view);
            }
        });
        // The release button has no field; it is kept only as a click source.
        view = ViewFinder.findRequiredView(source, R.id.btn_release, "method 'processClick'");
        releaseButtonView = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View view) {
                target.processClick(view);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so this makes repeated unbinding fail
        // loudly.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");

        target.mRgSupplyDemand = null;
        target.mRecyclerView = null;
        target.mEtSupplyDemandTitle = null;
        target.mEtSupplyDemandPrice = null;
        target.mEtSupplyDemandContent = null;
        target.mTvSupplyDemandContentNumber = null;
        target.mEtSupplyDemandContact = null;
        target.mEtSupplyDemandContactNumber = null;
        target.mTvSupplyDemandAddr = null;

        // Clearing the listeners drops the anonymous classes' hold on target.
        addressView.setOnClickListener(null);
        addressView = null;
        releaseButtonView.setOnClickListener(null);
        releaseButtonView = null;

        // Nulling target marks the binding as cleared for the check at the top of unbind.
        this.target = null;
    }
}
