/*
 * Binds chamber list rows. Each row shows a logo loaded from a full image URL, a name, an HTML
 * introduction that is hidden when empty, and a pin icon chosen from isTop. A tap on the pin icon
 * goes to an OnTopClickListener set by the owner. The enter button opens
 * CommerceChamberDetailActivity with the chamber id as the commerceChamberId extra. The context
 * given to the constructor is kept for image loading and for starting that activity.
 */
package com.prilanor.csfc.commercechamber.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.commercechamber.activity.CommerceChamberDetailActivity;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.CommerceChamberBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;

/**
 * 商会列表适配器
 */
public class CommerceChamberAdapter extends RecyclerViewCommonAdapter<CommerceChamberBean> {

    /**
     * Callback for the pin icon; it receives the row's bean and the position the row had when it
     * was bound.
     */
    public interface OnTopClickListener {
        void onTopClick(CommerceChamberBean commerceChamberBean, int position);
    }

    /**
     * Null until setOnTopClickListener is called; until then, taps on the pin icon do nothing.
     */
    private OnTopClickListener listener;

    public void setOnTopClickListener(OnTopClickListener listener) {
        this.listener = listener;
    }

    private ImageLoadManager imageLoader;
    private Context context;

    public CommerceChamberAdapter(Context context, List<CommerceChamberBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final CommerceChamberBean commerceChamberBean, final int position) {

        // The logo path is made absolute against NetworkClient.imageUrl before loading, with
        // default_shanghui passed as the placeholder.
        holder.setImage(R.id.iv_commerce_chamber_logo, new HolderImageLoader(CommonUtils.getFullUrl(commerceChamberBean.getAllianceLogo(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String path) {

                imageLoader.loadImage(context, path, imageView, R.drawable.default_shanghui);
            }
        });

        // Only isTop values 0 and 1 set an icon; any other value leaves whatever image the reused
        // view already held.
        if (commerceChamberBean.getIsTop() == 0) {
            holder.setImageResource(R.id.iv_istop, R.drawable.icon_istop_grey);

        } else if (commerceChamberBean.getIsTop() == 1) {
            holder.setImageResource(R.id.iv_istop, R.drawable.icon_istop_cancel);
        }

        holder.setText(R.id.tv_commerce_chamber_name, CommonUtils.nullToEmpty(commerceChamberBean.getAllianceName()));

        TextView tv_commerce_chamber_profile = holder.getView(R.id.tv_commerce_chamber_profile);
        // Visibility is set in both branches because row views are reused and may still be shown
        // or hidden from an earlier item.
        if (!TextUtils.isEmpty(commerceChamberBean.getAllianceIntroduce())) {
            tv_commerce_chamber_profile.setVisibility(View.VISIBLE);//显示
            tv_commerce_chamber_profile.setText(Html.fromHtml(CommonUtils.nullToEmpty(commerceChamberBean.getAllianceIntroduce())));
        } else {//简介为空
            tv_commerce_chamber_profile.setVisibility(View.GONE);//隐藏
        }

        holder.getView(R.id.iv_istop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {
                    // Uses the position captured when the row was bound; it is not read again at
                    // click time.
                    listener.onTopClick(commerceChamberBean, position);
                }

            }
        });

        holder.getView(R.id.btn_enter_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The numeric id is turned into a string, so id 7 is sent as "7". The detail
                // screen passes these extras on to each of its tab fragments.
                bundle.putString("commerceChamberId", "" + commerceChamberBean.getId());
                context.startActivity(new Intent(context, CommerceChamberDetailActivity.class).putExtras(bundle));

            }
        });

    }

}
