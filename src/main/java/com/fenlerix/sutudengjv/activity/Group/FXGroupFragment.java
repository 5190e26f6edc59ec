/*
 * Lets the user pick one of ten effects and set frequency and brightness for the group chosen in
 * GroupSetDeviceActivity, which is read through that activity's static instance. The starting
 * values come from the group's stored settings. Every change goes to writeAndSave, which sends all
 * three values through the activity's fxWrite2 and then writes them back to SettingSP. Seek bar
 * moves and the plus and minus boxes share one 100 ms throttle, lastTime. On release, sendLast
 * makes sure the final value is still sent, either at once or through runnable on handler.
 */
package com.fenlerix.sutudengjv.activity.Group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.GroupSetDeviceActivity;
import com.fenlerix.sutudengjv.adapter.TxAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;

import java.util.ArrayList;
import java.util.List;

/**
 * Effect, frequency (1-10) and brightness (10-100%) for a whole group. Every change is sent with
 * fxWrite2 and saved under the group's "FX" settings.
 */
public class FXGroupFragment extends BaseFragment {
    @BindView(R.id.recycler_2)
    RecyclerView recycler2;
    @BindView(R.id.tvFrequency)
    TextView tvFrequency;
    @BindView(R.id.seekFrequency)
    SeekBar seekFrequency;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.rlFrequencyMinus)
    RelativeLayout rlFrequencyMinus;
    @BindView(R.id.rlFrequencyAdd)
    RelativeLayout rlFrequencyAdd;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;

    private TxAdapter txAdapter;
    private List<TxBean> fxList = new ArrayList<>();//特效列表
    /**
     * 0 matches no effect, because effect ids run from 1 to 10. With nothing stored, no tile
     * starts highlighted.
     */
    private byte chooseTx = 0;//当前选中的特效
    private byte frequencyNum = 1;//频率 1-10
    private byte lightNum = 10;//亮度 10-100
    /**
     * Time of the last throttled send. It is shared by both seek bars, sendLast and runnable, so a
     * send from any of them holds back the others for 100 ms.
     */
    private long lastTime;
    private Handler handler;
    private String groupName;
    private List<MyGroupGroupSettingBean> myGroupGroupSettingList;

    /**
     * Trailing send for onStopTrackingTouch; reads the fields when it runs.
     */
    private Runnable runnable = () -> {
        // Stamping lastTime before sending keeps onProgressChanged from sending again within 100
        // ms of this delayed send.
        lastTime = System.currentTimeMillis();
        writeAndSave();
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_fx_scene;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops a delayed send that is still pending, so writeAndSave cannot run after the
            // fragment is destroyed.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // GroupSetDeviceActivity.instance must already exist, with groupName set, when this
        // fragment's view is built.
        groupName = GroupSetDeviceActivity.instance.groupName;
        //查询当前组的存储的值
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            // Each stored entry overwrites all three values, so the last entry in the list wins.
            // With no entry, the field defaults stay: effect 0, frequency 1 and brightness 10.
            for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingList) {
                chooseTx = myGroupGroupSettingBean.getFX_chooseTx();
                frequencyNum = myGroupGroupSettingBean.getFX_frequencyNum();
                lightNum = myGroupGroupSettingBean.getFX_lightNum();
            }
        }
        tvFrequency.setText(frequencyNum + "");
        tvLightNum.setText(lightNum + "%");
        //频率 0-9 对应 1-10
        seekFrequency.setProgress(frequencyNum - 1);
        // setProgress ran above, before this call and before any listener existed, so restoring
        // the stored value sends nothing. The value also fits the bar's default maximum of 100.
        seekFrequency.setMax(9);
        seekFrequency.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                // Events within 100 ms of the last send are dropped whole, whether they come from
                // the user or from setProgress, so presses on the plus and minus boxes pass
                // through the same throttle. The final value of a drag is picked up by
                // onStopTrackingTouch.
                if (nowTime - lastTime < 100) {
                    return;
                }
                lastTime = nowTime;
                // For example, progress 6 gives frequency 7.
                frequencyNum = (byte) (progress + 1);
                tvFrequency.setText(frequencyNum + "");
                writeAndSave();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The value is read again from the bar, because the last onProgressChanged may
                // have been throttled before it updated the field.
                frequencyNum = (byte) (seekBar.getProgress() + 1);
                tvFrequency.setText(frequencyNum + "");
                sendLast();
            }
        });
        //亮度 0-90 对应 10-100
        seekLight.setProgress(lightNum - 10);
        // The light bar is restored the same way: stored brightness 55 sits at progress 45, and no
        // send happens because the listener is attached afterwards.
        seekLight.setMax(90);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime < 100) {
                    return;
                }
                lastTime = nowTime;
                // For example, progress 45 gives 55%. The largest value, 100, still fits in a
                // byte.
                lightNum = (byte) (progress + 10);
                tvLightNum.setText(lightNum + "%");
                writeAndSave();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                lightNum = (byte) (seekBar.getProgress() + 10);
                tvLightNum.setText(lightNum + "%");
                sendLast();
            }
        });
    }

    @Override
    protected void onInitData() {
        // No lamp reports which effects it supports here, so all ten are offered.
        int[] names = {R.string.tx_sd, R.string.tx_jd, R.string.tx_xfd, R.string.tx_jhd, R.string.tx_cy,
                R.string.tx_yh, R.string.tx_gzd, R.string.tx_ds, R.string.tx_xh, R.string.tx_gzd_1};
        fxList.clear();
        // Ids run from 1 to 10 in the order of names, so effect id i uses names[i - 1]. The tile
        // whose id equals chooseTx starts selected.
        for (int i = 1; i <= names.length; i++) {
            TxBean txBean = new TxBean();
            txBean.setTxId(i);
            txBean.setTxName(getString(names[i - 1]));
            txBean.setClick(i == chooseTx);
            fxList.add(txBean);
        }
        txAdapter = new TxAdapter(mContext);
        // Three tiles per row, so the ten effects fill four rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recycler2.setLayoutManager(gridLayoutManager);
        recycler2.setAdapter(txAdapter);
        txAdapter.setDatas(fxList);
        txAdapter.setOnItemClickListener(new TxAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<TxBean> data = txAdapter.getDatas();
                // Tapping the tile that is already selected sends and saves nothing.
                if (data.get(position).isClick()) {//点击的是选中的效果不做处理
                    return;
                }
                for (int i = 0; i < data.size(); i++) {
                    // Only the tapped tile stays selected. This keeps exactly one highlight in the
                    // grid.
                    data.get(i).setClick(position == i);
                }
                // This path calls writeAndSave directly, without checking or stamping lastTime.
                chooseTx = (byte) data.get(position).getTxId();
                txAdapter.notifyDataSetChanged();
                writeAndSave();
            }
        });
    }

    @OnClick({R.id.rlFrequencyAdd, R.id.rlFrequencyMinus, R.id.rlLightAdd, R.id.rlLightMinus})
    public void onViewClicked(View view) {
        // setProgress fires onProgressChanged, which sends and saves.
        switch (view.getId()) {
            case R.id.rlFrequencyAdd:
                // Frequency stays between 1 and 10; at 10 a plus press does nothing. The same
                // holds below for brightness between 10 and 100.
                if (frequencyNum < 10) {
                    frequencyNum++;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlFrequencyMinus:
                if (frequencyNum > 1) {
                    frequencyNum--;
                    seekFrequency.setProgress(frequencyNum - 1);
                }
                break;
            case R.id.rlLightAdd:
                if (lightNum < 100) {
                    lightNum++;
                    seekLight.setProgress(lightNum - 10);
                }
                break;
            case R.id.rlLightMinus:
                if (lightNum > 10) {
                    lightNum--;
                    seekLight.setProgress(lightNum - 10);
                }
                break;
        }
    }

    /**
     * On release: send at once if the last send is 100 ms old, otherwise once 100 ms later.
     */
    private void sendLast() {
        // For example, a release 150 ms after the last send sends at once. A release 40 ms after
        // it schedules a send 100 ms from now.
        if (System.currentTimeMillis() - lastTime >= 100) {
            lastTime = System.currentTimeMillis();
            writeAndSave();
        } else {
            // Removing the earlier callback first keeps at most one delayed send pending, and
            // runnable reads the fields only when it runs.
            handler.removeCallbacks(runnable);
            // Stamping lastTime now also holds back onProgressChanged until the delayed send has
            // run.
            lastTime = System.currentTimeMillis();
            handler.postDelayed(runnable, 100);
        }
    }

    private void writeAndSave() {
        // All three values are sent together, whichever one changed.
        GroupSetDeviceActivity.instance.fxWrite2(chooseTx, frequencyNum, lightNum);
        //保存数据
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "FX", "chooseTx", chooseTx);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "FX", "frequencyNum", frequencyNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "FX", "lightNum", lightNum);
        }
    }
}
