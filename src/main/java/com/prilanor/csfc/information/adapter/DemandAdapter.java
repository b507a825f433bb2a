/*
 * Binds each demand record to one list row: the title, the price with a currency suffix, the
 * formatted update time, the view count, optional content text, the contact address, and a nested
 * picture grid. bindItem fills the text fields and then calls setupPictureGrid. On every bind,
 * setupPictureGrid rebuilds the grid's layout manager, its spacing decoration and a fresh
 * ProductShowAdapter, and loadPictures then fills that adapter. Rows are recycled, so each bind
 * sets visibility and grid state itself instead of keeping what an earlier item left. The grid
 * shows at most three thumbnails, while a tap opens a preview of every picture URL.
 */
package com.prilanor.csfc.information.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.DemandInfoBean;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;

/**
 * 需求列表
 */
public class DemandAdapter extends RecyclerViewCommonAdapter<DemandInfoBean> {

    /**
     * Used for resource strings, dp conversion and image preview, including inside the nested
     * grid's callbacks.
     */
    private Context context;

    public DemandAdapter(Context context, List<DemandInfoBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, DemandInfoBean itemData, int position) {

        holder.setText(R.id.tv_demand_title, CommonUtils.nullToEmpty(itemData.getConsumeTitle()));
        // The price is concatenated as-is with the tips_yuan string, so a price of 25 shows as 25
        // followed by that suffix.
        holder.setText(R.id.tv_demand_price, itemData.getPrice() + context.getString(R.string.tips_yuan));

        holder.setText(R.id.tv_demand_release_time, DateFormatter.format(CommonUtils.parseTime(itemData.getUpdateTime())));
        // getProvisionInfoPv supplies the value for the placeholder in the tips_brown_count format
        // string.
        holder.setText(R.id.tv_demand_brown_count, String.format(context.getResources().getString(R.string.tips_brown_count), itemData.getProvisionInfoPv()));

        // The content view is set in both directions on each bind. A recycled row that showed text
        // for an earlier item is hidden when this item's content is null or empty.
        if (!TextUtils.isEmpty(itemData.getConsumeContent())) {
            holder.getView(R.id.tv_demand_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_demand_content, CommonUtils.nullToEmpty(itemData.getConsumeContent()));
        } else {
            holder.getView(R.id.tv_demand_content).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_demand_addr, CommonUtils.nullToEmpty(itemData.getContactAddr()));

        setupPictureGrid(holder, itemData);
    }


    /**
     * 图片列表，一行显示三张图片
     *
     * @param holder
     * @param itemData
     */
    private void setupPictureGrid(WZPRecyclerViewHolder holder, DemandInfoBean itemData) {
        RecyclerView pictureRecycleView = holder.getView(R.id.recyclerview);

        // A new three-column layout manager is installed on every bind, replacing whatever the
        // recycled row had.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        pictureRecycleView.setLayoutManager(gridLayoutManager);
        // setupPictureGrid adds exactly one decoration each time it runs, so removing the first
        // existing one stops a rebound row from stacking spacing again and again.
        RecyclerView.ItemDecoration itemDecoration = pictureRecycleView.getItemDecorationCount() > 0 ? pictureRecycleView.getItemDecorationAt(0) : null;
        if (itemDecoration != null) {
            pictureRecycleView.removeItemDecoration(itemDecoration);
        }

        pictureRecycleView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration = new SpaceDecoration();
                // The column is position % 3. Position 4 is column 1 (middle) and gets 1dp on each
                // side, while the outer columns get 2dp on their inner side only. Each gap between
                // columns therefore totals 3dp, and the outer edges stay flush.
                if (position % 3 == 0) {
                    decoration.left = 0;
                    decoration.right = CommonUtils.dp2px(context, 2f);
                } else if (position % 3 == 1) {
                    decoration.left = CommonUtils.dp2px(context, 1f);
                    decoration.right = CommonUtils.dp2px(context, 1f);
                } else if (position % 3 == 2) {
                    decoration.left = CommonUtils.dp2px(context, 2f);
                    decoration.right = 0;
                }
                // Every cell gets 3dp below it, which matches the 3dp gap between columns.
                decoration.bottom = CommonUtils.dp2px(context, 3f);
                return decoration;
            }
        });

        // Each bind creates a new, empty adapter, so no picture list or click listener carries
        // over from the item this row showed before.
        ProductShowAdapter pictureAdapter = new ProductShowAdapter(context, new ArrayList<>(), R.layout.item_product_show);
        pictureRecycleView.setAdapter(pictureAdapter);

        loadPictures(pictureRecycleView, pictureAdapter, itemData);

    }


    private void loadPictures(RecyclerView pictureRecycleView, ProductShowAdapter pictureAdapter, DemandInfoBean itemData) {
        // Child views left from the previous item are dropped before the new data is set.
        pictureRecycleView.removeAllViews();
        String picturesString = itemData.getConsumePictures();
        // 显示图片
        if (!TextUtils.isEmpty(picturesString)) {
            pictureRecycleView.setVisibility(View.VISIBLE);

            // Pictures are stored as one comma-separated string of paths, so "a.jpg,b.jpg" gives
            // two entries. Arrays.asList gives a fixed-size list view that subList below slices.
            List<String> pictures = Arrays.asList(picturesString.split(","));
            final List<String> urls = new ArrayList<>();

            // urls turns every path, not just the three shown, into a full URL for the preview.
            for (int i = 0; i < pictures.size(); i++) {
                urls.add(CommonUtils.getFullUrl(pictures.get(i), NetworkClient.imageUrl));
            }
            // At most three raw paths go to the grid, so five paths show the first three.
            // ProductShowAdapter builds their full URLs itself.
            pictureAdapter.updateData(pictures.size() > 3 ? pictures.subList(0, 3) : pictures, true);
            pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped grid position indexes urls directly. This lines up because the
                    // shown thumbnails are the first entries in the same order, so tapping the
                    // third opens the preview at index 2 of the full list.
                    CommonUtils.previewImages(context, urls, position);
                }
            });
        } else {
            // 不显示图片
            pictureRecycleView.setVisibility(View.GONE);
            // Empty data is still pushed so the adapter's contents match the hidden grid.
            pictureAdapter.updateData(new ArrayList<>(), true);
        }

    }
}
