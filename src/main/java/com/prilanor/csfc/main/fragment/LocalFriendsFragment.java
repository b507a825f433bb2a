/*
 * Hometown friends screen with a city label, a search box, a notice banner that can be closed, and
 * a two-tab pager with nearby and saved friend lists. initView builds the pager, initData fetches
 * the latest notice from the server, and initListeners wires up search and location updates.
 * Search text and city choices leave this fragment as LiveEventBus posts on
 * key_local_friend_search and key_location_city_select. The city label is set both by location
 * events and by the result that CityPickerActivity returns under request code 176.
 */
package com.prilanor.csfc.main.fragment;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.flyco.tablayout.SlidingTabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.ZSLBaseFragment;
import com.prilanor.csfc.localfriends.activity.CityPickerActivity;
import com.prilanor.csfc.localfriends.fragment.CollectionLocalFriendsFragment;
import com.prilanor.csfc.localfriends.fragment.NearbyLocalFriendsFragment;
import com.prilanor.csfc.mine.activity.messagemanager.MessageManagerActivity;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;
import com.prilanor.csfc.networkservice.model.bean.SearchBean;
import com.prilanor.csfc.networkservice.model.response.NoticeResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.adapter.CommonPagerAdapter;
import com.bridenix.androidlibrary.ui.widget.AutoMarqueeTextView;
import com.bridenix.androidlibrary.ui.widget.NoScrollViewPager;

import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 同乡圈
 */
public class LocalFriendsFragment extends ZSLBaseFragment {


    @BindView(R.id.view_status)
    View mStatusBar;
    @BindView(R.id.tv_location_city)
    TextView mTvLocationCity;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.ll_notice)
    LinearLayout mLlNotice;
    @BindView(R.id.mtv_notice)
    AutoMarqueeTextView mMtvNotice;
    @BindView(R.id.slidingtablayout)
    SlidingTabLayout mSlidingTabLayout;
    @BindView(R.id.viewpager)
    NoScrollViewPager mViewPager;

    // 搜索关键词
    private String keyword;
    // 导航条标题
    private final String[] titles = {"附近", "收藏"};
    // Fragment 集合
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private CommonPagerAdapter pagerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_friends;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        super.initView(view, savedInstanceState);
        // The spacer takes the status bar's height; the pager is built here in initView, so it
        // already exists when initData runs.
        mStatusBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity)));

        // Page order follows titles: index 0 is the nearby list under "附近", and index 1 is the
        // saved list under "收藏".
        fragments.add(new NearbyLocalFriendsFragment());
        fragments.add(new CollectionLocalFriendsFragment());

        pagerAdapter = new CommonPagerAdapter(getChildFragmentManager(), fragments, titles);
        mViewPager.setAdapter(pagerAdapter);
        mSlidingTabLayout.setViewPager(mViewPager);
    }

    @Override
    protected void initData() {
        super.initData();
        // Only the notice request is started here; whether the banner shows depends on its
        // response.
        loadLastMessage();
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
                // keyword tracks every edit so that a later search action sends the current text.
                keyword = s.toString();
                // Clearing the box posts an empty search at once, without waiting for the search
                // key.
                if (TextUtils.isEmpty(keyword)) {
                    // 若内容为空，则自动搜索
                    LiveEventBus.get("key_local_friend_search").post(new SearchBean(""));
                }
            }
        });

        mEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed and posts keyword, which is null
                // if nothing has been typed yet; other actions return false and keep their default
                // behaviour.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    LiveEventBus.get("key_local_friend_search").post(new SearchBean(keyword));
                    handled = true;
                }
                return handled;
            }
        });

        // The observer is registered with this fragment as lifecycle owner, so the location events
        // it receives follow the fragment's lifecycle.
        LiveEventBus.get(AppConstants.LOCATION_TRANSFORMATION_KEY, AMapLocation.class).observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The raw Observer passes Object, so the cast depends on only AMapLocation values
                // being posted on this key.
                AMapLocation location = (AMapLocation) o;
                setCity(location);
            }

            private void setCity(@Nullable AMapLocation location) {
                // A location event overwrites the label, including a city picked earlier in
                // CityPickerActivity.
                mTvLocationCity.setText(location.getCity());
            }
        });
    }

    /**
     * One handler serves three clickable views; the binding class calls it from a
     * DebouncingClickListener on each one.
     */
    @OnClick({R.id.ll_location_city, R.id.ll_notice, R.id.iv_delete_notice})
    @Override
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.ll_location_city:
                // 176 is the request code that onActivityResult checks before reading the picked
                // city.
                openActivityForResult(CityPickerActivity.class, 176);
                break;
            case R.id.ll_notice:
                openActivity(null, MessageManagerActivity.class);
                break;
            case R.id.iv_delete_notice:
                // A later successful notice load that returns a message makes the banner visible
                // again.
                mLlNotice.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with request code 176 is read; cancelled picks and other codes change
        // nothing.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 176:
                    // The picker's extras must hold a "selectCity" string. When it is null, the
                    // label and the subscribers are left untouched.
                    Bundle bundle = data.getExtras();
                    String selectCity = bundle.getString("selectCity");
                    if (selectCity != null) {
                        // The label is updated here, and the choice is also broadcast on
                        // key_location_city_select so other observers can react.
                        mTvLocationCity.setText(selectCity);
                        // 更新选择地址
                        LiveEventBus.get("key_location_city_select").post(selectCity);
                    }
                    break;
            }
        }
    }


    /**
     * 加载最新消息
     */
    private void loadLastMessage() {
        // Sends a GET for the latest message with no parameters and parses the body into
        // NoticeResponse.
        networkClient.get("/app/common/getLastMessage", NoticeResponse.class, null, false, new NetworkClient.ResultCallback<NoticeResponse>() {
            @Override
            public void onSuccess(Response<NoticeResponse> response, NoticeResponse noticeResponse) {
                // Only an HTTP_OK code changes the banner. Any other code leaves it as it was and
                // shows no message.
                if (noticeResponse.getCode() == AppConstants.HTTP_OK) {
                    MessageBean bean = noticeResponse.getData();
                    // A null message hides the banner, so it shows only when there is content for
                    // the marquee text.
                    if (bean != null) {
                        mLlNotice.setVisibility(View.VISIBLE);
                        mMtvNotice.setText(bean.getContent());
                    } else {
                        mLlNotice.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<NoticeResponse> response, ZSLOperationCode mCode) {
                // Errors show a toast with mCode's reason; the banner keeps its current
                // visibility.
                ToastUtils.show(activity, mCode.getReason());
            }
        });
    }
}
