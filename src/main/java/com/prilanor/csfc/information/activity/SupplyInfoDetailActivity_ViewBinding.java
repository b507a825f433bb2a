/*
 * Binds the views of a SupplyInfoDetailActivity layout to its fields and routes the back and call
 * views' clicks to processClick. The constructor fills every field from the source view by
 * resource id. unbind must come after it, and only once: it nulls the fields, detaches both
 * listeners, then clears target, so a second call throws.
 */
package com.prilanor.csfc.information.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.youth.banner.Banner;
import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.SquareLayout;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

/**
 * 描述: 供应信息详情Activity注解
 */
public class SupplyInfoDetailActivity_ViewBinding<T extends SupplyInfoDetailActivity> implements Unbinder {
    /**
     * The activity being bound. It stays non-null from construction until the end of unbind, and
     * unbind uses it to reject a repeated call.
     */
    protected T target;

    /**
     * The views with click listeners are kept separately because unbind nulls the activity fields
     * before it removes those listeners.
     */
    private View viewRlBack;
    private View viewLlCallPhone;

    /**
     * Must run on the UI thread. Each lookup names the field it fills, and the method too for the
     * two clickable views.
     */
    @UiThread
    public SupplyInfoDetailActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mStatusBar = ViewFinder.findRequiredView(source, R.id.view_status, "field 'mStatusBar'");
        View view;
        // The back view is fetched untyped, cast for the mRlBack field, stored in viewRlBack and
        // given its listener before the local variable is reused for the call view.
        view = ViewFinder.findRequiredView(source, R.id.rl_back, "field 'mRlBack' and method 'processClick'");
        target.mRlBack = ViewFinder.castView(view, R.id.rl_back, "field 'mRlBack'", RelativeLayout.class);
        viewRlBack = view;
        // doClick passes the clicked view to processClick, where the view's id picks between
        // finishing the activity and placing a call.
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.processClick(clickedView);
            }
        });
        target.mSlBanner = ViewFinder.findRequiredViewAsType(source, R.id.sl_banner, "field 'mSlBanner'", SquareLayout.class);
        target.mBanner = ViewFinder.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        target.mTvIndicator = ViewFinder.findRequiredViewAsType(source, R.id.tv_indicator, "field 'mTvIndicator'", TextView.class);
        target.mTvSupplyDemandTitle = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_title, "field 'mTvSupplyDemandTitle'", TextView.class);
        target.mTvSupplyDemandPrice = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_price, "field 'mTvSupplyDemandPrice'", TextView.class);
        target.mTvSupplyDemandReleaseTime = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_release_time, "field 'mTvSupplyDemandReleaseTime'", TextView.class);
        target.mTvSupplyDemandBrownCount = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_brown_count, "field 'mTvSupplyDemandBrownCount'", TextView.class);
        target.mTvSupplyDemandContent = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_content, "field 'mTvSupplyDemandContent'", TextView.class);
        target.mTvSupplyDemandContact = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_contact, "field 'mTvSupplyDemandContact'", TextView.class);
        target.mTvSupplyDemandContactNumber = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_contact_number, "field 'mTvSupplyDemandContactNumber'", TextView.class);
        target.mTvSupplyDemandAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_supply_demand_addr, "field 'mTvSupplyDemandAddr'", TextView.class);
        // The call row follows the same steps, so both clickable views end up with a listener that
        // forwards to processClick.
        view = ViewFinder.findRequiredView(source, R.id.ll_call_phone, "field 'mLlCallPhone' and method 'processClick'");
        target.mLlCallPhone = ViewFinder.castView(view, R.id.ll_call_phone, "field 'mLlCallPhone'", LinearLayout.class);
        viewLlCallPhone = view;
        view.setOnClickListener(new DebouncingClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.processClick(clickedView);
            }
        });
    }

    /**
     * Overrides must call this. target is checked first so a repeated unbind throws
     * IllegalStateException instead of clearing state that is already cleared.
     */
    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mStatusBar = null;
        target.mRlBack = null;
        target.mSlBanner = null;
        target.mBanner = null;
        target.mTvIndicator = null;
        target.mTvSupplyDemandTitle = null;
        target.mTvSupplyDemandPrice = null;
        target.mTvSupplyDemandReleaseTime = null;
        target.mTvSupplyDemandBrownCount = null;
        target.mTvSupplyDemandContent = null;
        target.mTvSupplyDemandContact = null;
        target.mTvSupplyDemandContactNumber = null;
        target.mTvSupplyDemandAddr = null;
        target.mLlCallPhone = null;

        // The saved views are used here because mRlBack and mLlCallPhone were set to null above.
        viewRlBack.setOnClickListener(null);
        viewRlBack = null;
        viewLlCallPhone.setOnClickListener(null);
        viewLlCallPhone = null;

        this.target = null;
    }
}
