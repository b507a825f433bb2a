/*
 * Binds member company rows and handles their four actions. Each row shows the logo, the name
 * (with a recommend tag when recommendation is 1), the trade, and the first duty user's name and
 * duty. Whether that user's number is visible decides between showing a call button and a
 * guestbook button. Tapping the company opens CompanyDetailActivity, the call button goes through
 * callPhone, the guestbook button goes through showGuestbookDialog, and navigation goes through
 * MapNavigator with the stored coordinates. callPhone and showGuestbookDialog both refuse to act
 * on the current user's own id, and both send requests through the NetworkClient singleton.
 */
package com.prilanor.csfc.commercechamber.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.localfriends.activity.CompanyDetailActivity;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.CustomDialog;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.InputFilterFactory;
import unnamed.MapNavigator;
import unnamed.NetworkClient;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

/**
 * 会员企业列表适配器
 */
public class MemberCompanyAdapter extends RecyclerViewCommonAdapter<CompanyBean> {

    private ImageLoadManager imageLoader;
    private Context context;
    /**
     * Shared NetworkClient used to post the call record and the guestbook message.
     */
    private NetworkClient apiClient;

    public MemberCompanyAdapter(Context context, List<CompanyBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
        apiClient = NetworkClient.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final CompanyBean companyBean, int position) {


        holder.setImage(R.id.iv_company_logo, new HolderImageLoader(CommonUtils.getFullUrl(CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl),NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String path) {


                imageLoader.loadImage(context, path, imageView, R.drawable.default_company);
            }
        });


        TextView tv_company_name = holder.getView(R.id.tv_company_name);
        // A recommended company gets its name, a space and the recommend text, with a
        // RecommendSpan over the appended text only.
        if (companyBean.getRecommendation() == 1) {

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyBean.getCompanyName()) + " ");
            String textRecommend = context.getString(R.string.str_recommend);
            spannableStringBuilder.append(textRecommend);
            // Worked example: for the name "Acme" and a two-character recommend text, the builder
            // holds 7 characters and the span covers [5, 7), which is the text after the space.
            spannableStringBuilder.setSpan(
                    new RecommendSpan(
                            ContextCompat.getColor(context, R.color.color_red),
                            CommonUtils.dp2px(context, 8),
                            ContextCompat.getColor(context, R.color.color_white),
                            CommonUtils.dp2px(context, 10)
                    ),
                    spannableStringBuilder.length() - textRecommend.length(), spannableStringBuilder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


            tv_company_name.setText(spannableStringBuilder);

        } else {
            tv_company_name.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
        }

        holder.setText(R.id.tv_company_trade, CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));

        // The list is used without a null check, so getCompanyDutyUserList must return a list,
        // empty when nobody is bound; only its first entry is shown.
        List<LocalFriendBean> companyDutyUserList = companyBean.getCompanyDutyUserList();
        if (!companyDutyUserList.isEmpty()) {
            holder.getView(R.id.ll_name_and_duty).setVisibility(View.VISIBLE);

            final LocalFriendBean localFriendBean = companyDutyUserList.get(0);

            holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(localFriendBean.getXiangyouName()));
            holder.setText(R.id.tv_local_friend_duty, CommonUtils.nullToEmpty(localFriendBean.getCompanyDuty()));

            //需要判断是否可见,如果不可见就提示是否留言
            if (localFriendBean.getNumberVisibleOfLocalUser() == 0) {
                // A value of 0 shows the call button; any other value shows the guestbook button
                // instead.
                holder.getView(R.id.ll_call_phone).setVisibility(View.VISIBLE);
                holder.getView(R.id.ll_guestbook).setVisibility(View.GONE);

            } else {
                holder.getView(R.id.ll_call_phone).setVisibility(View.GONE);
                holder.getView(R.id.ll_guestbook).setVisibility(View.VISIBLE);

            }


        } else {
            // With no bound user the guestbook button stays visible, but tapping it only shows a
            // toast. The name and duty texts are cleared so that a reused row shows no person from
            // an earlier company.
            holder.getView(R.id.ll_call_phone).setVisibility(View.GONE);
            holder.getView(R.id.ll_guestbook).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_name_and_duty).setVisibility(View.GONE);
            holder.setText(R.id.tv_local_friend_name, "");
            holder.setText(R.id.tv_local_friend_duty, "");
        }

        //查看企业详情
        holder.getView(R.id.ll_company).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The list is read again at click time. The user entry is added only when one
                // exists, while companyBean is put in every case.
                List<LocalFriendBean> companyDutyUserList = companyBean.getCompanyDutyUserList();
                if (!companyDutyUserList.isEmpty()) {
                    bundle.putSerializable("localFriendBean", companyDutyUserList.get(0));
                }

                bundle.putSerializable("companyBean", companyBean);
                context.startActivity(new Intent(context, CompanyDetailActivity.class).putExtras(bundle));
            }
        });

        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LocalFriendBean> companyDutyUserList = companyBean.getCompanyDutyUserList();
                if (!companyDutyUserList.isEmpty()) {
                    // The call button is visible only when a user exists, but this check still
                    // guards against an empty list.
                    callPhone(companyDutyUserList.get(0));
                }

            }
        });

        holder.getView(R.id.ll_guestbook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<LocalFriendBean> companyDutyUserList = companyBean.getCompanyDutyUserList();
                if (companyDutyUserList.isEmpty()) {
                    ToastUtils.show(context, "该企业暂无绑定人员，当前功能不能使用");
                } else {
                    showGuestbookDialog(companyDutyUserList.get(0));
                }
            }
        });

        holder.getView(R.id.ll_navigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String companyAddr = companyBean.getCompanyAddr();
                // A null or empty address stops with a toast, even though the navigation call
                // itself is given longitude and latitude rather than the address.
                if (TextUtils.isEmpty(companyAddr)) {
                    ToastUtils.show(context, context.getString(R.string.tips_not_navigation));
                    return;
                }

                MapNavigator.navigate(context, companyBean.getLongitude(), companyBean.getLatitude());
            }
        });
    }

    /**
     * 打电话
     */
    private void callPhone(LocalFriendBean localFriendBean) {


        // The self check comes first: the current user id from UserPreferences is compared with
        // the target user's id.
        if (localFriendBean.getId() == UserPreferences.getInstance().getUserId(context)) {
            ToastUtils.show(context, "不可以给自己打电话");
            return;
        }

        String phoneNumber = localFriendBean.getPhonenumber();

        // A null or empty number stops here with a toast, before any record is posted.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(context, context.getString(R.string.tips_no_phone));
            return;
        }
        //调用电话记录添加接口
        Map<String, String> infomap = new HashMap<String, String>();
        infomap.put("contactUserId", "" + UserPreferences.getInstance().getUserId(context));//当前用户id
        infomap.put("receiveUserId", "" + localFriendBean.getId());//通讯录用户id
        infomap.put("contactNumber", phoneNumber);//通讯录用户手机号
        infomap.put("infoType", "3");//信息类型：企业
        // Posted with no result callback, and the dialer is started on the next line whatever the
        // outcome of the post.
        apiClient.post("/app/common/callPhoneRecord", BaseResponse.class, infomap, false, null);
        CommonUtils.callPhone(context, phoneNumber);
    }

    private void showGuestbookDialog(final LocalFriendBean localFriendBean) {
        if (localFriendBean.getId() == UserPreferences.getInstance().getUserId(context)) {
            ToastUtils.show(context, "不可以给自己留言");
            return;
        }

        final CustomDialog dialog = new CustomDialog(R.layout.dialog_guestbook, context);
        dialog.setCanceledOnTouchOutside(false);//在屏幕外部点了窗口对话框不关闭

        dialog.show();

        final EditText et_guestbook_content = (EditText) dialog.findViewById(R.id.et_guestbook_content);
        // Input is limited to 100 characters by a length filter that is built with the
        // tips_input_content string.
        et_guestbook_content.setFilters(InputFilterFactory.getInstance(context).createLengthFilters(100, context.getString(R.string.tips_input_content)));

        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_guestbook_content.getText().toString().trim();
                // Content is trimmed first, so input made only of whitespace counts as empty and
                // the dialog stays open.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(context, "请填写留言内容！");

                } else {
                    // The dialog closes before the request is sent, so the result can only appear
                    // as a toast.
                    dialog.dismiss();

                    //提交留言
                    Map<String, String> infomap = new HashMap<String, String>();
                    infomap.put("createUserId", "" + UserPreferences.getInstance().getUserId(context));//当前用户id
                    infomap.put("receiveUserId", "" + localFriendBean.getId());//通讯录用户id
                    infomap.put("leaveWordContent", content);

                    apiClient.post("/app/localFriends/submitGuestbookMessage", BaseResponse.class, infomap, new NetworkClient.ResultCallback<BaseResponse>() {
                        @Override
                        public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {

                            // On success, the server's message is shown.
                            ToastUtils.show(context, baseResponse.getMessage());

                        }

                        @Override
                        public void onError(Response<BaseResponse> response, ZSLOperationCode code) {
                            // On failure, the reason carried by the operation code is shown.
                            ToastUtils.show(context, code.getReason());

                        }
                    });
                }
            }
        });
    }
}
