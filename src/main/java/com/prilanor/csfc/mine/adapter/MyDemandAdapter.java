/*
 * Binds the user's own demand posts: title, price, update date, view count, optional description,
 * address, up to three thumbnail pictures and a row of actions. Delete and shelf toggle are passed
 * to an ActionListener set with setListener, while edit opens the release screen with the bean as
 * a serializable extra. Each bind rebuilds the nested picture grid with a three-column layout, a
 * fresh spacing decoration and a new ProductShowAdapter, and fillPictures then splits the
 * comma-separated picture field. All picture URLs are kept for preview, but only the first three
 * are shown.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.information.adapter.ProductShowAdapter;
import com.prilanor.csfc.mine.activity.SupplyDemandReleaseActivity;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;

public class MyDemandAdapter extends RecyclerViewCommonAdapter<DemandInfoBean> {
    private Context context;
    /**
     * Optional; taps on delete or shelf do nothing while it is null.
     */
    private ActionListener listener;
    private NetworkClient apiClient;

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public MyDemandAdapter(Context context, List<DemandInfoBean> dataList, int layoutId) {
        super(context, dataList, layoutId);
        this.context = context;

        apiClient = NetworkClient.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final DemandInfoBean bean, final int position) {
        //标题
        holder.setText(R.id.tv_demand_title, CommonUtils.nullToEmpty(bean.getConsumeTitle()));
        // Shows the price value followed by the tips_yuan string.
        holder.setText(R.id.tv_demand_price, bean.getPrice() + context.getString(R.string.tips_yuan));
        // 更新日期
        holder.setText(R.id.tv_demand_release_time, DateFormatter.format(CommonUtils.parseTime(bean.getUpdateTime())));
        // 浏览量
        holder.setText(R.id.tv_demand_brown_count, String.format(context.getResources().getString(R.string.tips_brown_count), bean.getProvisionInfoPv()));
        // 描述
        if (!TextUtils.isEmpty(bean.getConsumeContent())) {
            // The description view is shown only for non-empty content and hidden otherwise, so a
            // reused row does not keep an old description.
            holder.getView(R.id.tv_demand_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_demand_content, CommonUtils.nullToEmpty(bean.getConsumeContent()));
        } else {
            holder.getView(R.id.tv_demand_content).setVisibility(View.GONE);
        }

        // 地址
        holder.setText(R.id.tv_demand_addr, CommonUtils.nullToEmpty(bean.getContactAddr()));

        // 图片
        bindPictures(holder, bean);

        // 底部操作

        // 上架和下架
        if (bean.getUpperLower() == 0) {
            // An UpperLower of 0 shows the lower-shelf icon and the "下架" label, and 1 shows the
            // upper-shelf ones. Any other value changes neither, so the views keep whatever they
            // already show.
            holder.setImageResource(R.id.tv_action_icon, R.drawable.icon_lower_shelf);
            holder.setText(R.id.tv_action_name, "下架");
        } else if (1 == bean.getUpperLower()) {
            holder.setImageResource(R.id.tv_action_icon, R.drawable.icon_upper_shelf);
            holder.setText(R.id.tv_action_name, "上架");
        }
        holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position comes from holder.getAdapterPosition() at tap time rather than
                    // from the bound position, so the index passed to the listener reflects later
                    // inserts or removals.
                    listener.onDelete(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.ll_upper_or_lower_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onToggleShelf(bean, holder.getAdapterPosition());
                }
            }
        });
        holder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is passed under the "demandInfoBean" key, so it must stay
                // Serializable for the release screen to receive it.
                Bundle bundle = new Bundle();
                bundle.putSerializable("demandInfoBean", bean);
                context.startActivity(new Intent(context, SupplyDemandReleaseActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * Runs on every bind and resets the nested list each time, which keeps recycled rows from
     * mixing the pictures of different posts.
     */
    private void bindPictures(WZPRecyclerViewHolder holder, DemandInfoBean bean) {
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerview);
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        // The decoration at index 0 is removed before a new one is added, so repeated binds keep a
        // single spacing decoration instead of stacking offsets.
        RecyclerView.ItemDecoration current = recyclerView.getItemDecorationCount() > 0 ? recyclerView.getItemDecorationAt(0) : null;
        if (null != current) {
            recyclerView.removeItemDecoration(current);
        }
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                // Spreads the spacing across three columns. Column 0 gets 2dp on the right, column
                // 1 gets 1dp on each side and column 2 gets 2dp on the left, so each gap between
                // cells totals 3dp (2+1 and 1+2).
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(context, 2.0F);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(context, 1.0F);
                    decoration.right = CommonUtils.dp2px(context, 1.0F);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(context, 2.0F);
                    decoration.right = 0;
                }
                return decoration;
            }
        });
        ProductShowAdapter adapter = new ProductShowAdapter(context, new ArrayList<String>(), R.layout.item_product_show);
        recyclerView.setAdapter(adapter);
        fillPictures(recyclerView, adapter, bean);

    }

    private void fillPictures(RecyclerView recyclerView, final ProductShowAdapter adapter, DemandInfoBean bean) {
        recyclerView.removeAllViews();
        String pictures = bean.getConsumePictures();
        if (!TextUtils.isEmpty(pictures)) {
            recyclerView.setVisibility(View.VISIBLE);
            // The pieces are kept as split. For example, "a.jpg,b.jpg,c.jpg,d.jpg" gives four full
            // URLs for preview, but the grid shows only the first three pieces.
            List<String> dataList = Arrays.asList(pictures.split(","));
            final ArrayList<String> imageUrls = new ArrayList<>();
            for (int i = 0; i < dataList.size(); i++) {
                imageUrls.add(CommonUtils.getFullUrl(dataList.get(i), NetworkClient.imageUrl));
            }
            List<String> showList = (dataList.size() > 3) ? dataList.subList(0, 3) : dataList;
            adapter.updateData(showList, true);
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped position indexes the full URL list; since only the first three
                    // pictures are shown, it always falls within imageUrls.
                    CommonUtils.previewImages(context, imageUrls, position);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            adapter.updateData(new ArrayList<String>(), true);
        }

    }

    /**
     * Callbacks for row actions; position is the row's index when tapped.
     */
    public interface ActionListener {

        void onDelete(DemandInfoBean bean, int position);

        void onToggleShelf(DemandInfoBean bean, int position);

    }

}
