/*
 * Binds each industry in the left-hand selection list to a text view with its name. The text uses
 * the base color when the bean is selected and dark grey otherwise.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.IndustryBean;

import java.util.List;

/**
 * 行业选择
 */
public class IndustrySelectLeftAdapter extends RecyclerViewCommonAdapter<IndustryBean> {

    private Context context;

    public IndustrySelectLeftAdapter(Context context, List<IndustryBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, IndustryBean industryBean, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_company_trade);
        textView.setText(industryBean.getIndustryName());

        // Both branches set a color on every bind, so a recycled row never keeps another
        // industry's highlight.
        if (industryBean.isSelected()) {
            textView.setTextColor(context.getResources().getColor(R.color.color_common_base));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }

    }
}
