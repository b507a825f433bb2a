// Stand-in for the wzp recycler adapter library: a row's holder that finds its views by id once and sets text and images on them.
package com.wzp.recyclerview.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class WZPRecyclerViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public WZPRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (V) view;
    }

    public WZPRecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public WZPRecyclerViewHolder setImageResource(int viewId, int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        return this;
    }

    /** Hands the ImageView and the loader's URL to the loader. */
    public WZPRecyclerViewHolder setImage(int viewId, ItemImageLoader imageLoader) {
        ImageView imageView = getView(viewId);
        imageLoader.load(imageView, imageLoader.getUrl());
        return this;
    }
}
