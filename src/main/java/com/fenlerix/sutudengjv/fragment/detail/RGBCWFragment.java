/*
 * Shows five sliders (red, green, blue and two white channels), each with a number label and
 * minus/add buttons. Any change sends all five values at once through
 * SetDeviceActivity.instance.rgbWrite. The channels share one 100 ms throttle built on lastTime. A
 * change that comes too soon is either dropped or deferred: one shared runnable, posted on
 * handler, later sends the latest five values. onInitView creates handler and attaches the
 * listeners, so it has to run before any slider moves. setValue loads a received byte frame into
 * the fields, sliders and labels. onDestroy discards any deferred write still pending.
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

public class RGBCWFragment extends BaseFragment {

    @BindView(R.id.recycler_1)
    RecyclerView recycler1;
    @BindView(R.id.tvRedNum)
    TextView tvRedNum;
    @BindView(R.id.rlRedMinus)
    RelativeLayout rlRedMinus;
    @BindView(R.id.seekRed)
    SeekBar seekRed;
    @BindView(R.id.rlRedAdd)
    RelativeLayout rlRedAdd;
    @BindView(R.id.tvGreenNum)
    TextView tvGreenNum;
    @BindView(R.id.rlGreenMinus)
    RelativeLayout rlGreenMinus;
    @BindView(R.id.seekGreen)
    SeekBar seekGreen;
    @BindView(R.id.rlGreenAdd)
    RelativeLayout rlGreenAdd;
    @BindView(R.id.tvBlue)
    TextView tvBlue;
    @BindView(R.id.rlBlueMinus)
    RelativeLayout rlBlueMinus;
    @BindView(R.id.seekBlue)
    SeekBar seekBlue;
    @BindView(R.id.rlBlueAdd)
    RelativeLayout rlBlueAdd;
    @BindView(R.id.tvWhite1)
    TextView tvWhite1;
    @BindView(R.id.rlWhite1Minus)
    RelativeLayout rlWhite1Minus;
    @BindView(R.id.seekWhite1)
    SeekBar seekWhite1;
    @BindView(R.id.rlWhite1Add)
    RelativeLayout rlWhite1Add;
    @BindView(R.id.tvWhite2)
    TextView tvWhite2;
    @BindView(R.id.rlWhite2Minus)
    RelativeLayout rlWhite2Minus;
    @BindView(R.id.seekWhite2)
    SeekBar seekWhite2;
    @BindView(R.id.rlWhite2Add)
    RelativeLayout rlWhite2Add;
    @BindView(R.id.llDeviceTop)
    LinearLayout llDeviceTop;

    /**
     * Wall-clock milliseconds of the last write or the last deferral. It is shared by all five
     * channels, so a green change 50 ms after a red write is throttled as well.
     */
    private long lastTime;
    /**
     * Created in onInitView and used only to post the deferred write; it stays null if onInitView
     * never ran, which onDestroy checks.
     */
    private Handler handler;
    /**
     * Channel values kept in 0..100, so the byte casts never wrap. Every rgbWrite call passes all
     * five, so a change to one channel resends the others as stored.
     */
    private byte redNum = 0;
    private byte greenNum = 0;
    private byte blueNum = 0;
    private byte white1Num = 0;
    private byte white2Num = 0;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_rgbcw;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback on this handler, so a deferred rgbWrite
        // cannot fire after the fragment is destroyed.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Handler() binds to the looper of the calling thread, so the deferred runnable runs on
        // that thread, the same as these callbacks.
        handler = new Handler();
        // Both SetDeviceActivity.instance and its intentType must be non-null here, or this line
        // throws.
        if (SetDeviceActivity.instance.intentType.equals("home")) {
            llDeviceTop.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
        } else {
            llDeviceTop.setVisibility(View.VISIBLE);
            recycler1.setVisibility(View.VISIBLE);
        }
        // Each slider starts from its stored field, which is 0 on a fresh fragment.
        seekRed.setProgress(redNum);
        seekRed.setMax(100);
        seekRed.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for programmatic setProgress too, so the +/-
                // buttons and setValue also reach rgbWrite. Changes arriving within 100 ms of the
                // last write are skipped, including the field and label update, unless they come
                // from code, which is queued like a release.
                long elapsed = System.currentTimeMillis() - lastTime;
                // Throttle writes to the device to one per 100 ms
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    redNum = (byte) progress;
                    tvRedNum.setText("" + redNum);
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else if (!fromUser) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    onStopTrackingTouch(seekBar);
                }
            }

            // Nothing happens when a drag starts; drag steps go through the throttle in
            // onProgressChanged.
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // On release, the field and label always take the bar's current progress, even
                // when the write itself is deferred. Example: last write at t=1000, release at
                // t=1050, elapsed 50. Any pending runnable is cancelled, lastTime becomes 1050,
                // and the write is posted for about t=1150.
                redNum = (byte) seekBar.getProgress();
                tvRedNum.setText("" + redNum);
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else {
                    // Too soon after the last write: send the final value after a delay
                    if (runnable != null) {
                        // Only one deferred write stays pending. Removing the shared runnable
                        // first means a new deferral, from any channel, replaces the earlier one
                        // rather than adding a second.
                        handler.removeCallbacks(runnable);
                    }
                    // Moving lastTime forward also throttles onProgressChanged for the next 100
                    // ms, so changes in that window don't write directly.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        seekGreen.setProgress(greenNum);
        seekGreen.setMax(100);
        seekGreen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Green follows the same throttle as red on greenNum and tvGreenNum, sharing
                // lastTime and runnable with the other channels.
                long elapsed = System.currentTimeMillis() - lastTime;
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    greenNum = (byte) progress;
                    tvGreenNum.setText("" + greenNum);
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else if (!fromUser) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // The field and label update before the throttle check, as for red.
                greenNum = (byte) seekBar.getProgress();
                tvGreenNum.setText("" + greenNum);
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        seekBlue.setProgress(blueNum);
        seekBlue.setMax(100);
        seekBlue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Blue uses the same throttle; its label view is tvBlue.
                long elapsed = System.currentTimeMillis() - lastTime;
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    blueNum = (byte) progress;
                    tvBlue.setText("" + blueNum);
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else if (!fromUser) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // On release the final blue progress is kept even if the write is deferred.
                blueNum = (byte) seekBar.getProgress();
                tvBlue.setText("" + blueNum);
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        seekWhite1.setProgress(white1Num);
        seekWhite1.setMax(100);
        seekWhite1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The first white channel uses the same throttle on white1Num and tvWhite1.
                long elapsed = System.currentTimeMillis() - lastTime;
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    white1Num = (byte) progress;
                    tvWhite1.setText("" + white1Num);
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else if (!fromUser) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // The final white1 progress is stored and shown before deciding between writing
                // now and deferring.
                white1Num = (byte) seekBar.getProgress();
                tvWhite1.setText("" + white1Num);
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        seekWhite2.setProgress(white2Num);
        seekWhite2.setMax(100);
        seekWhite2.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The second white channel uses the same throttle on white2Num and tvWhite2.
                long elapsed = System.currentTimeMillis() - lastTime;
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    white2Num = (byte) progress;
                    tvWhite2.setText("" + white2Num);
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
                } else if (!fromUser) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    onStopTrackingTouch(seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long elapsed = System.currentTimeMillis() - lastTime;
                // The final white2 progress is stored and shown before deciding between writing
                // now and deferring.
                white2Num = (byte) seekBar.getProgress();
                tvWhite2.setText("" + white2Num);
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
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
     * Assigned once when the fragment is built and never replaced, so every listener posts and
     * cancels this same instance. It reads the five fields when it runs, not when posted, so it
     * sends the latest values. It also resets lastTime, so a change within the next 100 ms is
     * throttled again.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        SetDeviceActivity.instance.rgbWrite(redNum, greenNum, blueNum, white1Num, white2Num);
    };

    /**
     * Each +/- press steps one channel by 1 within 0..100. setProgress then triggers
     * onProgressChanged, which writes at once, or 100 ms later if the throttle holds it back.
     */
    @OnClick({R.id.rlRedMinus, R.id.rlRedAdd, R.id.rlGreenMinus, R.id.rlGreenAdd,
                 R.id.rlBlueMinus, R.id.rlBlueAdd, R.id.rlWhite1Minus, R.id.rlWhite1Add,
                 R.id.rlWhite2Minus, R.id.rlWhite2Add})
    public void onViewClicked(View view) {
        // The bounds checks keep each field in 0..100: with redNum at 42, Add gives 43 and
        // setProgress(43), while Add at 100 or Minus at 0 does nothing. The field changes before
        // setProgress, so even a deferred write already carries the new value.
        switch (view.getId()) {
            case R.id.rlRedMinus:
                if (redNum > 0) {
                    redNum--;
                    seekRed.setProgress(redNum);
                }
                break;
            case R.id.rlRedAdd:
                if (redNum < 100) {
                    redNum++;
                    seekRed.setProgress(redNum);
                }
                break;
            case R.id.rlGreenMinus:
                if (greenNum > 0) {
                    greenNum--;
                    seekGreen.setProgress(greenNum);
                }
                break;
            case R.id.rlGreenAdd:
                if (greenNum < 100) {
                    greenNum++;
                    seekGreen.setProgress(greenNum);
                }
                break;
            case R.id.rlBlueMinus:
                if (blueNum > 0) {
                    blueNum--;
                    seekBlue.setProgress(blueNum);
                }
                break;
            case R.id.rlBlueAdd:
                if (blueNum < 100) {
                    blueNum++;
                    seekBlue.setProgress(blueNum);
                }
                break;
            case R.id.rlWhite1Minus:
                if (white1Num > 0) {
                    white1Num--;
                    seekWhite1.setProgress(white1Num);
                }
                break;
            case R.id.rlWhite1Add:
                if (white1Num < 100) {
                    white1Num++;
                    seekWhite1.setProgress(white1Num);
                }
                break;
            case R.id.rlWhite2Minus:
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
        }
    }

    public void setValue(byte[] bytes) {
        // Channel values come from fixed offsets 2 to 6. The array needs at least seven elements
        // or this throws ArrayIndexOutOfBoundsException; elements 0 and 1 are not read here.
        byte r = bytes[2];
        byte g = bytes[3];
        byte b = bytes[4];
        byte w1 = bytes[5];
        byte w2 = bytes[6];
        // All five fields are set before any setProgress call. Any onProgressChanged that runs
        // then passes the complete new set to rgbWrite rather than a mix of old and new values.
        redNum = r;
        greenNum = g;
        blueNum = b;
        white1Num = w1;
        white2Num = w2;
        seekRed.setProgress(r);
        seekGreen.setProgress(g);
        seekBlue.setProgress(b);
        seekWhite1.setProgress(w1);
        seekWhite2.setProgress(w2);
        // Labels are written straight from the fields, whichever path each slider's listener took.
        tvRedNum.setText("" + redNum);
        tvGreenNum.setText("" + greenNum);
        tvBlue.setText("" + blueNum);
        tvWhite1.setText("" + white1Num);
        tvWhite2.setText("" + white2Num);
    }
}
