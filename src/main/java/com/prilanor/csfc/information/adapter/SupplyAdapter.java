/*
 * Binds each supply record to one list row: the title, the price with a currency suffix, the
 * formatted update time, the view count, optional content text, the contact address, and a nested
 * picture grid. bindItem fills the text fields and then calls setupPictureGrid. On every bind,
 * that method replaces the grid's layout manager, its decoration and its ProductShowAdapter, and
 * then calls loadPictures. Because rows are recycled, each bind sets visibility and grid state
 * explicitly. Up to three thumbnails are shown, while a tap previews the complete list of picture
 * URLs.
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
import com.prilanor.csfc.networkservice.model.bean.SupplyInfoBean;
import com.bridenix.androidlibrary.utils.UniversalItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.CommonUtils;
import unnamed.DateFormatter;
import unnamed.NetworkClient;
import unnamed.OnItemClickListener;

/**
 * 供应列表
 */
public class SupplyAdapter extends RecyclerViewCommonAdapter<SupplyInfoBean> {

    /**
     * Needed for resource strings, dp conversion and image preview from within the nested grid's
     * callbacks.
     */
    private Context context;

    public SupplyAdapter(Context context, List<SupplyInfoBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, SupplyInfoBean itemData, int position) {

        holder.setText(R.id.tv_supply_title, CommonUtils.nullToEmpty(itemData.getProvisionTitle()));
        // The price is appended directly to the tips_yuan string, so a price of 8 shows as 8 plus
        // the suffix.
        holder.setText(R.id.tv_supply_price, itemData.getPrice() + context.getString(R.string.tips_yuan));

        holder.setText(R.id.tv_supply_release_time, DateFormatter.format(CommonUtils.parseTime(itemData.getUpdateTime())));
        // getProvisionInfoPv fills the placeholder in the tips_brown_count format string.
        holder.setText(R.id.tv_supply_brown_count, String.format(context.getResources().getString(R.string.tips_brown_count), itemData.getProvisionInfoPv()));

        // Visibility is set on both branches so a recycled row never keeps content from a previous
        // item when this item's content is null or empty.
        if (!TextUtils.isEmpty(itemData.getProvisionContent())) {
            holder.getView(R.id.tv_supply_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_supply_content, CommonUtils.nullToEmpty(itemData.getProvisionContent()));
        } else {
            holder.getView(R.id.tv_supply_content).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_supply_addr, CommonUtils.nullToEmpty(itemData.getContactAddr()));

        setupPictureGrid(holder, itemData);
    }


    /**
     * 图片列表，一行显示三张图片
     *
     * @param holder
     * @param itemData
     */
    private void setupPictureGrid(WZPRecyclerViewHolder holder, SupplyInfoBean itemData) {
        RecyclerView pictureRecycleView = holder.getView(R.id.recyclerview);

        // Each bind installs a fresh three-column grid manager on the recycled nested list.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        pictureRecycleView.setLayoutManager(gridLayoutManager);
        // Exactly one decoration is added per bind, so removing the first existing one keeps
        // rebinding from piling up spacing.
        RecyclerView.ItemDecoration itemDecoration = pictureRecycleView.getItemDecorationCount() > 0 ? pictureRecycleView.getItemDecorationAt(0) : null;
        if (itemDecoration != null) {
            pictureRecycleView.removeItemDecoration(itemDecoration);
        }

        pictureRecycleView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                SpaceDecoration decoration = new SpaceDecoration();
                // The column is position % 3. Position 5 is column 2 (right) and gets 2dp on its
                // left only, and the middle column gets 1dp on each side. Both inner gaps add up
                // to 3dp, and the outer edges stay flush.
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
                return decoration;
            }
        });

        // A new, empty adapter per bind keeps pictures and click handling from leaking between
        // items.
        ProductShowAdapter pictureAdapter = new ProductShowAdapter(context, new ArrayList<>(), R.layout.item_product_show);
        pictureRecycleView.setAdapter(pictureAdapter);

        loadPictures(pictureRecycleView, pictureAdapter, itemData);

    }


    private void loadPictures(RecyclerView pictureRecycleView, ProductShowAdapter pictureAdapter, SupplyInfoBean itemData) {
        // Old child views are removed before the grid is filled for this item.
        pictureRecycleView.removeAllViews();
        String picturesString = itemData.getProvisionPictures();
        // 显示图片
        if (!TextUtils.isEmpty(picturesString)) {
            pictureRecycleView.setVisibility(View.VISIBLE);

            // Splitting the comma-separated string gives one path per picture, so
            // "x.png,y.png,z.png,w.png" yields four.
            List<String> pictures = Arrays.asList(picturesString.split(","));
            final List<String> urls = new ArrayList<>();

            // The preview list covers every picture as a full URL, including those beyond the
            // three shown.
            for (int i = 0; i < pictures.size(); i++) {
                urls.add(CommonUtils.getFullUrl(pictures.get(i), NetworkClient.imageUrl));
            }
            // Only the first three raw paths are displayed, and ProductShowAdapter turns them into
            // full URLs when binding.
            pictureAdapter.updateData(pictures.size() > 3 ? pictures.subList(0, 3) : pictures, true);
            pictureAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The grid position maps straight into urls because the displayed items are
                    // its leading entries. Tapping the second thumbnail previews index 1.
                    CommonUtils.previewImages(context, urls, position);
                }
            });
        } else {
            // 不显示图片
            pictureRecycleView.setVisibility(View.GONE);
            // The adapter is emptied as well, so it matches the hidden grid.
            pictureAdapter.updateData(new ArrayList<>(), true);
        }

    }
}
