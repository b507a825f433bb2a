/*
 * Binds each local friend with avatar, name, duty and company, plus a switch that shows whether
 * the friend can see the user's number. Tapping the switch posts the opposite visibility value to
 * the server. The row changes only when the response code equals HTTP_OK: the callback then flips
 * the bean's flag in dataList and redraws that row, so the switch image changes only on success.
 * Success shows the server's message in a toast, and an error shows the error reason.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lzy.okgo.model.Response;
import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;
import com.prilanor.csfc.networkservice.utils.ZSLOperationCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppConstants;
import unnamed.CommonUtils;
import unnamed.ImageLoadManager;
import unnamed.HolderImageLoader;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 局部朋友选择adapter
 */
public class LocalFriendsSelectAdapter extends RecyclerViewCommonAdapter<LocalFriendBean> {

    private Context context;

    /**
     * Shared singleton image loader, with default_head as the placeholder.
     */
    private ImageLoadManager imageLoader;

    /**
     * Singleton client used for the visibility toggle request.
     */
    private NetworkClient apiClient;

    public LocalFriendsSelectAdapter(Context context, List<LocalFriendBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
        apiClient = NetworkClient.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final LocalFriendBean bean, final int position) {
        //头像
        holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(bean.getAvatar(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView i, String u) {
                imageLoader.loadImage(context, u, i, R.drawable.default_head);
            }
        });

        //姓名
        holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(bean.getXiangyouName()));

        //局部职务
        CompanyBean xiangyouFirstCompany = bean.getXiangyouFirstCompany();

        // The duty, slash and company name appear together only when the friend has a first
        // company; otherwise all three are hidden.
        if (xiangyouFirstCompany != null) {
            holder.getView(R.id.tv_slash).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_local_friend_duty).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_company_name).setVisibility(View.VISIBLE);

            // A null or empty duty shows the tips_none string instead of blank text.
            holder.setText(R.id.tv_local_friend_duty, TextUtils.isEmpty(bean.getCompanyDuty()) ? context.getResources().getString(R.string.tips_none) : CommonUtils.nullToEmpty(bean.getCompanyDuty()));
            //公司名字
            holder.setText(R.id.tv_company_name, CommonUtils.nullToEmpty(xiangyouFirstCompany.getCompanyName()));

        } else {
            holder.getView(R.id.tv_slash).setVisibility(View.GONE);
            holder.getView(R.id.tv_local_friend_duty).setVisibility(View.GONE);
            holder.getView(R.id.tv_company_name).setVisibility(View.GONE);
        }

        //默认值 1、不可见      0、可见
        if (bean.getNumberVisibleOfLocalUser() == 0) {
            holder.setImageResource(R.id.iv_set_invisible_or_invisible, R.drawable.switch_on);
        } else {
            holder.setImageResource(R.id.iv_set_invisible_or_invisible, R.drawable.switch_off);
        }
        //设置可见或不可见的点击
        holder.getView(R.id.iv_set_invisible_or_invisible).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, and it is later used to index
                // dataList.
                setFriendVisibility(bean, position);
            }
        });
    }

    /**
     * 设置朋友可见或不可见
     */
    private void setFriendVisibility(final LocalFriendBean bean, final int position) {
        Map<String, String> params = new HashMap<>();

        params.put("visibleUserId", bean.getId() + "");
        // Sends the flipped value: a current 0 sends "1", and any other current value sends "0".
        params.put("visible", (bean.getNumberVisibleOfLocalUser() == 0) ? "1" : "0");
        apiClient.post("/app/personalCenter/setVisibleToFriend", BaseResponse.class, params, new NetworkClient.ResultCallback<BaseResponse>() {
            @Override
            public void onSuccess(Response<BaseResponse> response, BaseResponse baseResponse) {
                ToastUtils.show(context, baseResponse.getMessage());
                // The toast appears for every successful response, but local state changes only
                // when the code equals HTTP_OK.
                if (baseResponse.getCode() == AppConstants.HTTP_OK) {
                    // Reads the flag from the captured bean and writes the result into dataList at
                    // the captured position. For example, a flag of 0 becomes 1, and the redrawn
                    // row then shows switch_off.
                    dataList.get(position).setNumberVisibleOfLocalUser((bean.getNumberVisibleOfLocalUser() == 0) ? 1 : 0);
                    notifyItemChanged(position);
                }
            }

            @Override
            public void onError(Response<BaseResponse> response, ZSLOperationCode zslOperationCode) {
                ToastUtils.show(context, zslOperationCode.getReason());
            }
        });

    }

}
