/*
 * Binds MyDeviceBean items into swipeable item_home rows. Each row shows the device name, the
 * parameter text, and connected or disconnected icons chosen from isLineStatus. Delete and edit
 * taps go straight to the OnItemClickListener. A tap on the row body is detected by a
 * GestureDetector and reported as onItemClick. Each callback gets the holder's layout position,
 * read at tap time, and the listener must be set before rows receive input.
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
import com.fenlerix.sutudengjv.bean.MyDeviceBean;

public class HomeAdapter extends SimpleAdapter<MyDeviceBean> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeAdapter(Context context) {
        super(context, R.layout.item_home);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, MyDeviceBean item) {
        TextView tvDeviceName = viewHolder.getTextView(R.id.tvDeviceName);
        ImageView ivStatus = viewHolder.getImageView(R.id.ivStatus);
        TextView tvDeviceData = viewHolder.getTextView(R.id.tvDeviceData);
        TextView tvDelete = viewHolder.getTextView(R.id.tvDelete);
        ImageView ivBlueTooth = viewHolder.getImageView(R.id.ivBlueTooth);
        ImageButton ibtnEdit = (ImageButton) viewHolder.getView(R.id.ibtn_edit);

        SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        tvDeviceName.setText(item.getDeviceName());
        int line = item.isLineStatus();
        tvDeviceData.setText(item.getDeviceParams());

        // Only 0 counts as disconnected. Any other value, such as 1 or -1, shows the connected
        // status and Bluetooth icons.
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


        // A new detector is built on every bind. The setOnTouchListener call below replaces the
        // earlier one, so each holder has exactly one active detector.
        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i("TAG", "GestureDetector: onSingleTapUp");
                // Fires when a short touch is lifted without moving. Drags go to onScroll and
                // onFling instead, which return false and so do not open the item.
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
                // On the down event the detector returns true, so the row's own touch handling and
                // any OnClickListener on itemView are skipped. A tap on the row body reaches the
                // listener only through onSingleTapUp.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Callbacks for a row-body tap, the swiped-out delete button and the edit button, each given
     * the layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onEdit(int position);
    }
}
