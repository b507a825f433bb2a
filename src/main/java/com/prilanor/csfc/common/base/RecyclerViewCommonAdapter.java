/*
 * Adds whole-row click reporting and list refreshing on top of the WZP common adapter. Each view
 * holder gets its click listener when it is created. At tap time the click reads both the listener
 * field and the holder's current position, so a listener set after rows already exist still
 * receives taps.
 */
package com.prilanor.csfc.common.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.wzp.recyclerview.common.WZPRecyclerViewCommonAdapter;

import java.util.List;

import unnamed.OnItemClickListener;
import unnamed.Scorer;

public abstract class RecyclerViewCommonAdapter<T> extends WZPRecyclerViewCommonAdapter<T> {

    private OnItemClickListener onItemClickListener;

    /**
     * A tap on a row reports the row's position.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder = super.onCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at click time rather than bound at creation, so it stays
                // correct after inserts or removals. NO_POSITION, seen while a row is being
                // removed or before layout, is dropped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    /**
     * 追加一组数据刷新
     *
     * @param data
     * @param isFresh
     */
    public void updateData(List<T> data, boolean isFresh) {
        // True replaces dataList with the caller's own list object. False appends to the current
        // list, so 10 rows plus 5 gives 15. Either way every row is redrawn.
        if (isFresh) {
            dataList = data;
        } else {
            dataList.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 该构造仅支持一个类型布局
     *
     * @param context
     * @param datas             数据集
     * @param layoutId          布局Id
     */
    public RecyclerViewCommonAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * 该构造支持多种类型布局
     *
     * @param context
     * @param datas             数据集
     * @param itemViewDelegate
     */
    public RecyclerViewCommonAdapter(Context context, List<T> datas, Scorer itemViewDelegate) {
        // The Scorer's compute method is handed to the parent as its item-view delegate.
        super(context, datas, itemViewDelegate::compute);
    }
}
