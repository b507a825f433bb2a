/*
 * Shows one supply entry. The entry arrives in the intent as a serialized bean, is refetched from
 * the server by id, and the response fills the text views and an image carousel. supplyInfo starts
 * as the intent's bean and is replaced by the server copy on success, and callPhone reads that
 * copy. pictureUrls is filled in the response handler and read by both showBanner and the page
 * listener's indicator text. If the entry has no pictures, the carousel and its floating back
 * button are swapped for the shared top bar.
 */
package com.prilanor.csfc.information.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lzy.okgo.model.Response;
import com.youth.banner.Banner;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.information.util.GlideImageLoader;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;
import com.prilanor.csfc.networkservice.model.response.SupplyInfoResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.SquareLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.NetworkClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

/**
 *  供应详情Activity
 */

public class SupplyInfoDetailActivity extends ZSLAppBaseActivity {
    /** 状态栏View */
    @BindView(R.id.view_status)
    View mStatusBar;
    /** 返回 */
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    /** banner容器 */
    @BindView(R.id.sl_banner)
    SquareLayout mSlBanner;
    /** banner */
    @BindView(R.id.banner)
    Banner mBanner;
    /** 指示器 */
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    /** 标题 */
    @BindView(R.id.tv_supply_demand_title)
    TextView mTvSupplyDemandTitle;
    /** 价格 */
    @BindView(R.id.tv_supply_demand_price)
    TextView mTvSupplyDemandPrice;
    /** 发布时间 */
    @BindView(R.id.tv_supply_demand_release_time)
    TextView mTvSupplyDemandReleaseTime;
    /** 浏览量 */
    @BindView(R.id.tv_supply_demand_brown_count)
    TextView mTvSupplyDemandBrownCount;
    /** 简要介绍 */
    @BindView(R.id.tv_supply_demand_content)
    TextView mTvSupplyDemandContent;
    /** 联系人 */
    @BindView(R.id.tv_supply_demand_contact)
    TextView mTvSupplyDemandContact;
    /** 联系电话 */
    @BindView(R.id.tv_supply_demand_contact_number)
    TextView mTvSupplyDemandContactNumber;
    /** 联系地址 */
    @BindView(R.id.tv_supply_demand_addr)
    TextView mTvSupplyDemandAddr;
    /** 拨打电话 */
    @BindView(R.id.ll_call_phone)
    LinearLayout mLlCallPhone;

    /** 供应详情Bean对象 */
    private SupplyInfoBean supplyInfo;
    /** 供应图片列表 */
    private List<String> pictureUrls = new ArrayList<>();

    /**
     * Returns the layout resource id that the base activity inflates, and that layout holds every
     * bound view.
     */
    @Override
    protected Object getLayout() {
        return R.layout.activity_supply_demand_info_detail;
    }

    /**
     * Sets up the status bar through StatusBarUtils. initData sizes the mStatusBar spacer to the
     * status bar height to go with this.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtils.setTransparentForView(activity, null);
        StatusBarUtils.setLightMode(activity);
    }

    /**
     * Runs after the views are bound. Without a bundle, or without a "supplyInfoBean" extra,
     * nothing is loaded and the screen keeps its layout defaults.
     */
    @Override
    protected void initData() {
        super.initData();
        // 设置顶部状态栏的高度
        mStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtils.getStatusBarHeight(activity)));

        // The "supplyInfoBean" key must match the one the launching screen uses, or supplyInfo
        // stays null and loadDetail never runs.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            supplyInfo = (SupplyInfoBean) bundle.getSerializable("supplyInfoBean");
            if (supplyInfo != null) {
                // The request starts before the ownership check below, so both use the intent's
                // bean and not the server copy.
                loadDetail();

                // 判断是否是我自己的数据
                if (supplyInfo.getIssuerUserId() == configManager.getUserId(activity)) {
                    // Hides the call button when the entry's issuer id equals the logged-in user's
                    // id, so a user is not offered a call to their own entry.
                    mLlCallPhone.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Back closes the activity and the call row starts callPhone. Other ids reach only the base
     * implementation.
     */
    @Override
    @OnClick({R.id.rl_back, R.id.ll_call_phone})
    protected void processClick(View v) {
        super.processClick(v);
        switch (v.getId()) {
            case R.id.rl_back:
                finish();
                break;

            case R.id.ll_call_phone:
                callPhone();
                break;
        }
    }

    /**
     * Registers the carousel page listener once. Its indicator text relies on pictureUrls being
     * filled before the carousel starts paging.
     */
    @Override
    protected void setListener() {
        super.setListener();
        // 轮播图监听
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Skips updating the indicator while the activity is finishing, since page
                // callbacks can still arrive during teardown.
                if (activity.isFinishing()) return;
                // Positions are zero-based, so with three pictures the second page (position 1)
                // shows "2/3".
                mTvIndicator.setText((position + 1) + "/" + pictureUrls.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * 根据图片数量展示图片
     * @param imageList 图片地址列表
     */
    private void showBanner(List<String> imageList) {
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mBanner.setBannerStyle(0);
        //轮播图指示器位置
        mBanner.setIndicatorGravity(7);
        // 轮播图片地址
        mBanner.setImages(imageList);
        // Sets the first-page indicator directly because no page-change callback has fired yet;
        // two images give "1/2".
        mTvIndicator.setText("1/" + imageList.size());
        // 开始轮播
        mBanner.start();
        // 停止轮播
        mBanner.stopAutoPlay();
    }

    /**
     * 获取供应详情并展示
     */
    private void loadDetail() {
        // The server expects the entry id as a string under "provisionId".
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("provisionId" , supplyInfo.getId() + "");

        networkClient.get("/app/supplyDemand/getSupplyInfoDetail", SupplyInfoResponse.class, requestParams, new NetworkClient.ResultCallback<SupplyInfoResponse>() {
            @Override
            public void onSuccess(Response<SupplyInfoResponse> response, SupplyInfoResponse t) {
                // The server message is shown as a toast on every successful reply, whether or not
                // the code means success.
                ToastUtils.show(activity, t.getMessage());
                // Any code other than HTTP_OK leaves the screen and supplyInfo as they were. A
                // null data field clears supplyInfo, which makes callPhone do nothing afterwards.
                if (t.getCode() == AppConstants.HTTP_OK.intValue()) {
                    supplyInfo = t.getData();
                    if (supplyInfo != null) {
                        SpannableString spannableString;
                        // The first of the two tabs is replaced by the icon, and the second stays
                        // as a gap before the title.
                        spannableString = new SpannableString("\t\t" + CommonUtils.nullToEmpty(supplyInfo.getProvisionTitle()));
                        spannableString.setSpan(new ImageSpan(activity, R.drawable.icon_supply), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        mTvSupplyDemandTitle.setText(spannableString);
                        // The price is shown as given by the bean, with the tips_yuan string
                        // appended.
                        mTvSupplyDemandPrice.setText(supplyInfo.getPrice() + getString(R.string.tips_yuan));
                        // The creation time is parsed by CommonUtils and then passed to
                        // DateFormatter for display.
                        mTvSupplyDemandReleaseTime.setText(DateFormatter.format(CommonUtils.parseTime(supplyInfo.getCreateTime())));
                        mTvSupplyDemandBrownCount.setText(String.format(getString(R.string.tips_brown_count), supplyInfo.getProvisionInfoPv()));
                        // Hides the intro view when the content is null or empty, so no blank
                        // block is left.
                        if (TextUtils.isEmpty(supplyInfo.getProvisionContent())) {
                            mTvSupplyDemandContent.setVisibility(View.GONE);
                        } else {
                            mTvSupplyDemandContent.setVisibility(View.VISIBLE);
                            mTvSupplyDemandContent.setText(CommonUtils.nullToEmpty(supplyInfo.getProvisionContent()));
                        }
                        mTvSupplyDemandContact.setText(CommonUtils.nullToEmpty(supplyInfo.getContacts()));
                        mTvSupplyDemandContactNumber.setText(CommonUtils.nullToEmpty(supplyInfo.getContactNumber()));
                        mTvSupplyDemandAddr.setText(CommonUtils.nullToEmpty(supplyInfo.getContactAddr()));
                        if (!TextUtils.isEmpty(supplyInfo.getProvisionPictures())) {
                            mSlBanner.setVisibility(View.VISIBLE);
                            // Pictures arrive as one comma-separated string. For example,
                            // "a.jpg,b.jpg" gives two entries, each turned into a full URL with
                            // NetworkClient.imageUrl, and the indicator reads "1/2".
                            String[] photosArr = CommonUtils.nullToEmpty(supplyInfo.getProvisionPictures()).split(",");
                            for (String picture : photosArr) {
                                pictureUrls.add(CommonUtils.getFullUrl(picture, NetworkClient.imageUrl));
                            }

                            showBanner(pictureUrls);
                        } else {
                            // With no pictures, the carousel container, the status bar spacer and
                            // the floating back button are hidden, and the shared topLayout takes
                            // over as the header.
                            mSlBanner.setVisibility(View.GONE);

                            mStatusBar.setVisibility(View.GONE);
                            mRlBack.setVisibility(View.GONE);
                            topLayout.setVisibility(View.VISIBLE);

                            // 重置头部布局的位置
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
                            // A top margin equal to the status bar height keeps topLayout from
                            // sitting under the status bar.
                            layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
                            topLayout.setLayoutParams(layoutParams);
                            // 显示头部标题并设置状态栏
                            setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "详情", new int[] {R.drawable.back_image});
                            // The status bar is set up again here because the header now starts
                            // below the status bar instead of a picture.
                            StatusBarUtils.setDefaultStatusBar(activity);
                            StatusBarUtils.setLightMode(activity);
                        }
                    }
                }
            }

            // A failed request only shows the reason as a toast, so the fields keep their layout
            // defaults.
            @Override
            public void onError(Response<SupplyInfoResponse> response, ZSLOperationCode responseCode) {
                // 加载失败
                ToastUtils.show(activity, responseCode.getReason());
            }
        });
    }

    /**
     * 拨打电话
     */
    private void callPhone() {
        // Does nothing until supplyInfo is set. The same number is picked twice: the entry's
        // contact number if non-empty, otherwise the issuer's phone number, otherwise the issuer's
        // login name.
        if (supplyInfo != null) {
            LocalFriendBean issuerUser = supplyInfo.getIssuerUser();

            HashMap<String, String> requestParams = new HashMap<>();
            requestParams.put("contactUserId", configManager.getUserId(activity) + "");
            requestParams.put("receiveUserId", supplyInfo.getIssuerUserId() + "");
            requestParams.put("contactNumber", !TextUtils.isEmpty(supplyInfo.getContactNumber()) ? supplyInfo.getContactNumber() : !TextUtils.isEmpty(issuerUser.getPhonenumber()) ? issuerUser.getPhonenumber() : issuerUser.getLoginName());
            requestParams.put("infoType", "1");
            requestParams.put("infoId", supplyInfo.getId() + "");
            // Records the call with a null callback and does not wait for it, so the dialer opens
            // whatever the result of this request.
            networkClient.post("/app/common/callPhoneRecord", BaseResponse.class, requestParams, false, null);
            CommonUtils.callPhone(activity, !TextUtils.isEmpty(supplyInfo.getContactNumber()) ? supplyInfo.getContactNumber() : !TextUtils.isEmpty(issuerUser.getPhonenumber()) ? issuerUser.getPhonenumber() : issuerUser.getLoginName());
        }
    }
}
