/*
 * Binds each contribution-value record to a row with a description, a creation time and the added
 * amount. Type 1 records describe an invited friend through a formatted string resource, and every
 * other type shows the record's own log text.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.ContributionValueBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import java.util.List;

import unnamed.CommonUtils;

/**
 * 会员贡献值adapter
 */
public class ContributionValueAdapter extends RecyclerViewCommonAdapter<ContributionValueBean> {

    private Context context;


    public ContributionValueAdapter(Context context, List<ContributionValueBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, ContributionValueBean item, int position) {
        // Type 1 needs a non-null invitee user, because its fields are read without a check.
        if (item.getContributionType() == 1) {//1好友
            LocalFriendBean inviteeUser = item.getInviteeUser();
            String friendName;
            // The friend's display name falls back to the login name when the name field is null
            // or empty.
            if (TextUtils.isEmpty(inviteeUser.getXiangyouName())) {
                friendName = inviteeUser.getLoginName();
            } else {
                friendName = CommonUtils.nullToEmpty(inviteeUser.getXiangyouName());
            }
            holder.setText(R.id.tv_content, String.format(context.getResources().getString(R.string.tips_invitee_good_friend), friendName));

        } else {//邀请贡献值 贡献值日志
            holder.setText(R.id.tv_content, CommonUtils.nullToEmpty(item.getContributionLog()));
        }
        holder.setText(R.id.tv_create_time, CommonUtils.nullToEmpty(item.getCreateTime()));
        // The amount always gets a plus sign in front, so an add of 5 shows "+5".
        holder.setText(R.id.tv_add_contribution_value, "+" + item.getContributionAdd());

    }

}
