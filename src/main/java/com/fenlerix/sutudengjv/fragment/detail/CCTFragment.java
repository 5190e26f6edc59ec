/*
 * Screen that edits three values for a device and sends all three together through
 * SetDeviceActivity.instance.cctWrite whenever one changes. The values are brightness 0 to 100,
 * colour temperature in 100 K steps between a low and a high bound, and a compensation value from
 * -10 to 10. Seek bars and plus/minus buttons both change the bars' progress, so every change
 * passes through the bar listeners. Those listeners share one lastTime stamp, which limits sends
 * to one per 100 ms and hands the last value to a delayed runnable. setValue loads values reported
 * by the device into the fields and bars, and can reset the temperature range first.
 */
package com.fenlerix.sutudengjv.fragment.detail;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.utils.HexUtil;

public class CCTFragment extends BaseFragment {

    @BindView(R.id.llDeviceTop)
    LinearLayout llDeviceTop;
    @BindView(R.id.recycler_1)
    RecyclerView recycler1;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.tvTempNum)
    TextView tvTempNum;
    @BindView(R.id.seekTemp)
    SeekBar seekTemp;
    @BindView(R.id.tvCompensation)
    TextView tvCompensation;
    @BindView(R.id.seekCompensation)
    SeekBar seekCompensation;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.rlTempMinus)
    RelativeLayout rlTempMinus;
    @BindView(R.id.rlTempAdd)
    RelativeLayout rlTempAdd;
    @BindView(R.id.rlCompenMinus)
    RelativeLayout rlCompenMinus;
    @BindView(R.id.rlCompenAdd)
    RelativeLayout rlCompenAdd;
    @BindView(R.id.linear_green)
    LinearLayout linearGreen;
    @BindView(R.id.linear_green_seek)
    LinearLayout linearGreenSeek;

    /**
     * Time of the last send or scheduled send. All three bars share it, so a change on one bar
     * also throttles the other two.
     */
    private long lastTime;
    private Handler handler;
    /**
     * Brightness percent. A byte can hold 0 to 100.
     */
    private byte lightNum = 0;
    /**
     * Temperature in kelvin. The upper bound of 10000 fits in a short.
     */
    private short tempNum = 2800;
    private byte compensationNum = 0;
    /**
     * Always lowCCT / 100, so temperature progress = tempNum / 100 - initProgress. With the
     * defaults, 2800 gives progress 0 and 10000 gives 72, which equals max.
     */
    private int initProgress = 28;
    private int lowCCT = 2800;
    private int hightCCT = 10000;
    int max = 72;
    boolean isSetValue = false;
    // 延迟发送最后一次的数值
    private Runnable runnable = () -> {
        // Reads the fields when it runs, not when it is posted, so it sends whatever values are
        // current 100 ms after the last release.
        lastTime = System.currentTimeMillis();
        byte[] bs = HexUtil.shortToBytes(tempNum);
        SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_cct;
    }

    @Override
    protected void onInitData() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending delayed send so the runnable cannot call into SetDeviceActivity after
        // the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Must exist before any listener below posts the runnable.
        handler = new Handler();

        // intentType "home" hides the top bar and the device list, and any other value shows them.
        if (SetDeviceActivity.instance.intentType.equals("home")) {
            llDeviceTop.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
        } else {
                llDeviceTop.setVisibility(View.VISIBLE);
                recycler1.setVisibility(View.VISIBLE);
        }
        // Progress is set before the listener is attached, so this starting value is not sent.
        seekLight.setProgress(lightNum);
        seekLight.setMax(100);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                // A change within 100 ms of the last send is not sent here, so a drag sends about
                // ten times a second at most, and the release settles the final value.
                if (currentTimeMillis - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTimeMillis;
                lightNum = (byte) progress;
                tvLightNum.setText(lightNum + "%");
                byte[] bs = HexUtil.shortToBytes(tempNum);
                SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Elapsed time is measured before lastTime changes. At 100 ms or more the values
                // go out at once. Otherwise any pending send is cancelled and a new one is posted
                // for 100 ms later, so only the newest values are sent.
                long elapsed = System.currentTimeMillis() - lastTime;
                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum + "%");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] bs = HexUtil.shortToBytes(tempNum);
                    SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        // With the defaults, 2800 K maps to progress 0.
        seekTemp.setProgress(tempNum / 100 - initProgress);
        seekTemp.setMax(max);
        seekTemp.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTimeMillis;
                // Progress 12 with lowCCT 2800 gives 4000 K.
                tempNum = (short) (progress * 100 + lowCCT);
                tvTempNum.setText(tempNum + "k");
                byte[] bs = HexUtil.shortToBytes(tempNum);
                SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                tempNum = (short) (seekBar.getProgress() * 100 + lowCCT);
                tvTempNum.setText(tempNum + "k");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] bs = HexUtil.shortToBytes(tempNum);
                    SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });

        // Progress 10 is the midpoint and stands for compensation 0.
        seekCompensation.setProgress(10);
        seekCompensation.setMax(20);
        seekCompensation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = currentTimeMillis;
                // Progress 0 to 20 maps to -10 to 10. For example, progress 13 gives 3.
                compensationNum = (byte) (progress-10);
                tvCompensation.setText(compensationNum + "");
                byte[] bs = HexUtil.shortToBytes(tempNum);
                SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                compensationNum = (byte) (seekBar.getProgress()-10);
                tvCompensation.setText(compensationNum + "");

                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] bs = HexUtil.shortToBytes(tempNum);
                    SetDeviceActivity.instance.cctWrite(lightNum, bs[1], bs[0], compensationNum);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
    }


    /**
     * Each button changes its field and then the bar's progress. setProgress calls the bar
     * listener with fromUser false, and the listener recomputes the field from progress and sends
     * it. Inside the 100 ms window the listener goes through onStopTrackingTouch to schedule the
     * send instead. Nothing happens when a value is already at its bound.
     */
    @OnClick({R.id.rlLightMinus, R.id.rlLightAdd, R.id.rlTempMinus, R.id.rlTempAdd, R.id.rlCompenMinus, R.id.rlCompenAdd})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlCompenMinus:
                if (compensationNum > -10) {
                    compensationNum--;
                    seekCompensation.setProgress(compensationNum+10);
                }
                break;
            case R.id.rlCompenAdd:
                if (compensationNum < 10) {
                    compensationNum++;
                   seekCompensation.setProgress(compensationNum+10);
                }
                break;
            case R.id.rlLightMinus:
                if (lightNum > 0) {
                    lightNum--;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlLightAdd:
                if (lightNum < 100) {
                    lightNum++;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlTempMinus:
                if (tempNum > lowCCT) {
                    // The value is clamped after the 100 K step, which matters when a bound is not
                    // a multiple of 100. For example, lowCCT 2750 with tempNum 2800 steps to 2700
                    // and is raised back to 2750.
                    tempNum -= 100;
                    if (tempNum < lowCCT) {
                        tempNum = (short) lowCCT;
                    }
                    seekTemp.setProgress(tempNum / 100 - initProgress);
                    tvTempNum.setText(tempNum + "k");
                }
                break;
            case R.id.rlTempAdd:
                if (tempNum < hightCCT) {
                    tempNum += 100;
                    if (tempNum > hightCCT) {
                        tempNum = (short) hightCCT;
                    }
                    seekTemp.setProgress(tempNum / 100 - initProgress);
                    tvTempNum.setText(tempNum + "k");
                }
                break;

        }
    }

    /**
     * 设置亮度、色温和色温补偿数值
     *
     * @param bytes
     */
    public void setValue(byte[] bytes,boolean isNew,int low, int hight) {
        // The range is replaced only when isNew is set and both bounds are non-zero. For example,
        // low 2700 and hight 6500 give max 38 and initProgress 27, and the temperature starts at
        // 2700 until a valid reported value replaces it.
        if (isNew) {
            if (low != 0 && hight != 0) {
                max = (hight - low) / 100;
                seekTemp.setMax(max);
                initProgress = low / 100;
                tempNum = (short) low;
                this.hightCCT = hight;
                this.lowCCT = low;
            }
        }

        // Only bytes 2 to 5 are read, so bytes needs at least six entries: brightness, the two
        // temperature bytes, then compensation.
        byte light = bytes[2];
        byte temp1 = bytes[3];
        byte temp2 = bytes[4];
        byte compen = bytes[5];
        // An out-of-range reading leaves its field, bar and label unchanged.
        if (light >= 0 && light <= 100) {   //亮度取值范围0~100
            lightNum = light;
        }
        short temp = HexUtil.getShort(temp2, temp1);
        // The check uses the stored range, which the arguments replace only when isNew.
        if (temp >= lowCCT && temp <= hightCCT) { //色温取值范围low~hight
            tempNum = temp;
        }
        if (compen >= -10 && compen <= 10) { //色温补偿取值范围-10~10
            compensationNum = compen;
        }
        // When progress actually changes, each setProgress here notifies the bar listener, which
        // can send the values back through cctWrite or schedule the delayed send.
        if (light >= 0 && light <= 100) {
            seekLight.setProgress(light);
            tvLightNum.setText(lightNum + "%");
        }
        if (temp >= lowCCT && temp <= hightCCT) {
            // Progress is rebuilt from tempNum. For example, 5600 with initProgress 27 gives 29.
            seekTemp.setProgress(tempNum / 100 - initProgress);
            tvTempNum.setText(temp + "k");
        }
        if (compen >= -10 && compen <= 10) {
            seekCompensation.setProgress(compen+10);
            tvCompensation.setText(compen + "");
        }
    }

    public void setNotify(int value) {
        // Values 1 and 2 both hide the green row and its seek bar. Any other value changes
        // nothing, and nothing in this class shows them again.
        if (value==1) {
            linearGreen.setVisibility(View.GONE);
            linearGreenSeek.setVisibility(View.GONE);
        } else if (value==2) {
            linearGreen.setVisibility(View.GONE);
            linearGreenSeek.setVisibility(View.GONE);
        }
    }
}
