/*
 * RecyclerView adapter for a list of MyGroupBean groups, with rows inflated from item_group. Each
 * row shows the group name and device count. Four tap targets (the row, rename, delete and params)
 * each report the row index to one OnItemClickListener. isCompile switches edit mode, showing or
 * hiding the rename and delete areas; the params area stays visible in both modes. The setters
 * only replace fields and redraw nothing until the caller notifies the adapter, and the listener
 * must be set before any row is tapped.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.MyGroupBean;

import java.util.List;

public class GroupAdapter extends RecyclerView.Adapter<GroupAdapter.MyViewHolder> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<MyGroupBean> list;
    private boolean isCompile;

    /**
     * The list is stored by reference. Changes the caller makes to it show on screen only after
     * the adapter is notified.
     */
    public GroupAdapter(List<MyGroupBean> list, Context context, boolean isCompile) {
        this.list = list;
        this.context = context;
        this.isCompile = isCompile;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setCompile(boolean compile) {
        isCompile = compile;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setList(List<MyGroupBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take the parent's layout params.
        // RecyclerView attaches the row itself, so the row is not added twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_group, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Visibility is set in both branches, so a recycled holder always follows the current mode
        // rather than the mode it was last bound in.
        if (isCompile) {
            holder.rlSetName.setVisibility(View.VISIBLE);
            holder.rlDelete.setVisibility(View.VISIBLE);
        } else {
            holder.rlSetName.setVisibility(View.GONE);
            holder.rlDelete.setVisibility(View.GONE);
        }
        holder.tvGroupName.setText(list.get(position).getGroupName());
        // Concatenating with "" makes the count a String, so setText shows the number itself.
        // Passing a bare int to setText would treat it as a string resource id.
        holder.tvDeviceNum.setText(list.get(position).getDeviceNum() + "");

        // All four handlers capture the position this row was bound with. If items are inserted or
        // removed without rebinding, they report the old index; for example, a row bound at 3
        // still reports 3 after an earlier item is removed.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onItemClick(position);
            }
        });

        holder.rlSetName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onNameClick(position);
            }
        });

        holder.rlDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(position);
            }
        });

        holder.rlSetParams.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onParamsClick(position);
            }
        });
    }

    /**
     * The row count always equals the current list size, so setList followed by a notify changes
     * how many rows are shown.
     */
    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * All row views are looked up once when the holder is created, and every bind reuses these
     * fields.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupName;
        RelativeLayout rlSetName;
        RelativeLayout rlDelete;
        RelativeLayout rlSetParams;
        TextView tvDeviceNum;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            rlSetName = itemView.findViewById(R.id.rlSetName);
            rlDelete = itemView.findViewById(R.id.rlDelete);
            rlSetParams = itemView.findViewById(R.id.rlSetParams);
            tvDeviceNum = itemView.findViewById(R.id.tvDeviceNum);
        }
    }

    /**
     * One callback for each tap target in a row, each given the row index captured at bind time.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onNameClick(int position);

        void onDeleteClick(int position);

        void onParamsClick(int position);
    }
}
