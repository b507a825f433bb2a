/*
 * Binds chamber news rows: an optional picture, a title, an optional sketch and the creation time,
 * with each null text shown as an empty string. The more button opens ZSLWebViewActivity with a
 * fixed title and a details URL built from NetworkClient.manageUrl and the item's id. Images are
 * loaded through the shared ImageLoadManager with default_news as the placeholder.
 */
package com.prilanor.csfc.commercechamber.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.ZSLWebViewActivity;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.NewsBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;

/**
 * 商会动态列表适配器
 */
public class CommerceChamberNewsAdapter extends RecyclerViewCommonAdapter<NewsBean> {

    private ImageLoadManager imageLoader;
    private Context context;

    public CommerceChamberNewsAdapter(Context context, List<NewsBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final NewsBean newsBean, int position) {

        // A null or empty picture path hides the image view. The else branch makes it visible
        // again so that a reused row does not stay hidden.
        if (TextUtils.isEmpty(newsBean.getPictureUir())) {
            holder.getView(R.id.riv_news_img).setVisibility(View.GONE);

        } else {
            holder.getView(R.id.riv_news_img).setVisibility(View.VISIBLE);

            // The image is loaded only when a path exists, after making the path absolute against
            // NetworkClient.imageUrl.
            holder.setImage(R.id.riv_news_img, new HolderImageLoader(CommonUtils.getFullUrl(newsBean.getPictureUir(),NetworkClient.imageUrl)) {
                @Override
                public void load(ImageView imageView, String path) {

                    imageLoader.loadImage(context, path, imageView, R.drawable.default_news);
                }
            });
        }

        holder.setText(R.id.tv_news_title, CommonUtils.nullToEmpty(newsBean.getActivityTitle()));


        // The sketch line is set to GONE when empty, so it takes up no space in the row; it is
        // shown again otherwise, because rows are reused.
        if (!TextUtils.isEmpty(newsBean.getActivitySketch())) {
            holder.getView(R.id.tv_news_resume).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_news_resume, CommonUtils.nullToEmpty(newsBean.getActivitySketch()));
        } else {
            holder.getView(R.id.tv_news_resume).setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_news_time, CommonUtils.nullToEmpty(newsBean.getCreateTime()));


        holder.getView(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("articleTitle", "详情");
                // For id 42 the URL is manageUrl followed by /csfc/AllianceActivity/details/42.
                // newsBean is final, so the listener uses the item that was bound to this row.
                bundle.putString("url", NetworkClient.manageUrl + "/csfc/AllianceActivity/details/" + newsBean.getId());//详情
                Intent intent = new Intent(context, ZSLWebViewActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });


    }


}
