package com.fenlerix.sutudengjv.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the rows' data in its own list. Lists passed in are copied, so callers may reuse or clear
 * them afterwards. Every change notifies the whole data set.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    private List<T> datas = new ArrayList<>();

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * The adapter's own list. Changes to its items show after a notify.
     */
    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> list) {
        datas.clear();
        datas.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        addData(datas.size(), list);
    }

    /**
     * position must be between 0 and the current size.
     */
    public void addData(int position, List<T> list) {
        datas.addAll(position, list);
        notifyDataSetChanged();
    }

    public void clear() {
        datas.clear();
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
