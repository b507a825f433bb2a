/*
 * Shows one local friend's profile from a LocalFriendBean passed in the intent extras under
 * "localFriendBean", with no network request. initView sets up a non-scrolling three-column
 * picture grid with an empty adapter. initData reads the bean and, if it is present,
 * showLocalFriend fills every view and hands the comma-separated picture paths to the adapter. The
 * bean is kept in localFriend so processClick can forward it, together with the first company or
 * that company's chamber id, to the company, chamber and company-list screens. Tapping a picture
 * rebuilds full URLs from the adapter's list and opens the preview at that index.
 */
package com.prilanor.csfc.localfriends.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.information.adapter.ProductShowAdapter;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.RecommendSpan;

/**
 * 乡友详情
 */

public class LocalFriendDetailActivity extends ZSLAppBaseActivity {

    /**
     * Created in initView and dereferenced in setListener, so initView has to run first;
     * showLocalFriend later passes it the picture paths.
     */
    private ProductShowAdapter productAdapter;
    /**
     * Null until initData finds the bean in the extras; processClick puts it into every outgoing
     * bundle and null-checks it only in the company and chamber cases.
     */
    private LocalFriendBean localFriend;

    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_local_friend_head)
    RoundedImageView mIvLocalFriendHead;
    @BindView(R.id.tv_local_friend_name)
    TextView mTvLocalFriendName;
    @BindView(R.id.tv_local_friend_contribution_value)
    TextView mTvLocalFriendContributionValue;
    @BindView(R.id.tv_local_friend_referrer_name)
    TextView mTvReferrerName;
    @BindView(R.id.tv_ancestors_addr)
    TextView mTvAncestorsAddr;
    @BindView(R.id.tv_now_addr)
    TextView mTvNowAddr;
    @BindView(R.id.tv_company_count)
    TextView mTvCompanyCount;
    @BindView(R.id.ll_company)
    LinearLayout mLlCompany;
    @BindView(R.id.iv_company_logo)
    ImageView mIvCompanyLogo;
    @BindView(R.id.tv_company_name)
    TextView mTvCompanyName;
    @BindView(R.id.tv_company_trade)
    TextView mTvCompanyIndustry;
    @BindView(R.id.tv_local_friend_duty)
    TextView mTvLocalFriendDuty;
    @BindView(R.id.ll_commerce_chamber)
    LinearLayout mLlCommerceChamber;
    @BindView(R.id.iv_commerce_chamber_logo)
    ImageView mIvCommerceChamberLogo;
    @BindView(R.id.tv_commerce_chamber_name)
    TextView mTvCommerceChamberName;
    @BindView(R.id.tv_local_friend_introduce)
    TextView mTvLocalFriendIntroduce;


    @Override
    protected Object getLayout() {
        return R.layout.activity_local_friend_detail;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Three spans per row; scrolling is switched off on the layout manager.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, 3);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                // With one item per span, position % 3 is the column. The outer columns get 2dp on
                // their inner side and the middle column 1dp on each side, so every column gives
                // up 2dp in total and the cells keep equal widths; e.g. position 4 is the middle
                // column, with 1dp left and right.
                Offsets mOffsets = new Offsets();
                //这里屏幕被分为了3份,第一列

                if (position % 3 == 0) {
                    mOffsets.left = 0;
                    mOffsets.right = CommonUtils.dp2px(activity, 2.0F);
                } else if (position % 3 == 1) {
                    mOffsets.left = CommonUtils.dp2px(activity, 1.0F);
                    mOffsets.right = CommonUtils.dp2px(activity, 1.0F);
                } else if (position % 3 == 2) {
                    mOffsets.left = CommonUtils.dp2px(activity, 2.0F);
                    mOffsets.right = 0;
                }
                //底部有3dp的间隔
                mOffsets.bottom = CommonUtils.dp2px(activity, 3.0F);
                return mOffsets;
            }
        });
        // Starts empty; the pictures arrive through updateData in showLocalFriend.
        productAdapter = new ProductShowAdapter(activity, new ArrayList<String>(), R.layout.item_product_show);
        mRecyclerView.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "乡友信息", new int[]{R.drawable.back_image});

        // Without extras, or without the bean, showLocalFriend is skipped and the views keep their
        // layout defaults.
        Bundle bundle=getIntent().getExtras();
        if (bundle != null) {
            localFriend= (LocalFriendBean) bundle.getSerializable("localFriendBean");
            if (localFriend != null) {
                showLocalFriend();
            }
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter holds the relative paths split from picturesUir, so each tap
                // rebuilds the full URLs against NetworkClient.imageUrl and passes the tapped
                // position as the preview's starting index.
                ArrayList<String> tempList= new ArrayList<>();
                for (int i=0;i<productAdapter.dataList.size();i++){
                    tempList.add(CommonUtils.getFullUrl(productAdapter.dataList.get(i),NetworkClient.imageUrl));
                }
                CommonUtils.previewImages(activity,tempList,position);
            }
        });

    }

    @OnClick({R.id.ll_commerce_chamber, R.id.ll_company, R.id.tv_more_companies})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        // Built before the switch so every target, including MoreCompaniesActivity, receives the
        // local friend.
        Bundle bundle=new Bundle();
        bundle.putSerializable("localFriendBean",localFriend);
        switch (view.getId()) {
            case R.id.ll_commerce_chamber:
                if (localFriend!=null&&localFriend.getXiangyouFirstCompany()!=null){
                    CompanyBean company=localFriend.getXiangyouFirstCompany();
                    // Only a positive alliance id opens the chamber screen, and it is sent as a
                    // string, e.g. 12 becomes "12"; otherwise the tap does nothing.
                    if (company.getCompanyAlliance() > 0){
                        //跳转商会详情
                        bundle.putString("commerceChamberId",company.getCompanyAlliance()+"");
                        navigateTo(bundle,CommerceChamberDetailActivity.class);
                    }
                }
                break;
            case R.id.ll_company:
                if (localFriend!=null&&localFriend.getXiangyouFirstCompany()!=null){
                    bundle.putSerializable("localFriendBean",localFriend);
                    //跳转公司详情
                    bundle.putSerializable("companyBean",localFriend.getXiangyouFirstCompany());
                    navigateTo(bundle,CompanyDetailActivity.class);
                }
                break;
            case R.id.tv_more_companies:
                //跳转所有创办的企业列表
                navigateTo(bundle,MoreCompaniesActivity.class);
                break;
        }
    }

    private void showLocalFriend() {
        //头像
        imageLoader.loadImage(activity, CommonUtils.getFullUrl(localFriend.getAvatar(), NetworkClient.imageUrl),
                mIvLocalFriendHead, R.drawable.default_head);
        //姓名
        mTvLocalFriendName.setText(TextUtils.isDigitsOnly(CommonUtils.nullToEmpty(localFriend.getXiangyouName()))
                ? CommonUtils.nullToEmpty(localFriend.getLoginName()) : localFriend.getXiangyouName());
        //贡献值
        mTvLocalFriendContributionValue.setText(String.format(getString(R.string.tips_contribution_value), localFriend.getContribution()));
        //推荐人
        mTvReferrerName.setText(TextUtils.isEmpty(localFriend.getReferrerUserName()) ? getString(R.string.tips_none)
                : CommonUtils.nullToEmpty(localFriend.getReferrerUserName()));
        //祖籍地址
        mTvAncestorsAddr.setText(CommonUtils.nullToEmpty(localFriend.getAncestorsAddr()));
        //落户地址
        String[] nowAddr = CommonUtils.nullToEmpty(localFriend.getNowAddr()).split(" ");
        // Only the part before the first space is shown, e.g. "A B C" gives "A"; the length check
        // matters because splitting a string made only of spaces yields an empty array.
        if (nowAddr.length > 0) {
            mTvNowAddr.setText(nowAddr[0]);
        }
        //关联企业数量
        mTvCompanyCount.setText(String.format(activity.getString(R.string.tips_company_count), localFriend.getCompanyTotal()));
        //企业
        CompanyBean company = localFriend.getXiangyouFirstCompany();
        // The whole company block, including the chamber row, is driven by the first company; with
        // no company the block is hidden and the chamber row's visibility is left unchanged.
        if (company != null) {
            mLlCompany.setVisibility(View.VISIBLE);
            imageLoader.loadImage(activity, CommonUtils.getFullUrl(company.getCompanyLogo(), NetworkClient.imageUrl), mIvCompanyLogo, R.drawable.default_company);
            if (company.getRecommendation() == 1) {//推荐企业
                // 实例化SpannableStringBuilder
                SpannableStringBuilder builder = new SpannableStringBuilder(CommonUtils.nullToEmpty(company.getCompanyName()) + " ");
                String str = getString(R.string.str_recommend);
                builder.append(str);
                // 为推荐标签设置样式
                builder.setSpan(new RecommendSpan(ContextCompat.getColor(activity, R.color.color_red),
                        CommonUtils.dp2px(activity, 8.0F), ContextCompat.getColor(activity, R.color.color_white),
                        CommonUtils.dp2px(activity, 10.0F)), builder.length() - str.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                mTvCompanyName.setText(builder);
            } else {
                mTvCompanyName.setText(CommonUtils.nullToEmpty(company.getCompanyName()));
            }

            mTvCompanyIndustry.setText(CommonUtils.nullToEmpty(company.getCompanyTrade()));
            mTvLocalFriendDuty.setText(CommonUtils.nullToEmpty(company.getCompanyDutyName()));
            //是否关联商会
            if (company.getCompanyAlliance() > 0) {
                mLlCommerceChamber.setVisibility(View.VISIBLE);
                imageLoader.loadImage(activity, CommonUtils.getFullUrl(company.getAllianceLogo(),
                        NetworkClient.imageUrl), mIvCommerceChamberLogo, R.drawable.default_shanghui);
                mTvCommerceChamberName.setText(CommonUtils.nullToEmpty(company.getAllianceName()));
            } else {
                mLlCommerceChamber.setVisibility(View.GONE);
            }
        } else {
            mLlCompany.setVisibility(View.GONE);
        }
        //简介
        if (TextUtils.isEmpty(localFriend.getIntroduce())) {
            mTvLocalFriendIntroduce.setVisibility(View.GONE);
        } else {
            mTvLocalFriendIntroduce.setVisibility(View.VISIBLE);
            mTvLocalFriendIntroduce.setText(CommonUtils.nullToEmpty(localFriend.getIntroduce()));
        }
        //乡友风采
        if (!TextUtils.isEmpty(localFriend.getPicturesUir())) {
            mRecyclerView.setVisibility(View.VISIBLE);
            // Arrays.asList returns a fixed-size list backed by the split array.
            List<String> tempList = Arrays.asList(localFriend.getPicturesUir().split(","));
            productAdapter.updateData(tempList,true);
        } else {
            mRecyclerView.setVisibility(View.GONE);
        }
    }
}
