/*
 * Connects a PersonInfoActivity to its layout. The constructor looks up seventeen views and stores
 * them in the activity's fields. It also wires four clickable views, so each click calls the
 * activity's processClick with the clicked view. Those four views are kept here as well, because
 * unbind must remove their listeners after it clears the activity's fields. unbind works once:
 * target is nulled last, so a repeated call throws.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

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

/**
 * 个人信息界面
 */
public class PersonInfoActivity_ViewBinding<T extends PersonInfoActivity> implements Unbinder {

	/**
	 * Non-null from construction until unbind finishes; unbind reads it to tell whether the
	 * bindings still exist.
	 */
	protected T target;

	/**
	 * The same view as target.mLlCompany, kept here so its listener can still be removed after the
	 * activity's field is cleared.
	 */
	private View companyView;

	private View editBaseInfoView;

	private View moreCompaniesView;

	private View editDescribeView;

	@UiThread
	public PersonInfoActivity_ViewBinding(final T target, View source) {
		this.target = target;

		target.mIvLocalFriendHead = ViewFinder.findRequiredViewAsType(source, R.id.iv_local_friend_head, "field 'mIvLocalFriendHead'", RoundedImageView.class);
		target.mTvLocalFriendName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_name, "field 'mTvLocalFriendName'", TextView.class);
		target.mTvLocalFriendContributionValue = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_contribution_value, "field 'mTvLocalFriendContributionValue'", TextView.class);
		target.mTvReferrerName = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_referrer_name, "field 'mTvReferrerName'", TextView.class);
		target.mTvAncestorsAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_ancestors_addr, "field 'mTvAncestorsAddr'", TextView.class);
		target.mTvNowAddr = ViewFinder.findRequiredViewAsType(source, R.id.tv_now_addr, "field 'mTvNowAddr'", TextView.class);
		target.mTvCompanyCount = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_count, "field 'mTvCompanyCount'", TextView.class);

		View view;
		// ll_company is both a bound field and a click target, so it is found once as a plain
		// View, cast for the field, and kept as the raw view for listener removal.
		view = ViewFinder.findRequiredView(source, R.id.ll_company, "field 'mLlCompany' and method 'processClick'");
		target.mLlCompany = ViewFinder.castView(view, R.id.ll_company, "field 'mLlCompany'", LinearLayout.class);
		this.companyView = view;
		// Every listener forwards to the same processClick, which picks its action from the view
		// id.
		view.setOnClickListener(new DebouncingClickListener() {
			@Override
			public void doClick(View v) {
				target.processClick(v);
			}
		});

		target.mIvCompanyLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_company_logo, "field 'mIvCompanyLogo'", ImageView.class);
		target.mTvCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_name, "field 'mTvCompanyName'", TextView.class);
		target.mTvCompanyIndustry = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_trade, "field 'mTvCompanyIndustry'", TextView.class);
		target.mTvLocalFriendDuty = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_duty, "field 'mTvLocalFriendDuty'", TextView.class);
		target.mLlCommerceChamber = ViewFinder.findRequiredViewAsType(source, R.id.ll_commerce_chamber, "field 'mLlCommerceChamber'", LinearLayout.class);
		target.mIvCommerceChamberLogo = ViewFinder.findRequiredViewAsType(source, R.id.iv_commerce_chamber_logo, "field 'mIvCommerceChamberLogo'", ImageView.class);
		target.mTvCommerceChamberName = ViewFinder.findRequiredViewAsType(source, R.id.tv_commerce_chamber_name, "field 'mTvCommerceChamberName'", TextView.class);
		target.mTvLocalFriendIntroduce = ViewFinder.findRequiredViewAsType(source, R.id.tv_local_friend_introduce, "field 'mTvLocalFriendIntroduce'", TextView.class);
		target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);

		// view is reused for three more clickable views. Each one is saved to its own field before the
		// variable is reassigned, because unbind needs all of them.
		view = ViewFinder.findRequiredView(source, R.id.ll_edit_base_info, "method 'processClick'");
		this.editBaseInfoView = view;
		view.setOnClickListener(new DebouncingClickListener() {
			@Override
			public void doClick(View v) {
				target.processClick(v);
			}
		});

		view = ViewFinder.findRequiredView(source, R.id.tv_more_companies, "method 'processClick'");
		this.moreCompaniesView = view;
		view.setOnClickListener(new DebouncingClickListener() {
			@Override
			public void doClick(View v) {
				target.processClick(v);
			}
		});

		view = ViewFinder.findRequiredView(source, R.id.ll_edit_describe, "method 'processClick'");
		this.editDescribeView = view;
		view.setOnClickListener(new DebouncingClickListener() {
			@Override
			public void doClick(View v) {
				target.processClick(v);
			}
		});
	}

	/**
	 * Reverses the constructor: the activity's fields are nulled first, then each stored click
	 * view loses its listener, and target is cleared last.
	 */
	@Override
	@CallSuper
	public void unbind() {
		T target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}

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

		// Removing the listeners drops the anonymous classes, and each of them holds the target
		// through the final constructor parameter.
		this.companyView.setOnClickListener(null);
		this.companyView = null;

		this.editBaseInfoView.setOnClickListener(null);
		this.editBaseInfoView = null;

		this.moreCompaniesView.setOnClickListener(null);
		this.moreCompaniesView = null;

		this.editDescribeView.setOnClickListener(null);
		this.editDescribeView = null;

		// Clearing target last makes a second unbind call fail at the check above.
		this.target = null;
	}
}
