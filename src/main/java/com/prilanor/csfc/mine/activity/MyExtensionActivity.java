/*
 * Shows a two-tab pager screen titled 我的推广 with an invitation page and a promotion page. initData
 * builds the fragment list in the same order as titles. Index 0 therefore pairs 我的邀请 with
 * MyInvitationFragment, and index 1 pairs 我要推广 with MyExtensionFragment.
 */
package com.prilanor.csfc.mine.activity;

import android.support.v4.app.Fragment;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.mine.fragment.MyExtensionFragment;
import com.prilanor.csfc.mine.fragment.MyInvitationFragment;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

public class MyExtensionActivity extends ZSLAppBaseActivity {
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;

    private String[] titles = new String[]{"我的邀请", "我要推广"};
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_my_extension;
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "我的推广", new int[]{R.drawable.back_image});

        fragments.add(new MyInvitationFragment());
        fragments.add(new MyExtensionFragment());

        pagerAdapter = new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        // The tab strip builds its tabs from the pager's adapter, so the adapter has to be set on
        // the line before.
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }
}
