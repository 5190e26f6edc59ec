/*
 * Binds GroupDeviceBean items into item_set_device rows. Each row shows the device name and a
 * status label chosen from the integer returned by isLineStatus.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.widget.TextView;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;

public class DeviceSettingAdapter extends SimpleAdapter<GroupDeviceBean> {

    public DeviceSettingAdapter(Context context) {
        super(context, R.layout.item_set_device);
    }

    @Override
    protected void convert(BaseViewHolder viewHolder, GroupDeviceBean item) {
        viewHolder.getImageView(R.id.ivIcon);
        TextView tvDeviceName = viewHolder.getTextView(R.id.tvDeviceName);
        TextView tvStatus = viewHolder.getTextView(R.id.tvStatus);
        tvDeviceName.setText(item.getDeviceName());
        // Status mapping: 1 gives regulation, 2 gives Have_adjust, -1 gives off_line, and any
        // other value (for example 0 or 3) gives Not_adjust. Every row gets a label, so recycled
        // rows never show stale text.
        int line = item.isLineStatus();
        if (line == 1) {
            tvStatus.setText(R.string.regulation);
        } else if (line == 2) {
            tvStatus.setText(R.string.Have_adjust);
        } else if (line == -1) {
            tvStatus.setText(R.string.off_line);
        } else{
            tvStatus.setText(R.string.Not_adjust);
        }
    }
}
