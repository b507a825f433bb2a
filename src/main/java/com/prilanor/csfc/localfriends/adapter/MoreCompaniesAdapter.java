/*
 * Binds each CompanyBean row. bindItem loads the logo through the shared image loader and sets the
 * name, followed by a styled recommend label when the company is recommended. It then sets the
 * trade and duty texts, each passed through CommonUtils.nullToEmpty.
 */
package com.prilanor.csfc.localfriends.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.TextView;

import com.wzp.recyclerview.common.WZPRecyclerViewHolder;
import com.prilanor.csfc.R;
import com.prilanor.csfc.common.base.RecyclerViewCommonAdapter;
import com.prilanor.csfc.networkservice.model.bean.CompanyBean;

import java.util.List;

import unnamed.CommonUtils;
import unnamed.HolderImageLoader;
import unnamed.ImageLoadManager;
import unnamed.NetworkClient;
import unnamed.RecommendSpan;

/**
 * 乡友企业列表适配器: logo, name (with the recommend label when recommended), trade and duty of each
 * company. A tap on a row goes to the item click listener.
 */
public class MoreCompaniesAdapter extends RecyclerViewCommonAdapter<CompanyBean> {

    private final Context context;
    /**
     * Fetched once and reused for every logo load.
     */
    private final ImageLoadManager imageLoader;

    public MoreCompaniesAdapter(Context context, List<CompanyBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        imageLoader = ImageLoadManager.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, CompanyBean companyBean, int position) {
        // The logo path and NetworkClient.imageUrl go through CommonUtils.getFullUrl; the load
        // override does the actual fetch through imageLoader.
        holder.setImage(R.id.iv_company_logo, new HolderImageLoader(CommonUtils.getFullUrl(companyBean.getCompanyLogo(), NetworkClient.imageUrl)) {
            @Override
            public void load(ImageView imageView, String path) {
                imageLoader.loadImage(context, path, imageView, R.drawable.default_company);
            }
        });

        TextView tvCompanyName = holder.getView(R.id.tv_company_name);
        // Only a value of exactly 1 adds the label. Both branches set the text, so a recycled row
        // never keeps an old label.
        if (companyBean.getRecommendation() == 1) {
            SpannableStringBuilder builder = new SpannableStringBuilder(CommonUtils.nullToEmpty(companyBean.getCompanyName()) + " ");
            String recommend = context.getString(R.string.str_recommend);
            builder.append(recommend);
            // The span covers only the appended label, counted back from the end. Example: "ABC"
            // becomes "ABC " (length 4), and a 2-character label makes 6, so the span is 4..6.
            builder.setSpan(new RecommendSpan(ContextCompat.getColor(context, R.color.color_red),
                            CommonUtils.dp2px(context, 8), ContextCompat.getColor(context, R.color.color_white),
                            CommonUtils.dp2px(context, 10)),
                    builder.length() - recommend.length(), builder.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            tvCompanyName.setText(builder);
        } else {
            tvCompanyName.setText(CommonUtils.nullToEmpty(companyBean.getCompanyName()));
        }

        holder.setText(R.id.tv_company_trade, CommonUtils.nullToEmpty(companyBean.getCompanyTrade()));
        holder.setText(R.id.tv_local_friend_duty, CommonUtils.nullToEmpty(companyBean.getCompanyDutyName()));
    }
}
