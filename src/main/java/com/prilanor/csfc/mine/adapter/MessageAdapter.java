/*
 * Binds each message to an icon, title, content and time. Type 1 gets the report icon and any
 * other type gets the system icon.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.MessageBean;

import java.util.List;

import unnamed.CommonUtils;

/**
 * MessageAdapter
 */
public class MessageAdapter extends RecyclerViewCommonAdapter<MessageBean> {

    public MessageAdapter(Context context, List<MessageBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, MessageBean item, int position) {

        // Any type other than 1, including unknown values, falls to the system-notice icon.
        if (item.getMessageType() == 1) { //举报通知
            holder.setImageResource(R.id.iv_message_type, R.drawable.icon_message_report);
        } else { //系统通知
            holder.setImageResource(R.id.iv_message_type, R.drawable.icon_message_system);
        }

        // Each text passes through nullToEmpty, so recycled rows never keep old text.
        holder.setText(R.id.tv_message_type, CommonUtils.nullToEmpty(item.getTitle()));
        holder.setText(R.id.tv_message_content, CommonUtils.nullToEmpty(item.getContent()));
        holder.setText(R.id.tv_message_time, CommonUtils.nullToEmpty(item.getCreateTime()));

    }

}
