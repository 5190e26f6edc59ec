/*
 * Binds SceneDeviceBean items into swipeable item_scene_detail rows. Each row shows the name and
 * parameters, connection icons from isLineStatus, a Switch whose state comes from isSwitchChecked
 * and whose visibility depends on isFxModel, and a status label from getIsStatusType. Delete, edit
 * and switch taps go directly to the OnItemClickListener. A GestureDetector turns a plain tap on
 * the row body into onItemClick. The switch handler reports getAdapterPosition, while the other
 * handlers report getLayoutPosition. The listener must be set before rows receive input.
 */
package com.fenlerix.sutudengjv.adapter;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;

public class HomeSceneAdapter extends SimpleAdapter<SceneDeviceBean> {
    private Context context;
    private OnItemClickListener onItemClickListener;

    public HomeSceneAdapter(Context context) {
        super(context, R.layout.item_scene_detail);
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    protected void convert(final BaseViewHolder viewHolder, SceneDeviceBean item) {
        TextView tvDeviceName = viewHolder.getTextView(R.id.tvDeviceName);
        ImageView ivStatus = viewHolder.getImageView(R.id.ivStatus);
        TextView tvDeviceData = viewHolder.getTextView(R.id.tvDeviceData);
        TextView tvDelete = viewHolder.getTextView(R.id.tvDelete);
        ImageView ivBlueTooth = viewHolder.getImageView(R.id.ivBlueTooth);
        SwipeLayout swipeLayout = (SwipeLayout) viewHolder.getView(R.id.swipe);
        ImageButton ibtnEdit = (ImageButton) viewHolder.getView(R.id.ibtn_edit);
        Switch sceneSwitch = (Switch) viewHolder.getView(R.id.scene_switch);
        TextView tvDeviceTypeData = viewHolder.getTextView(R.id.tvDeviceTypeData);
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        tvDeviceName.setText(item.getDeviceName());
        tvDeviceData.setText(item.getDeviceParams());

        int line = item.isLineStatus();
        // Only 0 means disconnected. Any other value, for example 1, shows the connected icons.
        if (line == 0) {
            ivStatus.setImageResource(R.mipmap.disconnect_icon);
            ivBlueTooth.setImageResource(R.mipmap.bluetooth_false);
        } else {
            ivStatus.setImageResource(R.mipmap.connect_icon);
            ivBlueTooth.setImageResource(R.mipmap.bluetooth_true);
        }
        // setChecked runs in both branches, so a recycled row drops the previous item's state.
        // Setting the state in code does not fire the OnClickListener, so rebinding never reports
        // onSwitch.
        if (item.isSwitchChecked()) {
            sceneSwitch.setChecked(true);
        } else {
            sceneSwitch.setChecked(false);
        }

        // Rows where isFxModel is true have no switch. Visibility is restored in the other branch
        // so recycled rows show the switch again.
        if (item.isFxModel()){
            sceneSwitch.setVisibility(View.GONE);
        }else {
            sceneSwitch.setVisibility(View.VISIBLE);
        }

        // Mapping: 0 gives off_line, 1 gives Not_adjust, 2 gives Have_adjust, and 3 gives
        // get_device_data_fail. Any other value leaves tvDeviceTypeData with whatever text the
        // holder last showed.
        int type = item.getIsStatusType();
        if (type == 0){
            tvDeviceTypeData.setText(R.string.off_line);
        }else if (type == 1){
            tvDeviceTypeData.setText(R.string.Not_adjust);
        }else if (type == 2){
            tvDeviceTypeData.setText(R.string.Have_adjust);
        }else if (type == 3){
            tvDeviceTypeData.setText(R.string.get_device_data_fail);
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

        // The Switch has already toggled itself when this fires. The bean is not updated here, so
        // the next bind resets the switch from isSwitchChecked.
        sceneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update
                // is still pending. The layout position used by the other handlers does not return
                // -1 in that situation.
                onItemClickListener.onSwitch(viewHolder.getAdapterPosition());
            }
        });


        final GestureDetector mGestureDetector = new GestureDetector(context, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true claims the down event, so the detector receives the up event it
                // needs to recognise a tap.
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.i("TAG", "GestureDetector: onSingleTapUp");
                // Reached only for a short touch that is lifted without moving. Scrolls and flings
                // return false and do not open the item.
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
                // Consuming the down event skips the row's own click handling. Row-body taps
                // therefore reach the listener only through onSingleTapUp, while the switch and
                // the buttons keep their own listeners.
                return mGestureDetector.onTouchEvent(event);
            }
        });
    }


    /**
     * Callbacks for a row tap, delete, edit and the scene switch. onSwitch receives the adapter
     * position; the other three receive the layout position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);

        void onDeleteClick(int position);

        void onEdit(int position);

        void onSwitch(int position);
    }
}
