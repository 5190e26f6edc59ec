/*
 * Shows five sliders, for red, green, blue and two white levels of a light group, each from 0 to
 * 100, with a minus and a plus button beside each one. On start it loads the group's saved levels
 * from SettingSP and shows them without sending anything. Each accepted change sends all five
 * levels together through GroupSetDeviceActivity.instance.rgbWrite2 and writes all five back to
 * SettingSP under the group name. A 100 ms throttle on the shared lastTime limits how often that
 * happens. Changes inside the window are either dropped during a drag or deferred to runnable,
 * posted on handler, which sends the latest five values once the changes stop.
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

import java.util.List;

/**
 * The buttons reuse the slider listeners by calling setProgress, so the five listeners plus
 * runnable are the only places that send or store levels.
 */
public class RGBCWGroupFragment extends BaseFragment {


    @BindView(R.id.rlGreenMinus)
    RelativeLayout rlGreenMinus;
    @BindView(R.id.rlGreenAdd)
    RelativeLayout rlGreenAdd;
    @BindView(R.id.rlBlueMinus)
    RelativeLayout rlBlueMinus;
    @BindView(R.id.rlBlueAdd)
    RelativeLayout rlBlueAdd;
    @BindView(R.id.seekRed)
    SeekBar seekRed;
    @BindView(R.id.seekGreen)
    SeekBar seekGreen;
    @BindView(R.id.seekBlue)
    SeekBar seekBlue;
    @BindView(R.id.tvRedNum)
    TextView tvRedNum;
    @BindView(R.id.tvGreenNum)
    TextView tvGreenNum;
    @BindView(R.id.tvBlue)
    TextView tvBlue;
    @BindView(R.id.rlRedMinus)
    RelativeLayout rlRedMinus;
    @BindView(R.id.rlRedAdd)
    RelativeLayout rlRedAdd;
    @BindView(R.id.rlWhite1Minus)
    RelativeLayout rlWhite1Minus;
    @BindView(R.id.rlWhite1Add)
    RelativeLayout rlWhite1Add;
    @BindView(R.id.seekWhite1)
    SeekBar seekWhite1;
    @BindView(R.id.tvWhite1)
    TextView tvWhite1;
    @BindView(R.id.rlWhite2Minus)
    RelativeLayout rlWhite2Minus;
    @BindView(R.id.rlWhite2Add)
    RelativeLayout rlWhite2Add;
    @BindView(R.id.seekWhite2)
    SeekBar seekWhite2;
    @BindView(R.id.tvWhite2)
    TextView tvWhite2;
    /**
     * Created in onInitView on the thread that runs it; it carries only the delayed runnable,
     * which onDestroy clears.
     */
    private Handler handler;
    /**
     * Time of the last send or deferral, shared by all five sliders and runnable, so a change on
     * one slider is throttled by a recent send from any other.
     */
    private long lastTime;
    /**
     * Current level of each channel, kept between 0 and 100 by the sliders' max and the button
     * bounds, so the byte cast never overflows (100 fits under 127). All five are always sent
     * together, so each field must stay in step with its slider.
     */
    private byte redNum = 0;
    private byte greenNum = 0;
    private byte blueNum = 0;
    private byte white1Num = 0;
    private byte white2Num = 0;

    /**
     * Re-read before every store only to check that the group has saved settings; its contents are
     * used only in onInitView.
     */
    private List<MyGroupGroupSettingBean> myGroupGroupSettingList;//本地数据库我的分组灯光列表
    private String groupName;//分组名称

    /**
     * Removes the pending runnable, so a deferred send and store cannot run after the fragment is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Loads the saved levels, shows them, then attaches one listener per slider; the sliders only
     * start reacting to changes once their listener is attached.
     */
    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // Needs GroupSetDeviceActivity.instance to be set before this fragment's view is built,
        // otherwise this line throws a NullPointerException.
        groupName = GroupSetDeviceActivity.instance.groupName;

        //从本地数据库读取 我的分组
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        // With no saved entries for the group, all five levels stay 0, and later changes are sent
        // but never stored, because each store is guarded by the same non-empty check.
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            // Each pass overwrites the five fields, so with several entries the last one in the
            // list decides the starting levels.
            for (MyGroupGroupSettingBean myGroupBean : myGroupGroupSettingList) {
                redNum = myGroupBean.getRGBCW_redNum();
                greenNum = myGroupBean.getRGBCW_greenNum();
                blueNum = myGroupBean.getRGBCW_blueNum();
                white1Num = myGroupBean.getRGBCW_white1Num();
                white2Num = myGroupBean.getRGBCW_white2Num();
            }
        }
        tvRedNum.setText(redNum + "");
        tvGreenNum.setText(greenNum + "");
        tvBlue.setText(blueNum + "");
        tvWhite1.setText(white1Num + "");
        tvWhite2.setText(white2Num + "");
        // setProgress runs before the listener is attached, so showing the loaded level sends
        // nothing. A SeekBar's default max is already 100, so calling setMax afterwards does not
        // clip the value.
        seekRed.setProgress(redNum);
        seekRed.setMax(100);
        // Red slider. The same throttle-and-defer logic is copied into the other four listeners,
        // so a change to it must be made in all five.
        seekRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Drag changes inside 100 ms of the last send are simply dropped here; the value
                // is not lost, because onStopTrackingTouch reads the slider's final position on
                // release.
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTime) < 100L) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                // Updated before sending, so the next change within 100 ms of this one, on any
                // slider, is throttled.
                lastTime = currentTime;
                // The field is only updated for accepted changes; a dropped drag step leaves
                // redNum behind the slider until the next accepted change or the release.
                redNum = (byte) progress;
                tvRedNum.setText(redNum + "");
                // Sends all five channels, not just red, so the device always gets a full set of
                // levels.
                GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                //把数据存入本地数据库 我的分组
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The gap is measured before lastTime is touched, so it is the time since the last
                // send or deferral.
                long currentTime = System.currentTimeMillis();
                long offset = currentTime - lastTime;
                // Read from the slider rather than from the last accepted change, so a release
                // right after dropped drag steps still sends the final position.
                redNum = (byte) seekBar.getProgress();
                tvRedNum.setText(redNum + "");
                // Example: the last send was at t=0. A release at t=150 sends at once. A release
                // at t=60 defers the send to t=160.
                if (offset >= 100L) {
                    lastTime = System.currentTimeMillis();
                    GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                    //把数据存入本地数据库 我的分组
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                    }
                } else {
                    // Cancelling first keeps at most one deferred send pending, and that send
                    // always carries the newest values.
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Moving lastTime forward keeps quick repeats deferred. For presses at t=60
                    // and t=130, the second gap is 70 ms, so the send moves from t=160 to t=230
                    // and goes out only after the changes stop for 100 ms.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        // Green slider, set up the same way as red, with no listener yet, so loading the level
        // sends nothing.
        seekGreen.setProgress(greenNum);
        seekGreen.setMax(100);
        // Green listener; throttling shares lastTime with every other slider, so a green change
        // right after a red send is held back too.
        seekGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTime = System.currentTimeMillis();
                // Inside the window a drag step is dropped and greenNum keeps its old value, while
                // a button step is handed to onStopTrackingTouch so that it is deferred rather
                // than lost.
                if ((currentTime - lastTime) < 100L) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                greenNum = (byte) progress;
                tvGreenNum.setText(greenNum + "");
                GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                //把数据存入本地数据库 我的分组
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long currentTime = System.currentTimeMillis();
                long offset = currentTime - lastTime;
                // Picks up the final green position, including steps dropped during the drag,
                // before deciding whether to send now or later.
                greenNum = (byte) seekBar.getProgress();
                tvGreenNum.setText(greenNum + "");
                // At least 100 ms since the last send or deferral: send and store now. Otherwise
                // the send is deferred.
                if (offset >= 100L) {
                    lastTime = System.currentTimeMillis();
                    GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                    //把数据存入本地数据库 我的分组
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                    }
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // The deferred runnable reads greenNum at run time, so it sends the value set
                    // just above even if other sliders change before it fires.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        // Blue slider; its label view is tvBlue, so edits to this block must use that name rather
        // than a tvBlueNum pattern.
        seekBlue.setProgress(blueNum);
        seekBlue.setMax(100);
        // Blue listener, with the same throttle and deferral rules as the red one.
        seekBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTime = System.currentTimeMillis();
                if ((currentTime - lastTime) < 100L) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                // The cast keeps the value unchanged, since progress never goes above the max of
                // 100.
                blueNum = (byte) progress;
                tvBlue.setText(blueNum + "");
                GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                //把数据存入本地数据库 我的分组
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long currentTime = System.currentTimeMillis();
                long offset = currentTime - lastTime;
                // The final blue position becomes the stored field whether the send happens now or
                // through runnable.
                blueNum = (byte) seekBar.getProgress();
                tvBlue.setText(blueNum + "");
                if (offset >= 100L) {
                    lastTime = System.currentTimeMillis();
                    GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                    //把数据存入本地数据库 我的分组
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                    }
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Restarts the 100 ms window from this release, so a burst of releases or
                    // button presses ends with a single deferred send.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        // First white slider, loaded and limited like the color sliders.
        seekWhite1.setProgress(white1Num);
        seekWhite1.setMax(100);
        seekWhite1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTime = System.currentTimeMillis();
                // Same 100 ms window shared across sliders; a white1 change right after a color
                // send is dropped during a drag or deferred when it comes from a button.
                if ((currentTime - lastTime) < 100L) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                white1Num = (byte) progress;
                tvWhite1.setText(white1Num + "");
                GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                //把数据存入本地数据库 我的分组
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long currentTime = System.currentTimeMillis();
                long offset = currentTime - lastTime;
                // Takes the first white level from the slider itself, so a drag whose last steps
                // were dropped still ends on the right value.
                white1Num = (byte) seekBar.getProgress();
                tvWhite1.setText(white1Num + "");
                if (offset >= 100L) {
                    lastTime = System.currentTimeMillis();
                    GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                    //把数据存入本地数据库 我的分组
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                    }
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    // The deferred send runs on handler's thread 100 ms from now unless another
                    // deferral or onDestroy removes it first.
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        // Second white slider, the last of the five; after it, every slider has a listener and
        // changes start sending.
        seekWhite2.setProgress(white2Num);
        seekWhite2.setMax(100);
        seekWhite2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTime = System.currentTimeMillis();
                // Throttle check for the second white slider, on the same shared lastTime.
                if ((currentTime - lastTime) < 100L) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTime;
                white2Num = (byte) progress;
                tvWhite2.setText(white2Num + "");
                GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                //把数据存入本地数据库 我的分组
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long currentTime = System.currentTimeMillis();
                long offset = currentTime - lastTime;
                // Sets the second white level from the slider's position at release time.
                white2Num = (byte) seekBar.getProgress();
                tvWhite2.setText(white2Num + "");
                if (offset >= 100L) {
                    lastTime = System.currentTimeMillis();
                    GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

                    //把数据存入本地数据库 我的分组
                    myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
                        SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
                    }
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    // Posts the shared runnable; any slider that defers replaces the pending one,
                    // and all five current fields go out together when it runs.
                    handler.postDelayed(runnable, 100);
                }
            }
        });
    }

    /**
     * Deferred send, created when the fragment is created, so it already exists when any listener
     * posts it. It sends and stores the current five fields rather than the values present when it
     * was posted.
     */
    private Runnable runnable = () -> {
        // Marks the send time, so a change arriving within 100 ms of this deferred send is
        // throttled in turn.
        lastTime = System.currentTimeMillis();
        GroupSetDeviceActivity.instance.rgbWrite2(redNum, greenNum, blueNum, white1Num, white2Num);

        //把数据存入本地数据库 我的分组
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        // Same guard as the direct path: the levels are stored only if the group already has saved
        // settings.
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "redNum", redNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "greenNum", greenNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "blueNum", blueNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white1Num", white1Num);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "RGBCW", "white2Num", white2Num);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_rgbcw_group;
    }

    /**
     * No data is loaded here; loading and display happen in onInitView.
     */
    @Override
    protected void onInitData() {

    }

    /**
     * Handles all ten minus and plus buttons with one method, dispatching on the clicked view's
     * id.
     */
    @OnClick({R.id.rlWhite1Minus, R.id.rlWhite1Add, R.id.rlWhite2Minus, R.id.rlWhite2Add, R.id.rlRedMinus, R.id.rlRedAdd, R.id.rlGreenMinus, R.id.rlGreenAdd, R.id.rlBlueMinus, R.id.rlBlueAdd})
    public void onViewClicked(View view) {
        // Each branch changes the field by one inside 0..100 and then moves its slider; a press at
        // a bound changes nothing and sends nothing.
        switch (view.getId()) {
            case R.id.rlWhite1Minus:
                if (white1Num > 0) {
                    white1Num--;
                    // setProgress triggers the bar's onProgressChanged, which updates the label,
                    // sends and stores the value. That listener applies the same 100 ms throttle,
                    // so a press within 100 ms of the last send goes out 100 ms later.
                    seekWhite1.setProgress(white1Num);
                }
                break;
            case R.id.rlWhite1Add:
                // Upper bound 100 matches the slider max, so a press at 100 does nothing instead
                // of asking the slider for 101.
                if (white1Num < 100) {
                    white1Num++;
                    seekWhite1.setProgress(white1Num);
                }
                break;
            case R.id.rlWhite2Minus:
                // The second white buttons follow the same pattern: change the field by one, then
                // let the slider listener send and store it.
                if (white2Num > 0) {
                    white2Num--;
                    seekWhite2.setProgress(white2Num);
                }
                break;
            case R.id.rlWhite2Add:
                if (white2Num < 100) {
                    white2Num++;
                    seekWhite2.setProgress(white2Num);
                }
                break;
            case R.id.rlRedMinus:
                // Red minus stops at 0. For example, redNum 1 becomes 0 and the slider moves to 0,
                // while a further press does nothing.
                if (redNum > 0) {
                    redNum--;
                    seekRed.setProgress(redNum);
                }
                break;
            case R.id.rlRedAdd:
                // The field is changed before setProgress, so even if the listener throttles the
                // change, a later accepted change or the deferred runnable still sends the new
                // level.
                if (redNum < 100) {
                    redNum++;
                    seekRed.setProgress(redNum);
                }
                break;
            case R.id.rlGreenMinus:
                // The green buttons go through the green slider's listener, so the throttle on
                // lastTime applies to them as it does to a drag.
                if (greenNum > 0) {
                    greenNum--;
                    seekGreen.setProgress(greenNum);
                }
                break;
            case R.id.rlGreenAdd:
                // Green plus also stops at 100; a quick series of presses is collapsed into one
                // deferred send of the final value.
                if (greenNum < 100) {
                    greenNum++;
                    seekGreen.setProgress(greenNum);
                }
                break;
            case R.id.rlBlueMinus:
                // Blue minus and plus are the last pair, bounded the same way.
                if (blueNum > 0) {
                    blueNum--;
                    seekBlue.setProgress(blueNum);
                }
                break;
            case R.id.rlBlueAdd:
                // As with the other channels, the label text and storage are updated through the
                // slider listener, not here.
                if (blueNum < 100) {
                    blueNum++;
                    seekBlue.setProgress(blueNum);
                }
                break;
        }
    }
}
