/*
 * Shows the user's own supply and demand listings as two pager tabs and opens the release screen
 * from the top bar's 发布 text. The page-change listener set in setListener keeps selectedPosition
 * in step with the visible tab. onRightTextClick hands that index to SupplyDemandReleaseActivity.
 */
package com.prilanor.csfc.mine.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.fragment.MyDemandListFragment;
import com.prilanor.csfc.mine.fragment.MySupplyListFragment;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

public class MySupplyDemandListActivity extends ZSLAppBaseActivity {
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    private String[] titles = new String[]{"供", "求"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;
    /**
     * Index of the visible page: 0 for 供 (MySupplyListFragment) and 1 for 求
     * (MyDemandListFragment). It starts at 0 because ViewPager does not call onPageSelected for
     * the first page shown.
     */
    private int selectedPosition = 0;

    @Override
    protected Object getLayout() {
        return R.layout.activity_supply_demand_list;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImageAndText(TopLayoutWidget.LEFT_IMAGE_AND_RIGHT_TEXT, "供求发布", R.drawable.back_image, "发布");
        // The order here must match titles, since selectedPosition is read as an index into this
        // list.
        fragments.add(new MySupplyListFragment());
        fragments.add(new MyDemandListFragment());

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    protected void onRightTextClick(View view) {
        super.onRightTextClick(view);
        Bundle bundle = new Bundle();
        // Sends the current tab index under supplyOrDemand; for example, switching to the 求 tab
        // before tapping 发布 makes this 1.
        bundle.putInt("supplyOrDemand", selectedPosition);
        navigateTo(bundle, SupplyDemandReleaseActivity.class);
    }

    @Override
    protected void setListener() {
        super.setListener();
        mNoScrollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
