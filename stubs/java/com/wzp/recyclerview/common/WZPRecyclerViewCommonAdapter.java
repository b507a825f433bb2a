// Stand-in for the wzp recycler adapter library: a RecyclerView adapter over a list, one row layout (or one per item type) bound through bindItem.
package com.wzp.recyclerview.common;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

public abstract class WZPRecyclerViewCommonAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The items shown, one row each. */
    public List<T> dataList;
    private final LayoutInflater inflater;
    private final int layoutId;
    private final MultiTypeSupport<T> multiTypeSupport;

    public WZPRecyclerViewCommonAdapter(Context context, List<T> dataList, int layoutId) {
        this(context, dataList, layoutId, null);
    }

    public WZPRecyclerViewCommonAdapter(Context context, List<T> dataList, MultiTypeSupport<T> multiTypeSupport) {
        this(context, dataList, 0, multiTypeSupport);
    }

    private WZPRecyclerViewCommonAdapter(Context context, List<T> dataList, int layoutId,
                                         MultiTypeSupport<T> multiTypeSupport) {
        this.inflater = LayoutInflater.from(context);
        this.dataList = dataList;
        this.layoutId = layoutId;
        this.multiTypeSupport = multiTypeSupport;
    }

    /** Fills the row's views from the item. */
    protected abstract void bindItem(WZPRecyclerViewHolder holder, T item, int position);

    /** Binds the row at position with its item. */
    public void bindItem(WZPRecyclerViewHolder holder, int position) {
        bindItem(holder, dataList.get(position), position);
    }

    @Override
    public int getItemViewType(int position) {
        return multiTypeSupport == null ? layoutId : multiTypeSupport.getLayoutId(dataList.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WZPRecyclerViewHolder(inflater.inflate(viewType, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((WZPRecyclerViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }
}
