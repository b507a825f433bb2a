/*
 * Binds messages left for the current user: the sender's avatar, name and contribution, the
 * message time and text, and an unread marker. Tapping a row's call area checks the sender's phone
 * number, posts a call record to the server and then dials through CommonUtils.callPhone. A
 * missing sender or number only shows a toast. The image loader and network client are singletons
 * fetched once in the constructor and shared by all rows.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.BaseResponse;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CommonUtils;
import unnamed.ImageLoadManager;
import unnamed.HolderImageLoader;
import unnamed.NetworkClient;
import unnamed.ToastUtils;
import unnamed.UserPreferences;

/**
 * 为我留言adapter
 */
public class GuestbookForMeAdapter extends RecyclerViewCommonAdapter<LeaveWordMsgBean> {

    private Context context;
    /**
     * Shared loader for avatars, with default_head as the placeholder for every load.
     */
    private ImageLoadManager imageLoader;

    /**
     * Used only to post call records, and no response from it is handled.
     */
    private NetworkClient apiClient;

    public GuestbookForMeAdapter(Context context, List<LeaveWordMsgBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
        apiClient = NetworkClient.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, LeaveWordMsgBean item, int position) {
        final LocalFriendBean creator = item.getCreateUser();
        // With no creator, the default avatar and no name or contribution are shown, so a reused
        // row keeps nothing of the previous sender.
        if (creator != null) {
            //头像
            holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(creator.getAvatar(), NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView i, String u) {
                    imageLoader.loadImage(context, u, i, R.drawable.default_head);
                }
            });
            //朋友名字
            holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(creator.getXiangyouName()) + "");
            //朋友贡献值
            holder.setText(R.id.tv_local_friend_contribution_value, CommonUtils.nullToEmpty(String.format(context.getString(R.string.tips_contribution_value), creator.getContribution())));

        } else {
            imageLoader.loadImage(context, null, (ImageView) holder.getView(R.id.iv_local_friend_head), R.drawable.default_head);
            holder.setText(R.id.tv_local_friend_name, "");
            holder.setText(R.id.tv_local_friend_contribution_value, "");
        }
        //留言时间
        holder.setText(R.id.tv_guestbook_time, CommonUtils.nullToEmpty(item.getCreateTime()));
        //留言内容
        holder.setText(R.id.tv_guestbook_content, CommonUtils.nullToEmpty(item.getLeaveWordContent()));

        //留言已读未读
        if (item.getReaderStatus() == 0) {
            // A reader status of 0 marks a message as unread and shows the dot; any other value
            // hides it.
            holder.getView(R.id.v_read_state).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.v_read_state).setVisibility(View.GONE);
        }
        //打电话
        holder.getView(R.id.ll_call_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // creator is captured at each bind, so the listener calls the sender of the row as
                // last bound, and that sender may be null.
                callFriendPhone(creator);
            }
        });

    }

    /**
     * 拨打联系人电话
     */
    private void callFriendPhone(LocalFriendBean friend) {

        // A null sender, or one with a null or empty phone number, gets a toast and no call.
        if (friend == null || TextUtils.isEmpty(friend.getPhonenumber())) {
            ToastUtils.show(context, context.getString(R.string.tips_no_phone));
        } else {
            // The record request is sent before the dial call, so each tap with a valid number
            // triggers both.
            generatePhoneRecord(friend);
            CommonUtils.callPhone(context, friend.getPhonenumber());
        }
    }

    /**
     * 添加拨打电话记录
     */
    private void generatePhoneRecord(final LocalFriendBean friend) {
        Map<String, String> params = new HashMap<>();
        // The caller ID is read from stored user preferences and joined with "" to make it a
        // string.
        params.put("contactUserId", UserPreferences.getInstance().getUserId(context) + "");//拨打人ID
        params.put("receiveUserId", friend.getId() + "");//接收人ID
        params.put("contactNumber", friend.getPhonenumber());//拨打电话
        // Fixed to "3" for this screen; the note after it names only the values 1 and 2.
        params.put("infoType", "3"); //1:供应商   2:需求


        // The post is sent without a callback, so neither success nor failure reaches the user.
        apiClient.post("/app/common/callPhoneRecord", BaseResponse.class, params, false, null, new String[0]);


    }

}
