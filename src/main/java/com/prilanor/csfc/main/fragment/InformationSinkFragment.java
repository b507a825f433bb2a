/*
 * Supply and demand screen with a search box above a two-tab pager holding a supply list and a
 * demand list. Searches are not run here. They are posted as SearchBean events on the
 * key_refresh_supply_demand_search channel of LiveEventBus for whichever list observes it. The
 * keyword field carries the text from the text watcher to the editor-action listener, so the
 * watcher must have seen the latest edit before a search is sent.
 */
package com.prilanor.csfc.main.fragment;

import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.information.fragment.DemandListFragment;
import com.prilanor.csfc.information.fragment.SupplyListFragment;
import com.prilanor.csfc.networkservice.model.bean.SearchBean;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

import unnamed.CommonUtils;

/**
 * 信息汇
 */
public class InformationSinkFragment extends ZSLBaseFragment {


    @BindView(R.id.view_status)
    View mStatusBar;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mNoScrollViewPager;

    // 搜索关键词
    private String keyword;
    // 导航条标题
    private final String[] titles = {"供", "求"};
    // Fragment 集合
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_info_sink;
    }

    @Override
    protected void initData() {
        super.initData();
        // The spacer takes the status bar's height so the search box and tabs start below it.
        mStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity)));

        // Page order follows titles: index 0 is the supply list under "供", and index 1 is the
        // demand list under "求".
        fragments.add(new SupplyListFragment());
        fragments.add(new DemandListFragment());

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, titles);
        mNoScrollViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mNoScrollViewPager);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // keyword is updated on every edit, not only when searching, so the search action
                // sends the text as it is at that moment.
                keyword = s.toString();
                // Clearing the box sends an empty search at once, so the lists search again
                // without the user pressing the search key.
                if (TextUtils.isEmpty(keyword)) {
                    // 若内容为空，则自动搜索
                    LiveEventBus.get("key_refresh_supply_demand_search").post(new SearchBean(""));
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed. Other actions return false and
                // keep their default behaviour. If nothing has been typed yet, keyword is still
                // null and the posted SearchBean carries null.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LiveEventBus.get("key_refresh_supply_demand_search").post(new SearchBean(keyword));
                    handled = true;
                }
                return handled;
            }
        });
    }
}
