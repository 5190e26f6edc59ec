/*
 * Shows GroupDeviceBean items in the same item_home swipe row used for single devices. Each row
 * shows the device name, the parameter text, and status icons from isLineStatus. The delete and
 * edit buttons call the OnItemClickListener directly. A GestureDetector on the row body turns a
 * plain tap into onItemClick while ignoring scrolls and flings. Positions are read from the holder
 * when the input happens, and the listener has to be set before rows can be touched.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;

public class HomeGroupAdapter extends SimpleAdapter<GroupDeviceBean> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeGroupAdapter(Context context) {
        super(context, R.layout.item_home);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, GroupDeviceBean item) {
        TextView tvDeviceName = viewHolder.getTextView(R.id.tvDeviceName);
        ImageView ivStatus = viewHolder.getImageView(R.id.ivStatus);
        TextView tvDeviceData = viewHolder.getTextView(R.id.tvDeviceData);
        TextView tvDelete = viewHolder.getTextView(R.id.tvDelete);
        ImageView ivBlueTooth = viewHolder.getImageView(R.id.ivBlueTooth);
        SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe);
        ImageButton ibtnEdit = (ImageButton) viewHolder.getView(R.id.ibtn_edit);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        tvDeviceName.setText(item.getDeviceName());
        int line = item.isLineStatus();
        tvDeviceData.setText(item.getDeviceParams());

        // A status of 0 shows the disconnected icons. Every other value, for example 1, 2 or -1,
        // shows the connected ones.
        if (line == 0) {
            ivStatus.setImageResource(R.mipmap.disconnect_icon);
            ivBlueTooth.setImageResource(R.mipmap.bluetooth_false);
        } else {
            ivStatus.setImageResource(R.mipmap.connect_icon);
            ivBlueTooth.setImageResource(R.mipmap.bluetooth_true);
        }

        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onDeleteClick(viewHolder.getLayoutPosition());
            }
        });

        ibtnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onEdit(viewHolder.getLayoutPosition());
            }
        });


        // A detector is created on every bind and replaces the previous touch listener below. It
        // keeps a reference to this holder, so positions are resolved at tap time.
        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming the down event is what lets the detector see the matching up event and
                // report a single tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i("TAG", "GestureDetector: onSingleTapUp");
                // Only a quick tap without movement ends up here. A drag shows up in onScroll,
                // which just logs and returns false.
                onItemClickListener.onItemClick(viewHolder.getLayoutPosition());
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                Log.i("TAG", "GestureDetector: onScroll");
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        viewHolder.itemView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The down event is consumed, so the row's standard click handling does not run.
                // Row-body taps are delivered only by onSingleTapUp above.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * Callbacks for a row tap, delete and edit, each receiving the holder's layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onEdit(int position);
    }
}
