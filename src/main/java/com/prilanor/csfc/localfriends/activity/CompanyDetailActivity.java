/*
 * Shows one company's detail page for the local-friends feature and drives the actions on its
 * bottom menu. initView sets up a three-column picture grid with an empty adapter. initData reads
 * the company and bound-person beans from the intent extras, picks which menu panel is visible,
 * and calls loadDetail, which requests the detail from the server and fills every view from the
 * reply. Clicks reach processClick through the generated binding and lead to map navigation, a
 * recorded phone call, a guestbook dialog, unbinding or editing. A bus event reloads the detail
 * whenever the company info changes while the page is open.
 */
package com.prilanor.csfc.localfriends.activity;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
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
import com.prilanor.csfc.mine.activity.personalinfo.CompanyInfoEditActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.model.response.CompanyResponse;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;
import com.bridenix.androidlibrary.ui.widget.ExpandableTextView;
import com.bridenix.androidlibrary.ui.widget.recyclerviewutils.MyGridLayoutManager;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.InputFilterFactory;
import unnamed.MapNavigator;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;

/**
 * 本地交友-企业详情
 */
public class CompanyDetailActivity extends ZSLAppBaseActivity {

  @BindView(R.id.iv_company_logo)
  ImageView mIvCompanyLogo;

  @BindView(R.id.tv_company_name)
  TextView mTvCompanyName;

  @BindView(R.id.tv_company_trade)
  TextView mTvCompanyTrade;

  @BindView(R.id.tv_local_friend_duty)
  TextView mTvLocalFriendDuty;

  @BindView(R.id.ll_commerce_chamber)
  LinearLayout mLlCommerceChamber;

  @BindView(R.id.iv_commerce_chamber_logo)
  ImageView mIvCommerceChamberLogo;

  @BindView(R.id.tv_commerce_chamber_name)
  TextView mTvCommerceChamberName;

  @BindView(R.id.tv_company_email)
  TextView mTvCompanyEmail;

  @BindView(R.id.tv_company_uri)
  TextView mTvCompanyUri;

  @BindView(R.id.tv_company_addr)
  TextView mTvCompanyAddr;

  @BindView(R.id.tv_company_profile)
  ExpandableTextView mEtvCompanyProfile;

  @BindView(R.id.recyclerview)
  RecyclerView mRecyclerView;

  @BindView(R.id.ll_company_detail_bottom_menu)
  LinearLayout mLlCompanyDetailbottomMenu;

  @BindView(R.id.ll_common_user)
  LinearLayout mLlCommonUser;

  @BindView(R.id.ll_call_phone)
  LinearLayout mLlCallPhone;

  @BindView(R.id.ll_guestbook)
  LinearLayout mLlGuestbook;

  @BindView(R.id.ll_current_user)
  LinearLayout mLlCurrentUser;

  @BindView(R.id.tv_delete_describe)
  TextView mTvDeleteDescribe;

  /**
   * These three fields hold the page state. companyBean and localFriend are set only from the
   * intent extras in initData, and either can stay null. companyBean's id keys the detail request
   * and the unbind request. localFriend's id is sent as the receiver for calls and messages, and
   * it is compared with the logged-in user id.
   */
  private ProductShowAdapter productAdapter;
  private LocalFriendBean localFriend;
  private CompanyBean companyBean;

  @Override
  protected Object getLayout() {
    return R.layout.activity_company_detail;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    super.initView(savedInstanceState);
    // The grid has three columns, and its own scrolling is turned off, so the spacing rule below
    // works on position % 3.
    MyGridLayoutManager layoutManager = new MyGridLayoutManager(activity, 3);
    layoutManager.setScrollEnabled(false);
    mRecyclerView.setLayoutManager(layoutManager);
    mRecyclerView.addItemDecoration(new UniversalItemDecoration() {
      @Override
      public Decoration getDecoration(int position) {
        SpaceDecoration decoration = new SpaceDecoration();
        // The spacing makes each inner gap 3dp wide and leaves the outer edges flush. Column 0
        // gets 2dp on its right and column 1 gets 1dp on its left, which is 3dp between them.
        // Column 1's 1dp right plus column 2's 2dp left is also 3dp. That matches the 3dp bottom
        // gap between rows.
        if (position % 3 == 0) {
          decoration.left = 0;
          decoration.right = CommonUtils.dp2px(activity, 2.0F);
        } else if (position % 3 == 1) {
          decoration.left = CommonUtils.dp2px(activity, 1.0F);
          decoration.right = CommonUtils.dp2px(activity, 1.0F);
        } else if (position % 3 == 2) {
          decoration.left = CommonUtils.dp2px(activity, 2.0F);
          decoration.right = 0;
        }
        decoration.bottom = CommonUtils.dp2px(activity, 3.0F);
        return decoration;
      }
    });
    // The adapter starts empty and is filled only by a successful detail request in loadDetail.
    productAdapter = new ProductShowAdapter(activity, new ArrayList<>(), R.layout.item_product_show);
    mRecyclerView.setAdapter(productAdapter);
  }

  @Override
  protected void initData() {
    super.initData();
    setTopLayoutImages(TopLayoutWidget.LEFT_IMAGE, "企业详情", new int[]{R.drawable.back_image});

    // With no extras at all, nothing is loaded, and the menu panels keep the visibility set in the
    // layout.
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      localFriend = (LocalFriendBean) bundle.getSerializable("localFriendBean");
      companyBean = (CompanyBean) bundle.getSerializable("companyBean");
      boolean isFromBindingPage = bundle.getBoolean("isFromBindingPage", false);
      if (isFromBindingPage) {
        // 如果是从企业绑定页面进来，则隐藏底部菜单
        mLlCompanyDetailbottomMenu.setVisibility(View.GONE);
      } else {
        mLlCompanyDetailbottomMenu.setVisibility(View.VISIBLE);
        // When localFriend is null the bottom menu is shown, but neither the owner panel nor the
        // common-user panel is changed from its layout default.
        if (localFriend != null) {
          // 判断当前页面展示的是否是当前登陆者的企业
          if (localFriend.getId() == configManager.getUserId(activity)) {
            mLlCurrentUser.setVisibility(View.VISIBLE);
            mTvDeleteDescribe.setText(R.string.tips_unbind);
            mLlCommonUser.setVisibility(View.GONE);
          } else {
            mLlCurrentUser.setVisibility(View.GONE);
            mLlCommonUser.setVisibility(View.VISIBLE);
            // A value of 0 shows only the call button. Any other value shows only the guestbook
            // button, so exactly one of the two contact actions is offered.
            if (localFriend.getNumberVisibleOfLocalUser() == 0) {
              mLlCallPhone.setVisibility(View.VISIBLE);
              mLlGuestbook.setVisibility(View.GONE);
            } else {
              mLlCallPhone.setVisibility(View.GONE);
              mLlGuestbook.setVisibility(View.VISIBLE);
            }
          }
        }
      }

      // The detail request needs companyBean's id, so without a company bean the views stay empty.
      if (companyBean != null) {
        loadDetail();
      }
    }
  }

  @Override
  protected void setListener() {
    super.setListener();

    // recyclerView点击事件
    productAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        // Full URLs are rebuilt for every picture in the adapter, not only the tapped one. This
        // lets the previewer page through them all, starting at the tapped index.
        ArrayList<String> imgUrlList = new ArrayList<>();
        for (int i = 0; i < productAdapter.dataList.size(); i++) {
          imgUrlList.add(CommonUtils.getFullUrl(productAdapter.dataList.get(i), NetworkClient.imageUrl));
        }
        CommonUtils.previewImages(activity, imgUrlList, position);
      }
    });

    // 刷新企业信息
    LiveEventBus.get("key_refresh_company_info", String.class).observe(this, new Observer() {
      // The observer is bound to this activity's lifecycle. The posted string is only cast and
      // passed on, and the reload does not depend on it.
      @Override
      public void onChanged(@Nullable Object result) {
        refreshCompanyInfo((String) result);
      }

      public void refreshCompanyInfo(@Nullable String result) {
        if (companyBean != null) {
          loadDetail();
        }
      }
    });
  }

  @OnClick({
    R.id.ll_navigation, R.id.ll_call_phone, R.id.ll_guestbook, R.id.ll_delete, R.id.ll_edit
  })
  @Override
  protected void processClick(View v) {
    super.processClick(v);

    // companyBean is used here without a null check, so these actions assume initData received a
    // company bean.
    switch (v.getId()) {
      case R.id.ll_navigation:
        // Only the address text is checked before navigating, but the navigator is given the
        // stored longitude and latitude.
        if (TextUtils.isEmpty(companyBean.getCompanyAddr())) {
          ToastUtils.show(activity, getString(R.string.tips_not_navigation));
        } else {
          MapNavigator.navigate(activity, companyBean.getLongitude(), companyBean.getLatitude());
        }
        break;

      case R.id.ll_call_phone:
        callPhone();
        break;

      case R.id.ll_guestbook:
        showGuestbookDialog();
        break;

      case R.id.ll_delete:
        deleteCompanyBinding(companyBean);
        break;

      case R.id.ll_edit:
        // The edit page receives the bean as it was passed in, not the detail returned by
        // loadDetail.
        Bundle bundle = new Bundle();
        bundle.putSerializable("companyBean", companyBean);
        navigateTo(bundle, CompanyInfoEditActivity.class);
        break;
    }
  }

  /**
   * A request is built with companyId and, when a bound person is known, localFriendId. Any reply
   * code other than HTTP_OK only shows the server message and leaves the views as they were. Each
   * call overwrites every field, so reloading after a refresh event replaces the old content.
   */
  private void loadDetail() {
    HashMap<String, String> params = new HashMap<>();
    params.put("companyId", companyBean.getId() + "");
    if (localFriend != null) {
      params.put("localFriendId", localFriend.getId() + "");
    }
    networkClient.get("/app/localFriends/getConpanyDetail", CompanyResponse.class, params, new NetworkClient.ResultCallback<CompanyResponse>() {
      @Override
      public void onSuccess(Response<CompanyResponse> response, CompanyResponse result) {
        if (result.getCode() != AppConstants.HTTP_OK) {
          ToastUtils.show(activity, result.getMessage());
        } else {
          CompanyBean companyDetail = result.getData();

          imageLoader.loadImage(activity, CommonUtils.getFullUrl(companyDetail.getCompanyLogo(), NetworkClient.imageUrl), mIvCompanyLogo, R.drawable.default_company);
          // Only a value of 1 adds the recommend badge after the name. Any other value shows the
          // plain name.
          if (companyDetail.getRecommendation() == 1) {
            SpannableStringBuilder ssb = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyDetail.getCompanyName()) + " ");
            final String recommendation = getString(R.string.str_recommend);
            ssb.append(recommendation);
            // The span covers exactly the appended label. For example, the name "ABC" gives "ABC "
            // of length 4. With a two-character label the total length is 6, so the span runs from
            // 6 - 2 = 4 to 6 and leaves the name and the space unstyled.
            ssb.setSpan(new RecommendSpan(ContextCompat.getColor(activity, R.color.color_red),
                    CommonUtils.dp2px(activity, 8.0F), ContextCompat.getColor(activity, R.color.color_white),
                    CommonUtils.dp2px(activity, 10.0F)), ssb.length() - recommendation.length(),
                    ssb.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            mTvCompanyName.setText(ssb);
          } else {
            mTvCompanyName.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyName()));
          }

          mTvCompanyTrade.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyTrade()));
          mTvLocalFriendDuty.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyDutyName()));

          // A positive alliance value shows the chamber row with its logo and name. Zero or a
          // negative value hides the row.
          if (companyDetail.getCompanyAlliance() > 0) {
            mLlCommerceChamber.setVisibility(View.VISIBLE);
            imageLoader.loadImage(activity, CommonUtils.getFullUrl(companyDetail.getAllianceLogo(), NetworkClient.imageUrl),
                    mIvCommerceChamberLogo, R.drawable.default_shanghui);
            mTvCommerceChamberName.setText(CommonUtils.nullToEmpty(companyDetail.getAllianceName()));
          } else {
            mLlCommerceChamber.setVisibility(View.GONE);
          }

          mTvCompanyEmail.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyEmail()));
          mTvCompanyUri.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyUir()));
          mTvCompanyAddr.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyAddr()));
          mEtvCompanyProfile.setText(CommonUtils.nullToEmpty(companyDetail.getCompanyIntroduce()));

          // An empty list hides the grid. The adapter is then not updated, so pictures from an
          // earlier load stay in it while the grid is hidden.
          List<String> companyPictureslist = companyDetail.getCompanyPictureslist();
          if (!companyPictureslist.isEmpty()) {
            mRecyclerView.setVisibility(View.VISIBLE);
            productAdapter.updateData(companyPictureslist, true);
          } else{
            mRecyclerView.setVisibility(View.GONE);
          }
        }
      }

      @Override
      public void onError(Response<CompanyResponse> response, ZSLOperationCode errorCode) {
        ToastUtils.show(activity, errorCode.getReason());
      }
    });
  }

  private void callPhone() {
    if (localFriend != null) {
      if (TextUtils.isEmpty(localFriend.getPhonenumber())) {
        ToastUtils.show(activity, getString(R.string.tips_no_phone));
      } else {
        // 拨打电话上传服务器
        HashMap<String, String> params = new HashMap<>();
        // The call is recorded on the server with the caller, the receiver and the number dialled.
        // It is posted with a null callback, so its result is not waited for or shown, and the
        // dialer opens straight away.
        params.put("contactUserId", configManager.getUserId(activity) + "");
        params.put("receiveUserId", localFriend.getId() + "");
        params.put("contactNumber", localFriend.getPhonenumber());
        params.put("infoType", "3");
        networkClient.post("/app/common/callPhoneRecord", BaseResponse.class, params, false, null);

        // 调起拨打电话界面
        CommonUtils.callPhone(activity, localFriend.getPhonenumber());
      }
    }
  }

  /**
   * 展示留言对话框
   */
  private void showGuestbookDialog() {
    // A message needs a receiver id, so without a bound person the dialog is never opened.
    if (localFriend == null) {
      ToastUtils.show(activity, "该企业暂无绑定人员，当前功能不能使用");
      return;
    }

    final CustomDialog dialog = new CustomDialog(R.layout.dialog_guestbook, activity);
    dialog.setCanceledOnTouchOutside(false);
    dialog.show();
    final EditText editText = (EditText) dialog.findViewById(R.id.et_guestbook_content);
    // Input is capped at 100 characters, and the given tip string is passed to the filter.
    editText.setFilters(InputFilterFactory.getInstance(activity).createLengthFilters(100, activity.getString(R.string.tips_input_content)));
    dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
    dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Input that is empty after trimming shows a toast and leaves the dialog open so the user
        // can keep typing.
        String leaveWordContent = editText.getText().toString().trim();
        if (TextUtils.isEmpty(leaveWordContent)) {
          ToastUtils.show(activity, "请填写留言内容！");
          return;
        }

        // The dialog closes before the request is sent. On a network error the typed text is lost
        // and only the error reason is shown.
        dialog.dismiss();

        HashMap<String, String> params = new HashMap<>();
        params.put("createUserId", configManager.getUserId(activity) + "");
        params.put("receiveUserId", localFriend.getId() + "");
        params.put("leaveWordContent", leaveWordContent);
        networkClient.post("/app/localFriends/submitGuestbookMessage", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
          @Override
          public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
            // The server message is shown whatever the reply code is.
            ToastUtils.show(activity, result.getMessage());
          }

          @Override
          public void onError(Response<BaseResponse> response, ZSLOperationCode errorCode) {
            ToastUtils.show(activity, errorCode.getReason());
          }
        });
      }
    });
  }

  /**
   * 解除企业绑定
   */
  private void deleteCompanyBinding(CompanyBean company) {
    // The unbind request sends the logged-in user as the duty user together with the company id.
    HashMap<String, String> params = new HashMap<>();
    params.put("dutyUserId", configManager.getUserId(activity) + "");
    params.put("companyId", company.getId() + "");
    networkClient.post("/app/localFriends/deleteByEnterprisePersonalBindingRelationship", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
      @Override
      public void onSuccess(Response<BaseResponse> response, BaseResponse result) {
        ToastUtils.show(activity, result.getMessage());
        // Only a successful unbind posts the refresh event and closes this page. On any other code
        // the page stays open after the message is shown.
        if (result.getCode() == AppConstants.HTTP_OK) {
          // 发送消息刷新企业信息
          LiveEventBus.get("key_refresh_company_info").post("refreshConpanyData");
          finish();
        }
      }

      @Override
      public void onError(Response<BaseResponse> response, ZSLOperationCode errorCode) {
        ToastUtils.show(activity, errorCode.getReason());
      }
    });
  }
}
