/*
 * Binds each chamber-of-commerce choice to one text view with its alliance name. The text is in
 * the base color when the bean is checked and dark grey otherwise, so the selection is shown only
 * by text color.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.widget.TextView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;

import java.util.List;

import unnamed.CommonUtils;

/**
 * 商会选择
 */
public class CommerceChamberSelectAdapter extends RecyclerViewCommonAdapter<CommerceChamberBean> {

    private Context context;


    public CommerceChamberSelectAdapter(Context context, List<CommerceChamberBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, CommerceChamberBean commerceChamberBean, int position) {
        TextView textView = (TextView) holder.getView(R.id.tv_commerce_chamber_name);

        // A null alliance name becomes empty text, so a recycled row does not keep the previous
        // name.
        textView.setText(CommonUtils.nullToEmpty(commerceChamberBean.getAllianceName()));
        if (commerceChamberBean.isChecked()) {
            textView.setTextColor(context.getResources().getColor(R.color.color_common_base));
        } else {
            textView.setTextColor(context.getResources().getColor(R.color.color_333333));
        }
    }

}
