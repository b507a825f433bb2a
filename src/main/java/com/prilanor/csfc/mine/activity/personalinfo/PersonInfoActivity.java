/*
 * Shows the signed-in user's profile: name, contribution value, referrer, addresses, first company
 * with its chamber, introduction and a three-column grid of pictures. initView builds the grid and
 * its empty adapter, and initData sets the title bar and starts the first fetch. setListener wires
 * the picture preview and two event-bus keys, and a post to either key triggers a new fetch.
 * loadPersonInfo requests the detail by user id, stores the result in localFriendBean and fills
 * the views from it. processClick reads that stored bean and passes it to the edit, company list
 * and company detail screens.
 */
package com.prilanor.csfc.mine.activity.personalinfo;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.lzy.okgo.model.Response;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.TopLayoutWidget;
import com.prilanor.csfc.common.base.ZSLAppBaseActivity;
import com.prilanor.csfc.information.adapter.ProductShowAdapter;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.bean.LoginBean;
import com.prilanor.csfc.networkservice.model.response.LocalFriendsResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.RoundedImageView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;

/**
 * 个人信息界面
 */
public class PersonInfoActivity extends ZSLAppBaseActivity {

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
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;

    /**
     * Null until the first successful fetch, and replaced on each later one. processClick passes
     * it on, so a click before then sends a null bean.
     */
    private LocalFriendBean localFriendBean;
    /**
     * Holds picture names as the server returns them; the click listener turns them into full URLs
     * only when a preview is opened.
     */
    private ProductShowAdapter productAdapter;

    @Override
    protected Object getLayout() {
        return R.layout.activity_person_info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // The column count of 3 must match the modulo 3 in the decoration below, which treats
        // position % 3 as the column.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, 3);
        layoutManager.setScrollEnabled(false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public UniversalItemDecoration.Decoration getDecoration(int position) {
                UniversalItemDecoration.OffsetDecoration decoration = new UniversalItemDecoration.OffsetDecoration();
                // Splits horizontal spacing so each column gets 2dp of offset in total and each
                // gap between neighbours is 3dp: column 0 gets 0 left and 2 right, column 1 gets 1
                // and 1, column 2 gets 2 and 0. Equal totals keep the three cells the same width.
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(activity, 2f);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(activity, 1f);
                    decoration.right = CommonUtils.dp2px(activity, 1f);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(activity, 2f);
                    decoration.right = 0;
                }
                // Every cell, including those in the last row, gets 3dp below it.
                decoration.bottom = CommonUtils.dp2px(activity, 3f);
                return decoration;
            }
        });
        // The adapter starts empty. Its items arrive with the detail response in loadPersonInfo.
        productAdapter = new ProductShowAdapter(activity, new ArrayList<>(), R.layout.item_product_show);
        mRecyclerView.setAdapter(productAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // The data load starts here, after initView has created the adapter that the response
        // fills.
        setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "个人信息", new int[]{R.drawable.back_image});
        loadPersonInfo();
    }

    @Override
    protected void setListener() {
        super.setListener();
        // Previewing uses the whole current list, so the tapped position indexes both the adapter
        // and the URL list built below.
        productAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Each stored picture name is turned into a full address with the shared image
                // base before the preview opens at the tapped index.
                ArrayList<String> picUrls = new ArrayList<>();
                for (int i = 0; i < productAdapter.dataList.size(); i++) {
                    picUrls.add(CommonUtils.getFullUrl(productAdapter.dataList.get(i), NetworkClient.imageUrl));
                }
                CommonUtils.previewImages(activity, picUrls, position);
            }
        });

        // Both keys are observed with this activity as lifecycle owner, and any posted value
        // triggers a full reload; the payload itself is ignored.
        LiveEventBus
                .get("key_refresh_local_friend_info", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        loadPersonInfo();
                    }
                });
        LiveEventBus
                .get("key_refresh_company_info", String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(@Nullable String s) {
                        loadPersonInfo();
                    }
                });
    }

    /**
     * Handles the four click targets wired by the binding. localFriendBean is put in the bundle
     * first, so each destination receives it.
     */
    @OnClick({R.id.ll_company, R.id.ll_edit_base_info, R.id.tv_more_companies, R.id.ll_edit_describe})
    @Override
    protected void processClick(View view) {
        super.processClick(view);
        Bundle bundle = new Bundle();
        bundle.putSerializable("localFriendBean", localFriendBean);
        switch (view.getId()) {
            default:
                break;
            case R.id.ll_company:
                // Company detail needs a first company; before the first load, or when the user
                // has none, the tap does nothing.
                if (localFriendBean == null || localFriendBean.getXiangyouFirstCompany() == null) {
                    break;
                }
                bundle.putSerializable("localFriendBean", localFriendBean);
                bundle.putSerializable("companyBean", localFriendBean.getXiangyouFirstCompany());
                navigateTo(bundle, CompanyDetailActivity.class);
                break;
            case R.id.ll_edit_base_info:
                navigateTo(bundle, PersonalBaseInfoEditActivity.class);
                break;
            case R.id.tv_more_companies:
                navigateTo(bundle, PersinalCompanyListActivity.class);
                break;
            case R.id.ll_edit_describe:
                navigateTo(bundle, PersonalStyleEditActivity.class);
                break;
        }
    }

    /**
     * Fetches the profile for the stored user id and rebuilds the screen from it. It runs on first
     * open and again on each refresh event, so each call sets the views again and hides sections
     * that earlier data showed.
     */
    private void loadPersonInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", configManager.getUserId(activity) + "");
        networkClient.get("/app/localFriends/getLocalFriendDetail", LocalFriendsResponse.class, params, new NetworkClient.ResultCallback<LocalFriendsResponse>() {
            @Override
            public void onSuccess(Response<LocalFriendsResponse> response, LocalFriendsResponse localFriendsResponse) {
                // A delivered response with a non-OK code shows the server message and leaves the
                // screen and localFriendBean as they were.
                if (localFriendsResponse.getCode() != AppConstants.HTTP_OK) {
                    ToastUtils.show(activity, localFriendsResponse.getMessage());
                } else {
                    localFriendBean = localFriendsResponse.getData();
                    imageLoader.loadImage(activity, CommonUtils.getFullUrl(localFriendBean.getAvatar(), NetworkClient.imageUrl),
                            mIvLocalFriendHead, R.drawable.default_head);
                    // A display name made only of digits, or an empty or null one (isDigitsOnly
                    // returns true for an empty string), is replaced by the login name. For
                    // example, "138" shows the login name, while "abc" is shown as is.
                    mTvLocalFriendName.setText(TextUtils.isDigitsOnly(CommonUtils.nullToEmpty(localFriendBean.getXiangyouName())) ?
                            CommonUtils.nullToEmpty(localFriendBean.getLoginName()) : localFriendBean.getXiangyouName());
                    mTvLocalFriendContributionValue.setText(String.format(getString(R.string.tips_contribution_value),
                            localFriendBean.getContribution()));
                    // The saved user info is updated before posting, because this screen observes
                    // the same key. The fetch triggered by the post then finds equal values and
                    // does not post again.
                    LoginBean user = configManager.getUser(activity);
                    if (localFriendBean.getContribution() != user.getContribution()) {
                        user.setContribution(localFriendBean.getContribution());
                        configManager.saveUser(user, activity);
                        LiveEventBus.get("key_refresh_local_friend_info").post("refreshLocalFriend");
                    }
                    // With no referrer name, a placeholder string is shown instead.
                    mTvReferrerName.setText(TextUtils.isEmpty(localFriendBean.getReferrerUserName()) ? getString(R.string.tips_none) :
                            CommonUtils.nullToEmpty(localFriendBean.getReferrerUserName()));
                    mTvAncestorsAddr.setText(CommonUtils.nullToEmpty(localFriendBean.getAncestorsAddr()));
                    // Only the text before the first space is shown, so "A B C" shows "A". A null
                    // address becomes "", which splits into one empty part. A value of only spaces
                    // splits into no parts, so the check leaves the previous text in place.
                    String[] addrs = CommonUtils.nullToEmpty(localFriendBean.getNowAddr()).split(" ");
                    if (addrs.length > 0) {
                        mTvNowAddr.setText(addrs[0]);
                    }
                    mTvCompanyCount.setText(String.format(activity.getString(R.string.tips_company_count), localFriendBean.getCompanyTotal()));
                    // The company block is shown only when a first company exists; otherwise it is
                    // hidden as a whole.
                    CompanyBean companyBean = localFriendBean.getXiangyouFirstCompany();
                    if (companyBean != null) {
                        mLlCompany.setVisibility(View.VISIBLE);
                        imageLoader.loadImage(activity, CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl),
                                mIvCompanyLogo, R.drawable.default_company);
                        // A recommendation value of 1 adds a badge after the name; any other value
                        // shows the plain name.
                        if (companyBean.getRecommendation() == 1) {
                            SpannableStringBuilder companyNameWithRecommend = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyBean.getCompanyName()) + " ");
                            String recommendedString = getString(R.string.str_recommend);
                            companyNameWithRecommend.append(recommendedString);
                            // The span covers only the appended recommend text. With name "Acme"
                            // and a two-character recommend string, the builder holds 7 characters
                            // and the span runs from 5 to 7.
                            companyNameWithRecommend.setSpan(new RecommendSpan(ContextCompat.getColor(activity, R.color.color_red),
                                    CommonUtils.dp2px(activity, 8f), ContextCompat.getColor(activity, R.color.color_white),
                                    CommonUtils.dp2px(activity, 10f)), companyNameWithRecommend.length() - recommendedString.length(),
                                    companyNameWithRecommend.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            mTvCompanyName.setText(companyNameWithRecommend);
                        } else {
                            mTvCompanyName.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
                        }
                        mTvCompanyIndustry.setText(CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));
                        mTvLocalFriendDuty.setText(CommonUtils.nullToEmpty(companyBean.getCompanyDutyName()));
                        // A positive alliance value shows the chamber row with logo and name; zero
                        // or below hides it.
                        if (companyBean.getCompanyAlliance() > 0) {
                            mLlCommerceChamber.setVisibility(View.VISIBLE);
                            imageLoader.loadImage(activity, CommonUtils.getFullUrl(companyBean.getAllianceLogo(), NetworkClient.imageUrl),
                                    mIvCommerceChamberLogo, R.drawable.default_shanghui);
                            mTvCommerceChamberName.setText(CommonUtils.nullToEmpty(companyBean.getAllianceName()));
                        } else {
                            mLlCommerceChamber.setVisibility(View.GONE);
                        }
                    } else {
                        mLlCompany.setVisibility(View.GONE);
                    }

                    // The introduction is hidden when null or empty, so no blank block is left.
                    if (TextUtils.isEmpty(localFriendBean.getIntroduce())) {
                        mTvLocalFriendIntroduce.setVisibility(View.GONE);
                    } else {
                        mTvLocalFriendIntroduce.setVisibility(View.VISIBLE);
                        mTvLocalFriendIntroduce.setText(CommonUtils.nullToEmpty(localFriendBean.getIntroduce()));
                    }

                    // Picture names arrive as one comma-separated string, so "a.jpg,b.jpg" becomes
                    // two grid cells. With no pictures the grid is hidden and the adapter keeps
                    // its previous items.
                    if (!TextUtils.isEmpty(localFriendBean.getPicturesUir())) {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        List<String> picUrls = Arrays.asList(localFriendBean.getPicturesUir().split(","));
                        productAdapter.updateData(picUrls, true);
                    } else {
                        mRecyclerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onError(Response<LocalFriendsResponse> response, ZSLOperationCode errorCode) {
                // Failures reported through onError show the reason from the error code; the views
                // and localFriendBean stay unchanged.
                ToastUtils.show(activity, errorCode.getReason());
            }
        });
    }
}
