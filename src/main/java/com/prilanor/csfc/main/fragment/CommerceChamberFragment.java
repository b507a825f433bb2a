/*
 * Chamber of commerce screen with a spacer the height of the status bar above a two-tab pager
 * holding a news list and a chamber list. getLayoutId supplies the layout, and initData builds the
 * pages and connects the pager to the SlidingTabLayout.
 */
package com.prilanor.csfc.main.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.fragment.CommerceChamberListFragment;
import com.prilanor.csfc.commercechamber.fragment.CommerceChamberNewsFragment;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

import unnamed.CommonUtils;

/**
 * 商会界面
 */
public class CommerceChamberFragment extends ZSLBaseFragment {

    @BindView(R.id.view_status)
    View mStatusBar;
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;

    // 导航条标题
    private final String[] titles = {"商会动态", "商会"};
    // Fragment 集合
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commerce_chamber;
    }

    @Override
    protected void initData() {
        super.initData();
        // The spacer takes the status bar's height so the content starts below it;
        // LinearLayout.LayoutParams matches only if the spacer's parent is a LinearLayout.
        mStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity)));

        // Pages are added in the same order as titles, so page 0 is labelled "商会动态" and page 1
        // "商会"; reordering one without the other mislabels the tabs.
        fragments.add(new CommerceChamberNewsFragment());
        fragments.add(new CommerceChamberListFragment());

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, titles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        // setViewPager comes after setAdapter because the tab layout reads its tabs from the
        // pager's adapter.
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }
}
