/*
 * Wires the views of a company-edit screen into fields of a CompanyInfoEditActivity and sends
 * clicks on five of them to its processClick method. The constructor finds each view by id under
 * the source view, casts it and stores it on the target. The logo, trade, area, commerce-chamber
 * and submit views also get a click listener and are kept in fields here, so that unbind can
 * detach those listeners. unbind releases all of this once, after the constructor has run, and a
 * second call throws.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.prilanor.csfc.R;
import com.bridenix.androidlibrary.ui.widget.ScrollEditText;

import unnamed.DebouncingClickListener;
import unnamed.ViewFinder;

public class CompanyInfoEditActivity_ViewBinding<T extends CompanyInfoEditActivity> implements Unbinder {
  /**
   * The activity being filled. It is nulled at the end of unbind, and that null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * This field and the four view fields below exist only so unbind can take off the click
   * listeners the constructor set.
   */
  private View viewCompanyLogo;

  private View viewCompanyTrade;

  private View viewCompanyArea;

  private View viewCompanyCommerceChamber;

  private View viewSubmit;

  @UiThread
  public CompanyInfoEditActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The view found here serves both a field and a click handler, so it is looked up once, then
    // cast and reused; the description string names both members.
    view = ViewFinder.findRequiredView(source, R.id.iv_company_logo, "field 'mIvCompanyLogo' and method 'processClick'");
    target.mIvCompanyLogo = ViewFinder.castView(view, R.id.iv_company_logo, "field 'mIvCompanyLogo'", ImageView.class);
    viewCompanyLogo = view;
    // The clicked view itself is passed on, so processClick has to tell the five clickable views
    // apart by their ids.
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    // Views without a click handler are found and cast in one call and are not kept here, because
    // unbind only has to null the target's field.
    target.mEtCompanyName = ViewFinder.findRequiredViewAsType(source, R.id.et_company_name, "field 'mEtCompanyName'", EditText.class);
    target.mEtCompanyUnifiedCode = ViewFinder.findRequiredViewAsType(source, R.id.et_company_unified_code, "field 'mEtCompanyUnifiedCode'", EditText.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_company_trade, "field 'mTvCompanyTrade' and method 'processClick'");
    target.mTvCompanyTrade = ViewFinder.castView(view, R.id.tv_company_trade, "field 'mTvCompanyTrade'", TextView.class);
    viewCompanyTrade = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    target.mEtCompanyLocalFriendDuty = ViewFinder.findRequiredViewAsType(source, R.id.et_company_local_friend_duty, "field 'mEtCompanyLocalFriendDuty'", EditText.class);
    target.mEtCompanyEmail = ViewFinder.findRequiredViewAsType(source, R.id.et_company_email, "field 'mEtCompanyEmail'", EditText.class);
    target.mEtCompanyNumber = ViewFinder.findRequiredViewAsType(source, R.id.et_company_number, "field 'mEtCompanyNumber'", EditText.class);
    target.mEtCompanyUri = ViewFinder.findRequiredViewAsType(source, R.id.et_company_uri, "field 'mEtCompanyUri'", EditText.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_company_area, "field 'mTvCompanyArea' and method 'processClick'");
    target.mTvCompanyArea = ViewFinder.castView(view, R.id.tv_company_area, "field 'mTvCompanyArea'", TextView.class);
    viewCompanyArea = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    target.mEtCompanyAddress = ViewFinder.findRequiredViewAsType(source, R.id.et_company_address, "field 'mEtCompanyAddress'", EditText.class);
    target.mRgCompanyJoinAlliance = ViewFinder.findRequiredViewAsType(source, R.id.rg_company_join_alliance, "field 'mRgCompanyJoinAlliance'", RadioGroup.class);
    view = ViewFinder.findRequiredView(source, R.id.tv_company_commerce_chamber, "field 'mTvCompanyCommerceChamber' and method 'processClick'");
    target.mTvCompanyCommerceChamber = ViewFinder.castView(view, R.id.tv_company_commerce_chamber, "field 'mTvCompanyCommerceChamber'", TextView.class);
    viewCompanyCommerceChamber = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
    target.mTvCompanyIntroduce = ViewFinder.findRequiredViewAsType(source, R.id.tv_company_introduce, "field 'mTvCompanyIntroduce'", ScrollEditText.class);
    target.mTvConpanyIntroduceCount = ViewFinder.findRequiredViewAsType(source, R.id.tv_conpany_introduce_count, "field 'mTvConpanyIntroduceCount'", TextView.class);
    target.mRecyclerView = ViewFinder.findRequiredViewAsType(source, R.id.recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // The submit button gets a listener but no target field, so viewSubmit is its only reference
    // in this class.
    view = ViewFinder.findRequiredView(source, R.id.btn_submit, "method 'processClick'");
    viewSubmit = view;
    view.setOnClickListener(new DebouncingClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.processClick(clickedView);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Makes unbind single-use: once target is cleared below, any later call throws instead of
    // touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mIvCompanyLogo = null;
    target.mEtCompanyName = null;
    target.mEtCompanyUnifiedCode = null;
    target.mTvCompanyTrade = null;
    target.mEtCompanyLocalFriendDuty = null;
    target.mEtCompanyEmail = null;
    target.mEtCompanyNumber = null;
    target.mEtCompanyUri = null;
    target.mTvCompanyArea = null;
    target.mEtCompanyAddress = null;
    target.mRgCompanyJoinAlliance = null;
    target.mTvCompanyCommerceChamber = null;
    target.mTvCompanyIntroduce = null;
    target.mTvConpanyIntroduceCount = null;
    target.mRecyclerView = null;

    // Each anonymous listener captures target, so a view still holding one would keep the activity
    // reachable. Clearing the listeners breaks that link before the references are dropped.
    viewCompanyLogo.setOnClickListener(null);
    viewCompanyLogo = null;
    viewCompanyTrade.setOnClickListener(null);
    viewCompanyTrade = null;
    viewCompanyArea.setOnClickListener(null);
    viewCompanyArea = null;
    viewCompanyCommerceChamber.setOnClickListener(null);
    viewCompanyCommerceChamber = null;
    viewSubmit.setOnClickListener(null);
    viewSubmit = null;

    // Cleared last, after every use of the local copy, so the guard above fires on the next call.
    this.target = null;
  }
}
