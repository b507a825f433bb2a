/*
 * Binds each invitation record to a row with the invitee's avatar, display name and invitation
 * time. The avatar URL is built with CommonUtils.getFullUrl and loaded by the shared
 * ImageLoadManager singleton. The name prefers the invitee's name field and falls back to the
 * login name.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.InvitationRecordBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.ImageLoadManager;
import unnamed.HolderImageLoader;
import unnamed.NetworkClient;

/**
 * 邀请记录adapter
 */
public class InvitationRecordAdapter extends RecyclerViewCommonAdapter<InvitationRecordBean> {

    private Context context;
    /**
     * Singleton loader fetched once for each adapter and used by every row's image callback.
     */
    private ImageLoadManager imageLoader;

    public InvitationRecordAdapter(Context context, List<InvitationRecordBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, InvitationRecordBean item, int position) {
        //头像
        LocalFriendBean inviteeUser = item.getInviteeUser();
        // The invitee must be non-null. Its avatar goes through getFullUrl with
        // NetworkClient.imageUrl, and default_head is passed to the loader.
        holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(inviteeUser.getAvatar(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView i, String u) {
                imageLoader.loadImage(context, u, i, R.drawable.default_head);
            }
        });

        //姓名
        String friendName;
        // A null or empty name field selects the login name. Both branches pass through
        // nullToEmpty, so the text view never gets null; for example, an empty name with login
        // "abc" shows "abc".
        if (TextUtils.isEmpty(inviteeUser.getXiangyouName())) {
            friendName = CommonUtils.nullToEmpty(inviteeUser.getLoginName());
        } else {
            friendName = CommonUtils.nullToEmpty(inviteeUser.getXiangyouName());
        }
        holder.setText(R.id.tv_local_friend_name, friendName);
        //日期
        holder.setText(R.id.tv_invitation_time, CommonUtils.nullToEmpty(item.getInviteeTime()));

    }

}
