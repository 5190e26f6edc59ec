/*
 * Lets the user set brightness, colour temperature and a compensation value for the current light
 * group through three seek bars and six plus/minus buttons. A change that gets past the throttle
 * updates its field and text view, then sends all three values together through
 * GroupSetDeviceActivity.instance.cctWrite2. It then writes them back to SettingSP when the group
 * already has stored settings. All three bars share one lastTime timestamp, so sends from any bar
 * stay at least 100 ms apart. A change inside that window is either dropped or passed to
 * onStopTrackingTouch, which queues the shared runnable to send the latest values 100 ms later.
 * Button presses only move the seek bars, so they reach the device through the same listener path.
 */
package com.fenlerix.sutudengjv.activity.Group;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.GroupSetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;

import java.util.List;

/**
 * Keeps the three current values as fields so every send carries all of them, whichever bar or
 * button caused it.
 */
public class CCTGroupFragment extends BaseFragment {
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.rlTempAdd)
    RelativeLayout rlTempAdd;
    @BindView(R.id.rlTempMinus)
    RelativeLayout rlTempMinus;
    @BindView(R.id.tvTempNum)
    TextView tvTempNum;
    @BindView(R.id.seekTemp)
    SeekBar seekTemp;
    @BindView(R.id.rlCompenAdd)
    RelativeLayout rlCompenAdd;
    @BindView(R.id.rlCompenMinus)
    RelativeLayout rlCompenMinus;
    @BindView(R.id.tvCompensation)
    TextView tvCompensation;
    @BindView(R.id.seekCompensation)
    SeekBar seekCompensation;
    /**
     * Brightness percent, kept in 0..100 by the bar max and the button guards, so it fits in a
     * byte.
     */
    private byte lightNum=0x00;
    /**
     * Colour temperature shown with a k suffix, from 2800 to 10000 in steps of 100; seek progress
     * p maps to 2800+100*p, so progress 17 gives 4500 and 72 gives 10000.
     */
    private short tempNum=2800;
    /**
     * Signed compensation from -10 to 10, held on the bar as progress minus 10, so progress 0 is
     * -10 and progress 10 is 0.
     */
    private byte compensationNum=0x00;
    /**
     * Time in ms of the last send or queued send from any of the three bars; it is the only
     * throttle state and is shared, so moving one bar can hold back another for up to 100 ms.
     */
    private long lastTime;
    /**
     * Runs the delayed runnable; it is created in onInitView and emptied in onDestroy.
     */
    private Handler handler;
    private String groupName;
    /**
     * Stored settings for this group; it is read again before each save, and saves happen only
     * when it is non-empty, so a group with no stored entry keeps nothing.
     */
    private List<MyGroupGroupSettingBean> myGroupGroupSettingList;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cct_group;
    }

    /**
     * Nothing is loaded here; the stored values are read in onInitView.
     */
    @Override
    protected void onInitData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any queued runnable so a delayed send and save cannot run after the fragment is
        // destroyed; the null check covers a fragment destroyed before onInitView created the
        // handler.
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // Reads the group name from the static activity instance, so
        // GroupSetDeviceActivity.instance must be set before this view is built; every send below
        // goes through the same instance.
        groupName = GroupSetDeviceActivity.instance.groupName;
        //查询当前组的存储的值
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        // If several entries come back, the loop leaves the values of the last one; with none, the
        // defaults 0, 2800 and 0 stay.
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingList) {
                lightNum = myGroupGroupSettingBean.getCCT_lightNum();
                tempNum = myGroupGroupSettingBean.getCCT_tempNum();
                compensationNum = myGroupGroupSettingBean.getCCT_compensationNum();
            }
        }
        tvLightNum.setText(lightNum+"%");
        tvTempNum.setText(tempNum+"k");
        tvCompensation.setText(compensationNum+"");
        //亮度
        seekLight.setProgress(lightNum);
        seekLight.setMax(100);
        // The listener is attached only after the restored progress is set, so restoring the
        // stored value sends no command.
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                // Within 100 ms of the last send, a drag step is dropped here; the release later
                // reads the bar and sends its final position.
                if (nowTime - lastTime<100){
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }else {
                    lastTime = nowTime;
                    // Progress is 0..100 here, so the byte cast keeps its value.
                    lightNum = (byte) progress;
                    tvLightNum.setText(lightNum+"%");
                    // The temperature is split into two bytes passed as index 1 then index 0,
                    // between brightness and compensation; the other two values are sent unchanged
                    // from their fields.
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    // Existing entries get all three values rewritten, not only the one that
                    // changed; a group with no stored settings is skipped.
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // elapsed is taken before lastTime changes, and the value is read from the bar so
                // the field matches the final position even when the last drag step was dropped.
                long elapsed = System.currentTimeMillis() - lastTime;
                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum+"%");
                // At least 100 ms since the last send: send now and start a new window.
                if (elapsed>=100){
                    lastTime = System.currentTimeMillis();
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }else {
                    // Cancelling the earlier queued send turns a burst of releases or button
                    // presses into one send, 100 ms after the last of them, carrying the latest
                    // fields.
                    if (runnable != null){
                        handler.removeCallbacks(runnable);
                    }
                    // Moving lastTime here also makes onProgressChanged drop changes until the
                    // queued send is due.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable,100);
                }
            }
        });
        //色温
        seekTemp.setProgress(tempNum/100-28);
        // Max 72 is (10000-2800)/100 steps; the default 2800 starts at progress 0.
        seekTemp.setMax(72);
        seekTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime<100){
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }else {
                    lastTime = nowTime;
                    // For example progress 30 gives 2800+3000 = 5800; the largest, 72, gives
                    // 10000, well within short range.
                    tempNum = (short) (2800+100*progress);
                    tvTempNum.setText(tempNum+"k");
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                tempNum = (short) (2800+100*seekBar.getProgress());
                tvTempNum.setText(tempNum+"k");
                if (elapsed>=100){
                    lastTime = System.currentTimeMillis();
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }else {
                    if (runnable != null){
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable,100);
                }
            }
        });
        //补偿
        seekCompensation.setProgress(compensationNum+10);
        // Max 20 gives progress 0..20, which is compensation -10..10.
        seekCompensation.setMax(20);
        seekCompensation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime<100){
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }else {
                    lastTime = nowTime;
                    // The offset is undone here: progress 3 gives 3-10 = -7, which fits in a byte.
                    compensationNum = (byte) (progress-10);
                    tvCompensation.setText(compensationNum+"");
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                compensationNum = (byte) (seekBar.getProgress()-10);
                tvCompensation.setText(compensationNum+"");
                if (elapsed>=100){
                    lastTime = System.currentTimeMillis();
                    byte[] bytes = HexUtil.shortToBytes(tempNum);
                    GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
                    //保存数据
                    //查询当前组的存储的值
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
                    }
                }else {
                    if (runnable != null){
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable,100);
                }
            }
        });
    }

    /**
     * The queued send shared by all three bars reads the fields when it runs, not when it is
     * queued, so it carries the latest value of each. It also resets lastTime so the next change
     * is measured from this send. It is built with the field initialisers, so it exists before any
     * listener can post it.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        byte[] bytes = HexUtil.shortToBytes(tempNum);
        GroupSetDeviceActivity.instance.cctWrite2(lightNum,bytes[1],bytes[0],compensationNum);
        //保存数据
        //查询当前组的存储的值
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","lightNum",lightNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","tempNum",tempNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName,"CCT","compensationNum",compensationNum);
        }
    };

    /**
     * Each button changes a field and moves its bar with setProgress, which reports fromUser false
     * to the bar listener; that listener then either sends the change or, inside the 100 ms
     * window, queues it through onStopTrackingTouch.
     */
    @OnClick({R.id.rlLightAdd, R.id.rlLightMinus, R.id.rlTempAdd, R.id.rlTempMinus, R.id.rlCompenAdd, R.id.rlCompenMinus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlLightAdd:
                //亮度加
                if (lightNum<100){
                    // Guarded at 100; the text is not set here because the bar listener sets it
                    // from the new progress.
                    lightNum++;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlLightMinus:
                //亮度减
                if (lightNum>0){
                    lightNum--;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlTempAdd:
                //色温加
                if (tempNum<10000){
                    // The step is clamped to 10000, so a stored value off the 100 grid cannot pass
                    // the top: 9950 becomes 10050 and is cut to 10000.
                    tempNum += 100;
                    if (tempNum>10000){
                        tempNum = 10000;
                    }
                    // setProgress runs the bar listener, which can rewrite tempNum from the
                    // progress before the text line reads it, so the text shows what the listener
                    // left.
                    seekTemp.setProgress(tempNum/100-28);
                    tvTempNum.setText(tempNum+"k");
                }
                break;
            case R.id.rlTempMinus:
                //色温减
                if (tempNum>2800){
                    // Clamped at 2800 so the bar progress tempNum/100-28 never goes below 0.
                    tempNum -= 100;
                    if (tempNum<2800){
                        tempNum = 2800;
                    }
                    seekTemp.setProgress(tempNum/100-28);
                    tvTempNum.setText(tempNum+"k");
                }
                break;
            case R.id.rlCompenAdd:
                //补偿加
                if (compensationNum<10){
                    // The guard keeps compensation at most 10, which is progress at most 20.
                    compensationNum++;
                    seekCompensation.setProgress(compensationNum+10);
                }
                break;
            case R.id.rlCompenMinus:
                //补偿减
                if (compensationNum>-10){
                    // The guard keeps compensation at least -10, which is progress at least 0.
                    compensationNum--;
                    seekCompensation.setProgress(compensationNum+10);
                }
                break;
        }
    }
}
