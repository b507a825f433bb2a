/*
 * Shows city name strings in a list, writing each string into the row's name text view; holding
 * the list and creating rows are left to RecyclerViewCommonAdapter.
 */
package com.prilanor.csfc.localfriends.adapter;

import android.content.Context;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;

import java.util.List;

public class HotCityAdapter extends RecyclerViewCommonAdapter<String> {

    public HotCityAdapter(Context context, List<String> list, int layoutResId) {
        super(context, list, layoutResId);
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, String city, int position) {
        holder.setText(R.id.tv_hot_city_name, city);
    }

}
