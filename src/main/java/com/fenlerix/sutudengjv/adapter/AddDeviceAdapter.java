/*
 * Binds AddDeviceBean items into item_add_device rows through SimpleAdapter. convert writes the
 * device name and address, picks the check image from isClick, and picks the status label and
 * background from isLineStatus. A tap anywhere on the row goes to the OnItemClickListener with the
 * row's position. The row handler calls the listener without a null check, so
 * setOnItemClickListener must run before any row can be tapped.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.AddDeviceBean;

import java.util.List;

public class AddDeviceAdapter extends SimpleAdapter<AddDeviceBean> {
    private Context context;
    private OnItemClickListener onItemClickListener;
    private List<AddDeviceBean> list;

    public AddDeviceAdapter(Context context) {
        super(context, R.layout.item_add_device);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, AddDeviceBean item) {
        ImageView ivCheck = viewHolder.getImageView(R.id.check);
        TextView tvDeviceName = viewHolder.getTextView(R.id.tvDeviceName);
        TextView tvDeviceNum = viewHolder.getTextView(R.id.tvDeviceNum);
        TextView tvStatus = viewHolder.getTextView(R.id.tvStatus);
        ImageView ivBlueTooth = viewHolder.getImageView(R.id.ivBlueTooth);

        tvDeviceName.setText(item.getuName());
        tvDeviceNum.setText(item.getuAddress());

        if (item.isClick()) {
            ivCheck.setImageResource(R.mipmap.check_true);
        } else {
            ivCheck.setImageResource(R.mipmap.check_false);
        }

        if (item.isLineStatus()) {
            tvStatus.setText(R.string.linked);
            tvStatus.setBackgroundResource(R.drawable.device_status_false);
        } else {
            tvStatus.setText(R.string.linkno);
            tvStatus.setBackgroundResource(R.drawable.device_status_true);
        }
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time with getLayoutPosition, not captured when the
                // row was bound. It stays correct after rows above it are inserted or removed.
                onItemClickListener.onItemClick(viewHolder.getLayoutPosition());

            }
        });

    }

    /**
     * Callback for whole-row taps. It receives the holder's layout position at the moment of the
     * tap.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
