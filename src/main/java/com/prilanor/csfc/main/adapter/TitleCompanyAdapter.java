/*
 * Fills a RecyclerView list with one row per TitleCompanyBean, showing the company name and its
 * legal person; the base adapter receives the list and row layout.
 */
package com.prilanor.csfc.main.adapter;

import android.content.Context;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.TitleCompanyBean;

import java.util.List;

public class TitleCompanyAdapter extends RecyclerViewCommonAdapter<TitleCompanyBean> {

    /**
     * The layoutId must name a row layout with tv_company_name and tv_company_legal_person, the
     * two ids bindItem writes to.
     */
    public TitleCompanyAdapter(Context context, List<TitleCompanyBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, TitleCompanyBean bean, int position) {

        holder.setText(R.id.tv_company_name, bean.getCompanyName());
        holder.setText(R.id.tv_company_legal_person, bean.getCompanyLegalPerson());
    }
}
