/*
 * Adapts a data list to rows when a subclass only needs to fill a row: each holder wraps a view
 * inflated from the one layout, and binding hands the holder and the item at that position to
 * convert.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Every row is inflated from the one layout given to the constructor and filled in by convert.
 */
public abstract class SimpleAdapter<T> extends BaseAdapter<T> {
    protected Context context;
    private int layoutResId;

    public SimpleAdapter(Context context, int layoutResId) {
        this.context = context;
        this.layoutResId = layoutResId;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        return new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        // The item is looked up by position in getDatas, so a position beyond that list throws
        // here.
        convert(holder, getDatas().get(position));
    }

    protected abstract void convert(BaseViewHolder viewHolder, T item);
}
