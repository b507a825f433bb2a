/*
 * Shows one demand posting. initData reads a serialized DemandInfoBean from the intent under
 * "demandInfoBean" and loadDetail fetches fresh details for its id. On success, the server bean
 * replaces demandInfo and fills the views. Whether the bean has pictures decides the layout: an
 * image banner under a transparent status bar, or a standard top bar. The call button is hidden
 * when the current user posted the entry. Otherwise callPhone uses the latest demandInfo to post a
 * call record and then dial.
 */
package com.prilanor.csfc.information.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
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
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.DemandInfoResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.SquareLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.NetworkClient;
import unnamed.StatusBarUtils;
import unnamed.ToastUtils;

public class DemandInfoDetailActivity extends ZSLAppBaseActivity {

    /**
     * Views below are bound by ButterKnife from the layout returned by getLayout.
     */
    @BindView(R.id.sl_banner)
    SquareLayout mSlBanner;
    @BindView(R.id.view_status)
    View mStatusBar;
    @BindView(R.id.rl_back)
    RelativeLayout mRlBack;
    @BindView(R.id.tv_supply_demand_title)
    TextView mTvSupplyDemandTitle;
    @BindView(R.id.tv_supply_demand_price)
    TextView mTvSupplyDemandPrice;
    @BindView(R.id.tv_supply_demand_brown_count)
    TextView mTvSupplyDemandBrownCount;
    @BindView(R.id.tv_supply_demand_content)
    TextView mTvSupplyDemandContent;
    @BindView(R.id.tv_supply_demand_contact)
    TextView mTvSupplyDemandContact;
    @BindView(R.id.tv_supply_demand_contact_number)
    TextView mTvSupplyDemandContactNumber;
    @BindView(R.id.tv_supply_demand_addr)
    TextView mTvSupplyDemandAddr;
    @BindView(R.id.tv_supply_demand_release_time)
    TextView mTvSupplyDemandReleaseTime;
    @BindView(R.id.tv_indicator)
    TextView mTvIndicator;
    @BindView(R.id.banner)
    Banner mBanner;
    @BindView(R.id.ll_call_phone)
    LinearLayout mLlCallPhone;
    /**
     * Full image URLs shared by the banner and the page indicator; loadDetail appends to this
     * list.
     */
    private List<String> bannerImages = new ArrayList<>();
    /**
     * Starts as the bean passed in the intent and is replaced by server data after a successful
     * load.
     */
    private DemandInfoBean demandInfo;

    @Override
    protected Object getLayout() {
        return R.layout.activity_supply_demand_info_detail;
    }

    @Override
    protected void setStatusBar() {
        // A transparent status bar lets the banner images extend underneath it.
        StatusBarUtils.setTransparentForView(activity, null);
        //沉浸式状态栏字体变成深色
        StatusBarUtils.setLightMode(activity);
    }

    @Override
    protected void initData() {
        super.initData();
        // The placeholder view is sized to the status bar height so content below it starts under
        // the bar.
        mStatusBar.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                CommonUtils.getStatusBarHeight(activity)));
        Bundle bundle = getIntent().getExtras();
        // With no extras or no bean, nothing is loaded and the views keep their layout defaults.
        if (bundle != null) {
            demandInfo = (DemandInfoBean) bundle.getSerializable("demandInfoBean");
            if (demandInfo != null) {
                loadDetail();
                // The poster sees no call button on their own entry.
                if (demandInfo.getIssuerUserId() == configManager.getUserId(activity)) {
                    mLlCallPhone.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    @OnClick(value = {R.id.rl_back, R.id.ll_call_phone})
    protected void processClick(View view) {
        super.processClick(view);
        switch (view.getId()) {
            case R.id.rl_back:
                finish();
                break;
            case R.id.ll_call_phone:
                // callPhone records the call and then dials.
                callPhone();
                break;
            default:
                break;
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        mBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Skips the indicator update once the activity is finishing.
                if (!activity.isFinishing()) {
                    // Page indexes start at 0, and integer addition runs before string joining:
                    // with 3 images, i = 2 shows "3/3".
                    mTvIndicator.setText(i + 1 + "/" + bannerImages.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * 初始化广告位
     */
    private void initBanner(List<String> url) {
        //设置图片加载器
        mBanner.setImageLoader(new GlideImageLoader());
        //设置banner样式
        mBanner.setBannerStyle(0);
        //设置指示器的位置
        mBanner.setIndicatorGravity(7);
        //设置图片集合
        mBanner.setImages(url);
        // The indicator starts at the first image, for example "1/2" for two URLs, and the page
        // listener updates it.
        mTvIndicator.setText("1/" + url.size());
        //banner设置方法全部调用完毕时最后调用
        mBanner.start();
        // start loads the images and stopAutoPlay follows right away, so pages change only when
        // swiped.
        mBanner.stopAutoPlay();
    }

    /**
     * 获取需求详情
     */
    private void loadDetail() {
        Map<String, String> params = new HashMap<>();
        // The server looks up the entry by the id of the bean passed in.
        params.put("consumeId", demandInfo.getId() + "");
        networkClient.get("/app/supplyDemand/getDemandInfoDetail",
                DemandInfoResponse.class, params, new NetworkClient.ResultCallback<DemandInfoResponse>() {
                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<DemandInfoResponse> response,
                                  DemandInfoResponse demandInfoResponse) {
                        // The server message is shown even when the code is not a success.
                        ToastUtils.show(activity, demandInfoResponse.getMessage());
                        if (demandInfoResponse.getCode() == AppConstants.HTTP_OK.intValue()) {
                            demandInfo = demandInfoResponse.getData();
                            if (demandInfo != null) {
                                // Two tab characters lead the title. The span replaces the first
                                // with the demand icon, and the second leaves a gap before the
                                // text.
                                SpannableString ss = new SpannableString("\t\t" +
                                        CommonUtils.nullToEmpty(demandInfo.getConsumeTitle()));
                                //创建一个 ImageSpan 对象
                                ImageSpan span = new ImageSpan(activity, R.drawable.icon_demand);
                                //用 ImageSpan 替换掉第 0 个字符，也就是将制表符替换成图片
                                ss.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                                mTvSupplyDemandTitle.setText(ss);
                                mTvSupplyDemandPrice.setText(demandInfo.getPrice() +
                                        getString(R.string.tips_yuan));
                                // The raw creation time is parsed, then formatted for display.
                                mTvSupplyDemandReleaseTime.setText(DateFormatter.format(CommonUtils.parseTime(demandInfo.getCreateTime())));
                                mTvSupplyDemandBrownCount.setText(String.format(getString(R.string.tips_brown_count),
                                        demandInfo.getProvisionInfoPv()));
                                // An empty or null description hides its view rather than showing
                                // an empty block.
                                if (TextUtils.isEmpty(demandInfo.getConsumeContent())) {
                                    mTvSupplyDemandContent.setVisibility(View.GONE);
                                } else {
                                    mTvSupplyDemandContent.setVisibility(View.VISIBLE);
                                    mTvSupplyDemandContent.setText(CommonUtils.nullToEmpty(demandInfo.getConsumeContent()));
                                }

                                mTvSupplyDemandContact.setText(CommonUtils.nullToEmpty(demandInfo.getContacts()));
                                mTvSupplyDemandContactNumber.setText(CommonUtils.nullToEmpty(demandInfo.getContactNumber()));
                                mTvSupplyDemandAddr.setText(CommonUtils.nullToEmpty(demandInfo.getContactAddr()));
                                // The picture field is comma-separated. For example, "a.jpg,b.jpg"
                                // gives two entries, each resolved against NetworkClient.imageUrl
                                // by getFullUrl, then handed to the banner.
                                if (!TextUtils.isEmpty(demandInfo.getConsumePictures())) {
                                    mSlBanner.setVisibility(View.VISIBLE);
                                    StatusBarUtils.setStatusBarColor(activity, getResources().getColor(R.color.transparent), 0);
                                    String pictures[] = CommonUtils.nullToEmpty(demandInfo.getConsumePictures()).split(",");
                                    for (String picture : pictures) {
                                        bannerImages.add(CommonUtils.getFullUrl(picture, NetworkClient.imageUrl));
                                    }
                                    initBanner(bannerImages);
                                } else {
                                    // Without pictures, the banner, status placeholder and
                                    // floating back button are hidden. The standard top bar is
                                    // shown instead, moved down by the status bar height, titled
                                    // "详情" with a back icon, and the status bar returns to default
                                    // with dark text.
                                    mSlBanner.setVisibility(View.GONE);
                                    mStatusBar.setVisibility(View.GONE);
                                    mRlBack.setVisibility(View.GONE);
                                    topLayout.setVisibility(View.VISIBLE);
                                    RelativeLayout.LayoutParams layoutParams =
                                            (RelativeLayout.LayoutParams) DemandInfoDetailActivity.this.topLayout.getLayoutParams();
                                    layoutParams.setMargins(0, CommonUtils.getStatusBarHeight(activity), 0, 0);
                                    DemandInfoDetailActivity.this.topLayout.setLayoutParams(layoutParams);
                                    setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "详情",
                                            R.drawable.back_image);
                                    StatusBarUtils.setDefaultStatusBar(activity);
                                    StatusBarUtils.setLightMode(activity);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(com.lzy.okgo.model.Response<DemandInfoResponse> response, ZSLOperationCode operationCode) {
                        // A failed request only shows the reason; the views keep their current
                        // content.
                        ToastUtils.show(activity, operationCode.getReason());
                    }
                });
    }

    private void callPhone() {
        // Does nothing until demandInfo exists.
        if (demandInfo != null) {
            LocalFriendBean localFriendBean = demandInfo.getIssuerUser();
            Map<String, String> map = new HashMap<>();
            map.put("contactUserId", configManager.getUserId(activity) + "");
            map.put("receiveUserId", demandInfo.getIssuerUserId() + "");
            // The number is chosen in order: the posting's contact number, then the issuer's phone
            // number, then the issuer's login name. For example, an empty contact number and an
            // empty phone number give the login name. Info type "2" marks the record as a demand.
            map.put("contactNumber", TextUtils.isEmpty(this.demandInfo.getContactNumber()) ? (TextUtils.isEmpty(localFriendBean.getPhonenumber()) ? localFriendBean.getLoginName() : localFriendBean.getPhonenumber()) : this.demandInfo.getContactNumber());
            map.put("infoType", "2");
            map.put("infoId", demandInfo.getId() + "");
            // The record is posted with no callback, so dialing below happens right away whatever
            // the result.
            networkClient.post("/app/common/callPhoneRecord", BaseResponse.class, map, false,
                    null);
            // Dials the same number the record reports, chosen by the same order.
            CommonUtils.callPhone(activity, TextUtils.isEmpty(this.demandInfo.getContactNumber()) ? (TextUtils.isEmpty(localFriendBean.getPhonenumber()) ? localFriendBean.getLoginName() : localFriendBean.getPhonenumber()) : this.demandInfo.getContactNumber());
        }
    }
}
