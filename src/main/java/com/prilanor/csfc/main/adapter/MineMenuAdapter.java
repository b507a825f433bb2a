/*
 * Shows the "Mine" page menu as a RecyclerView list, one row per MineDataBean with an icon and a
 * name; the list and row layout are passed to the base adapter.
 */
package com.prilanor.csfc.main.adapter;

import android.content.Context;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.MineDataBean;

import java.util.List;

/**
 * 我的页面，功能菜单列表适配器
 */
public class MineMenuAdapter extends RecyclerViewCommonAdapter<MineDataBean> {

    /**
     * The layoutId passed here must name a row layout containing the iv_icon and tv_name views
     * that bindItem fills.
     */
    public MineMenuAdapter(Context context, List<MineDataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, MineDataBean bean, int position) {
        holder.setImageResource(R.id.iv_icon, bean.getImgRes());
        holder.setText(R.id.tv_name, bean.getName());

    }
}
