/*
 * Shows a list of picture paths as images, one per item view, loading each one through the shared
 * ImageLoadManager. DemandAdapter and SupplyAdapter use it as their nested picture grid, pass it
 * raw paths, and cap it at three items.
 */
package com.prilanor.csfc.information.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;

/**
 * 产品的图片展示
 */
public class ProductShowAdapter extends RecyclerViewCommonAdapter<String> {

    private Context context;
    /**
     * Taken once per adapter from getInstance and reused for every bind.
     */
    private ImageLoadManager imageLoader;

    /**
     * Items are raw picture paths. Each bind joins one with NetworkClient.imageUrl through
     * CommonUtils.getFullUrl, and the loader gets default_product as its fallback image.
     */
    public ProductShowAdapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;

        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, String itemData, int position) {

        // The anonymous HolderImageLoader is built with the full URL, and its load override sends
        // the request to the shared loader using this adapter's context.
        holder.setImage(R.id.iv_produce_img, new HolderImageLoader(CommonUtils.getFullUrl(itemData, NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String url) {
                imageLoader.loadImage(context, url, imageView, R.drawable.default_product);
            }
        });

    }
}
