/*
 * Edits one device's light scene with five channels (red, green, blue and two whites, each 0..100)
 * through five sliders and ten step buttons. Each change is sent to the device through
 * SceneSetDeviceActivity.instance.rgbWrite and saved in SettingSP under the group name and device
 * address. onInitView loads the saved values, fills the sliders and labels, then attaches the
 * listeners; a button tap changes a field and moves its slider, so the change reaches the device
 * through that slider's listener. Sends are throttled by one lastTime shared by all five sliders,
 * and late sends go through one shared runnable. setValue merges a device report with the stored
 * values, saves the result and refreshes the view.
 */
package com.fenlerix.sutudengjv.activity.Scene;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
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

import java.util.List;

public class RGBCWSceneFragment extends BaseFragment {
    @BindView(R.id.seekRed)
    SeekBar seekRed;
    @BindView(R.id.seekGreen)
    SeekBar seekGreen;
    @BindView(R.id.seekBlue)
    SeekBar seekBlue;
    @BindView(R.id.seekWhite1)
    SeekBar seekWhite1;
    @BindView(R.id.seekWhite2)
    SeekBar seekWhite2;

    @BindView(R.id.rlRedAdd)
    RelativeLayout rlRedAdd;
    @BindView(R.id.rlRedMinus)
    RelativeLayout rlRedMinus;
    @BindView(R.id.rlGreenAdd)
    RelativeLayout rlGreenAdd;
    @BindView(R.id.rlGreenMinus)
    RelativeLayout rlGreenMinus;
    @BindView(R.id.rlBlueAdd)
    RelativeLayout rlBlueAdd;
    @BindView(R.id.rlBlueMinus)
    RelativeLayout rlBlueMinus;
    @BindView(R.id.rlWhite1Add)
    RelativeLayout rlWhite1Add;
    @BindView(R.id.rlWhite1Minus)
    RelativeLayout rlWhite1Minus;
    @BindView(R.id.rlWhite2Add)
    RelativeLayout rlWhite2Add;
    @BindView(R.id.rlWhite2Minus)
    RelativeLayout rlWhite2Minus;

    @BindView(R.id.tvRedNum)
    TextView tvRedNum;
    @BindView(R.id.tvGreenNum)
    TextView tvGreenNum;
    @BindView(R.id.tvBlue)
    TextView tvBlue;
    @BindView(R.id.tvWhite1)
    TextView tvWhite1;
    @BindView(R.id.tvWhite2)
    TextView tvWhite2;

    /**
     * Channel values mirror the sliders, whose max is 100; a byte holds 0..127, so the cast from
     * progress keeps every value. They stay 0 when no saved RGBCW entry exists.
     */
    private byte redNum = 0;
    private byte greenNum = 0;
    private byte blueNum = 0;
    private byte white1Num = 0;
    private byte white2Num = 0;

    /**
     * Created in onInitView, so it posts to the thread that ran onInitView; it carries only the
     * delayed send in runnable.
     */
    private Handler handler;
    /**
     * Time of the last send or deferral, shared by all five sliders and the runnable, so moving
     * red and then green within 100 ms throttles green too.
     */
    private long lastTime;

    /**
     * Both are copied from SceneSetDeviceActivity.instance in onInitView and form the storage key
     * for every SettingSP read and write here.
     */
    private String groupName;
    private String deviceAddress;

    /**
     * Reloaded from SettingSP before each save, so it shows whether an entry already exists for
     * this group and address.
     */
    private List<MySceneGroupSettingBean> mySceneGroupSettingList;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_rgbcw_scene;
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is only created in onInitView, so it can still be null here; removing all its
        // messages stops a pending runnable from sending after the fragment is gone.
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler=new Handler();

        // Reads the activity's static instance without a check, so that activity must already be
        // created when this view is set up.
        groupName= SceneSetDeviceActivity.instance.groupName;
        deviceAddress= SceneSetDeviceActivity.instance.deviceAddress;

        // Each RGBCW entry overwrites the fields in turn, so the last one in the list wins; with
        // no entry, or an empty list, all five stay 0.
        mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        if (mySceneGroupSettingList!=null&&mySceneGroupSettingList.size()>0){
            for (MySceneGroupSettingBean bean : mySceneGroupSettingList) {
                if (bean.getModel().equals("RGBCW")){
                    redNum=bean.getRGBCW_redNum();
                    greenNum=bean.getRGBCW_greenNum();
                    blueNum=bean.getRGBCW_blueNum();
                    white1Num=bean.getRGBCW_white1Num();
                    white2Num=bean.getRGBCW_white2Num();
                }
            }
        }

        // Labels show the loaded values before any listener exists.
        tvRedNum.setText(redNum + "");
        tvGreenNum.setText(greenNum + "");
        tvBlue.setText(blueNum + "");
        tvWhite1.setText(white1Num + "");
        tvWhite2.setText(white2Num + "");
        // Progress is set before the listener is attached, so restoring the saved value neither
        // sends to the device nor writes storage again.
        seekRed.setProgress(redNum);
        seekRed.setMax(100);
        seekRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Throttle: with the last send at t=1000, a drag step at t=1050 gives elapsed 50,
                // so it is skipped and redNum keeps its old value; a step at t=1120 gives 120 and
                // is sent.
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastTime;
                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                // Stamped before the write, so every change in the next 100 ms, on any slider,
                // takes the early return above.
                lastTime = currentTimeMillis;
                // Progress is read from the bar, not the callback argument; both hold the same
                // value here.
                redNum=(byte) seekBar.getProgress();
                tvRedNum.setText(redNum+"");
                // Sends all five current channels, not only red, so the device always gets a full
                // set.
                SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);

                // Reloaded because an earlier change may have just created the entry; the first
                // change on empty storage saves a new bean, and every later one takes the update
                // branch.
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Only the red key of the RGBCW entry is updated; the other channels keep
                    // their stored values. The bind-device record is then updated for the same
                    // group and address.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    // No entry yet: a full bean with all five current values and model RGBCW is
                    // appended, so later reads in onInitView and setValue find it.
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Elapsed is measured before the value is read, so a release soon after a drag
                // step picks the deferred path below.
                long elapsed = System.currentTimeMillis() - lastTime;
                // The final position is always taken into redNum and the label here, even when the
                // send itself is deferred.
                redNum=(byte) seekBar.getProgress();
                tvRedNum.setText(redNum+"");
                // Example: last send at t=1000, release at t=1080 gives elapsed 80, so runnable is
                // posted to run at t=1180 with lastTime 1080; a release at t=1150 sends at once.
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
                } else {
                    // Only one delayed send is ever queued. runnable is shared by all sliders, so
                    // this also replaces another slider's pending send, which loses nothing
                    // because runnable sends all five current values.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

                    // Resetting lastTime here makes further changes within 100 ms keep taking the
                    // short path, each pushing the send 100 ms further out.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }


                // The released value is saved on both paths, immediate and deferred, the same way
                // as in onProgressChanged.
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }
        });



        // Green is set up like red, with greenNum and the greenNum storage key; progress again
        // comes before the listener.
        seekGreen.setProgress(greenNum);
        seekGreen.setMax(100);
        seekGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            // No @Override here, but the signature matches the interface, so SeekBar calls it the
            // same way as red's.
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastTime;
                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTimeMillis;
                // Green updates only greenNum; the other four fields keep whatever the other
                // sliders or buttons last set.
                greenNum = (byte) seekBar.getProgress();
                tvGreenNum.setText(greenNum+"");
                SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Updates only the greenNum key of the stored RGBCW entry.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }

            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // Same release handling as red, with the same shared lastTime and runnable.
                long elapsed = System.currentTimeMillis() - lastTime;
                greenNum = (byte) seekBar.getProgress();
                tvGreenNum.setText(greenNum+"");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }

                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Saves the released green value; a missing entry is created with all five
                    // channels.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }

            }
        });



        // Blue follows the red pattern, using blueNum and the label tvBlue.
        seekBlue.setProgress(blueNum);
        seekBlue.setMax(100);
        seekBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastTime;

                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }

                lastTime = currentTimeMillis;
                // Reached only when at least 100 ms have passed since the last send on any slider.
                blueNum = (byte) seekBar.getProgress();
                tvBlue.setText(blueNum+"");
                SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Updates only the blueNum key; the bind-device record is updated after it.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // Blue release: reads the final value, then sends at once or defers 100 ms through
                // the shared runnable.
                long elapsed = System.currentTimeMillis() - lastTime;
                blueNum = (byte) seekBar.getProgress();
                tvBlue.setText(blueNum+"");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Saves the blue value on release, whichever send path was taken above.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }
        });



        // First white channel, wired like red with white1Num and the white1Num storage key.
        seekWhite1.setProgress(white1Num);
        seekWhite1.setMax(100);
        seekWhite1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastTime;

                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }

                lastTime = currentTimeMillis;
                // Cast keeps 0..100 as is, as for the other channels.
                white1Num = (byte) seekBar.getProgress();
                tvWhite1.setText(white1Num+"");
                SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Updates only the white1Num key of the stored entry.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // White1 release: same throttle and deferral as the other sliders.
                long elapsed = System.currentTimeMillis() - lastTime;
                white1Num = (byte) seekBar.getProgress();
                tvWhite1.setText(white1Num+"");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Persists white1Num on release.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }
        });



        // Second white channel, wired like red with white2Num and the white2Num storage key.
        seekWhite2.setProgress(white2Num);
        seekWhite2.setMax(100);
        seekWhite2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {


            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                long elapsed = currentTimeMillis - lastTime;

                if (elapsed < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }

                lastTime = currentTimeMillis;
                // Takes the new white2 value only after the 100 ms check has passed.
                white2Num = (byte) seekBar.getProgress();
                tvWhite2.setText(white2Num+"");
                SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Updates only the white2Num key of the stored entry.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white2Num", white2Num);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

                // White2 release: same rule, an immediate send at 100 ms or more, otherwise one
                // deferred send.
                long elapsed = System.currentTimeMillis() - lastTime;
                white2Num = (byte) seekBar.getProgress();
                tvWhite2.setText(white2Num+"");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }

                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);

                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    // Persists white2Num on release.
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white2Num", white2Num);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean bean = new MySceneGroupSettingBean();
                    bean.setGroupName(groupName);
                    bean.setDeviceAddress(deviceAddress);
                    bean.setRGBCW_redNum(redNum);
                    bean.setRGBCW_greenNum(greenNum);
                    bean.setRGBCW_blueNum(blueNum);
                    bean.setRGBCW_white1Num(white1Num);
                    bean.setRGBCW_white2Num(white2Num);
                    bean.setModel("RGBCW");
                    saveSceneSetting(bean);
                }
            }
        });




    }

    // Delayed send of the current values when the throttle interval has not yet passed
    private Runnable runnable = () -> {
        // Reads the fields when it runs, not when it was posted, so the send carries the newest
        // values of all five channels; restamping lastTime restarts the 100 ms window.
        lastTime = System.currentTimeMillis();
        SceneSetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum,white1Num,white2Num);
    };


    /**
     * ButterKnife routes clicks on these ten ids to onViewClicked once the view is bound.
     */
    @OnClick({R.id.rlRedAdd, R.id.rlRedMinus, R.id.rlGreenAdd, R.id.rlGreenMinus,
            R.id.rlBlueAdd, R.id.rlBlueMinus, R.id.rlWhite1Add, R.id.rlWhite1Minus, R.id.rlWhite2Add, R.id.rlWhite2Minus})
    public void onViewClicked(View view) {
        // Buttons step a channel by one within 0..100. The change reaches the device and storage
        // only through the slider's onProgressChanged. A tap within 100 ms of the last send
        // is handled there like a release, so it goes out 100 ms later.
        switch (view.getId()) {
            // The field changes before setProgress, so the label and send read the new value.
            // Example: redNum 100 ignores Add; redNum 40 becomes 41, and the slider listener
            // handles the change.
            case R.id.rlRedAdd:
                if (redNum < 100) {
                    redNum++;
                    seekRed.setProgress(redNum);
                }
                break;
            // At 0 Minus does nothing, so the field never goes below the slider's range.
            case R.id.rlRedMinus:
                if (redNum >0) {
                    redNum--;
                    seekRed.setProgress(redNum);
                }
                break;
            // Green Add, with the same upper bound of 100.
            case R.id.rlGreenAdd:
                if (greenNum < 100) {
                    greenNum++;
                    seekGreen.setProgress(greenNum);
                }
                break;
            case R.id.rlGreenMinus:
                if (greenNum > 0) {
                    greenNum--;
                    seekGreen.setProgress(greenNum);
                }
                break;
            // Blue Add and Minus mirror red.
            case R.id.rlBlueAdd:
                if (blueNum < 100) {
                    blueNum++;
                    seekBlue.setProgress(blueNum);
                }
                break;
            case R.id.rlBlueMinus:
                if (blueNum > 0) {
                    blueNum--;
                    seekBlue.setProgress(blueNum);
                }
                break;

            // Both white channels mirror red as well.
            case R.id.rlWhite1Add:
                if (white1Num < 100) {
                    white1Num++;
                    seekWhite1.setProgress(white1Num);
                }
                break;
            case R.id.rlWhite1Minus:
                if (white1Num > 0) {
                    white1Num--;
                    seekWhite1.setProgress(white1Num);
                }
                break;

            case R.id.rlWhite2Add:
                if (white2Num < 100) {
                    white2Num++;
                    seekWhite2.setProgress(white2Num);
                }
                break;
            case R.id.rlWhite2Minus:
                if (white2Num > 0) {
                    white2Num--;
                    seekWhite2.setProgress(white2Num);
                }
                break;



        }
    }

    /**
     * value must hold at least 7 bytes, since indices 2 to 6 are read as red, green, blue, white1
     * and white2.
     */
    public void setValue(byte[] value) {

        // With no activity instance there is nothing to post to, so the report is dropped.
        if (SceneSetDeviceActivity.instance == null) {
            return;
        }

        // Runs on the UI thread because it touches the sliders and labels.
        SceneSetDeviceActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Reloads storage to decide, for each entry, whether stored or reported values are
                // used.
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList!=null&&mySceneGroupSettingList.size()>0){
                    for (MySceneGroupSettingBean bean : mySceneGroupSettingList) {
                        // A stored RGBCW entry is kept unless all five channels are 0; then the
                        // report is used. Example: stored 0,0,0,0,0 with report bytes
                        // 10,20,30,40,50 gives fields 10,20,30,40,50.
                        if (bean.getModel().equals("RGBCW")){
                            redNum=bean.getRGBCW_redNum();
                            greenNum=bean.getRGBCW_greenNum();
                            blueNum=bean.getRGBCW_blueNum();
                            white1Num=bean.getRGBCW_white1Num();
                            white2Num=bean.getRGBCW_white2Num();
                            if (redNum==0&&greenNum==0&&blueNum==0&&white1Num==0&&white2Num==0){
                                redNum=value[2];
                                greenNum=value[3];
                                blueNum=value[4];
                                white1Num=value[5];
                                white2Num=value[6];
                            }
                        }else {
                            // Any entry with another model sets the fields from the report; as the
                            // loop runs through every entry, the last one decides.
                            redNum=value[2];
                            greenNum=value[3];
                            blueNum=value[4];
                            white1Num=value[5];
                            white2Num=value[6];
                        }
                    }
                }else {
                    // No stored entry: the report fills all five fields.
                    redNum=value[2];
                    greenNum=value[3];
                    blueNum=value[4];
                    white1Num=value[5];
                    white2Num=value[6];
                }

                // All five chosen values are written back under the RGBCW keys.
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "redNum", redNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "greenNum", greenNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "blueNum", blueNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white1Num", white1Num);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "RGBCW", "white2Num", white2Num);

                // Programmatic setProgress calls can run the slider listeners with fromUser false,
                // which send or defer under the same 100 ms rule.
                seekRed.setProgress(redNum);
                seekGreen.setProgress(greenNum);
                seekBlue.setProgress(blueNum);
                seekWhite1.setProgress(white1Num);
                seekWhite2.setProgress(white2Num);

                // Labels are set last so they show the chosen values.
                tvRedNum.setText(redNum+"");
                tvGreenNum.setText(greenNum+"");
                tvBlue.setText(blueNum+"");
                tvWhite1.setText(white1Num+"");
                tvWhite2.setText(white2Num+"");
            }
        });

    }

    /**
     * Appends one bean to the full stored list and writes the whole list back; it does not look
     * for an existing entry, so callers check the filtered list first.
     */
    private void saveSceneSetting(MySceneGroupSettingBean mySceneGroupSettingBean) {
        Log.e("cj555  4", "rgb saveSceneSetting进来了");
        // Reads the full list, across all groups and devices, rather than the filtered one in the
        // field of the same name.
        List<MySceneGroupSettingBean> mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingList();
        mySceneGroupSettingList.add(mySceneGroupSettingBean);
        // Writing the list back is what makes the new bean visible to later filtered reads.
        SettingSP.getInstance().setMySceneGroupSettingList(mySceneGroupSettingList);
    }

}
