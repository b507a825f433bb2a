/*
 * Hosts four tab pages in a NoScrollViewPager, so only the custom tab bar changes pages, and makes
 * one location request. The result is stored on ZSLApplication and broadcast through LiveEventBus.
 * The titles array drives both the tabs and the pager, and its order must match the fragments
 * list, since tab i selects page i.
 */
package com.prilanor.csfc.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.common.base.ZSLApplication;
import com.prilanor.csfc.main.fragment.CommerceChamberFragment;
import com.prilanor.csfc.main.fragment.InformationSinkFragment;
import com.prilanor.csfc.main.fragment.LocalFriendsFragment;
import com.prilanor.csfc.main.fragment.MineFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;
import unnamed.StatusBarUtils;

/**
 * 主界面：底部四个标签（信息汇、商会、乡友、我的）切换页面，并开始定位
 */
public class MainActivity extends ZSLAppBaseActivity {

    /**
     * Index-aligned with fragments and tabs.
     */
    private final String[] titles = {"信息汇", "商会", "乡友", "我的"};
    private final ArrayList<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private NoScrollViewPager viewPager;
    private AMapLocationClient locationClient;

    @Override
    protected Object getLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void setStatusBar() {
        // Each tab page draws its own status-bar spacer.
        StatusBarUtils.setTransparentStatusBar(activity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        fragments.add(new InformationSinkFragment());
        fragments.add(new CommerceChamberFragment());
        fragments.add(new LocalFriendsFragment());
        fragments.add(new MineFragment());
        viewPager = findViewById(R.id.viewpager);
        // All pages stay created, so every list can hear the location when it comes.
        viewPager.setOffscreenPageLimit(fragments.size());
        viewPager.setAdapter(new CommonPagerAdapter(getSupportFragmentManager(), fragments, titles));
        LinearLayout tabBar = findViewById(R.id.ll_tabs);
        for (int i = 0; i < titles.length; i++) {
            // Captured per iteration, so each click goes to its own page.
            final int index = i;
            // Inflated with attachToRoot false so its layout params come from tabBar; it is added
            // by hand once set up.
            TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, tabBar, false);
            tab.setText(titles[i]);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // false jumps straight to the page without the sliding animation.
                    viewPager.setCurrentItem(index, false);
                }
            });
            tabBar.addView(tab);
            tabs.add(tab);
        }
        // Keeps the tab highlight in step with any page change, not only with tab taps.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        // onPageSelected is not fired for the initial page, so the first tab is marked here.
        selectTab(0);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            // Exactly one tab ends up selected; a position outside 0..3 leaves none selected.
            tabs.get(i).setSelected(i == position);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // 定位：结果保存在 ZSLApplication.location，并通知等待定位的页面
        locationClient = new AMapLocationClient(getApplicationContext());
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Asks for a single fix and no continuous updates.
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Null or failed results are dropped, so the ready flag and the event only ever
                // carry a successful fix.
                if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                    ZSLApplication.location = location;
                    ZSLApplication.isLocationReady = true;
                    // The static fields keep the fix for code that reads it after the event has
                    // passed.
                    LiveEventBus.get(AppConstants.LOCATION_TRANSFORMATION_KEY).post(location);
                }
            }
        });
        // Started once the pages are laid out: their lists listen for the location from then on.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                locationClient.startLocation();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the location client before the activity's own teardown.
        locationClient.onDestroy();
        super.onDestroy();
    }
}
