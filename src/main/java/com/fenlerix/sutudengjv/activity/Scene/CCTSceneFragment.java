/*
 * Shows and edits one device's dual colour-temperature scene: brightness 0–100, a temperature in
 * 100 K steps between lowCCT and hightCCT, and a compensation of -10 to 10. onInitView loads the
 * stored CCT entry for the group and address taken from SceneSetDeviceActivity.instance, positions
 * the three seek bars, then attaches their listeners. Every accepted change sends all three values
 * through cctWrite and writes them to SettingSP, creating an entry when none exists. The +/-
 * buttons only move a bar, so that bar's listener does the sending. setValue runs on the
 * activity's UI thread and applies the device's reported values and range. A 100 ms throttle on
 * the shared lastTime, with a delayed runnable on handler, spaces out writes across all three
 * bars.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SceneSetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;

import java.util.List;

/**
 * Description:双色温界面
 */
public class CCTSceneFragment extends BaseFragment {

    /**
     * Each setting has a +/- button pair, a seek bar and a value label; onViewClicked handles the
     * buttons.
     */
    @BindView(R.id.rlTempAdd)
    RelativeLayout rlTempAdd;
    @BindView(R.id.rlTempMinus)
    RelativeLayout rlTempMinus;
    @BindView(R.id.seekTemp)
    SeekBar seekTemp;
    @BindView(R.id.tvTempNum)
    TextView tvTempNum;
    @BindView(R.id.rlCompenAdd)
    RelativeLayout rlCompenAdd;
    @BindView(R.id.rlCompenMinus)
    RelativeLayout rlCompenMinus;
    @BindView(R.id.seekCompensation)
    SeekBar seekCompensation;
    @BindView(R.id.tvCompensation)
    TextView tvCompensation;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.linear_green)
    LinearLayout linearGreen;
    @BindView(R.id.linear_green_seek)
    LinearLayout linearGreenSeek;
    /**
     * Created in onInitView; holds the delayed runnable that sends throttled writes, and onDestroy
     * clears it.
     */
    private Handler handler;

    /**
     * Brightness percent 0–100, a range a byte holds without loss.
     */
    private byte lightNum = 0;
    /**
     * Colour temperature in kelvin; temp bar progress is tempNum / 100 - initProgress, so with the
     * defaults 2800 K sits at position 0.
     */
    private short tempNum = 2800;
    /**
     * Kept in -10..10; the compensation bar shows it shifted up by 10, as progress 0..20.
     */
    private byte compensationNum = 0;
    private String groupName;
    private String deviceAddress;
    /**
     * Hundreds of kelvin subtracted from tempNum / 100 to get temp bar progress; kept equal to
     * lowCCT / 100, which is 28 for the default 2800.
     */
    private int initProgress = 28;
    /**
     * Reloaded before each store so the choice between updating and creating sees the current
     * saved data.
     */
    private List<MySceneGroupSettingBean> mySceneGroupSettingList;
    /**
     * Temperature bounds in kelvin; setValue replaces both when the device reports nonzero bounds.
     */
    private int lowCCT = 2800;
    private int hightCCT = 10000;

    /**
     * Drops any throttled write still waiting on handler, so cctWrite is not called after the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cct_scene;
    }

    @Override
    protected void onInitData() {

    }

    /**
     * Temperature bar maximum, (hightCCT - lowCCT) / 100, so 72 for 2800..10000 K; setValue
     * recomputes it.
     */
    int max = 72;

    @Override
    protected void onInitView(Bundle savedInstanceState) {

        handler = new Handler();
        // Group and address come from the activity's static instance, so that activity must exist
        // first; they key every SettingSP read and write in this class.
        groupName = SceneSetDeviceActivity.instance.groupName;
        deviceAddress = SceneSetDeviceActivity.instance.deviceAddress;

        mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
            for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingList) {
                // Only a CCT entry fills the fields, and if several match, the last one in the
                // list wins. With none, the defaults stay: 0 %, 2800 K and 0.
                if (mySceneGroupSettingBean.getModel().equals("CCT")){
                    lightNum = mySceneGroupSettingBean.getCCT_lightNum();
                    tempNum = mySceneGroupSettingBean.getCCT_tempNum();
                    compensationNum = mySceneGroupSettingBean.getCCT_compensationNum();
                }
            }
        }

        // Each bar is positioned before its listener is attached, so loading the stored values
        // sends nothing to the device.
        seekLight.setProgress(lightNum);
        seekLight.setMax(100);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // lastTime is shared with the other two bars and the runnable, so a write from any
                // of them in the last 100 ms throttles this bar too.
                long now = System.currentTimeMillis();
                long elapsed = now - lastTime;
                // A user drag inside the window is dropped here. Its value is picked up by the
                // next event after the window, or by onStopTrackingTouch on release.
                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = now;


                // Progress is 0..100 here, so the byte cast keeps the value.
                lightNum = (byte) progress;
                tvLightNum.setText(lightNum + "%");

                // tempNum is split into two bytes, and cctWrite gets index 1 before index 0. Each
                // write sends all three current values, not just the one that changed.
                byte[] tempData = HexUtil.shortToBytes(tempNum);

                SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                //刷新数据库
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                // A non-empty result means an entry exists for this group and address. Its three
                // CCT fields are then updated and the 'scene'/'isFx' binding data is set to null.
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    // No entry yet: a new CCT bean carrying all three current values is appended
                    // to the full saved list.
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                    mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                    mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                    mySceneGroupSettingBean.setModel("CCT");

                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Runs on release, and also from onProgressChanged for throttled changes made from
                // code. The value is always read and stored; only the send waits when the last
                // write was under 100 ms ago.
                long elapsed = System.currentTimeMillis() - lastTime;

                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum + "%");

                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] tempData = HexUtil.shortToBytes(tempNum);

                    SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                } else {
                    // Cancelling before posting keeps at most one send pending. Presses 30 ms
                    // apart end in a single write 100 ms after the last one, carrying the latest
                    // values.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                //刷新数据库
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                    mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                    mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                    mySceneGroupSettingBean.setModel("CCT");

                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });

        // Inverse of the listener's mapping: with the defaults, 4500 K gives 45 - 28 = 17, and 17
        // * 100 + 2800 gives back 4500.
        seekTemp.setProgress(tempNum / 100 - initProgress);
        seekTemp.setMax(max);
        seekTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // setValue raises isSetValue while it changes the range, so progress moves caused
                // by setMax neither send nor store a temperature.
                if (!isSetValue) {

                    long now = System.currentTimeMillis();
                    long elapsed = now - lastTime;
                    if (elapsed < 100) {
                        // A +/- press (a change from code) has no release, so it is queued as one.
                        if (!fromUser) {
                            onStopTrackingTouch(seekBar);
                        }
                        return;
                    }
                    lastTime = now;

                    // Progress counts 100 K steps above lowCCT: with lowCCT 2700, progress 38
                    // gives 6500 K.
                    tempNum = (short) (progress * 100 + lowCCT);
                    tvTempNum.setText(tempNum + "k");

                    byte[] tempData = HexUtil.shortToBytes(tempNum);

                    SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                    //刷新数据库
                    mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                    if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                        SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                        SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                        SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                    } else {
                        MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                        mySceneGroupSettingBean.setGroupName(groupName);
                        mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                        mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                        mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                        mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                        mySceneGroupSettingBean.setModel("CCT");

                        saveSceneSetting(mySceneGroupSettingBean);
                    }
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                long elapsed = System.currentTimeMillis() - lastTime;

                // Same mapping as in onProgressChanged, applied to the position at release.
                tempNum = (short) (seekBar.getProgress() * 100 + lowCCT);
                tvTempNum.setText(tempNum + "k");

                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] tempData = HexUtil.shortToBytes(tempNum);

                    SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                //刷新数据库
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                    mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                    mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                    mySceneGroupSettingBean.setModel("CCT");

                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });

        // Compensation -10..10 is shown as 0..20, so -3 sits at position 7.
        seekCompensation.setProgress(compensationNum + 10);
        seekCompensation.setMax(20);
        seekCompensation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                long now = System.currentTimeMillis();
                long elapsed = now - lastTime;
                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = now;

                // Undoes the shift of 10: position 7 gives -3.
                compensationNum = (byte) (progress - 10);
                tvCompensation.setText(compensationNum + "");

                byte[] tempData = HexUtil.shortToBytes(tempNum);

                SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                //刷新数据库
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                    mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                    mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                    mySceneGroupSettingBean.setModel("CCT");

                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                long elapsed = System.currentTimeMillis() - lastTime;

                // Reads the bar, not compensationNum, so a value set by a +/- press that reached
                // here through the throttle is taken from the bar's new position.
                compensationNum = (byte) (seekBar.getProgress() - 10);
                tvCompensation.setText(compensationNum + "");

                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] tempData = HexUtil.shortToBytes(tempNum);

                    SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                //刷新数据库
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setCCT_lightNum(lightNum);
                    mySceneGroupSettingBean.setCCT_tempNum(tempNum);
                    mySceneGroupSettingBean.setCCT_compensationNum(compensationNum);
                    mySceneGroupSettingBean.setModel("CCT");

                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });
    }


    /**
     * Each button changes its field by one step within range and moves the bar. setProgress on a
     * changed position runs the bar's listener with fromUser false, which sends and stores the
     * value, or queues the send when within 100 ms of the last write.
     */
    @OnClick({R.id.rlTempAdd, R.id.rlTempMinus, R.id.rlCompenAdd, R.id.rlCompenMinus, R.id.rlLightAdd, R.id.rlLightMinus})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlTempAdd:
                // Steps are 100 K. The clamp matters when tempNum is off a 100 K boundary: 6450 K
                // with hightCCT 6500 becomes 6550 and is cut back to 6500.
                if (tempNum < hightCCT) {
                    tempNum += 100;
                    if (tempNum > hightCCT) {
                        tempNum = (short) hightCCT;
                    }

                    seekTemp.setProgress(tempNum / 100 - initProgress);
                    tvTempNum.setText(tempNum + "k");
                }

                break;
            case R.id.rlTempMinus:
                if (tempNum > lowCCT) {
                    tempNum -= 100;
                    if (tempNum < lowCCT) {
                        tempNum = (short) lowCCT;
                    }

                    seekTemp.setProgress(tempNum / 100 - initProgress);
                    tvTempNum.setText(tempNum + "k");
                }

                break;
            case R.id.rlCompenAdd:
                // No clamp is needed, because the step is 1 and the guard stops at 10.
                if (compensationNum < 10) {
                    compensationNum += 1;
                    seekCompensation.setProgress(compensationNum + 10);
                }
                break;
            case R.id.rlCompenMinus:
                if (compensationNum > -10) {
                    compensationNum -= 1;
                    seekCompensation.setProgress(compensationNum + 10);
                }
                break;
            case R.id.rlLightAdd:
                // The guard keeps brightness at most 100, matching the light bar's maximum.
                if (lightNum < 100) {
                    lightNum += 1;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlLightMinus:
                if (lightNum > 0) {
                    lightNum -= 1;
                    seekLight.setProgress(lightNum);
                }
                break;
        }
    }

    /**
     * True only while setValue changes the temperature range; the temperature listener ignores
     * progress events while it is set.
     */
    private boolean isSetValue = false;

    /**
     * value must hold at least six bytes: [2] brightness, [3] and [4] temperature, [5]
     * compensation. The range changes only when isNew is true and both bounds are nonzero.
     */
    public void setValue(final byte[] value, boolean isNew, final int lowCCT, final int hightCCT) {

        // Without the activity there is no UI thread to post to, so the reported values are
        // dropped.
        if (SceneSetDeviceActivity.instance == null) {
            return;
        }

        SceneSetDeviceActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isNew && lowCCT != 0 && hightCCT != 0) {

                    CCTSceneFragment.this.hightCCT = hightCCT;
                    CCTSceneFragment.this.lowCCT = lowCCT;
                    // For example, 2700..6500 K gives max 38 and initProgress 27. tempNum is reset
                    // to the new low bound before stored or reported values replace it below.
                    max = (hightCCT - lowCCT) / 100;
                    isSetValue = true;
                    // isSetValue is raised around setMax because setMax may move the progress and
                    // fire the listener.
                    seekTemp.setMax(max);
                    initProgress = lowCCT / 100;
                    tempNum = (short) lowCCT;
                    isSetValue = false;
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingList) {
                        if (mySceneGroupSettingBean.getModel().equals("CCT")) {
                            // A stored CCT entry with all three fields zero counts as unset, so
                            // the device's reported values are used. Otherwise the stored scene
                            // takes priority over the device.
                            if (mySceneGroupSettingBean.getCCT_lightNum() == 0 && mySceneGroupSettingBean.getCCT_tempNum() == 0 && mySceneGroupSettingBean.getCCT_compensationNum() == 0) {
                                lightNum = value[2];
                                tempNum = HexUtil.getShort(value[4], value[3]);
                                compensationNum = value[5];
                            } else {
                                lightNum = mySceneGroupSettingBean.getCCT_lightNum();
                                tempNum = mySceneGroupSettingBean.getCCT_tempNum();
                                compensationNum = mySceneGroupSettingBean.getCCT_compensationNum();
                            }
                        } else {
                            // A non-CCT entry also loads the reported values. The loop does not
                            // stop early, so the last entry in the list decides the result.
                            lightNum = value[2];
                            tempNum = HexUtil.getShort(value[4], value[3]);
                            compensationNum = value[5];
                        }
                    }
                } else {
                    // With no stored entry for this group and address, the reported values are
                    // used.
                    lightNum = value[2];
                    tempNum = HexUtil.getShort(value[4], value[3]);
                    compensationNum = value[5];
                }

//刷新数据库
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "lightNum", lightNum);
                // Together with the line above, stores the chosen values. Unlike the listeners,
                // setValue never calls saveSceneSetting and relies only on
                // updateMySceneGroupSettingData.
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "tempNum", tempNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "CCT", "compensationNum", compensationNum);

                // Out-of-range values are still stored above but leave their bar and label
                // unchanged. A setProgress that changes position runs that bar's listener with
                // fromUser false, which can send the values back through cctWrite.
                if (lightNum >= 0 && lightNum <= 100) {
                    seekLight.setProgress(lightNum);
                    tvLightNum.setText(lightNum + "%");
                }
                // Checked against the bounds as they stand after any change above: 2500 K with
                // lowCCT 2800 leaves the bar where it was.
                if (tempNum >= CCTSceneFragment.this.lowCCT && tempNum <= CCTSceneFragment.this.hightCCT) {
                    seekTemp.setProgress(tempNum / 100 - initProgress);
                    tvTempNum.setText(tempNum + "k");
                }

                if (compensationNum >= -10 && compensationNum <= 10) {
                    seekCompensation.setProgress(compensationNum + 10);
                    tvCompensation.setText(compensationNum + "");
                }


            }
        });


    }

    /**
     * Models 1 and 2 hide both green rows. Any other model leaves visibility as it is, so rows
     * hidden earlier stay hidden.
     */
    public void setNotify(int lightModel) {
        switch (lightModel) {
            case 1:
                linearGreen.setVisibility(View.GONE);
                linearGreenSeek.setVisibility(View.GONE);
                break;
            case 2:
                linearGreen.setVisibility(View.GONE);
                linearGreenSeek.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Time of the last accepted send in milliseconds, shared by all three bars and runnable. It
     * starts at 0, so the first change is never throttled.
     */
    private long lastTime;

    /**
     * Appends to the full list read from SettingSP and writes the whole list back. The listeners
     * call it only after finding no entry for this group and address, so it adds no duplicate
     * check of its own.
     */
    private void saveSceneSetting(MySceneGroupSettingBean mySceneGroupSettingBean) {

        List<MySceneGroupSettingBean> mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingList();
        mySceneGroupSettingList.add(mySceneGroupSettingBean);
        SettingSP.getInstance().setMySceneGroupSettingList(mySceneGroupSettingList);
    }

    /**
     * Deferred send posted by the onStopTrackingTouch methods. It reads the fields when it runs,
     * so it sends the latest brightness, temperature and compensation rather than the values at
     * posting time.
     */
    private Runnable runnable = () -> {

        lastTime = System.currentTimeMillis();
        byte[] tempData = HexUtil.shortToBytes(tempNum);

        // Resetting lastTime above first means a change arriving right after this delayed send is
        // throttled again.
        SceneSetDeviceActivity.instance.cctWrite(lightNum, tempData[1], tempData[0], compensationNum);

    };
}
