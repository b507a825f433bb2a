/*
 * Connects LocalFriendDetailActivity to its inflated layout. The constructor finds each required
 * view under source by id, casts it to the field's type and stores it in the activity's
 * package-visible fields. It also gives the company row, the chamber row and the more-companies
 * link a click listener that forwards to processClick, and keeps those three views so unbind can
 * detach their listeners. unbind reverses the constructor and may run only once, because it clears
 * target and a second call throws.
 */
package com.prilanor.csfc.localfriends.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class LocalFriendDetailActivity_ViewBinding<T extends LocalFriendDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the click listener; the same holds for the two view fields
   * below.
   */
  private View commerceChamberView;

  private View companyView;

  private View moreCompaniesView;

  @UiThread
  public LocalFriendDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for the three clickable views, which are fetched with findRequiredView first so the
    // same View can be cast into a field and also given a listener.
    View view;
    target.mIvLocalFriendHead = ViewFinder.findRequiredViewAsType(source, R.id.iv_local_friend_head, "field 'mIvLocalFriendHead'", RoundedImageView.class);
    target.mTvLocalFriendName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_name, "field 'mTvLocalFriendName'", TextView.class);
    target.mTvLocalFriendContributionValue = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_contribution_value, "field 'mTvLocalFriendContributionValue'", TextView.class);
    target.mTvReferrerName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_referrer_name, "field 'mTvReferrerName'", TextView.class);
    target.mTvAncestorsAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_ancestors_addr, "field 'mTvAncestorsAddr'", TextView.class);
    target.mTvNowAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_now_addr, "field 'mTvNowAddr'", TextView.class);
    target.mTvCompanyCount = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_count, "field 'mTvCompanyCount'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.ll_company, "field 'mLlCompany' and method 'processClick'");
    target.mLlCompany = ViewFinder.castView(view, R.id.ll_company, "field 'mLlCompany'", LinearLayout.class);
    companyView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View originalView) {
        // processClick switches on the view's id, so all three listeners can share the same target
        // method.
        target.processClick(originalView);
      }
    });
    target.mIvCompanyLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'mIvCompanyLogo'", ImageView.class);
    target.mTvCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
    target.mTvCompanyIndustry = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_trade, "field 'mTvCompanyIndustry'", TextView.class);
    target.mTvLocalFriendDuty = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_duty, "field 'mTvLocalFriendDuty'", TextView.class);
    view = ViewFinder.findRequiredView(source, R.id.ll_commerce_chamber, "field 'mLlCommerceChamber' and method 'processClick'");
    target.mLlCommerceChamber = ViewFinder.castView(view, R.id.ll_commerce_chamber, "field 'mLlCommerceChamber'", LinearLayout.class);
    commerceChamberView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View originalView) {
        target.processClick(originalView);
      }
    });
    target.mIvCommerceChamberLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_commerce_chamber_logo, "field 'mIvCommerceChamberLogo'", ImageView.class);
    target.mTvCommerceChamberName = ViewFinder.findRequiredViewAsType(source, R.id.tv_commerce_chamber_name, "field 'mTvCommerceChamberName'", TextView.class);
    target.mTvLocalFriendIntroduce = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_introduce, "field 'mTvLocalFriendIntroduce'", TextView.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // This link has no field on the activity, only the click binding, so the binding keeps its
    // only reference in moreCompaniesView.
    view = ViewFinder.findRequiredView(source, R.id.tv_more_companies, "method 'processClick'");
    moreCompaniesView = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View originalView) {
        target.processClick(originalView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // target serves as the bound flag: it is set in the constructor and cleared at the end of this
    // method.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvLocalFriendHead = null;
    target.mTvLocalFriendName = null;
    target.mTvLocalFriendContributionValue = null;
    target.mTvReferrerName = null;
    target.mTvAncestorsAddr = null;
    target.mTvNowAddr = null;
    target.mTvCompanyCount = null;
    target.mLlCompany = null;
    target.mIvCompanyLogo = null;
    target.mTvCompanyName = null;
    target.mTvCompanyIndustry = null;
    target.mTvLocalFriendDuty = null;
    target.mLlCommerceChamber = null;
    target.mIvCommerceChamberLogo = null;
    target.mTvCommerceChamberName = null;
    target.mTvLocalFriendIntroduce = null;
    target.mRecyclerView = null;

    // Removing the listeners drops the anonymous listeners' references to target, so the views
    // stop calling into the activity.
    companyView.setOnClickListener(null);
    companyView = null;
    commerceChamberView.setOnClickListener(null);
    commerceChamberView = null;
    moreCompaniesView.setOnClickListener(null);
    moreCompaniesView = null;

    this.target = null;
  }
}
