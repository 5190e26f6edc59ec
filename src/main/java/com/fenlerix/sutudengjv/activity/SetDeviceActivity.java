/*
 * Lets the user view and set one Bluetooth LE light, chosen by the "mac" intent extra, on four
 * tabs (CCT, HSI, RGBCW, FX) held as fragments in one frame. initData builds the tabs, asks for
 * permissions, registers a ZoqinBleManage.BleBroadProcess callback and then calls connect(); the
 * callback drops events for any other address. Incoming hex frames are parsed by length and second
 * byte, the values are sent back to the device through the four *Write methods, and UI work is
 * posted as numbered messages to a main-looper handler. A 2000 ms timer started by reSendData
 * shows a failure dialog unless a 14-byte status frame or a disconnect cancels it first.
 */
package com.fenlerix.sutudengjv.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.detail.CCTFragment;
import com.fenlerix.sutudengjv.fragment.detail.FXFragment;
import com.fenlerix.sutudengjv.fragment.detail.HSIFragment;
import com.fenlerix.sutudengjv.fragment.detail.RGBCWFragment;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ShowLoads;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class SetDeviceActivity extends BaseActivity {
    /**
     * Taken when the activity object is built; changeBtnStyle opens a new transaction on it for
     * each tab switch.
     */
    private FragmentManager fManager = getSupportFragmentManager();
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.radioButton1)
    RadioButton radioButton1;
    @BindView(R.id.radioButton2)
    RadioButton radioButton2;
    @BindView(R.id.radioButton3)
    RadioButton radioButton3;
    @BindView(R.id.radioButton4)
    RadioButton radioButton4;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    private String setType = "";
    /**
     * Static handle to the running screen, set in initData; onDestroy clears it only while it
     * still points at this object, so a newer instance is not cleared when an older one is
     * destroyed.
     */
    public static SetDeviceActivity instance;
    /**
     * Copied from the "where" extra; nothing else in this class reads it.
     */
    public String intentType = "";
    /**
     * Address used to filter every BLE callback and as the target of every send; it is also the
     * key of sendDataMap.
     */
    public String mac = "";
    /**
     * When true, every send here (status request, tab change and the four *Write methods) is
     * posted 1000 ms later instead of going out at once.
     */
    public boolean isNewDevice = false;
    private BaseCircleDialog baseCircleDialog;
    private RxPermissions rxPermissions;
    //cct
    private CCTFragment cctFragment;
    //hsi
    private HSIFragment hsiFragment;
    //rgbcw
    private RGBCWFragment rgbcwFragment;
    //fx
    private FXFragment fxFragment;
    private FragmentTransaction transaction;
    /**
     * channel and group start at zero and are filled by RefreshItemData from bytes 3 and 4 of a
     * status frame; adjustType is set to 0x00 in initData. All three go into every frame that the
     * *Write methods build.
     */
    private byte channel;
    private byte group;
    private byte adjustType;
    /**
     * Default colour-temperature bounds passed to the CCT tab; a 20-byte frame overwrites them
     * from bytes 3–4 and 5–6.
     */
    private int lowCCT = 2800;
    private int hightCCT = 10000;
    /**
     * Holds only the 1000 ms delayed sends; onDestroy clears it so that no send runs after the
     * screen is gone.
     */
    private Handler sendLaterHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the reSendData timer, so stopReSend can clear all its callbacks without
     * cancelling delayed sends on sendLaterHandler.
     */
    private Handler sendSucAndGetSucHandler = new Handler(Looper.getMainLooper());
    String content = "";
    /**
     * One Bundle shared by every message. Each frame type writes its own keys, and handleMessage
     * reads this field rather than msg.getData(), so a handled message sees whatever the bundle
     * holds when it runs.
     */
    Bundle bundle = new Bundle();
    /**
     * Byte 2 of the last 20-byte frame, widened to int and passed to the CCT tab through message
     * 1005.
     */
    private int lightType;
    /**
     * Last 14-byte status frame. A later 20-byte frame runs it through RefreshItemData again so
     * that channel, group and the selected tab are restored.
     */
    private byte[] lastValue;
    /**
     * True when byte 6 of the status frame is one of 0x80–0x84. In that case the status handler
     * sends a further request and returns before any UI update; the value is also passed to the
     * CCT tab with every 8-byte CCT frame.
     */
    private boolean isNew;

    /**
     * Every UI change caused by a BLE event comes through here on the main looper, keyed by
     * msg.what. The fragment checks are needed because a message can arrive before changeBtnStyle
     * has created the fragments.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Disconnect: shows the loading dialog and a toast, then a dialog whose positive
                // button calls connect() again and whose negative button finishes the screen.
                case 1003:
                    ShowLoads.showDialog(SetDeviceActivity.this);
                    ToastUtils.showShortToast(SetDeviceActivity.this, getString(R.string.connect_fail));
                    showPermissionDialog(getString(R.string.connect_fail), getString(R.string.reconnect));
                    break;
                case 1004:
                    ToastUtils.showShortToast(SetDeviceActivity.this, getString(R.string.connect_success));
                    ShowLoads.dissMissDialog();
                    break;
                // CCT frame: passes the raw frame, the isNew flag and both temperature bounds to
                // the CCT tab. The local isNew shadows the field and is read from the bundle.
                case 1007:
                    byte[] value = bundle.getByteArray("value");
                    Log.i("tempNum10", value[4] + "" + value[3]);
                    boolean isNew = bundle.getBoolean("isNew");
                    int lowCct = bundle.getInt("");
                    int hightCct = bundle.getInt("hightCCT");
                    if (cctFragment != null) {
                        cctFragment.setValue(value, isNew, lowCct, hightCct);
                    }
                    break;
                case 1008:
                    byte[] value1 = bundle.getByteArray("value1");
                    if (hsiFragment != null) {
                        hsiFragment.setValue(value1);
                    }
                    break;
                case 1009:
                    byte[] value2 = bundle.getByteArray("value2");
                    if (rgbcwFragment != null) {
                        rgbcwFragment.setValue(value2);
                    }
                    break;
                case 1010:
                    byte[] value3 = bundle.getByteArray("value3");
                    if (fxFragment != null) {
                        fxFragment.setValue(value3);
                    }
                    break;
                // Messages 1011–1014 check a tab. That fires the radio group listener, so
                // changeBtnStyle(n, true) runs and sends to the device as if the user had tapped
                // the tab.
                case 1011:
                    radioButton1.setChecked(true);
                    break;
                // Light type 1 or 2 hides tabs 2 and 3, and type 4 hides tabs 1 and 3. Any other
                // type hides nothing, and hide() is called only for types 1, 2 and 4. Each case
                // closes the loading dialog.
                case 1002:
                    byte type = (byte) msg.obj;
                    if (type == 1 || type == 2) {
                        radioButton2.setVisibility(View.GONE);
                        radioButton3.setVisibility(View.GONE);
                    } else if (type == 4) {
                        radioButton1.setVisibility(View.GONE);
                        radioButton3.setVisibility(View.GONE);
                    }
                    ShowLoads.dissMissDialog();
                    break;
                case 1012:
                    radioButton4.setChecked(true);
                    break;
                case 1013:
                    radioButton2.setChecked(true);
                    break;
                case 1014:
                    radioButton3.setChecked(true);
                    break;
                // Makes the tab bar and the fragment frame visible; updateUI sends this for every
                // status or 20-byte frame that reaches the UI update.
                case 1001:
                    radioGroup.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    break;
                case 1005:
                    // msg.obj holds the boxed int lightType, so this unboxing cast matches what
                    // the 20-byte branch puts in.
                    final int type1 = (int) msg.obj;
                    if (cctFragment != null) {
                        cctFragment.setNotify(type1);
                    }
                    break;
                case 1006:
                    // Eight FX bytes (bytes 8–15 of the 20-byte frame), which the FX tab receives
                    // as its notify data.
                    byte[] datas5 = bundle.getByteArray("lightFx");
                    if (fxFragment != null) {
                        fxFragment.setNotify(datas5);
                    }
                    break;
            }
        }
    };

    /**
     * Number of times per address that the data timer has fired: the first firing stores 0 and
     * each later one adds 1. stopReSend puts it back to 0 only if the address is already present.
     */
    private Map<String, Integer> sendDataMap = new HashMap<>();
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;

    @Override
    public void onDestroy() {
        // Clears all three handlers so that no queued UI message, delayed send or failure timer
        // runs against a destroyed activity. The callback is then removed from the shared
        // ZoqinBleManage.
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (sendLaterHandler != null) {
            sendLaterHandler.removeCallbacksAndMessages(null);
        }
        if (sendSucAndGetSucHandler != null) {
            sendSucAndGetSucHandler.removeCallbacksAndMessages(null);
        }
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initData() {
        // Order matters below: the tabs and fragments are built before the BLE callback is
        // registered, and connect() runs last, so no frame can reach a fragment that has not been
        // created.
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.transparent);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this screen as the one being left before it finishes.
                SettingSP.getInstance().setZoqinActivityFlag("SetDeviceActivity");
                SetDeviceActivity.this.finish();
            }
        });
        adjustType = 0x00;
        instance = this;
        // Reads the device address from the intent and also stores it in SettingSP as the current
        // device.
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra("where");
            mac = getIntent().getStringExtra("mac");
            isNewDevice = getIntent().getBooleanExtra("isNewDevice", false);
            SettingSP.getInstance().setZoqinDeviceAddressFlag(mac);
        }
        // Creates all four fragments and shows the CCT tab; false means nothing is sent, because
        // no link exists yet.
        changeBtnStyle(1, false);
        // Fires for user taps and for the setChecked calls in handler messages 1011–1014. Either
        // way, the matching tab is shown and a send goes out.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id) {
                    case R.id.radioButton1: {
                        changeBtnStyle(1, true);
                        break;
                    }
                    case R.id.radioButton2: {
                        changeBtnStyle(2, true);
                        break;
                    }
                    case R.id.radioButton3: {
                        changeBtnStyle(3, true);
                        break;
                    }
                    case R.id.radioButton4: {
                        changeBtnStyle(4, true);
                        break;
                    }
                }
            }
        });
        // Asks for permissions and checks that Bluetooth and location are on. It does not wait, so
        // the connect() below runs whatever the result.
        showPermission();

        // The callback is stored in bleBroadProcess so that onDestroy can remove the same
        // instance.
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baConnected(String address) {
                super.baConnected(address);
                // Only events from this screen's address count; other devices served by the shared
                // manager are ignored.
                if (!mac.equals(address)) {
                    return;
                }
                ShowLoads.dissMissDialog();
                byte[] syntonySend = new byte[]{};
                final String str = ZoqinBleManage.getInstance().Bytes2HexString(syntonySend);
                // Sends the request, shows the connected toast and starts the 2000 ms data timer;
                // for a new device all three steps wait 1000 ms.
                if (isNewDevice) {
                    sendLaterHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                            connected();
                            reSendData();
                        }
                    }, 1000);
                } else {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                    connected();
                    reSendData();
                }
            }

            @Override
            public void baDisConnect(String address) {
                super.baDisConnect(address);
                if (!mac.equals(address)) {
                    return;
                }
                // The timer is stopped first so that the data-failure dialog does not also show on
                // top of the disconnect dialog.
                stopReSend();
                ShowLoads.dissMissDialog();
                disConnected();
            }

            @Override
            public void baProcessData(String address, String value) {
                super.baProcessData(address, value);
                if (!mac.equals(address)) {
                    return;
                }
                // Frames are recognised by length plus byte 1, and all of them start with 0xfa.
                // Example: 8 bytes with byte 1 = 0x02 is a CCT frame, and 7 bytes with byte 1 =
                // 0x05 is an FX frame; anything else is dropped.
                byte[] datas = ZoqinBleManage.getInstance().hexString2ByteArray(value);
                Log.i("", datas.length + "");
                if (datas.length == 14 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x01) {
                    // A valid status frame is proof that the device answered, so the failure timer
                    // and the loading dialog are cleared.
                    stopReSend();
                    ShowLoads.dissMissDialog();
                    lastValue = datas;
                    if (datas[6] == (byte) 0x80 || datas[6] == (byte) 0x81 || datas[6] == (byte) 0x82
                            || datas[6] == (byte) 0x83 || datas[6] == (byte) 0x84) {
                        isNew = true;
                    } else {
                        isNew = false;
                    }
                    // When isNew is true, a further request is sent and the method returns, so
                    // neither the UI update nor the tab refresh runs for this frame.
                    if (isNew) {
                        final String str = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice) {
                            sendLaterHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                                }
                            }, 1000);
                        } else {
                            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                        }
                        return;
                    }
                    // Shows the tabs and applies the status frame: it sets channel and group and
                    // selects the tab that byte 6 names.
                    updateUI();
                    RefreshItemData(lastValue);
                } else if (datas.length == 20 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x20) {
                    // Each bound comes from HexUtil.getShort with the higher-indexed byte passed
                    // first: bytes 4 and 3 give the low bound, bytes 6 and 5 the high bound.
                    lowCCT = HexUtil.getShort(datas[4], datas[3]);
                    hightCCT = HexUtil.getShort(datas[6], datas[5]);
                    updateUI();
                    RefreshItemData(lastValue);
                    byte adjust = datas[2];
                    lightType = adjust;
                    Message msg = new Message();
                    msg.what = 1005;
                    msg.obj = lightType;
                    handler.sendMessage(msg);
                    // Bytes 8–15 are copied out, stored as the FX list for this address and sent
                    // on to the FX tab through message 1006.
                    byte[] datas5 = new byte[]{datas[8], datas[9], datas[10], datas[11], datas[12], datas[13], datas[14], datas[15]};
                    setSaveInitNotify(address, datas5);
                    Message msg1 = new Message();
                    msg1.what = 1006;
                    bundle.putByteArray("lightFx", datas5);
                    msg1.setData(bundle);
                    handler.sendMessage(msg1);
                    // Only adjust values 1, 2 and 4 call hide(). For example, a frame with byte 2
                    // = 0x04 hides tabs 1 and 3, while 0x03 or any other value leaves all tabs
                    // showing.
                    if (adjust == (byte) 0x01) {
                        content = content + "";
                        hide(adjust);
                    } else if (adjust == (byte) 0x02) {
                        content = content + "";
                        hide(adjust);
                    } else if (adjust == (byte) 0x03) {
                        content = content + "";
                    } else if (adjust == (byte) 0x04) {
                        content = content + " RGB";
                        hide(adjust);
                    } else {
                        content = content + " RGB";
                    }
                } else if (datas.length == 8 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x02) {
                    Log.i("", "");
                    byte light = datas[2];
                    byte temp1 = datas[3];
                    byte temp2 = datas[4];
                    byte compensation = datas[5];
                    Log.i("tempNum9", temp2 + "" + temp1);
                    // Sends the same light, temperature and compensation bytes back as a CCT write
                    // frame, then updates the CCT tab through message 1007.
                    cctWrite(light, temp1, temp2, compensation);
                    Message msg = new Message();
                    msg.what = 1007;
                    bundle.putByteArray("value", datas);
                    bundle.putBoolean("isNew", isNew);
                    bundle.putInt("", lowCCT);
                    bundle.putInt("hightCCT", hightCCT);
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } else if (datas.length == 8 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x03) {
                    Log.i("", "");
                    byte light = datas[2];
                    byte hue1 = datas[3];
                    byte hue2 = datas[4];
                    byte saturation = datas[5];
                    // Sends the brightness, the two hue bytes and the saturation back as an HSI
                    // write frame, then updates the HSI tab through message 1008.
                    hsiWrite(light, hue1, hue2, saturation);
                    Message msg1 = new Message();
                    msg1.what = 1008;
                    bundle.putByteArray("value1", datas);
                    msg1.setData(bundle);
                    handler.sendMessage(msg1);
                } else if (datas.length == 9 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x04) {
                    Log.i("", "");
                    byte red = datas[2];
                    byte green = datas[3];
                    byte blue = datas[4];
                    byte white1 = datas[5];
                    byte white2 = datas[6];
                    // Sends bytes 2–6 back as an RGBCW write frame, then updates that tab through
                    // message 1009.
                    rgbWrite(red, green, blue, white1, white2);
                    Message msg1 = new Message();
                    msg1.what = 1009;
                    bundle.putByteArray("value2", datas);
                    msg1.setData(bundle);
                    handler.sendMessage(msg1);
                } else if (datas.length == 7 && datas[0] == (byte) 0xfa && datas[1] == (byte) 0x05) {
                    Log.i("", "");
                    byte pattern = datas[2];
                    byte frequency = datas[3];
                    byte brightness = datas[4];
                    // Replaces the device's pattern id with its 1-based position in the stored FX
                    // list. Example: with stored ids [2, 5, 7], pattern 5 becomes 2. If the id is
                    // not in the list, the value is sent unchanged; if it appears twice, the later
                    // position wins because the loop does not stop.
                    List<TxBean> list = SettingSP.getInstance().getFxList(address);
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            if (list.get(i).getTxId() == pattern) {
                                pattern = (byte) (i + 1);
                            }
                        }
                    }
                    // The FX tab still receives the raw frame, with the unmapped pattern byte,
                    // through message 1010.
                    fxWrite(pattern, frequency, brightness);
                    Message msg1 = new Message();
                    msg1.what = 1010;
                    bundle.putByteArray("value3", datas);
                    msg1.setData(bundle);
                    handler.sendMessage(msg1);
                }
            }
        });
        // Runs after the callback is registered, so the connection event cannot be missed.
        connect();
    }

    /**
     * Starts the data-failure timer. After 2000 ms it adds one to the counter and shows the retry
     * dialog, unless stopReSend or onDestroy has removed it first.
     */
    private void reSendData() {
        sendSucAndGetSucHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sendDataMap.containsKey(mac)) {
                    sendDataMap.put(mac, 0);
                } else {
                    sendDataMap.put(mac, sendDataMap.get(mac) + 1);
                }
                showGetFailDialog(getString(R.string.get_device_data_fail), getString(R.string.reconnect));
            }
        }, 2000);
    }

    /**
     * Cancels every pending timer and resets the counter for this address. It is called when a
     * status frame arrives, on disconnect, and before a forced reconnect.
     */
    private void stopReSend() {
        if (sendSucAndGetSucHandler != null) {
            sendSucAndGetSucHandler.removeCallbacksAndMessages(null);
        }
        if (sendDataMap.containsKey(mac)) {
            sendDataMap.put(mac, 0);
        }
    }

    /**
     * If the manager has no link to this address yet, it connects and baConnected does the first
     * send later. If a link already exists, the send and the timer start here at once, and no
     * connected toast is shown.
     */
    private void connect() {
        ShowLoads.showDialog(mContext);
        if (!ZoqinBleManage.getInstance().getConnectedMap().containsKey(mac)) {
            ZoqinBleManage.getInstance().connect(mac);
        } else {
            byte[] syntonySend = new byte[]{};
            final String str = ZoqinBleManage.getInstance().Bytes2HexString(syntonySend);
            if (isNewDevice) {
                sendLaterHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                        reSendData();
                    }
                }, 1000);
            } else {
                ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                reSendData();
            }
        }
    }

    private void RefreshItemData(byte[] data) {
        if (data != null) {
            // Applies a 14-byte status frame. Byte 6 chooses the tab, and each value maps to the
            // same tab with or without 0x80 added: 0x01→tab 1, 0x02→tab 4, 0x03→tab 2, 0x04→tab 3.
            // Any other value keeps the current tab.
            if (data.length == 14 && (data[0] == (byte) 0xfa || data[1] == (byte) 0x01)) {
                // Channel and group are taken from bytes 3 and 4 only when the bit string of byte
                // 2 is 8 characters long and its last character is '1'; otherwise the previous
                // values are kept.
                String mode = HexUtil.byteToBitString(data[2]);
                if (mode.length() == 8 && mode.substring(7).equals("1")) {
                    channel = data[3];
                    group = data[4];
                }
                switch (data[6]) {
                    case (byte) 0x01:
                    case (byte) 0x81: {
                        Message msg = new Message();
                        msg.what = 1011;
                        handler.sendMessage(msg);
                    }
                    break;
                    case (byte) 0x02:
                    case (byte) 0x82: {
                        Message msg = new Message();
                        msg.what = 1012;
                        handler.sendMessage(msg);
                    }
                    break;
                    case (byte) 0x03:
                    case (byte) 0x83: {
                        Message msg = new Message();
                        msg.what = 1013;
                        handler.sendMessage(msg);
                    }
                    break;
                    case (byte) 0x04:
                    case (byte) 0x84: {
                        Message msg = new Message();
                        msg.what = 1014;
                        handler.sendMessage(msg);
                    }
                    break;
                }
            }
        }
    }

    /**
     * 点击底部radio切换
     */
    private void changeBtnStyle(int index, boolean isChange) {
        // Resets all four tabs to the unselected colour at size 17; the chosen tab is then set to
        // white at size 18.
        radioButton1.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton1.setTextSize(17);
        radioButton2.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton2.setTextSize(17);
        radioButton3.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton3.setTextSize(17);
        radioButton4.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton4.setTextSize(17);

        // 开启事务,fragment的控制是由事务来实现的
        transaction = fManager.beginTransaction();

        // Must come before show(): on the first call it creates and adds the fragments, and show()
        // would otherwise receive a null fragment.
        hideFragments(transaction);
        switch (index) {
            case 1:
                radioButton1.setTextColor(getResources().getColor(R.color.white));
                radioButton1.setTextSize(18);
                setType = "";
                transaction.show(cctFragment);

                // When true (a user tap or a handler-driven check), a request goes to the device
                // for the new tab. The initial call passes false so that nothing is sent before a
                // link exists.
                if (isChange) {
                    Log.i("tempNum5", "");
                    byte[] datas = new byte[0];
                    final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                            }
                        }, 1000);
                    } else {
                        ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                    }
                }
                break;
            case 2:
                radioButton2.setTextColor(getResources().getColor(R.color.white));
                radioButton2.setTextSize(18);
                setType = "";
                transaction.show(hsiFragment);
                if (isChange) {
                    byte[] datas = new byte[0];
                    final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                            }
                        }, 1000);
                    } else {
                        ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                    }
                }
                break;
            case 3:
                radioButton3.setTextColor(getResources().getColor(R.color.white));
                radioButton3.setTextSize(18);
                setType = "";
                transaction.show(rgbcwFragment);
                if (isChange) {
                    byte[] datas = new byte[0];
                    final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                            }
                        }, 1000);
                    } else {
                        ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                    }
                }
                break;
            case 4:
                radioButton4.setTextColor(getResources().getColor(R.color.white));
                radioButton4.setTextSize(18);
                setType = "";
                transaction.show(fxFragment);
                if (isChange) {
                    byte[] datas = new byte[0];
                    final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                            }
                        }, 1000);
                    } else {
                        ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                    }
                }
                break;
        }
        // 事务提交
        transaction.commit();
    }

    /**
     * 添加尚未创建的fragment,并隐藏所有fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Each fragment is created and added to the frame only once, on the first call. All four
        // are then hidden, so the caller's single show() leaves exactly one visible.
        if (cctFragment == null) {
            cctFragment = new CCTFragment();
            transaction.add(R.id.frameLayout, cctFragment);
        }
        if (hsiFragment == null) {
            hsiFragment = new HSIFragment();
            transaction.add(R.id.frameLayout, hsiFragment);
        }
        if (rgbcwFragment == null) {
            rgbcwFragment = new RGBCWFragment();
            transaction.add(R.id.frameLayout, rgbcwFragment);
        }

        if (fxFragment == null) {
            fxFragment = new FXFragment();
            transaction.add(R.id.frameLayout, fxFragment);
        }
        transaction.hide(cctFragment);
        transaction.hide(hsiFragment);
        transaction.hide(rgbcwFragment);
        transaction.hide(fxFragment);
    }

    public void cctWrite(byte light, byte lightTemp, byte lightTemp1, byte compensation) {
        // Checksum input is the command byte 0x06 plus the seven payload bytes, without the
        // leading 0xfa. The 11-byte frame is 0xfa, those eight bytes, sum[0] and 0x8a.
        byte[] sum = new byte[]{0x06, adjustType, channel, group, light, lightTemp, lightTemp1, compensation};
        sum = HexUtil.SumCheck(sum, 1);
        byte[] datas = new byte[]{(byte) 0xfa, 0x06, adjustType, channel, group, light, lightTemp, lightTemp1, compensation, sum[0], (byte) 0x8a};
        final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
        }
    }

    public void hsiWrite(byte light, byte hue1, byte hue2, byte saturation) {
        // Same layout as cctWrite with command 0x07: an 11-byte frame whose checksum byte comes
        // from the eight bytes after 0xfa.
        byte[] sum1 = new byte[]{0x07, adjustType, channel, group, light, hue1, hue2, saturation};
        sum1 = HexUtil.SumCheck(sum1, 1);
        byte[] datas1 = new byte[]{(byte) 0xfa, 0x07, adjustType, channel, group, light, hue1, hue2, saturation, sum1[0], (byte) 0x8a};
        final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas1);
        Log.i("", str + "");
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
        }
    }

    public void rgbWrite(byte red, byte green, byte blue, byte white1, byte white2) {
        Log.i("", "redNum:" + red);
        // Same layout with command 0x08 and five colour bytes: the checksum covers nine bytes and
        // the frame is 12 bytes long.
        byte[] sum2 = new byte[]{0x08, adjustType, channel, group, red, green, blue, white1, white2};
        sum2 = HexUtil.SumCheck(sum2, 1);
        byte[] datas2 = new byte[]{(byte) 0xfa, 0x08, adjustType, channel, group, red, green, blue, white1, white2, sum2[0], (byte) 0x8a};
        final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas2);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
        }
    }

    public void fxWrite(byte pattern, byte frequency, byte brightness) {
        // Same layout with command 0x09 and three payload bytes: the checksum covers seven bytes
        // and the frame is 10 bytes long.
        byte[] sum3 = new byte[]{0x09, adjustType, channel, group, pattern, frequency, brightness};
        sum3 = HexUtil.SumCheck(sum3, 1);
        byte[] datas3 = new byte[]{(byte) 0xfa, 0x09, adjustType, channel, group, pattern, frequency, brightness, sum3[0], (byte) 0x8a};
        final String str = ZoqinBleManage.getInstance().Bytes2HexString(datas3);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(str, mac, false);
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set_device;
    }

    private void showPermissionDialog(String content, String sure) {
        // Connection-failure dialog. Cancel records the screen flag, sets the stored line status
        // for this device to 0, closes the loading dialog and finishes; the positive button runs
        // connect() again.
        baseCircleDialog = new CircleDialog.Builder()
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.isShowBottomDivider = false;
                    }
                })
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SettingSP.getInstance().setZoqinActivityFlag("SetDeviceActivity");
                                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "lineStatus", 0);
                                ShowLoads.dissMissDialog();
                                finish();
                            }
                        })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xffEE381E;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                connect();
                            }
                        })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xff9B9B9B;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .show(getSupportFragmentManager());
    }

    private void showGetFailDialog(String content, String sure) {
        // Data-failure dialog shown when the timer fires. Retry closes the link, resets the timer
        // and connects anew, so baConnected then sends again and restarts the timer; cancel
        // finishes the screen.
        baseCircleDialog = new CircleDialog.Builder()
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.isShowBottomDivider = false;
                    }
                })
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ShowLoads.dissMissDialog();
                                finish();
                            }
                        })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xffEE381E;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The link is closed first so that connect() really reconnects
                                // rather than reusing a link that has stopped answering.
                                ZoqinBleManage.getInstance().disConnectedClose(mac);
                                stopReSend();
                                ZoqinBleManage.getInstance().connect(mac);
                            }
                        })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xff9B9B9B;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * The four helpers below post a bare what code (plus the light type for hide) so that
     * handleMessage does the view work on the main looper.
     */
    private void updateUI() {
        Message msg = new Message();
        msg.what = 1001;
        handler.sendMessage(msg);
    }

    private void hide(byte type) {
        Message msg = new Message();
        msg.what = 1002;
        msg.obj = type;
        handler.sendMessage(msg);
    }

    private void disConnected() {
        Message msg = new Message();
        msg.what = 1003;
        handler.sendMessage(msg);
    }

    private void connected() {
        Message msg = new Message();
        msg.what = 1004;
        handler.sendMessage(msg);
    }

    private void showPermission() {
        // Asks for the permissions in permissionList(). If they are granted, it first asks the
        // system to turn Bluetooth on (request code 111); only when Bluetooth is already on does
        // it check location, showing the settings dialog if location is off. If they are denied,
        // nothing happens.
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissionList())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (!checkBleSwitch()) {
                                Intent open_ble = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(open_ble, 111);
                            } else if (!checkLocationSwitch()) {
                                showPermissionDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                            }
                        }
                    }
                });
    }

    private void showPermissionDialog(String content, String sure, int type) {
        // Returns if a dialog is already on screen, so repeated checks do not stack dialogs. Type
        // 1 asks for permissions again; any other type, such as the 2 passed above, opens the
        // system location settings.
        if (baseCircleDialog != null && baseCircleDialog.isVisible()) {
            return;
        }
        baseCircleDialog = new CircleDialog.Builder()
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.isShowBottomDivider = false;
                    }
                })
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xffEE381E;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (type == 1) {
                                    showPermission();
                                } else {
                                    Intent pauseIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivityForResult(pauseIntent, 0);
                                }
                            }
                        })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams button) {
                        button.textColor = 0xff9B9B9B;
                        button.textSize = 20;
                        button.height = 48;
                    }
                })
                .show(getSupportFragmentManager());
    }

    public void setSaveInitNotify(String address, byte[] notifyData) {
        // Rebuilds the stored FX list for this address from the notify bytes. Ten TxBeans with ids
        // 1–10 are built, and bean i is kept when character 63−i of the bit string of all bytes is
        // '1'. Example: if the string ends in "0101", characters 63 and 61 are '1', so ids 1 and 3
        // are kept.
        if (notifyData != null && notifyData.length >= 8) {
            Context mContext = ZoqinBleManage.getInstance().getApp();
            List<TxBean> listAll = new ArrayList<>();
            for (int i = 1; i <= 10; i++) {
                TxBean txbean = new TxBean();
                txbean.setClick(false);
                txbean.setTxId(i);
                switch (i) {
                    case 1:
                        txbean.setTxName(mContext.getString(R.string.tx_sd));
                        break;
                    case 2:
                        txbean.setTxName(mContext.getString(R.string.tx_jd));
                        break;
                    case 3:
                        txbean.setTxName(mContext.getString(R.string.tx_xfd));
                        break;
                    case 4:
                        txbean.setTxName(mContext.getString(R.string.tx_jhd));
                        break;
                    case 5:
                        txbean.setTxName(mContext.getString(R.string.tx_cy));
                        break;
                    case 6:
                        txbean.setTxName(mContext.getString(R.string.tx_yh));
                        break;
                    case 7:
                        txbean.setTxName(mContext.getString(R.string.tx_gzd));
                        break;
                    case 8:
                        txbean.setTxName(mContext.getString(R.string.tx_ds));
                        break;
                    case 9:
                        txbean.setTxName(mContext.getString(R.string.tx_xh));
                        break;
                    case 10:
                        txbean.setTxName(mContext.getString(R.string.tx_gzd_1));
                        break;
                }
                listAll.add(txbean);
            }

            //一次解析1Byte
            StringBuilder bits = new StringBuilder();
            for (byte b : notifyData) {
                bits.append(HexUtil.byteToBitString(b));
            }

            List<TxBean> list = new ArrayList<>();
            char[] charArray = bits.toString().toCharArray();
            // Any bit-string length other than 64 leaves the list empty, and the empty list is
            // still saved, replacing the stored one. Input shorter than 8 bytes skips the whole
            // method and saves nothing.
            if (charArray.length == 64) {
                for (int i = 0; i < 10; i++) {
                    if (charArray[63 - i] == '1') {
                        list.add(listAll.get(i));
                    }
                }
            }

            SettingSP.getInstance().updateInitValueSettingBean(address, "fxList", list);
        }

    }
}
