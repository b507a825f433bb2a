/*
 * Shows up to nine product images in an editable grid, with an add tile after the last image while
 * fewer than nine are present. Every row goes through the position-only bindItem. The add tile
 * gets only an add handler. Image rows go to the base binding and then get delete and indicator
 * views plus an image tap handler. Clicks are forwarded to a ProductImageListener, and the adapter
 * itself never changes its data list.
 */
package com.prilanor.csfc.mine.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;
import unnamed.ToastUtils;

/**
 * 产品图片编辑适配器
 */
public class ProductEditAdapter extends RecyclerViewCommonAdapter<String> {
    private Context context;
    private final ImageLoadManager imageLoader;
    private ProductImageListener listener;

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, String data, int position) {
        // Binds one image row by passing its path to bindImage.
        bindImage(holder, data, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every row is routed through the position-only bindItem, so the add tile, which has no
        // data item, can be told apart from image rows; the cast assumes every holder is a
        // WZPRecyclerViewHolder.
        bindItem((WZPRecyclerViewHolder) holder, position);
    }

    public interface ProductImageListener {
        /**
         * 图片点击事件监听器
         *
         * @param position
         */
        void onImageClick(int position);

        /**
         * 添加图片事件
         *
         * @param view
         */
        void onAddClick(View view);

        /**
         * 删除图片事件
         *
         * @param view
         * @param position
         */
        void onDeleteClick(View view, int position);
    }

    public void setActionListener(ProductImageListener listener) {
        this.listener = listener;
    }

    public ProductEditAdapter(Context context, List dataList, int layoutResId) {
        super(context, dataList, layoutResId);

        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add tile until nine images are present: 4 images give 5 rows, 8
        // give 9, and 9 give 9 with no add tile.
        return dataList.size() + 1 > 9 ? dataList.size() : dataList.size() + 1;
    }

    @Override
    public void bindItem(WZPRecyclerViewHolder holder, final int position) {
        // The index one past the last image is the add tile; it exists only while getItemCount
        // added that slot.
        if (position == dataList.size()) {
            holder.getView(R.id.iv_delete).setVisibility(View.GONE);
            holder.getView(R.id.tv_indicator).setVisibility(View.GONE);

            ImageView image = (ImageView) holder.getView(R.id.iv_image);
            image.setImageResource(R.drawable.icon_image_add);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (null != listener) {
                        listener.onAddClick(view);
                    } else {
                        // Without a listener, the add tile only shows a toast.
                        ToastUtils.show(context, "请设置图片选择监听器");
                    }
                }
            });
        } else {
            // Image rows use the base class binding for their data, then get the delete and
            // indicator views back that the add tile hides.
            super.bindItem(holder, position);

            holder.getView(R.id.iv_delete).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_indicator).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_image).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        listener.onImageClick(position);
                    }
                }
            });
        }
    }

    protected void bindImage(WZPRecyclerViewHolder holder, String imagePath, final int position) {
        holder.setImage(R.id.iv_image, new HolderImageLoader(CommonUtils.getFullUrl(imagePath, NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String url) {
                imageLoader.loadImage(context, url, imageView, R.drawable.default_product);
            }
        });

        // The indicator is 1-based against a fixed cap of nine, e.g. position 2 shows 3/9.
        holder.setText(R.id.tv_indicator, (position + 1) + "/9");
        holder.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // The delete index is the one captured at bind time, not read at tap time.
                    listener.onDeleteClick(view, position);
                }
            }
        });
    }
}
