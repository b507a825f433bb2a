/*
 * Binds each of the user's own supply posts to a row showing title, price, time, view count,
 * optional content, address, a shelf toggle and up to three picture thumbnails. Delete and shelf
 * toggle are not handled here but forwarded to a SupplyActionListener with the row's current
 * adapter position. Edit opens the release screen with the post attached. Each bind rebuilds the
 * nested picture grid: a three-column layout, a fresh spacing decoration and a new
 * ProductShowAdapter fed from the comma-separated picture paths.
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
 * 我的供求
 */
public class MySupplyAdapter extends RecyclerViewCommonAdapter<SupplyInfoBean> {
    private Context context;
    private NetworkClient httpClient;
    /**
     * Optional; while it is null, delete and shelf-toggle taps do nothing.
     */
    private SupplyActionListener listener;

    public interface SupplyActionListener {
        /**
         * 删除数据
         *
         * @param supplyInfoBean
         * @param position
         */
        void onDelete(SupplyInfoBean supplyInfoBean, int position);

        /**
         * 上下架操作
         *
         * @param supplyInfoBean
         * @param position
         */
        void onToggleShelf(SupplyInfoBean supplyInfoBean, int position);
    }

    public void setActionListener(SupplyActionListener listener) {
        this.listener = listener;
    }

    public MySupplyAdapter(Context context, List<SupplyInfoBean> dataList, int layoutResId) {
        super(context, dataList, layoutResId);
        this.context = context;

        //初始化网络请求客户端
        httpClient = NetworkClient.getInstance();
    }

    @Override
    protected void bindItem(WZPRecyclerViewHolder holder, final SupplyInfoBean supplyInfoBean, final int position) {
        holder.setText(R.id.tv_supply_title, CommonUtils.nullToEmpty(supplyInfoBean.getProvisionTitle()));
        // Price is concatenated straight onto the currency text, e.g. a price of 12.5 gives "12.5"
        // followed by the tips_yuan string.
        holder.setText(R.id.tv_supply_price, supplyInfoBean.getPrice() + context.getString(R.string.tips_yuan));
        // The raw update time is parsed by CommonUtils first, then formatted for display by
        // DateFormatter.
        holder.setText(R.id.tv_supply_release_time, DateFormatter.format(CommonUtils.parseTime(supplyInfoBean.getUpdateTime())));
        holder.setText(R.id.tv_supply_brown_count, String.format(this.context.getResources().getString(R.string.tips_brown_count), supplyInfoBean.getProvisionInfoPv()));
        // The content view is hidden when the content is empty and shown again otherwise, so a
        // recycled row never keeps the visibility of the previous post.
        if (!TextUtils.isEmpty(supplyInfoBean.getProvisionContent())) {
            holder.getView(R.id.tv_supply_content).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_supply_content, CommonUtils.nullToEmpty(supplyInfoBean.getProvisionContent()));
        } else {
            holder.getView(R.id.tv_supply_content).setVisibility(View.GONE);
        }
        holder.setText(R.id.tv_supply_addr, CommonUtils.nullToEmpty(supplyInfoBean.getContactAddr()));

        // An upperLower of 0 shows the take-off-shelf icon and label, and 1 shows the put-on-shelf
        // ones; any other value sets neither.
        if (supplyInfoBean.getUpperLower() == 0) {
            holder.setImageResource(R.id.tv_action_icon, R.drawable.icon_lower_shelf);
            holder.setText(R.id.tv_action_name, "下架");
        } else if (1 == supplyInfoBean.getUpperLower()) {
            holder.setImageResource(R.id.tv_action_icon, R.drawable.icon_upper_shelf);
            holder.setText(R.id.tv_action_name, "上架");
        }

        //绑定图片
        bindPictureList(holder, supplyInfoBean, position);

        //删除供求
        holder.getView(R.id.ll_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // getAdapterPosition() is read at tap time, so the listener gets the row's
                    // current index after earlier inserts or removals. It is
                    // RecyclerView.NO_POSITION (-1) if the row is no longer in the adapter.
                    listener.onDelete(supplyInfoBean, holder.getAdapterPosition());
                }
            }
        });

        //个人供求上下架
        holder.getView(R.id.ll_upper_or_lower_shelf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    // Uses the same tap-time position as delete; the listener decides how to flip
                    // the shelf state.
                    listener.onToggleShelf(supplyInfoBean, holder.getAdapterPosition());
                }
            }
        });

        //编辑供求
        holder.getView(R.id.ll_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The whole post travels as a Serializable extra under the key supplyInfoBean, so
                // SupplyDemandReleaseActivity must read that key.
                bundle.putSerializable("supplyInfoBean", supplyInfoBean);
                context.startActivity(new Intent(context, SupplyDemandReleaseActivity.class).putExtras(bundle));
            }
        });
    }

    /**
     * 绑定图片集合
     *
     * @param holder
     * @param supplyInfoBean
     * @param position
     */
    private void bindPictureList(WZPRecyclerViewHolder holder, SupplyInfoBean supplyInfoBean, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recyclerview);
        // The layout manager and adapter are replaced on every bind, so the nested grid carries no
        // state from the post a recycled row showed before.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Only the decoration at index 0 is removed before a new one is added, which keeps a
        // single spacing decoration on a reused row instead of stacking offsets on each bind.
        RecyclerView.ItemDecoration firstItemDecoration = recyclerView.getItemDecorationCount() > 0 ? recyclerView.getItemDecorationAt(0) : null;

        if (firstItemDecoration != null) {
            recyclerView.removeItemDecoration(firstItemDecoration);
        }
        recyclerView.addItemDecoration(new UniversalItemDecoration() {
            @Override
            public Decoration getDecoration(int position) {
                OffsetDecoration decoration = new OffsetDecoration();
                // Columns in the three-column grid: column 0 gets 2dp on the right, column 1 gets
                // 1dp on each side, and column 2 gets 2dp on the left. Each cell gives up 2dp, so
                // the columns stay equal in width. Example: position 4 gives 4 % 3 = 1, the middle
                // column.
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

        ProductShowAdapter productShowAdapter = new ProductShowAdapter(context, new ArrayList<String>(), R.layout.item_product_show);
        recyclerView.setAdapter(productShowAdapter);

        //显示图片列表
        bindPictures(recyclerView, productShowAdapter, supplyInfoBean, position);
    }

    /**
     * 绑定图片列表
     *
     * @param recyclerView
     * @param productShowAdapter
     */
    private void bindPictures(RecyclerView recyclerView, ProductShowAdapter productShowAdapter, SupplyInfoBean supplyInfoBean, int position) {
        //清除原有的子View
        recyclerView.removeAllViews();

        // Pictures arrive as one comma-separated string of paths; a null or empty string hides the
        // grid and clears its adapter.
        String pictures = supplyInfoBean.getProvisionPictures();
        if (!TextUtils.isEmpty(pictures)) {
            recyclerView.setVisibility(View.VISIBLE);
            // Each path is expanded to a full URL for the preview list; Arrays.asList gives a
            // fixed-size view over the split array.
            List<String> pictureArray = Arrays.asList(pictures.split(","));
            List<String> wholePicturePath = new ArrayList<>();
            for (int index = 0; index < pictureArray.size(); index++) {
                String path = CommonUtils.getFullUrl(pictureArray.get(index), NetworkClient.imageUrl);
                wholePicturePath.add(path);
            }

            //只显示三张图片
            List<String> showPictureList = pictureArray.size() > 3 ? pictureArray.subList(0, 3) : pictureArray;
            // At most the first three raw paths are shown, e.g. five paths give thumbnails for
            // indexes 0 to 2.
            productShowAdapter.updateData(showPictureList, true);
            productShowAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The tapped thumbnail index opens the preview over the full URL list, so
                    // every picture can be browsed even though only three are shown.
                    CommonUtils.previewImages(context, (ArrayList<String>) wholePicturePath, position);
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            productShowAdapter.updateData(new ArrayList<String>(), true);
        }
    }
}
