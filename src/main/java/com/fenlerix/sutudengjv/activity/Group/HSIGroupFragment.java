/*
 * Shows and edits the hue, saturation and brightness setting of a light group, sends each change
 * to the group through GroupSetDeviceActivity.instance.hsiWrite2 and saves it under the group name
 * through SettingSP. onInitView loads the stored values, fills the labels and wires up the
 * brightness seek bar, the colour picker and the colour-source button. The +/- buttons and two
 * number-entry dialogs change the same fields. The seek bar, refreshColor and the delayed runnable
 * share lastTime and handler to hold back writes that come within 100 ms of each other, and send
 * the latest values later from the runnable. The colour-source popup leads, through the camera or
 * the gallery, to a SelectColorFragment that is shown in the host activity's frameLayout while
 * this fragment is hidden.
 */
package com.fenlerix.sutudengjv.activity.Group;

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
import com.fenlerix.sutudengjv.activity.GroupSetDeviceActivity;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.selectColor.SelectColorFragment;
import com.fenlerix.sutudengjv.utils.BitmapUtils;
import com.fenlerix.sutudengjv.utils.HexUtil;

import java.util.List;

/**
 * Keeps lightNum, mHue and mSat as the single copy of the current setting. Every send and save
 * path reads these three fields rather than the views.
 */
public class HSIGroupFragment extends BaseFragment {
    @BindView(R.id.rlLightMinus)
    RelativeLayout rlLightMinus;
    @BindView(R.id.seekLight)
    SeekBar seekLight;
    @BindView(R.id.rlLightAdd)
    RelativeLayout rlLightAdd;
    @BindView(R.id.tvLightNum)
    TextView tvLightNum;
    @BindView(R.id.tvHue)
    TextView tvHue;
    @BindView(R.id.tvSat)
    TextView tvSat;
    @BindView(R.id.colorPickerView)
    public ColorPickerView colorPickerView;
    @BindView(R.id.ivColor)
    View ivColor;
    @BindView(R.id.select_color)
    CardView selectColor;
    //0-100;
    private byte lightNum = 0;
    private short mHue = 0; //0-360
    private byte mSat = 0;//0-100
    /**
     * Brightness from the last picked colour, 0 to 1 as Color.colorToHSV gives it. refreshColor
     * stores it, but the sends use lightNum.
     */
    private float mVal;
    /**
     * True until the picker's first callback, which paints ivColor from the stored setting instead
     * of the picker colour and sends nothing.
     */
    private boolean isFirst = true;
    /**
     * Request code passed to startActivityForResult for the gallery pick and matched again in
     * onActivityResult.
     */
    private int PICK_IMAGE_REQUEST_CODE = 111;
    /**
     * Set at the end of onInitView, so it stays null until the views are bound, and cleared in
     * onDestroy.
     */
    public static HSIGroupFragment instance;
    private FragmentTransaction transaction;
    SelectColorFragment selectColorFragment;
    private PopupWindow mSelectPopupWindow;
    private RxPermissions rxPermissions;
    public Uri photoUri;
    /**
     * The source the user chose, CAMERA_MODE or PHOTO_MODE, set just before the selection screen
     * opens. It is public, like photoUri, so code outside this class can read it.
     */
    public int selectColorMode = CAMERA_MODE;
    public static final int CAMERA_MODE = 1;
    public static final int PHOTO_MODE = 2;
    private String groupName;
    private List<MyGroupGroupSettingBean> myGroupGroupSettingList;
    /**
     * Created in onInitView and used to post the deferred runnable. onDestroy clears its queue.
     */
    private Handler handler;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_hsi_group;
    }

    @Override
    protected void onInitData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending deferred write, so the runnable does not send or save after the fragment
        // is destroyed.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        instance = null;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        handler = new Handler();
        // Reads the group name from the host activity's static instance, which must already be set
        // when this view is built.
        groupName = GroupSetDeviceActivity.instance.groupName;
        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        // If several entries are stored, each one overwrites the three fields, so the last entry
        // in the list wins. With no entries the fields stay 0.
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingList) {
                lightNum = myGroupGroupSettingBean.getHSI_lightNum();
                mHue = myGroupGroupSettingBean.getHSI_hue();
                mSat = myGroupGroupSettingBean.getHSI_sat();
            }
        }
        tvLightNum.setText(lightNum + "%");
        tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
        tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");

        // Runs before the listener below is attached, so restoring the stored value does not send
        // a write.
        seekLight.setProgress(lightNum);
        seekLight.setMax(100);
        seekLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A change within 100 ms of the last send or deferral is not sent here. Example:
                // after a send at t=0 ms, a drag step at t=60 ms is skipped, and the final value
                // reaches the device when the finger lifts and onStopTrackingTouch runs.
                long nowTime = System.currentTimeMillis();
                if (nowTime - lastTime < 100) {
                    // A +/- press (a change from code) has no release, so it is queued as one.
                    if (!fromUser) {
                        onStopTrackingTouch(seekBar);
                    }
                    return;
                }
                lastTime = nowTime;
                // Progress is limited to 0 to 100 by setMax, so the cast to byte never wraps.
                lightNum = (byte) progress;
                tvLightNum.setText(lightNum + "%");
                // hsiWrite2 takes the hue as two bytes, with index 1 passed before index 0, placed
                // between brightness and saturation.
                byte[] hueBytes = HexUtil.shortToBytes(mHue);
                GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);
                // The stored list is fetched again before saving, so only groups that already have
                // stored settings are written. All three keys are rewritten on every change.
                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reads the final progress, because onProgressChanged may have skipped the last
                // steps.
                lightNum = (byte) seekBar.getProgress();
                tvLightNum.setText(lightNum + "%");
                long nowTime = System.currentTimeMillis();
                // Inside the 100 ms window the send moves to the runnable. Any pending run is
                // removed and a new one is posted 100 ms later, so a burst of calls ends in one
                // write carrying the latest values.
                if (nowTime - lastTime < 100) {
                    if (runnable != null) {
                        handler.removeCallbacks(runnable);
                    }
                    lastTime = System.currentTimeMillis();
                    handler.postDelayed(runnable, 100);
                    return;
                }
                // Outside the window, the release is sent and saved at once.
                lastTime = System.currentTimeMillis();
                byte[] hueBytes = HexUtil.shortToBytes(mHue);
                GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);


                myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
                    SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
                }


            }
        });

        // The picker reports a colour only when the touch ends, so refreshColor runs once per pick
        // instead of on every move.
        colorPickerView.setActionMode(ActionMode.LAST);
        colorPickerView.setColorListener(new ColorEnvelopeListener() {
            @Override
            public void onColorSelected(ColorEnvelope envelope, boolean fromUser) {
                if (isFirst) {

                    // Builds the preview from the stored hue, with saturation scaled from 0–100
                    // down to 0–1 and lightNum as the value component.
                    int color = Color.HSVToColor(new float[]{mHue, (float) mSat / 100, lightNum});
                    ivColor.setBackgroundColor(color);
                    isFirst = false;

                } else {

                    // getHexCode gives the picked colour as hex digits without the '#', so the '#'
                    // is added for Color.parseColor.
                    int color = Color.parseColor("#" + envelope.getHexCode());
                    ivColor.setBackgroundColor(color);

                    int a = Color.alpha(color);
                    int r = Color.red(color);
                    int g = Color.green(color);
                    int b = Color.blue(color);

                    // refreshColor converts the colour to HSV, updates mHue and mSat, and sends.
                    // lightNum keeps the value the slider set.
                    refreshColor(a, r, g, b);

                }
            }
        });

        selectColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses any popup that is still open, so only one popup exists before a new
                // one is built.
                if (mSelectPopupWindow != null) {
                    mSelectPopupWindow.dismiss();
                    mSelectPopupWindow = null;
                }

                initSelectPopWindow();
                // Shown at the bottom of the activity window, offset 40 pixels from the edge.
                mSelectPopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 40);
            }
        });
        instance = this;
    }

    /**
     * Time of the last send or deferral, shared by the seek bar listener, refreshColor and
     * runnable. It starts at 0, so the first change after creation is sent at once.
     */
    private long lastTime;

    /**
     * Converts the picked RGB colour to HSV, shows it in the labels, then sends and saves with the
     * same 100 ms throttle as the seek bar.
     */
    private void refreshColor(int a, int r, int g, int b) {

        //rgb转成hsv
        int color = Color.rgb(r, g, b);
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // The casts truncate. Example: rgb(0,128,255) gives a hue of about 209.9 and a saturation
        // of 1.0, so mHue becomes 209 and mSat 100.
        mHue = (short) hsv[0];
        mSat = (byte) (hsv[1] * 100);
        mVal = hsv[2];

        tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");
        tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
        // Within 100 ms of the last send, the write is deferred to runnable. It is reposted on
        // each call, so only the latest colour goes out.
        if (System.currentTimeMillis() - lastTime < 100) {
            if (runnable != null) {
                handler.removeCallbacks(runnable);
            }
            lastTime = System.currentTimeMillis();
            handler.postDelayed(runnable, 100);
            return;
        }
        lastTime = System.currentTimeMillis();
        byte[] hueBytes = HexUtil.shortToBytes(mHue);
        GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);

        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
        }

    }


    /**
     * The +/- buttons step lightNum by one within 0 to 100 and move the slider, and the slider's
     * listener does the sending. The hue and saturation labels open number-entry dialogs.
     */
    @OnClick({R.id.rlLightAdd, R.id.rlLightMinus, R.id.tvHue, R.id.tvSat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rlLightAdd:
                if (lightNum < 100) {
                    lightNum++;
                    // setProgress reports the change with fromUser false. Outside the 100 ms
                    // window the value is sent at once; inside it, the send is deferred through
                    // onStopTrackingTouch.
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
                // The hue dialog takes a typed number and applies it directly, without going
                // through the colour picker.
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
                        .setInputCounterColor(0xffff0000)
                        .setOnCreateTextListener(new OnCreateTextListener() {
                            @Override
                            public void onCreateText(TextView textBody) {
                                textBody.setPadding(0, 60, 0, 60);
                            }
                        })
                        .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                        .setPositiveInput(getString(R.string.sure), (s, dialogView) -> {
                            // Accepts whole numbers from 0 to 360. It returns true only when the
                            // value is taken, and false after an out-of-range toast, an
                            // empty-input toast or a parse failure. Example: '400' shows the
                            // valid-values toast and changes nothing.
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    int value = Integer.parseInt(s);
                                    if (value >= 0 && value <= 360) {
                                        mHue = (short) value;
                                        tvHue.setText(getString(R.string.hue) + ":" + mHue + "°");

                                        byte[] hueBytes = HexUtil.shortToBytes(mHue);
                                        // The dialogs send and save at once, without the 100 ms
                                        // throttle, then repaint the preview.
                                        GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);

                                        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                                        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
                                        }

                                        int color = Color.HSVToColor(new float[]{mHue, (float) mSat / 100, lightNum});
                                        ivColor.setBackgroundColor(color);

                                        return true;
                                    } else {
                                        ToastUtils.showShort(R.string.Valid_values);
                                        return false;
                                    }

                                } catch (Exception e) {
                                    // A parse failure is only logged and falls through to return
                                    // false.
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort(getString(R.string.input_hue));
                            }
                            return false;
                        })
                        .configPositive(params -> params.textColor = 0xFF000000)
                        .show(getActivity().getSupportFragmentManager());
                break;
            case R.id.tvSat:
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
                        .setInputCounterColor(0xffff0000)
                        .setOnCreateTextListener(new OnCreateTextListener() {
                            @Override
                            public void onCreateText(TextView textBody) {
                                textBody.setPadding(0, 60, 0, 60);
                            }
                        })
                        .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                        .setPositiveInput(getString(R.string.sure), (s, dialogView) -> {
                            if (!TextUtils.isEmpty(s)) {
                                try {
                                    int value = Integer.parseInt(s);
                                    // Saturation accepts 0 to 100, the same scale as mSat. For
                                    // example, '150' is rejected with a toast.
                                    if (value >= 0 && value <= 100) {
                                        mSat = (byte) value;
                                        tvSat.setText(getString(R.string.saturability) + ":" + mSat + "°");
                                        byte[] hueBytes = HexUtil.shortToBytes(mHue);
                                        GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);

                                        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                                        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
                                            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
                                        }

                                        int color = Color.HSVToColor(new float[]{mHue, (float) mSat / 100, lightNum});
                                        ivColor.setBackgroundColor(color);
                                        return true;
                                    } else {
                                        ToastUtils.showShort(R.string.Effective_saturation_value);
                                        return false;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort(R.string.input_satura);
                            }
                            return false;
                        })
                        .configPositive(params -> params.textColor = 0xFF000000)
                        .show(getActivity().getSupportFragmentManager());
                break;
            default:
                break;
        }
    }

    /**
     * Deferred send posted by onStopTrackingTouch and refreshColor. It reads the fields when it
     * runs, so it sends the latest values rather than those at posting time. It also resets
     * lastTime, so the next change starts a new window.
     */
    private Runnable runnable = () -> {
        lastTime = System.currentTimeMillis();
        byte[] hueBytes = HexUtil.shortToBytes(mHue);
        GroupSetDeviceActivity.instance.hsiWrite2(lightNum, hueBytes[1], hueBytes[0], mSat);

        myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        if (myGroupGroupSettingList != null && myGroupGroupSettingList.size() > 0) {
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "lightNum", lightNum);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "hue", mHue);
            SettingSP.getInstance().updateMyGroupGroupSettingData(groupName, "HSI", "sat", mSat);
        }
    };

    /**
     * 弹出选择相机界面布局
     */
    private void initSelectPopWindow() {
        // Builds a new popup on each call with camera, gallery and cancel choices. The caller
        // shows it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.select_color_pop, null);
        mSelectPopupWindow = new PopupWindow(view);
        mSelectPopupWindow.setAnimationStyle(R.style.BottomAnimation);
        mSelectPopupWindow.setFocusable(true);
        mSelectPopupWindow.setOutsideTouchable(false);
        mSelectPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The popup spans the full width and is as tall as its content.
        mSelectPopupWindow.setWindowLayoutMode(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView camera = view.findViewById(R.id.tv_camera);
        TextView photo = view.findViewById(R.id.tv_photo);
        TextView cancel = view.findViewById(R.id.iv_select_cancel);

        //拍照选择颜色模式
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Camera permission is requested on every tap. If it is refused, only a toast is
                // shown and the popup stays open.
                rxPermissions = new RxPermissions(getActivity());
                rxPermissions.request(Manifest.permission.CAMERA)
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (!aBoolean) {
                                    ToastUtils.showLong(getString(R.string.camera_pression));
                                } else {
                                            selectColorMode = CAMERA_MODE;
                                            mSelectPopupWindow.dismiss();
                                            // Hides four of the host activity's views by id before
                                            // the selection fragment is added.
                                            getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.GONE);
                                            getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.GONE);
                                            getActivity().getWindow().findViewById(R.id.tv_add_devices).setVisibility(View.GONE);
                                            getActivity().getWindow().findViewById(R.id.recycler).setVisibility(View.GONE);

                                            transaction = getActivity().getSupportFragmentManager().beginTransaction();
                                            selectColorFragment = new SelectColorFragment();
                                            // This fragment is hidden, not removed, so its fields
                                            // and the static instance remain while
                                            // SelectColorFragment is shown in frameLayout.
                                            transaction.hide(HSIGroupFragment.this);
                                            transaction.add(R.id.frameLayout, selectColorFragment);
                                            transaction.commit();

                                }
                            }
                        });
            }
        });

        //相册选择颜色
        photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rxPermissions = new RxPermissions(getActivity());
                // The gallery path needs storage read permission. The pick result comes back in
                // onActivityResult with PICK_IMAGE_REQUEST_CODE.
                rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE)
                        .subscribe(new rx.functions.Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (!aBoolean) {
                                    ToastUtils.showLong(getString(R.string.file_pression));
                                } else {
                                    selectColorMode = PHOTO_MODE;
                                    Intent intent = new Intent(Intent.ACTION_PICK);
                                    intent.setType("image/*"); // 设置选择类型为图片类型
                                    startActivityForResult(intent, PICK_IMAGE_REQUEST_CODE);
                                }
                            }
                        });
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field means the next select-colour tap finds no popup to dismiss.
                mSelectPopupWindow.dismiss();
                mSelectPopupWindow = null;
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

//       相册
        if (requestCode == PICK_IMAGE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data == null || data.getData() == null) return;
            photoUri = data.getData();
            // A Uri with no resolvable file path shows the file-not-found toast instead of opening
            // the selection screen.
            if (BitmapUtils.getRealPathFromUri(getActivity(), photoUri) != null) {
                // The popup is still showing, because the photo path dismisses it only after the
                // pick returns. A fragment made again while the gallery was open has none.
                if (mSelectPopupWindow != null) {
                    mSelectPopupWindow.dismiss();
                }
                getActivity().getWindow().findViewById(R.id.topbar).setVisibility(View.GONE);
                getActivity().getWindow().findViewById(R.id.radioGroup).setVisibility(View.GONE);
                getActivity().getWindow().findViewById(R.id.tv_add_devices).setVisibility(View.GONE);
                getActivity().getWindow().findViewById(R.id.recycler).setVisibility(View.GONE);
                // Same hand-off as the camera path: this fragment is hidden and a new
                // SelectColorFragment is added to frameLayout.
                transaction = getActivity().getSupportFragmentManager().beginTransaction();
                selectColorFragment = new SelectColorFragment();
                transaction.hide(HSIGroupFragment.this);
                transaction.add(R.id.frameLayout, selectColorFragment);
                transaction.commit();
            } else {
                Toast.makeText(getActivity(), getText(R.string.file_not_find), Toast.LENGTH_SHORT).show();
            }

        }
    }
}
