/*
 * Binds one lamp through HomeAdapter into a RecyclerView that is given a fixed 480x800 layout,
 * then checks the row's name, data text and status icon, and that tapping delete reports the row's
 * position to the listener.
 */
package com.fenlerix.sutudengjv.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenlerix.sutudengjv.App;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class HomeAdapterTest {

    @Test
    public void bindsNameStatusAndDelete() {
        MyDeviceBean on = new MyDeviceBean();
        on.setDeviceName("RGB Desk");
        on.setDeviceParams("CH:1");
        on.setLineStatus(1);
        // A one-element array lets the anonymous listener write the result; -1 means onDeleteClick
        // never ran, since 0 is a real position.
        final int[] deleted = {-1};
        // Wrapping the app context in AppTheme gives the inflated rows that theme's attributes.
        android.content.Context context = new androidx.appcompat.view.ContextThemeWrapper(App.getInstance(), R.style.AppTheme);
        HomeAdapter adapter = new HomeAdapter(context);
        adapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
            }

            @Override
            public void onDeleteClick(int position) {
                deleted[0] = position;
            }

            @Override
            public void onEdit(int position) {
            }
        });
        adapter.setDatas(Arrays.asList(on));

        RecyclerView recycler = new RecyclerView(context);
        recycler.setLayoutManager(new LinearLayoutManager(context));
        recycler.setAdapter(adapter);
        // Without measure and layout the RecyclerView creates no view holders, and
        // findViewHolderForAdapterPosition(0) would return null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(0);

        assertEquals("RGB Desk", ((TextView) holder.itemView.findViewById(R.id.tvDeviceName)).getText().toString());
        assertEquals("CH:1", ((TextView) holder.itemView.findViewById(R.id.tvDeviceData)).getText().toString());
        ImageView status = holder.itemView.findViewById(R.id.ivStatus);
        // A lineStatus of 1 is expected to select the connect_icon mipmap; the shadow reports
        // which resource id the drawable came from.
        assertEquals(R.mipmap.connect_icon, shadowOf(status.getDrawable()).getCreatedFromResId());
        holder.itemView.findViewById(R.id.tvDelete).performClick();
        assertEquals(0, deleted[0]);
    }
}
