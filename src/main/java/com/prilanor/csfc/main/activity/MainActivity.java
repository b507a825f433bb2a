package com.prilanor.csfc.main.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.StatusBarUtils;

/**
 * 主界面：底部四个标签（信息汇、商会、乡友、我的），各自显示一个页面
 */
public class MainActivity extends ZSLAppBaseActivity {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<TextView> tabs = new ArrayList<>();
    private int currentTab = -1;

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
        if (!fragments.isEmpty()) {
            selectTab(0);
        }
    }

    private void addTab(String title, Fragment fragment) {
        final int index = fragments.size();
        fragments.add(fragment);
        TextView tab = (TextView) getLayoutInflater().inflate(R.layout.item_main_tab, null);
        tab.setText(title);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(index);
            }
        });
        ((LinearLayout) findViewById(R.id.ll_tabs)).addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        tabs.add(tab);
    }

    /**
     * 切换标签：页面第一次显示时才加入，其余页面隐藏
     */
    public void selectTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = fragments.get(i);
            tabs.get(i).setSelected(i == index);
            if (i == index) {
                if (fragment.isAdded()) {
                    transaction.show(fragment);
                } else {
                    transaction.add(R.id.fl_content, fragment);
                }
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        currentTab = index;
    }
}
