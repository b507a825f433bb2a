/*
 * Binds each authorization option to a row with its title, description and a radio button that
 * follows the bean's checked flag. A select link that opens the local-friends selection screen
 * appears only when the last row in the list is checked, and it is hidden on every other row.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.mine.activity.auth.AuthLocalFriendsSelectActivity;
import com.prilanor.csfc.networkservice.model.bean.AuthManagerBean;

import java.util.List;

/**
 * 授权管理adapter
 */
public class AuthManagerAdapter extends RecyclerViewCommonAdapter<AuthManagerBean> {

    /**
     * Kept so the select link's click handler can start an activity.
     */
    private Context context;


    public AuthManagerAdapter(Context context, List<AuthManagerBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, AuthManagerBean item, int position) {
        //初始化ui
        holder.setText(R.id.tv_auth_title, item.getTitle());
        holder.setText(R.id.tv_auth_des, item.getDescription());
        //设置是否被选
        RadioButton radioButton = (RadioButton) holder.getView(R.id.rb_auth);
        radioButton.setChecked(item.isChecked());
        // Both conditions must hold. For example, with three items only a checked position 2 shows
        // the link, while a checked position 0 does not.
        if (item.isChecked() && (position == dataList.size() - 1)) {
            holder.getView(R.id.tv_auth_select).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_auth_select).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //局部朋友选择的
                    context.startActivity(new Intent(context, AuthLocalFriendsSelectActivity.class));
                }
            });
        } else {
            // The link is hidden explicitly because a recycled view may still be VISIBLE from an
            // earlier last-checked row.
            holder.getView(R.id.tv_auth_select).setVisibility(View.GONE);
        }
    }


}
