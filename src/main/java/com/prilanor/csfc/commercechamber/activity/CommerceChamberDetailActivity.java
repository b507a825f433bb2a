/*
 * Shows a chamber's detail screen as three tabs that all receive the same launch extras. initData
 * sets the top bar and creates an introduction fragment, an organizational-structure fragment and
 * a member-company fragment. Each fragment gets the Intent's extras, and all three go with the
 * titles into a CommonPagerAdapter on the NoScrollViewPager, which the SlidingTabLayout then
 * follows. The bound views must already be set when initData runs, because it uses both of them.
 */
package com.prilanor.csfc.commercechamber.activity;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.fragment.CommerceIntroductionFragment;
import com.prilanor.csfc.commercechamber.fragment.MemberCompanyListFragment;
import com.prilanor.csfc.commercechamber.fragment.OrganizationalStructureFragment;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

public class CommerceChamberDetailActivity extends ZSLAppBaseActivity {

    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;

    /**
     * Tab titles, matched to fragments by index: introduction, structure, then member companies.
     * Reordering them here requires the same reordering of the adds in initData.
     */
    private String[] titles = {"商会介绍", "组织架构", "会员企业"};
    private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected Object getLayout() {

        return R.layout.activity_commerce_chamber_detail;
    }


    @Override
    protected void initData() {
        super.initData();

        // Puts a left back image in the top bar, with the screen heading.
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "商会详情", new int[]{R.drawable.back_image});

        CommerceIntroductionFragment introductionFragment = new CommerceIntroductionFragment();
        // Every fragment gets the same extras, such as the commerceChamberId string put by
        // CommerceChamberAdapter, so all three receive the same chamber id.
        introductionFragment.setArguments(getIntent().getExtras());

        OrganizationalStructureFragment structureFragment = new OrganizationalStructureFragment();
        structureFragment.setArguments(getIntent().getExtras());

        MemberCompanyListFragment memberCompanyFragment = new MemberCompanyListFragment();
        memberCompanyFragment.setArguments(getIntent().getExtras());

        // The add order sets the tab order and must line up with titles.
        fragments.add(introductionFragment);
        fragments.add(structureFragment);
        fragments.add(memberCompanyFragment);

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);

        mNoScrollViewPager.setAdapter(pagerAdapter);

        // Called after setAdapter because the tab layout builds its tabs from the pager's adapter,
        // so swapping these two calls would leave it without one.
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }
}
