/*
 * Row holder that caches child views by id, so binding a recycled row again does not search its
 * view tree again. It can also forward taps on the whole row to a BaseAdapter.OnItemClickListener,
 * along with the tapped view and the row's layout position. Every typed getter goes through
 * retrieveView and only casts its result.
 */
package com.fenlerix.sutudengjv.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    private SparseArray<View> views;
    private BaseAdapter.OnItemClickListener mOnItemClickListener;

    /**
     * Makes the holder the row's click listener. A later setOnClickListener on itemView replaces
     * it, and then onClick below no longer runs.
     */
    public BaseViewHolder(View itemView, BaseAdapter.OnItemClickListener onItemClickListener) {
        super(itemView);
        itemView.setOnClickListener(this);
        mOnItemClickListener = onItemClickListener;
        views = new SparseArray<View>();
    }

    /**
     * No click listener is attached here. Taps on the row reach onClick only if something else
     * registers this holder.
     */
    public BaseViewHolder(View v) {
        super(v);
        views = new SparseArray<View>();
    }

    public TextView getTextView(int viewId) {
        return (TextView) retrieveView(viewId);
    }

    public CheckBox getCheckBox(int viewId) {
        return (CheckBox) retrieveView(viewId);
    }

    public Button getButton(int viewId) {
        return (Button) retrieveView(viewId);
    }

    public ImageView getImageView(int viewId) {
        return (ImageView) retrieveView(viewId);
    }

    public View getView(int viewId){
        return retrieveView(viewId);
    }

    /**
     * The cast is unchecked, so asking for the wrong widget type fails with a ClassCastException
     * in the typed getter that receives the result. An id with no matching view returns null. That
     * null is stored, but get returns null again, so the tree is searched again on every later
     * call.
     */
    protected <T extends View> T retrieveView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    @Override
    public void onClick(View v) {
        // The listener is null when the one-argument constructor built the holder, so the check
        // keeps taps from failing in that case.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(v, getLayoutPosition());
        }
    }
}
