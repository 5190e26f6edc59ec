/*
 * Shows one row per MySceneBean from the item_scene layout, with the group name and device count.
 * One edit-mode flag, isCompile, shows or hides the rename and delete controls on every row. Taps
 * on a row, on rename and on delete each go to the one OnItemClickListener with the row's
 * position. The setters for the list and the flag only swap fields, so the caller must refresh the
 * adapter for shown rows to change.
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
import com.fenlerix.sutudengjv.bean.MySceneBean;

import java.util.List;

public class SceneAdapter extends RecyclerView.Adapter<SceneAdapter.MyViewHolder> {
    private Context context;
    private List<MySceneBean> list;
    /**
     * When true, each row that is bound shows its rename and delete controls; when false, both are
     * GONE.
     */
    private boolean isCompile;

    public SceneAdapter(List<MySceneBean> list, Context context,boolean isCompile) {
        this.list = list;
        this.context = context;
        this.isCompile = isCompile;
    }


    /**
     * Must be set before any row can be tapped, because all three click handlers call it directly.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Changes only the flag; rows already on screen keep their old visibility until they are bound
     * again.
     */
    public void setCompile(boolean compile) {
        isCompile = compile;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list reference that getItemCount and onBindViewHolder read from.
     */
    public void setList(List<MySceneBean> list) {
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_scene, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Both branches set visibility because a recycled holder keeps whatever state its previous
        // row left.
        if(isCompile){
            holder.rlSetName.setVisibility(View.VISIBLE);
            holder.rlDelete.setVisibility(View.VISIBLE);
        }else {
            holder.rlSetName.setVisibility(View.GONE);
            holder.rlDelete.setVisibility(View.GONE);
        }

        holder.tvGroupName.setText(list.get(position).getGroupName());
        // Appending "" turns the count into a String, so setText shows it as text.
        holder.tvDeviceNum.setText(list.get(position).getDeviceNum()+"");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured when this row was bound, not the position read at
                // click time.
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
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvGroupName;
        TextView tvDeviceNum;
        RelativeLayout rlSetName;
        RelativeLayout rlDelete;
        RelativeLayout rlSetParams;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvGroupName = itemView.findViewById(R.id.tvGroupName);
            rlSetName = itemView.findViewById(R.id.rlSetName);
            rlDelete = itemView.findViewById(R.id.rlDelete);
            tvDeviceNum = itemView.findViewById(R.id.tvDeviceNum);
        }
    }

    /**
     * Callbacks that receive the adapter position of the tapped row or control.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onNameClick(int position);

        void onDeleteClick(int position);

    }
}
