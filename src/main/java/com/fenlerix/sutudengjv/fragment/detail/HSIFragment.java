/*
 * Drives a light's HSI mode from one screen: a 0–100 brightness slider with +/- steps, a color
 * wheel, and dialogs for typed hue and saturation all reach SetDeviceActivity.instance.hsiWrite
 * with the brightness, the two hue bytes and the saturation. The slider, the wheel and
 * refreshColor share lastTime, handler and runnable to limit writes to one per 100 ms, deferring
 * the newest values instead of losing them. setValue pushes a device reading back into the slider,
 * labels, swatch and wheel. A popup offers camera or gallery; once the permission is granted the
 * fragment hides itself and the activity's top bar and radio group, and adds SelectColorFragment
 * in their place.
 */
package com.fenlerix.sutudengjv.fragment.detail;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.wandersnail.commons.util.ToastUtils;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.view.listener.OnCreateTextListener;
import com.mylhyl.circledialog.view.listener.OnCreateTitleListener;
import com.skydoves.colorpickerview.ActionMode;
import com.skydoves.colorpickerview.ColorEnvelope;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.fragment.selectColor.SelectColorFragment;
import com.fenlerix.sutudengjv.utils.BitmapUtils;
import com.fenlerix.sutudengjv.utils.HexUtil;

import java.util.Objects;

public class HSIFragment extends BaseFragment {
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.colorPickerView)
    public ColorPickerView colorPickerView; //取色器
    /**
     * Hue in whole degrees and saturation in whole percent are static, so they outlive one
     * fragment instance and a recreated fragment starts from the last values sent or read;
     * lightNum, by contrast, is per instance and starts at 0.
     */
    private static short mHue = 0;
    private Handler handler;
    private static byte mSat = 0;
    private static float mVal = 0f;
    /**
     * Time of the last immediate or scheduled write; the slider listener, refreshColor and
     * runnable all compare against it or reset it for the 100 ms limit.
     */
    private long lastTime;
    @BindView(R.id.recycler_1)
    RecyclerView recycler1;
    @BindView(R.id.llDeviceTop)
    LinearLayout llDeviceTop;
    @BindView(R.id.tvHue)
    TextView tvHue;
    @BindView(R.id.tvSat)
    TextView tvSat;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hsi;
    }

    /**
     * Brightness percentage 0–100, which always fits in a byte; it is the first argument of every
     * hsiWrite call in this class.
     */
    private byte lightNum = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing pending callbacks keeps a deferred runnable from calling hsiWrite after the
        // fragment is gone, and the static instance no longer points at a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        instance = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("HSIFragment", "进来了");
    }

    @BindView(R.id.ivColor)
    View ivColor;

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // When the activity was opened from home the device header and list are hidden; any other
        // intentType shows them.
        if (SetDeviceActivity.instance.intentType.equals("home")) {
            llDeviceTop.setVisibility(View.GONE);
            recycler1.setVisibility(View.GONE);
        } else {
            llDeviceTop.setVisibility(View.VISIBLE);
            recycler1.setVisibility(View.VISIBLE);
        }

        // The listener is attached only after this setProgress, so setting the starting level
        // sends no write.
        seekLight.setProgress(lightNum);
        seekLight.setMax(100);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Within 100 ms of the last write, drag steps are dropped because the release in
                // onStopTrackingTouch sends the final level; outside that window the level is
                // written at once. Example: drag events at 0, 40 and 120 ms write at 0 and 120
                // only.
                long now = System.currentTimeMillis();
                if (now - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = now;
                // Progress is held to 0–100 by setMax(100), so the byte cast keeps the value
                // unchanged.
                lightNum = (byte) progress;
                tvLightNum.setText(lightNum + "%");
                // HexUtil splits the hue short and its two bytes are passed in reverse array
                // order, index 1 then index 0, as in every write here.
                byte[] hue = HexUtil.shortToBytes(mHue);
                SetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Elapsed time is taken before lastTime changes: after 100 ms the level goes out
                // now, otherwise any pending runnable is replaced and the write waits 100 ms, so a
                // quick run of +/- presses ends in one write of the last level.
                long elapsed = System.currentTimeMillis() - lastTime;
                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum + "%");
                if (elapsed >= 100) {
                    lastTime = System.currentTimeMillis();
                    byte[] hue = HexUtil.shortToBytes(mHue);
                    SetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                } else {
                    //进行延时处理
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    // Resetting lastTime pushes the window forward, so further changes during the
                    // delay keep deferring and replacing the runnable instead of writing.
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                }
            }
        });
        //设置 颜色选择模式  ALWAYS == onColorSelectedListener 会随着颜色的改变一直调用  LAST == 只有当手指离开颜色选择时会调用
        colorPickerView.setActionMode(ActionMode.ALWAYS);
        //添加onColorSelectedListener 会实时返回（ARGB）值
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                Log.i("onColorSelected", "进来了。。。");
                // The first callback this listener receives is skipped, so it neither overwrites
                // the stored hue and saturation nor sends a write; clearing isFirst also lets
                // refreshColor update them from then on.
                if (isFirst) {
                    isFirst = false;
                    return;
                }
                // The envelope's hex code is parsed with a # prefix into a packed ARGB int, shown
                // on the swatch and split into channels for refreshColor.
                int color = Color.parseColor("#" + envelope.getHexCode());
                int alpha = Color.alpha(color);
                int red = Color.red(color);
                int green = Color.green(color);
                int blue = Color.blue(color);
                ivColor.setBackgroundColor(color);
                refreshColor(alpha, red, green, blue);
            }
        });

        // Any popup still open is dismissed and dropped before a new one is built and shown at the
        // bottom of the activity window, offset 40 px.
        selectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectPopupWindow != null) {
                    mSelectPopupWindow.dismiss();
                    mSelectPopupWindow = null;
                }
                initSelectPopWindow();
                mSelectPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 40);
            }
        });
        instance = this;
    }

    /**
     * Static handle to the live fragment, set at the end of onInitView once all listeners exist
     * and cleared in onDestroy; it is null before setup and after destroy.
     */
    public static HSIFragment instance;

    /**
     * Converts ARGB to HSV and keeps hue truncated to whole degrees and saturation as a truncated
     * percent; the write still sends lightNum as brightness. Example: RGB (128, 255, 128) gives
     * HSV (120, 0.498, 1.0), so mHue becomes 120 and mSat 49, since the cast drops the .8 of 49.8.
     */
    public void refreshColor(int alpha, int red, int green, int blue) {
        int color = Color.argb(alpha, red, green, blue);
        float[] hsv = new float[3];
        //获取RGB值的色相、饱和度、亮度
        Color.colorToHSV(color, hsv);
        // Until the picker's first callback has been skipped, a call here leaves mHue, mSat and
        // the labels untouched and only sends the stored values.
        if (!isFirst) {
            mHue = (short) hsv[0];
            mSat = (byte) (hsv[1] * 100);
            mVal = hsv[2];
            tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
            tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
        }

        long currentTime = System.currentTimeMillis();
        // Same 100 ms rule as the slider: write now, or replace the pending runnable and send the
        // newest values 100 ms later.
        if (currentTime - lastTime >= 100) {
            lastTime = System.currentTimeMillis();
            byte[] hue = HexUtil.shortToBytes(mHue);
            SetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
        } else {
            //进行延时处理
            if (runnable != null)
                handler.removeCallbacks(runnable);
            lastTime = System.currentTimeMillis();
            handler.postDelayed(runnable, 100);
        }
    }

    private boolean isFirst = true;

    /**
     * Deferred write; it reads lightNum, mHue and mSat when it runs, not when it was posted, so
     * the last values of a burst are what reach the device, and it renews lastTime for the next
     * check.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        byte[] hue = HexUtil.shortToBytes(mHue);
        SetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
    };

    /**
     * Reads a device reply with brightness at index 2, hue in indexes 3 and 4 and saturation at
     * index 5, so the array needs at least 6 bytes. A brightness outside 0–100 leaves the slider
     * and lightNum as they were, while hue and saturation are taken without a range check.
     */
    public void setValue(byte[] bytes) {
        byte light = bytes[2];
        byte hueByte1 = bytes[3];
        byte hueByte2 = bytes[4];
        byte sat = bytes[5];
        if (light >= 0 && light <= 100) {
            // setProgress runs the slider listener, so when the level changes and 100 ms have
            // passed it is also sent through hsiWrite.
            seekLight.setProgress(light);
            lightNum = light;
        }
        // HexUtil.getShort joins the two hue bytes, passed as index 4 then index 3.
        short hue = HexUtil.getShort(hueByte2, hueByte1);
        tvHue.setText(getString(R.string.hue) + ":" + hue + "°");
        tvSat.setText(getString(R.string.saturability) + ":" + sat + "°");
        mHue = hue;
        mSat = sat;
        // At zero brightness the swatch and wheel use HSV value 1, so the preview shows the hue
        // instead of black.
        if (lightNum > 0) {
            int color = Color.HSVToColor(new float[]{hue, sat / 100f, lightNum});
            setColor(color);
            colorPickerView.setInitialColor(color);
        } else {
            int color = Color.HSVToColor(new float[]{hue, sat / 100f, 1});
            setColor(color);
            colorPickerView.setInitialColor(color);
        }

    }

    /**
     * Splits and rebuilds the same ARGB int, so the swatch gets exactly the color given.
     */
    public void setColor(int color) {
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        int newColor = Color.argb(alpha, red, green, blue); // 设置颜色
        ivColor.setBackgroundColor(newColor);
    }

    @Override
    protected void onInitData() {

    }

    @OnClick({R.id.rlLightAdd, R.id.rlLightMinus, R.id.tvHue, R.id.tvSat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlLightAdd:
                // Steps stop at 100 and 0; setProgress then runs the slider listener, which sends
                // the level or defers it through the 100 ms rule.
                if (lightNum < 100) {
                    lightNum++;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.rlLightMinus:
                if (lightNum > 0) {
                    lightNum--;
                    seekLight.setProgress(lightNum);
                }
                break;
            case R.id.tvHue:
                // Typed hue: the text is checked against 0–360 and written at once with the
                // current brightness and saturation, outside the 100 ms rule and without moving
                // lastTime. Returning true accepts the value; every rejection path returns false.
                new CircleDialog.Builder()
                        .configTitle(params -> params.isShowBottomDivider = false)
                        .setTitle(getString(R.string.hue))
                        .setOnCreateTitleListener(new OnCreateTitleListener() {
                            @Override
                            public void onCreateTitle(ImageView titleIcon, TextView title, TextView subTitle) {
                                title.setTextSize(18);
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setNegative(getString(R.string.cancle), null)
                        .configNegative(params -> params.textColor = Color.parseColor("#EE381E"))
                        .setWidth(0.7f)
                        .setInputHint(getString(R.string.input_hue))
                        .setInputShowKeyboard(true)
                        .configInput(params -> {
                            params.inputHeight = 64;
                            params.padding = new int[]{10, 10, 10, 10};
                            params.showSoftKeyboard = true;
                            // Only digits can be typed. The 3-character counter fits the largest
                            // value, 360.
                            params.inputType = InputType.TYPE_CLASS_NUMBER;
                            params.margins = new int[]{20, 10, 10, 20};
                            params.inputBackgroundResourceId = R.drawable.edit_shape;
                        })
                        .setInputCounter(3)
                        .setInputShowKeyboard(true)
                        .setInputCounterColor(Color.RED)
                        .setOnCreateTextListener(new OnCreateTextListener() {
                            @Override
                            public void onCreateText(TextView textBody) {
                                textBody.setPadding(0, 60, 0, 60);
                            }
                        })
                        .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                        .setPositiveInput(getString(R.string.sure), (text, v) -> {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showShort(getString(R.string.input_hue));
                                return false;
                            }
                            // Any parse failure is caught and rejected with false, the same as an
                            // out-of-range number.
                            try {
                                int hue = Integer.parseInt(text);
                                if (hue >= 0 && hue <= 360) {
                                    mHue = (short) hue;
                                    tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
                                    byte[] bytes = HexUtil.shortToBytes(mHue);
                                    SetDeviceActivity.instance.hsiWrite(lightNum, bytes[1], bytes[0], mSat);
                                    return true;
                                } else {
                                    ToastUtils.showShort(R.string.Valid_values);
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        })
                        .configPositive(params -> params.textColor = Color.parseColor("#000000"))
                        .show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());
                break;
            case R.id.tvSat:
                // Typed saturation follows the hue flow with range 0–100, which fits the byte
                // mSat; hue is re-sent unchanged from mHue.
                new CircleDialog.Builder()
                        .configTitle(params -> params.isShowBottomDivider = false)
                        .setTitle(getString(R.string.saturability))
                        .setOnCreateTitleListener(new OnCreateTitleListener() {
                            @Override
                            public void onCreateTitle(ImageView titleIcon, TextView title, TextView subTitle) {
                                title.setTextSize(18);
                            }
                        })
                        .setCanceledOnTouchOutside(false)
                        .setNegative(getString(R.string.cancle), null)
                        .configNegative(params -> params.textColor = Color.parseColor("#EE381E"))
                        .setWidth(0.7f)
                        .setInputHint(getString(R.string.input_satura))
                        .setInputShowKeyboard(true)
                        .configInput(params -> {
                            params.inputHeight = 64;
                            params.padding = new int[]{10, 10, 10, 10};
                            params.showSoftKeyboard = true;
                            params.inputType = InputType.TYPE_CLASS_NUMBER;
                            params.margins = new int[]{20, 10, 10, 20};
                            params.inputBackgroundResourceId = R.drawable.edit_shape;
                        })
                        .setInputCounter(3)
                        .setInputShowKeyboard(true)
                        .setInputCounterColor(Color.RED)
                        .setOnCreateTextListener(new OnCreateTextListener() {
                            @Override
                            public void onCreateText(TextView textBody) {
                                textBody.setPadding(0, 60, 0, 60);
                            }
                        })
                        .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                        .setPositiveInput(getString(R.string.sure), (text, v) -> {
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showShort(R.string.input_satura);
                                return false;
                            }
                            try {
                                int num = Integer.parseInt(text);
                                // Example: entering 75 stores mSat 75 and sends it with the
                                // current lightNum and mHue; entering 150 shows the valid-range
                                // toast and nothing is sent.
                                if (num >= 0 && num <= 100) {
                                    mSat = (byte) num;
                                    tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
                                    byte[] bytes = HexUtil.shortToBytes(mHue);
                                    SetDeviceActivity.instance.hsiWrite(lightNum, bytes[1], bytes[0], mSat);
                                    return true;
                                } else {
                                    ToastUtils.showShort(R.string.Effective_saturation_value);
                                    return false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                return false;
                            }
                        })
                        .configPositive(params -> params.textColor = Color.parseColor("#000000"))
                        .show(Objects.requireNonNull(getActivity()).getSupportFragmentManager());
                break;
        }
    }

    @BindView(R.id.select_color)
    CardView selectColor;
    /**
     * Popup and permission helper for picking a color from a camera view or a gallery image;
     * selectColorMode records the chosen source before SelectColorFragment is shown.
     */
    private PopupWindow mSelectPopupWindow;
    private RxPermissions rxPermissions;
    public static final int CAMERA_MODE = 1;
    public static final int PHOTO_MODE = 2;
    public int selectColorMode = CAMERA_MODE;

    /**
     * Builds a fresh full-width bottom popup each time; the select_color click dismisses any
     * earlier one first, so mSelectPopupWindow holds at most the popup on screen.
     */
    private void initSelectPopWindow() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_color_pop, null);
        mSelectPopupWindow = new PopupWindow(view);
        mSelectPopupWindow.setAnimationStyle(R.style.BottomAnimation);
        mSelectPopupWindow.setFocusable(true); // 使其聚集
        mSelectPopupWindow.setOutsideTouchable(false);
        ColorDrawable dw = new ColorDrawable(0xFFFFFFFF);
        mSelectPopupWindow.setBackgroundDrawable(dw);
        mSelectPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        TextView tvPhoto = view.findViewById(R.id.tv_photo);
        TextView ivSelectCancel = view.findViewById(R.id.iv_select_cancel);
        tvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions = new RxPermissions(Objects.requireNonNull(getActivity()));
                // Only a granted CAMERA permission swaps screens: the popup closes, the activity's
                // top bar and radio group are hidden, and one transaction hides this fragment and
                // adds a new SelectColorFragment to frameLayout. A denial only shows a toast.
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showLong(getString(R.string.camera_pression));
                        } else {
                            selectColorMode = CAMERA_MODE;
                            mSelectPopupWindow.dismiss();
                            getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.GONE);
                            getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.GONE);
                            transaction = getActivity().getSupportFragmentManager().beginTransaction();
                            selectColorFragment = new SelectColorFragment();
                            transaction.hide(HSIFragment.this);
                            transaction.add(R.id.frameLayout, selectColorFragment);
                            transaction.commit();
                        }
                    }
                });
            }
        });
        tvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions = new RxPermissions(Objects.requireNonNull(getActivity()));
                // Gallery path: with storage read permission, ACTION_PICK asks for any image and
                // the reply comes back to onActivityResult under PICK_IMAGE_REQUEST_CODE; a denial
                // only shows a toast.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new rx.functions.Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (!aBoolean) {
                            ToastUtils.showLong(getString(R.string.file_pression));
                        } else {
                            selectColorMode = PHOTO_MODE;
                            Intent intent = new Intent(Intent.ACTION_PICK);
                            intent.setType("image/*");
                            startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                        }
                    }
                });
            }
        });
        ivSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nulling the field after dismissing lets the next select_color click build a
                // fresh popup without dismissing again.
                mSelectPopupWindow.dismiss();
                mSelectPopupWindow = null;
            }
        });
    }

    private FragmentTransaction transaction;
    SelectColorFragment selectColorFragment;
    /**
     * Request code that ties the gallery reply in onActivityResult to the pick started from the
     * popup.
     */
    private int PICK_IMAGE_REQUEST_CODE = 111;
    public Uri photoUri;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries a data Uri goes on; photoUri is stored first, then
        // the Uri must resolve to a file path through BitmapUtils or a file-not-found toast is
        // shown and the screen stays as it is.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                photoUri = data.getData();
                String realPathFromUri = BitmapUtils.getRealPathFromUri(getActivity(), photoUri);
                if (realPathFromUri != null) {
                    // A fragment made again while the gallery was open has no popup.
                    if (mSelectPopupWindow != null) {
                        mSelectPopupWindow.dismiss();
                    }
                    // On a resolved path the same screen swap as the camera path runs: top bar and
                    // radio group hidden, this fragment hidden and a new SelectColorFragment added
                    // to frameLayout in one transaction.
                    getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.GONE);
                    getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.GONE);
                    transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    selectColorFragment = new SelectColorFragment();
                    transaction.hide(HSIFragment.this);
                    transaction.add(R.id.frameLayout, selectColorFragment);
                    transaction.commit();
                } else {
                    Toast.makeText(getActivity(), getText(R.string.file_not_find), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
