/*
 * Binds each guestbook message to a list row. The upper part shows the receiving user's avatar,
 * name and contribution value, and the lower part shows the message time and content. Every avatar
 * load goes through the shared ImageLoadManager, with the default head picture as the fallback.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.LeaveWordMsgBean;
import com.prilanor.csfc.networkservice.model.bean.LocalFriendBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;

/**
 * 我的留言板
 */
public class MyGuestbookAdapter extends RecyclerViewCommonAdapter<LeaveWordMsgBean> {
    private Context context;
    /**
     * Shared loader, fetched once in the constructor and used for every row's avatar.
     */
    private ImageLoadManager imageLoader;

    public MyGuestbookAdapter(Context context, List<LeaveWordMsgBean> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
        this.context = context;

        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final LeaveWordMsgBean leaveWordMsgBean, int position) {
        // When there is no receiver, the default head and no name or contribution are shown, so a
        // reused row keeps nothing of the message it showed before.
        LocalFriendBean localFriendBean = leaveWordMsgBean.getReceiveUser();
        //接收者信息
        if (localFriendBean != null) {
            // The avatar path is expanded to a full URL against NetworkClient.imageUrl, then
            // handed to load(), which passes default_head as the fallback picture.
            holder.setImage(R.id.iv_local_friend_head, new HolderImageLoader(CommonUtils.getFullUrl(localFriendBean.getAvatar(), NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView imageView, String url) {
                    imageLoader.loadImage(context, url, imageView, R.drawable.default_head);
                }
            });

            holder.setText(R.id.tv_local_friend_name, CommonUtils.nullToEmpty(localFriendBean.getXiangyouName()) + "");
            // The contribution is formatted into the tips_contribution_value resource string, so
            // that string's format specifier must match the type getContribution() returns.
            holder.setText(R.id.tv_local_friend_contribution_value, CommonUtils.nullToEmpty(String.format(context.getString(R.string.tips_contribution_value), localFriendBean.getContribution())));
        } else {
            imageLoader.loadImage(context, null, (ImageView) holder.getView(R.id.iv_local_friend_head), R.drawable.default_head);
            holder.setText(R.id.tv_local_friend_name, "");
            holder.setText(R.id.tv_local_friend_contribution_value, "");
        }

        // Time and content are shown as received, with null turned into an empty string; no date
        // formatting is done here.
        holder.setText(R.id.tv_guestbook_time, CommonUtils.nullToEmpty(leaveWordMsgBean.getCreateTime()));
        holder.setText(R.id.tv_guestbook_content, CommonUtils.nullToEmpty(leaveWordMsgBean.getLeaveWordContent()));
    }
}
