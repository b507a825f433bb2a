/*
 * Binds organizational structure rows, one per LocalFriendBean: the person's avatar, name and
 * chamber duty, then a company block filled from getXiangyouFirstCompany when that is not null.
 * The company block uses the same layout as the member company list, including a recommend tag
 * over the appended text when recommendation is 1. The call button dials the person's number
 * directly through CommonUtils.callPhone. Unlike MemberCompanyAdapter, it does no self check and
 * posts no call record.
 */
package com.prilanor.csfc.commercechamber.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;
import unnamed.RecommendSpan;
import unnamed.ToastUtils;

/**
 *  组织机构列表适配器
 */
public class OrganizationalStructureAdapter extends RecyclerViewCommonAdapter<LocalFriendBean> {

    private ImageLoadManager imageLoader;
    private Context context;

    public OrganizationalStructureAdapter(Context context, List<LocalFriendBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final LocalFriendBean localFriendBean, int position) {

        // The avatar path is made absolute against NetworkClient.imageUrl, with default_head as
        // the placeholder.
        holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(localFriendBean.getAvatar(),NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String path) {

                imageLoader.loadImage(context, path, imageView, R.drawable.default_head);

            }
        });
        holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(localFriendBean.getXiangyouName()));
        // Shows the chamber duty from getAllianceDuty, not the company duty used by the member
        // company list.
        holder.setText(R.id.tv_local_friend_duty, CommonUtils.nullToEmpty(localFriendBean.getAllianceDuty()));

        CompanyBean xiangyouFirstCompany = localFriendBean.getXiangyouFirstCompany();

        // A null company hides the whole block. Visibility is set in both branches because rows
        // are reused.
        if (xiangyouFirstCompany != null) {
            holder.getView(R.id.ll_company).setVisibility(View.VISIBLE);

            holder.setImage(R.id.iv_company_logo, new HolderImageLoader(CommonUtils.getFullUrl(xiangyouFirstCompany.getCompanyLogo(),NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView imageView, String path) {

                    imageLoader.loadImage(context, path, imageView, R.drawable.default_company);
                }
            });

            TextView tv_company_name = holder.getView(R.id.tv_company_name);
            // Same layout as in MemberCompanyAdapter: the name, a space and the recommend text,
            // with the span over the last textRecommend.length() characters.
            if (xiangyouFirstCompany.getRecommendation() == 1) {

                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(CommonUtils.nullToEmpty(xiangyouFirstCompany.getCompanyName()) + " ");
                String textRecommend = context.getString(R.string.str_recommend);
                spannableStringBuilder.append(textRecommend);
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

                tv_company_name.setText(CommonUtils.nullToEmpty(xiangyouFirstCompany.getCompanyName()));
            }

            // The trade is set only in this branch, so when the block is hidden the view keeps its
            // old, unseen text.
            holder.setText(R.id.tv_company_trade, CommonUtils.nullToEmpty(xiangyouFirstCompany.getCompanyTrade()));

        } else {
            holder.getView(R.id.ll_company).setVisibility(View.GONE);
        }


        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The number is read at tap time; if it is null or empty, tips_no_phone is shown
                // instead of dialing.
                String phoneNumber = localFriendBean.getPhonenumber();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.show(context, context.getString(R.string.tips_no_phone));
                } else {
                    CommonUtils.callPhone(context, phoneNumber);
                }

            }
        });
    }
}
