/*
 * Lets a user set one light's HSI values for a scene in several ways: the color wheel, the
 * brightness bar, the +/- buttons, typed hue and saturation, or a color taken from the camera or a
 * gallery photo. onInitView loads the saved HSI entry for the activity's groupName and
 * deviceAddress into lightNum, mHue and mSat. Every input path then changes those shared fields
 * and sends all three through hsiWrite. Sends from the bar and the picker share one 100 ms
 * throttle kept in lastTime. A send that comes too soon is replaced by a delayed runnable that
 * reads the fields only when it runs. setValue pushes values in from outside on the UI thread, and
 * the static instance is set once views are set up and cleared on destroy.
 */
package com.fenlerix.sutudengjv.activity.Scene;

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
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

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
import com.fenlerix.sutudengjv.activity.SceneSetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.selectColor.SelectColorFragment;
import com.fenlerix.sutudengjv.utils.BitmapUtils;
import com.fenlerix.sutudengjv.utils.HexUtil;

import java.util.List;

import rx.functions.Action1;

/**
 * Screen for a scene's HSI (hue, saturation, brightness) setting. Every change is sent to the
 * light through SceneSetDeviceActivity.instance.hsiWrite and saved in SettingSP under groupName
 * and deviceAddress.
 */
public class HSISceneFragment extends BaseFragment {

    /**
     * onInitView and setValue use these views directly, so binding has to be done before either
     * runs.
     */
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.tvHue)
    TextView tvHue;
    @BindView(R.id.tvSat)
    TextView tvSat;
    @BindView(R.id.colorPickerView)
    public ColorPickerView colorPickerView;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.ivColor)
    View ivColor;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.select_color)
    CardView selectColor;

    /**
     * Main-thread handler made in onInitView. It holds at most one pending runnable, because every
     * post below first removes the earlier one.
     */
    private Handler handler;
    /**
     * Brightness in percent, 0 to 100, shown on seekLight and passed first to hsiWrite. The +/-
     * buttons keep it inside that range.
     */
    private byte lightNum = 0x00;
    /**
     * Hue in degrees. Typed input is limited to 0..360, and from the picker it is the float hue
     * truncated, so 359.7 becomes 359.
     */
    private short mHue = 0;
    /**
     * Saturation in percent, 0..100. It always fits in a signed byte, since the picker's 0..1
     * value times 100 tops out at 100.
     */
    private byte mSat = 0;

    /**
     * Static handle to the live fragment, assigned at the end of onInitView and set back to null
     * in onDestroy.
     */
    public static HSISceneFragment instance;

    private String groupName;
    private String deviceAddress;
    private float mVal;
    /**
     * Stays true until the picker's first onColorSelected call, and that call is dropped. While it
     * is true, brightness changes above zero only recolor the swatch and picker and do not write
     * to the light.
     */
    private boolean isFirst = true;

    /**
     * Time in ms of the last send or scheduled send. The bar, the picker and runnable all share
     * it, so they all keep one 100 ms gap between writes.
     */
    private long lastTime;
    private PopupWindow mSelectPopupWindow;
    private FragmentTransaction transaction;
    SelectColorFragment selectColorFragment;
    private RxPermissions rxPermissions;
    /**
     * setValue sets this just before it moves the picker. The next refreshColor then keeps the
     * mHue and mSat that were just loaded instead of reading them back from the picker color, and
     * clears the flag after that one use.
     */
    private boolean isJustColor = false;

    /**
     * Records which color source was chosen last, in selectColorMode. It is public, as are
     * selectColorMode and photoUri.
     */
    public static final int CAMERA_MODE = 1;
    public static final int PHOTO_MODE = 2;

    public int selectColorMode = CAMERA_MODE;
    public Uri photoUri;
    /**
     * Matches the gallery pick started from the popup with its result in onActivityResult.
     */
    private int PICK_IMAGE_REQUEST_CODE = 111;

    /**
     * Delayed send that reads lightNum, mHue and mSat when it runs, not when it is posted, so a
     * burst of changes ends in one write of the latest values. It also stamps lastTime, so the
     * next change measures its 100 ms from this write.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();

        // shortToBytes splits the hue, and the two bytes go to hsiWrite as index 1 then index 0.
        // Every send in this class uses that same order.
        byte[] hue = HexUtil.shortToBytes(mHue);
        SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hsi_scene;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // Group and address come from the activity's static instance, so that activity must exist
        // before this view is built.
        groupName = SceneSetDeviceActivity.instance.groupName;
        deviceAddress = SceneSetDeviceActivity.instance.deviceAddress;

        mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        // When several entries carry the HSI model, the last one in the list wins. With no entry,
        // the fields keep their defaults of zero.
        if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
            for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingList) {
                if (mySceneGroupSettingBean.getModel().equals("HSI")) {
                    lightNum = mySceneGroupSettingBean.getHSI_lightNum();
                    mHue = mySceneGroupSettingBean.getHSI_hue();
                    mSat = mySceneGroupSettingBean.getHSI_sat();
                }
            }
        }

        // This runs before the listener below is attached, so loading the saved brightness neither
        // sends nor saves anything.
        seekLight.setProgress(lightNum);

        seekLight.setMax(100);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                long nowTime = System.currentTimeMillis();
                // While the bar is dragged, a change less than 100 ms after the last send is
                // dropped, with nothing queued. onStopTrackingTouch makes sure the final position
                // is still sent. Button presses that call setProgress also pass through here, so a
                // fast second press is queued like a release.
                if (nowTime - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                // Only a change that clears the gap takes the timestamp and sets lightNum from
                // progress. A dropped drag step leaves both untouched.
                lastTime = nowTime;
                lightNum = (byte) progress;
                tvLightNum.setText(lightNum + "%");
                if (isFirst) {
                    // 进来后刚拉滑动条
                    if (lightNum > 0) {
                        // 把数据转换成颜色
                        int color = Color.HSVToColor(new float[]{mHue, mSat / 100f, lightNum});
                        setColor(color);
                        colorPickerView.setInitialColor(color);
                    } else {
                        // 发给灯
                        byte[] hue = HexUtil.shortToBytes(mHue);
                        SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                    }
                } else {
                    // 进来后已经改过颜色了
                    byte[] hue = HexUtil.shortToBytes(mHue);
                    SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                }

                // 拉的时候保存设置
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                // An existing entry for this group and address gets only its lightNum changed,
                // plus an isFx update with null. With no entry yet, a full HSI bean holding the
                // current hue and saturation is appended.
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setHSI_lightNum(lightNum);
                    mySceneGroupSettingBean.setHSI_hue(mHue);
                    mySceneGroupSettingBean.setHSI_sat(mSat);
                    mySceneGroupSettingBean.setModel("HSI");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                long nowTime = System.currentTimeMillis();
                // Measured before lastTime changes. For example, a last send at 1000 ms and a
                // release at 1060 ms give 60, so the write is posted for 1160 ms instead of being
                // sent at once.
                long intervalTime = nowTime - lastTime;
                // Takes the bar's final position rather than the last stored lightNum, so a step
                // dropped by onProgressChanged can't leave the light on an older value.
                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum + "%");
                if (isFirst) {
                    // 进来后刚拉滑动条
                    if (lightNum > 0) {
                        // 把数据转换成颜色
                        int color = Color.HSVToColor(new float[]{mHue, mSat / 100f, lightNum});
                        setColor(color);
                        colorPickerView.setInitialColor(color);
                    } else {
                        // 发给灯
                        if (intervalTime >= 100) {
                            lastTime = System.currentTimeMillis();
                            byte[] hue = HexUtil.shortToBytes(mHue);
                            SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                        } else {
                            // runnable is set once and never reassigned, so this check always
                            // passes and any earlier post is removed before the new one.
                            if (runnable != null) {
                                handler.removeCallbacks(runnable);
                            }
                            lastTime = System.currentTimeMillis();
                            handler.postDelayed(runnable, 100);
                        }
                    }
                } else {
                    // 进来后已经改过颜色了
                    if (intervalTime >= 100) {
                        lastTime = System.currentTimeMillis();
                        byte[] hue = HexUtil.shortToBytes(mHue);
                        SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                    } else {
                        if (runnable != null) {
                            handler.removeCallbacks(runnable);
                        }
                        lastTime = System.currentTimeMillis();
                        handler.postDelayed(runnable, 100);
                    }
                }

                // 拉的时候保存设置
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                // Same save rule as while dragging, so a release also records the final
                // brightness.
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "lightNum", lightNum);
                    SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                } else {
                    MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                    mySceneGroupSettingBean.setGroupName(groupName);
                    mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                    mySceneGroupSettingBean.setHSI_lightNum(lightNum);
                    mySceneGroupSettingBean.setHSI_hue(mHue);
                    mySceneGroupSettingBean.setHSI_sat(mSat);
                    mySceneGroupSettingBean.setModel("HSI");
                    saveSceneSetting(mySceneGroupSettingBean);
                }
            }
        });
        // With ALWAYS the listener fires on every move while dragging, not only on release, and
        // refreshColor's throttle absorbs the burst.
        colorPickerView.setActionMode(ActionMode.ALWAYS);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                Log.i("tag5", "onColorSelected又进来了。。。。");
                // The first report only clears isFirst and changes nothing else. Every later
                // report recolors the swatch and goes through refreshColor.
                if (isFirst) {
                    isFirst = false;
                } else {
                    // The envelope's hex code is parsed back into an ARGB int so it can be split
                    // into channels.
                    int color=Color.parseColor("#" + envelope.getHexCode());
                    int alpha = Color.alpha(color);//透明度
                    int red = Color.red(color);//红色值
                    int green = Color.green(color);//绿色值
                    int blue = Color.blue(color);//蓝色值
                    ivColor.setBackgroundColor(color);
                    refreshColor(alpha, red, green, blue);
                }
            }
        });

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
     * RGB转HSV 更换颜色
     *
     * @param alpha
     * @param red
     * @param green
     * @param blue
     */
    private void refreshColor(int alpha, int red, int green, int blue) {
        // The color is rebuilt from its channels and converted to HSV, but only hue and saturation
        // are taken. lightNum keeps the bar's brightness, so moving on the wheel never changes
        // brightness.
        int color = Color.argb(alpha, red, green, blue);
        float[] hsv = new float[3];//float[0]:[0,360]色相；float[1]:[0,1]饱和度；float[2]:[0,1]亮度
        Color.colorToHSV(color, hsv);
        if (!isFirst) {
            // A call that comes right after setValue only clears the flag, so the send and save
            // below use the values setValue loaded.
            if (isJustColor) {
                isJustColor = false;
            } else {
                // The casts truncate toward zero: a hue of 210.8 becomes 210, and a saturation of
                // 0.999 times 100 becomes 99.
                mHue = (short) hsv[0];
                mSat = (byte) (hsv[1] * 100);
                mVal = hsv[2];
                tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
                tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
                Log.i("tag1", "mHue:" + mHue + "  mSat:" + mSat);
            }
        }

        long nowTime = System.currentTimeMillis();
        // Throttle: a last send at 2000 ms and a call at 2040 ms fall inside the gap. Any pending
        // runnable is removed, lastTime becomes 2040, and the write runs at about 2140 ms with
        // whatever values are current then.
        if (nowTime - lastTime >= 100) {
            lastTime = System.currentTimeMillis();

            byte[] hue = HexUtil.shortToBytes(mHue);
            SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
        } else {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            lastTime = System.currentTimeMillis();
            handler.postDelayed(runnable, 100);
        }

        mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        // An existing entry gets both hue and sat updated. Otherwise a new bean is appended that
        // also carries the current lightNum.
        if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "hue", mHue);
            SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "sat", mSat);
            SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
        } else {
            MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
            mySceneGroupSettingBean.setGroupName(groupName);
            mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
            mySceneGroupSettingBean.setHSI_lightNum(lightNum);
            mySceneGroupSettingBean.setHSI_hue(mHue);
            mySceneGroupSettingBean.setHSI_sat(mSat);
            mySceneGroupSettingBean.setModel("HSI");
            saveSceneSetting(mySceneGroupSettingBean);
        }
    }

    /**
     * Holds the last list read from SettingSP for this group and address. It is read again before
     * each save, so it only keeps the latest query.
     */
    private List<MySceneGroupSettingBean> mySceneGroupSettingList;

    /**
     * 根据保存的设置或传入的数据刷新HSI值和界面
     *
     * @param value
     */
    public void setValue(byte[] value) {
        // Does nothing while the scene activity is gone, because the work below runs on that
        // activity's UI thread.
        if (SceneSetDeviceActivity.instance == null) {
            return;
        }
        // The body touches views, so it is moved to the UI thread and setValue can be called from
        // any thread.
        SceneSetDeviceActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each bean in the list overwrites the fields, so the last bean decides. An HSI
                // bean gives its saved values unless all three are zero, and a bean of any other
                // model takes them from value. value needs at least six bytes: index 2 is
                // brightness, 3 and 4 are hue, and 5 is saturation.
                mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                    for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingList) {
                        if (mySceneGroupSettingBean.getModel().equals("HSI")) {
                            lightNum = mySceneGroupSettingBean.getHSI_lightNum();
                            mHue = mySceneGroupSettingBean.getHSI_hue();
                            mSat = mySceneGroupSettingBean.getHSI_sat();
                            if (lightNum == 0 && mHue == 0 && mSat == 0) {
                                lightNum = value[2];
                                mHue = HexUtil.getShort(value[4], value[3]);
                                mSat = value[5];
                            }
                        } else {
                            lightNum = value[2];
                            mHue = HexUtil.getShort(value[4], value[3]);
                            mSat = value[5];
                        }
                    }
                } else {
                    lightNum = value[2];
                    mHue = HexUtil.getShort(value[4], value[3]);
                    mSat = value[5];
                }

                // 保存设置并刷新界面
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "lightNum", lightNum);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "hue", mHue);
                SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "sat", mSat);

                // Only 0..100 moves the bar. lightNum is a signed byte, so a device byte above 127
                // reads as negative and is skipped here, while the hue and saturation labels still
                // update.
                if (lightNum >= 0 && lightNum <= 100) {
                    // When the value changes, setProgress runs onProgressChanged with fromUser
                    // false. That may send and save again, subject to the 100 ms throttle.
                    seekLight.setProgress(lightNum);
                    tvLightNum.setText(lightNum + "%");
                }

                tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
                tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
                Log.i("tag3", "mHue:" + mHue + "  mSat:" + mSat);
                int color = Color.HSVToColor(new float[]{mHue, mSat / 100f, lightNum});
                setColor(color);
                // Set before setInitialColor, so a picker report caused by that call keeps the
                // values loaded here.
                isJustColor = true;
                colorPickerView.setInitialColor(color);
            }
        });
    }


    /**
     * Splitting and rejoining the channels gives back the same int. The swatch is painted with it,
     * and neither the picker nor the light is touched.
     */
    public void setColor(int color) {
        int alpha = Color.alpha(color);//透明度
        int red = Color.red(color);//红色值
        int green = Color.green(color);//绿色值
        int blue = Color.blue(color);//蓝色值
        int newColor = Color.argb(alpha, red, green, blue);
        ivColor.setBackgroundColor(newColor);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Drops any pending runnable, so no write reaches hsiWrite after this fragment is
            // destroyed.
            handler.removeCallbacksAndMessages(null);
        }
        // Code reading HSISceneFragment.instance sees null once this fragment is gone.
        instance = null;
    }

    @Override
    protected void onInitData() {

    }

    @OnClick({R.id.rlLightAdd, R.id.rlLightMinus, R.id.tvHue, R.id.tvSat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlLightAdd:
                // Steps by one within 0..100. setProgress then runs onProgressChanged, which sends
                // and saves, or hands off to onStopTrackingTouch for a delayed send when inside
                // the gap.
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
                // Opens a number-only input dialog for the hue. The positive action below decides
                // whether the value is accepted.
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
                        .configNegative(params -> params.textColor = 0xFFEE381E)
                        .setWidth(0.7f)
                        .setInputHint(getString(R.string.input_hue))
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
                        .setInputCounterColor(0xFFFF0000)
                        .setOnCreateTextListener(new OnCreateTextListener() {
                            @Override
                            public void onCreateText(TextView textBody) {
                                textBody.setPadding(0, 60, 0, 60);
                            }
                        })
                        .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                        .setPositiveInput(getString(R.string.sure), (text, v) -> {
                            // The lambda returns true only after a value in 0..360 has been
                            // applied, sent and saved. Empty, out-of-range or unparsable text
                            // returns false.
                            if (TextUtils.isEmpty(text)) {
                                ToastUtils.showShort(getString(R.string.input_hue));
                                return false;
                            }
                            try {
                                int value = Integer.parseInt(text);
                                if (value >= 0 && value <= 360) {
                                    mHue = (short) value;
                                    tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");

                                    byte[] hue = HexUtil.shortToBytes(mHue);
                                    // A typed hue is sent at once, outside the 100 ms throttle,
                                    // and lastTime is not updated.
                                    SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                                    // Same save rule as the bar: update hue on an existing entry,
                                    // or append a full HSI bean when none exists for this group
                                    // and address.
                                    mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                                    if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                                        SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "hue", mHue);
                                        SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                                    } else {
                                        MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                                        mySceneGroupSettingBean.setGroupName(groupName);
                                        mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                                        mySceneGroupSettingBean.setHSI_lightNum(lightNum);
                                        mySceneGroupSettingBean.setHSI_hue(mHue);
                                        mySceneGroupSettingBean.setHSI_sat(mSat);
                                        mySceneGroupSettingBean.setModel("HSI");
                                        saveSceneSetting(mySceneGroupSettingBean);
                                    }
                                    return true;
                                } else {
                                    ToastUtils.showShort(R.string.Valid_values);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        })
                        .configPositive(params -> params.textColor = 0xFF000000)
                        .show(getActivity().getSupportFragmentManager());
                break;
            case R.id.tvSat:
                // Same dialog as the hue one, but it accepts saturation in 0..100 and updates only
                // sat when saving.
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
                        .configNegative(params -> params.textColor = 0xFFEE381E)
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
                        .setInputCounterColor(0xFFFF0000)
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
                                int value = Integer.parseInt(text);
                                if (value >= 0 && value <= 100) {
                                    // The byte cast is exact here, since every accepted value up
                                    // to 100 fits.
                                    mSat = (byte) value;
                                    tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
                                    byte[] hue = HexUtil.shortToBytes(mHue);
                                    // Sent at once, like the typed hue, without touching lastTime
                                    // or the pending runnable.
                                    SceneSetDeviceActivity.instance.hsiWrite(lightNum, hue[1], hue[0], mSat);
                                    mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                                    if (mySceneGroupSettingList != null && mySceneGroupSettingList.size() > 0) {
                                        SettingSP.getInstance().updateMySceneGroupSettingData(deviceAddress, groupName, "HSI", "sat", mSat);
                                        SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "isFx", null);
                                    } else {
                                        MySceneGroupSettingBean mySceneGroupSettingBean = new MySceneGroupSettingBean();
                                        mySceneGroupSettingBean.setGroupName(groupName);
                                        mySceneGroupSettingBean.setDeviceAddress(deviceAddress);
                                        mySceneGroupSettingBean.setHSI_lightNum(lightNum);
                                        mySceneGroupSettingBean.setHSI_hue(mHue);
                                        mySceneGroupSettingBean.setHSI_sat(mSat);
                                        mySceneGroupSettingBean.setModel("HSI");
                                        saveSceneSetting(mySceneGroupSettingBean);
                                    }
                                    return true;
                                } else {
                                    ToastUtils.showShort(R.string.Effective_saturation_value);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            return false;
                        })
                        .configPositive(params -> params.textColor = 0xFF000000)
                        .show(getActivity().getSupportFragmentManager());
                break;
        }
    }

    /**
     * Appends to the full list across all groups and writes it back. It does not look for an
     * existing entry, so each caller uses it only after finding none for this group and address.
     */
    private void saveSceneSetting(MySceneGroupSettingBean mySceneGroupSettingBean) {
        Log.e("cj555  3", "hsi saveSceneSetting进来了");
        List<MySceneGroupSettingBean> mySceneGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingList();
        mySceneGroupSettingList.add(mySceneGroupSettingBean);
        SettingSP.getInstance().setMySceneGroupSettingList(mySceneGroupSettingList);
    }

    private void initSelectPopWindow() {
        // A new popup and view are built on every select_color click, after any earlier popup has
        // been dismissed and dropped.
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.select_color_pop, null);
        mSelectPopupWindow = new PopupWindow(popView);
        mSelectPopupWindow.setAnimationStyle(R.style.BottomAnimation);
        mSelectPopupWindow.setFocusable(true);
        mSelectPopupWindow.setOutsideTouchable(false);
        mSelectPopupWindow.setBackgroundDrawable(new ColorDrawable(0xffffffff));
        // Full width and content height. It is shown at the bottom of the decor view by the
        // select_color click.
        mSelectPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tv_camera = popView.findViewById(R.id.tv_camera);
        TextView tv_photo = popView.findViewById(R.id.tv_photo);
        TextView iv_select_cancel = popView.findViewById(R.id.iv_select_cancel);
        tv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only after CAMERA permission is granted, the activity's top bar and radio group
                // are hidden. This fragment is then hidden, not removed, and SelectColorFragment
                // is added into frameLayout.
                rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Action1<Boolean>() {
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
                            transaction.hide(HSISceneFragment.this);
                            transaction.add(R.id.frameLayout, selectColorFragment);
                            transaction.commit();
                        }
                    }
                });
            }
        });
        tv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions = new RxPermissions(getActivity());
                // Once storage permission is granted, the gallery opens with the request code. The
                // popup stays up, and the result continues in onActivityResult.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe(new Action1<Boolean>() {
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
        iv_select_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the reference lets the next select_color click build a fresh popup.
                mSelectPopupWindow.dismiss();
                mSelectPopupWindow = null;
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, a cancelled pick, a missing Uri or a path BitmapUtils can't resolve
        // ends here with no fragment swap.
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                // photoUri is public and set before the swap, so it already holds the picked image
                // when SelectColorFragment is added.
                photoUri = data.getData();
                String path = BitmapUtils.getRealPathFromUri(getActivity(), photoUri);
                if (path == null) {
                    Toast.makeText(getActivity(), getText(R.string.file_not_find), Toast.LENGTH_SHORT).show();
                    return;
                }
            } else {
                return;
            }
        } else {
            return;
        }
        // The popup is still showing after the gallery pick, so it is dismissed here. Then the
        // same swap as the camera path happens, with photoUri set. A fragment made again while
        // the gallery was open has no popup.
        if (mSelectPopupWindow != null) {
            mSelectPopupWindow.dismiss();
        }
        getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.GONE);
        getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.GONE);
        transaction = getActivity().getSupportFragmentManager().beginTransaction();
        selectColorFragment = new SelectColorFragment();
        transaction.hide(HSISceneFragment.this);
        transaction.add(R.id.frameLayout, selectColorFragment);
        transaction.commit();
    }
}
