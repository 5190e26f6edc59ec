/*
 * Connects to one BLE lighting device, chosen by the address passed in the intent, and lets the
 * user set its scene in one of four modes (CCT, HSI, RGBCW, FX), each shown by its own fragment in
 * a shared frame. A BleBroadProcess registered with ZoqinBleManage gets connection events and
 * incoming frames, drops those from other addresses, sorts frames by length and second byte, and
 * posts them as numbered messages to a main-looper handler. The handler updates the radio buttons,
 * fragments and stored settings, and writes framed commands back. After each query, reSendData
 * repeats the send until a 14-byte status frame or a disconnect stops it, or it forces a
 * reconnect.
 */
package com.fenlerix.sutudengjv.activity;

import android.bluetooth.BluetoothAdapter;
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
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.Scene.CCTSceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.FXSceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.HSISceneFragment;
import com.fenlerix.sutudengjv.activity.Scene.RGBCWSceneFragment;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ShowLoads;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * Keeps a static reference to the live screen in instance. initData sets it and onDestroy clears
 * it.
 */
public class SceneSetDeviceActivity extends BaseActivity {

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
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    /**
     * Taken once when the field is initialised. Every changeBtnStyle call opens a new transaction
     * on this manager.
     */
    private FragmentManager fManager = getSupportFragmentManager();
    /**
     * Replaced on each changeBtnStyle call. That call adds or hides the fragments, shows one, and
     * commits before returning.
     */
    private FragmentTransaction transaction;
    /**
     * The four mode fragments stay null until the first changeBtnStyle call creates them in
     * hideFragments. The handler checks each one for null before forwarding data to it.
     */
    private CCTSceneFragment cctFragment;
    private HSISceneFragment hsiFragment;
    private RGBCWSceneFragment rgbcwFragment;
    private FXSceneFragment fxFragment;
    /**
     * Every branch of changeBtnStyle stores this value as the saved model through
     * updateMySceneGroupSettingModelData. Every branch also assigns it the empty string first.
     */
    private String setType = "";
    private BaseCircleDialog baseCircleDialog;
    public String intentType = "";
    public String deviceAddress = "";
    /**
     * Holds the most recent 14-byte status frame. Cases 1001 and 1002 pass it to RefreshItemData,
     * which returns at once while it is still null.
     */
    private byte[] lastValue;
    /**
     * Set from byte 6 of each status frame and handed to cctFragment.setValue together with the
     * CCT range.
     */
    private boolean isNew;
    /**
     * The CCT range keeps these defaults (2800 and 10000) until a 20-byte frame supplies the
     * device's own limits.
     */
    private int lowCCT = 2800;
    private int hightCCT = 10000;
    /**
     * Byte 2 of the 20-byte frame, widened to int with its sign. A byte such as 0x81 therefore
     * becomes -127 here.
     */
    private int lightType;
    public String groupName;
    /**
     * Read from the intent extra. When true, each write in this class waits 1000 ms on
     * sendLaterHandler instead of going out immediately.
     */
    private boolean isNewDevice = false;
    /**
     * Copied from bytes 3 and 4 of a status frame in RefreshItemData and placed at positions 3 and
     * 4 of every command frame built by the write methods. Until a matching status frame arrives
     * they keep Java's default.
     */
    private byte channel;
    private byte group;
    /**
     * Runs the one-second delayed sends used for new-model devices. onDestroy clears it, so no
     * queued send runs after the screen is gone.
     */
    private Handler sendLaterHandler = new Handler(Looper.getMainLooper());
    private RxPermissions rxPermissions;
    @BindView(R.id.frameLayout)
    FrameLayout frameLayout;
    /**
     * Kept so onDestroy can unregister exactly the callback object that initData registered.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;


    /**
     * Empties both handlers and the resend loop before unregistering the BLE callback. This stops
     * queued messages and delayed sends from reaching views or the device after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null){
            handler.removeCallbacksAndMessages(null);
        }
        if (sendLaterHandler != null){
            sendLaterHandler.removeCallbacksAndMessages(null);
        }
        stopReSend();
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
        // The reference is cleared only if it still points to this object. A newer instance that
        // already replaced it keeps its reference.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_set_device_scene;
    }

    public static SceneSetDeviceActivity instance;

    /**
     * Carries only the repeating runnable posted by reSendData. stopReSend can therefore clear it
     * with removeCallbacksAndMessages(null) without touching the delayed writes on
     * sendLaterHandler.
     */
    private Handler sendSucAndGetSucHandler = new Handler(Looper.getMainLooper());

    /**
     * Order matters here. The intent extras must be read before anything uses deviceAddress. The
     * first changeBtnStyle call creates the fragments before any frame can arrive. The callback is
     * registered before connect() starts the connection whose events it must receive.
     */
    @Override
    public void initData() {
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.transparent);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Records which screen was left, in SettingSP, before the activity finishes.
                SettingSP.getInstance().setZoqinActivityFlag("SceneSetDeviceActivity");
                finish();
            }
        });
        instance = this;
        // getStringExtra gives null for an absent extra, replacing the empty-string defaults.
        // isNewDevice falls back to false.
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra("where");
            deviceAddress = getIntent().getStringExtra("address");
            groupName = getIntent().getStringExtra("groupName");
            isNewDevice = getIntent().getBooleanExtra("isNewDevice", false);
            SettingSP.getInstance().setZoqinDeviceAddressFlag(deviceAddress);
        }
        // Passing false creates and adds all four fragments and shows the CCT one without writing
        // anything to the device. The mode-selection send runs only when isCheckedChange is true.
        changeBtnStyle(1, false);
        // Both user taps and the setChecked calls in RefreshItemData arrive here. Each mode-button
        // change then runs changeBtnStyle with isCheckedChange true, which stores the model and
        // sends to the device.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radioButton1:
                        changeBtnStyle(1, true);
                        break;
                    case R.id.radioButton2:
                        changeBtnStyle(2, true);
                        break;
                    case R.id.radioButton3:
                        changeBtnStyle(3, true);
                        break;
                    case R.id.radioButton4:
                        changeBtnStyle(4, true);
                        break;
                    default:
                        break;
                }
            }
        });
        // Asks for permissions and for Bluetooth and location to be switched on. This runs in
        // parallel with the connection attempt started at the end of initData.
        showPermission();
        // The callback is stored in bleBroadProcess so the same object can be passed to
        // removeBleBroadProcess later.
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baConnected(String address) {
                super.baConnected(address);
                Log.i("", "已连接上了：" + address);
                // Connection events for any other address are ignored. Only the device named in
                // the intent drives this screen.
                if (!deviceAddress.equals(address)) {
                    return;
                }
                // UI work for the connection is posted as message 1009 so it runs on the main
                // looper. The address travels in the shared bundle under the key "address".
                Message message = new Message();
                message.what = 1009;
                bundle.putString("address", address);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            @Override
            public void baDisConnect(String address) {
                super.baDisConnect(address);
                Log.i("", address + "");
                if (!deviceAddress.equals(address)) {
                    return;
                }
                // Polling stops first, so reSendData neither keeps sending nor triggers its own
                // reconnect while the disconnect dialog of case 1010 is open.
                stopReSend();
                Message message = new Message();
                message.what = 1010;
                bundle.putString("address1", address);
                message.setData(bundle);
                handler.sendMessage(message);

            }

            @Override
            public void baSendSuc(String address, String data) {
                super.baSendSuc(address, data);
                Log.e("", address + "");

            }

            @Override
            public void baSendErr(String address, String data) {
                super.baSendErr(address, data);
                Log.i("", "发送失败了：" + address);
                Message message = new Message();
                message.what = 1011;
                bundle.putString("address2", address);
                message.setData(bundle);
                handler.sendMessage(message);
            }

            // Frames for other addresses are dropped. Each remaining frame is matched on length,
            // header byte -6 (0xFA) and the second byte, and handed to one branch below; an
            // unmatched frame is ignored.
            @Override
            public void baProcessData(String address, String data) {
                super.baProcessData(address, data);
                if (!address.equals(deviceAddress)) {
                    return;
                }
                byte[] bytes = ZoqinBleManage.getInstance().hexString2ByteArray(data);
                Log.i("", "" + address + " " + bytes.length);
                // A 14-byte frame with second byte 1 is the status reply. It ends polling, closes
                // the loading dialog and is kept in lastValue for later refreshes.
                if (bytes.length == 14 && bytes[0] == -6 && bytes[1] == 1) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度14");
                    stopReSend();
                    ShowLoads.dissMissDialog();
                    lastValue = bytes;
                    byte mode = bytes[6];
                    // A mode byte of -128 to -124 marks the device as new-style. For example, 0x81
                    // is read as -127 and sets isNew true.
                    if (mode == -128 || mode == -127 || mode == -126 || mode == -125 || mode == -124) {
                        isNew = true;
                    } else {
                        isNew = false;
                    }
                    // For a new-style mode the activity sends to the device again, waiting one
                    // second first if isNewDevice is set. No 1001 refresh is posted, so the radio
                    // selection then changes only through case 1002 when a 20-byte frame arrives.
                    if (isNew) {
                        String hexString1 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice) {
                            sendLaterHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(hexString1, address, false);
                                }
                            }, 1000);
                        } else {
                            ZoqinBleManage.getInstance().sendDataToDevice(hexString1, address, false);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 1001;
                        bundle.putByteArray("lastValue", lastValue);
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                } else if (bytes.length == 20 && bytes[0] == -6 && bytes[1] == 32) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度20");
                    // Each limit comes from HexUtil.getShort, with the higher-index byte passed
                    // first: bytes 4 and 3 give the low limit, bytes 6 and 5 the high limit.
                    lowCCT = HexUtil.getShort(bytes[4], bytes[3]);
                    hightCCT = HexUtil.getShort(bytes[6], bytes[5]);
                    Message message = new Message();
                    message.what = 1002;
                    // Sends the earlier status frame, not this one, so case 1002 refreshes the
                    // radio selection from lastValue.
                    bundle.putByteArray("lastValue1", lastValue);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    byte adjust = bytes[2];
                    lightType = adjust;
                    Message message1 = new Message();
                    message1.what = 1003;
                    bundle.putInt("lightType", lightType);
                    message1.setData(bundle);
                    handler.sendMessage(message1);
                    // Copies bytes 8 through 15, eight bytes in all, for the effect fragment. The
                    // light type is sent alongside it under "type".
                    byte[] bytes3 = {bytes[8], bytes[9], bytes[10], bytes[11], bytes[12], bytes[13], bytes[14], bytes[15]};
                    Message message2 = new Message();
                    message2.what = 1004;
                    bundle.putByteArray("lightFx", bytes3);
                    bundle.putByte("type", adjust);
                    message2.setData(bundle);
                    handler.sendMessage(message2);
                    // Only light types 0x01, 0x02 and 0x04 hide buttons, through message 1012. Any
                    // other type leaves all four mode buttons visible.
                    if (adjust == 0x01) {
                        hide(adjust);
                    } else if (adjust == 0x02) {
                        hide(adjust);
                    } else if (adjust == 0x04) {
                        hide(adjust);
                    }
                } else if (bytes.length == 8 && bytes[0] == -6 && bytes[1] == 2) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度8  cctFragment");
                    Message message = new Message();
                    message.what = 1005;
                    bundle.putByteArray("value", bytes);
                    message.setData(bundle);
                    handler.sendMessage(message);

                } else if (bytes.length == 8 && bytes[0] == -6 && bytes[1] == 3) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度8  hsiFragment");
                    Message message = new Message();
                    message.what = 1006;
                    bundle.putByteArray("value1", bytes);
                    message.setData(bundle);
                    handler.sendMessage(message);

                } else if (bytes.length == 9 && bytes[0] == -6 && bytes[1] == 4) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度9  rgbcwFragment");
                    Message message = new Message();
                    message.what = 1007;
                    bundle.putByteArray("value2", bytes);
                    message.setData(bundle);
                    handler.sendMessage(message);


                } else if (bytes.length == 7 && bytes[0] == -6 && bytes[1] == 5) {
                    Log.e("", "onCharacteristicChanged: >>>>>>>>>>>数据长度7  fxFragment");
                    Message message = new Message();
                    message.what = 1008;
                    bundle.putByteArray("value3", bytes);
                    message.setData(bundle);
                    handler.sendMessage(message);
                } else if (bytes.length == 5 && bytes[0] == -6 && bytes[1] == 6) {
                    Log.i("", "" + address + "");
                    contentAndWrite(1, address);
                } else if (bytes.length == 5 && bytes[0] == -6 && bytes[1] == 7) {
                    Log.i("", "" + address + "");
                    contentAndWrite(3, address);
                } else if (bytes.length == 5 && bytes[0] == -6 && bytes[1] == 8) {
                    Log.i("", "" + address + "");
                    contentAndWrite(4, address);
                } else if (bytes.length == 5 && bytes[0] == -6 && bytes[1] == 9) {
                    Log.i("", "" + address + "");
                    contentAndWrite(2, address);
                }


            }
        });


        // Started last, after the callback is registered, so that a quick connection or reply
        // still reaches baConnected or baProcessData.
        connect();
    }


    /**
     * Builds a readable summary of the saved scene settings for this group and address in the
     * given mode and stores it as the bound device's "deviceParams". With no saved settings,
     * nothing is stored.
     */
    private void contentAndWrite(int type, String address) {
        List<MySceneGroupSettingBean> beans = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, address);
        String content = "";
        if (type == 1) {
            // content is not reset between beans. With two saved beans, the second update stores
            // both summaries joined together, so the last stored value covers every bean.
            if (beans.size() > 0) {
                for (MySceneGroupSettingBean item : beans) {
                    content += getString(R.string.cct);
                    content += getString(R.string.light) + item.getCCT_lightNum() + "%";
                    content += " " + getString(R.string.cct_tempColor) + item.getCCT_tempNum() + "";
                    // For light types 0x01 and 0x02 the compensation value is left out of the
                    // summary. Every other type gets it.
                    if (SettingSP.getInstance().getLightType(address).equals((byte) 0x01) || SettingSP.getInstance().getLightType(address).equals((byte) 0x02)) {
                    } else {
                        content += " " + getString(R.string.cct_compensation_color) + item.getCCT_compensationNum();
                    }
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", (content));
                }

            }
        } else if (type == 2) {
            // A stored effect list names effects by id. When the list is null or empty, the fixed
            // names below are used instead.
            List<TxBean> txList = new ArrayList<>();
            txList = SettingSP.getInstance().getFxList(address);
            if (beans.size() > 0) {
                for (MySceneGroupSettingBean item : beans) {
                    String FX_chooseTxStr = "";
                    // The first entry whose id equals the saved effect id supplies the name. If
                    // none matches, the name stays an empty string.
                    if (txList != null && txList.size() > 0) {
                        for (int i = 0; i < txList.size(); i++) {
                            if (txList.get(i).getTxId() == item.getFX_chooseTx()) {
                                FX_chooseTxStr = txList.get(i).getTxName();
                                break;
                            }
                        }
                    } else {
                        // Starts with the first fixed name, so an id outside 1 to 10 is shown with
                        // that name.
                        FX_chooseTxStr = getString(R.string.tx_sd);
                        switch (item.getFX_chooseTx()) {
                            case 1:
                                FX_chooseTxStr = getString(R.string.tx_sd);
                                break;
                            case 2:
                                FX_chooseTxStr = getString(R.string.tx_jd);
                                break;
                            case 3:
                                FX_chooseTxStr = getString(R.string.tx_xfd);
                                break;
                            case 4:
                                FX_chooseTxStr = getString(R.string.tx_jhd);
                                break;
                            case 5:
                                FX_chooseTxStr = getString(R.string.tx_cy);
                                break;
                            case 6:
                                FX_chooseTxStr = getString(R.string.tx_yh);
                                break;
                            case 7:
                                FX_chooseTxStr = getString(R.string.tx_gzd);
                                break;
                            case 8:
                                FX_chooseTxStr = getString(R.string.tx_ds);
                                break;
                            case 9:
                                FX_chooseTxStr = getString(R.string.tx_xh);
                                break;
                            case 10:
                                FX_chooseTxStr = getString(R.string.tx_gzd_1);
                                break;
                        }
                    }
                    content += getString(R.string.fx);
                    content += FX_chooseTxStr;
                    content += " " + getString(R.string.fx_tips_3) + item.getFX_frequencyNum();
                    content += " " + getString(R.string.light) + item.getFX_lightNum() + "%";
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", (content));
                }
            }

        } else if (type == 3) {
            if (beans.size() > 0) {
                for (MySceneGroupSettingBean item : beans) {
                    content += getString(R.string.hsi);
                    content += getString(R.string.light) + item.getHSI_lightNum() + "%";
                    content += " " + getString(R.string.hue) + item.getHSI_hue() + "";
                    content += " " + getString(R.string.saturability) + item.getHSI_sat() + "";
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", (content));
                }
            }
        } else if (type == 4) {
            if (beans.size() > 0) {
                for (MySceneGroupSettingBean item : beans) {
                    content += getString(R.string.rgbcw);
                    content += getString(R.string.rgbcw_red) + item.getRGBCW_redNum();
                    content += " " + getString(R.string.rgbcw_green) + item.getRGBCW_greenNum();
                    content += " " + getString(R.string.rgbcw_blue) + item.getRGBCW_blueNum();
                    content += " " + getString(R.string.rgbcw_white1) + item.getRGBCW_white1Num() + "";
                    content += " " + getString(R.string.rgbcw_white2) + item.getRGBCW_white2Num();
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", (content));
                }
            }
        }
        Log.i("", "" + content);
    }


    // Re-sends the query every 2 s; after repeated unanswered attempts, reconnects the device.
    private void reSendData() {
        // Each run adds one to this address's counter, or puts 0 on the first run. Traced from an
        // empty map: 0 at 2 s sends again, 1 at 4 s sends again, and 2 at 6 s closes the
        // connection and reconnects instead.
        sendSucAndGetSucHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!sendDataMap.containsKey(deviceAddress)) {
                    sendDataMap.put(deviceAddress, 0);
                } else {
                    sendDataMap.put(deviceAddress, sendDataMap.get(deviceAddress) + 1);
                }
                // Once the count passes 1, polling stops and the connection is closed and
                // reopened. The new baConnected then posts 1009, which starts a fresh query and
                // poll.
                if (sendDataMap.get(deviceAddress) > 1) {
                    ZoqinBleManage.getInstance().disConnectedClose(deviceAddress);
                    stopReSend();
                    ZoqinBleManage.getInstance().connect(deviceAddress);
                } else {
                    String hexString1 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    ZoqinBleManage.getInstance().sendDataToDevice(hexString1, deviceAddress, false);
                    sendSucAndGetSucHandler.postDelayed(this, 2000);
                }
            }
        }, 2000);
    }


    /**
     * Removes any pending poll. It resets the counter to 0 only when the address is already in the
     * map, so the next reSendData cycle starts from 0, and its first run makes it 1, not 0.
     */
    private void stopReSend() {
        if (sendSucAndGetSucHandler != null) {
            sendSucAndGetSucHandler.removeCallbacksAndMessages(null);
        }
        if (sendDataMap.containsKey(deviceAddress)) {
            sendDataMap.put(deviceAddress, 0);
        }

    }

    /**
     * Shows the loading dialog. For an address not in the connected map it only starts a
     * connection, leaving the query to case 1009. For a connected device it sends at once, or
     * after one second when isNewDevice is set, and starts polling.
     */
    private void connect() {
        ShowLoads.showDialog(mContext);
        Log.i("", "" + deviceAddress);
        if (!ZoqinBleManage.getInstance().getConnectedMap().containsKey(deviceAddress)) {
            Log.i("", "" + deviceAddress + "");
            ZoqinBleManage.getInstance().connect(deviceAddress);
        } else {
            Log.i("", "已连接设备：" + deviceAddress + "");
            String hexString1 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
            if (isNewDevice) {
                ShowLoads.showDialog(mContext);
                sendLaterHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZoqinBleManage.getInstance().sendDataToDevice(hexString1, deviceAddress, false);
                        reSendData();
                    }
                }, 1000);

            } else {
                ZoqinBleManage.getInstance().sendDataToDevice(hexString1, deviceAddress, false);
                reSendData();
            }
        }
    }

    /**
     * One bundle is shared by every message. Each case reads its own key from this field, not from
     * msg.getData(), so it sees the newest value stored under that key when the message is
     * handled.
     */
    private Bundle bundle = new Bundle();
    /**
     * Runs on the main looper and dispatches by message code: 1001 and 1002 refresh the selection,
     * 1003 and 1004 pass the light type and effect bytes, 1005 to 1008 apply mode values, 1009 and
     * 1010 handle connect and disconnect, and 1012 hides buttons.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Shows the mode buttons and the fragment frame, then selects the mode that the
                // status frame or the saved settings name.
                case 1001:
                    byte[] byteArray = bundle.getByteArray("lastValue");
                    radioGroup.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    RefreshItemData(byteArray);
                    break;
                case 1002:
                    byte[] byteArray1 = bundle.getByteArray("lastValue1");
                    radioGroup.setVisibility(View.VISIBLE);
                    frameLayout.setVisibility(View.VISIBLE);
                    RefreshItemData(byteArray1);
                    break;
                // The light type reaches the CCT fragment only once that fragment exists.
                case 1003:
                    Integer type = bundle.getInt("lightType");
                    if (cctFragment != null) {
                        cctFragment.setNotify(type);
                    }
                    break;
                case 1004:
                    byte[] byteArray2 = bundle.getByteArray("lightFx");
                    if (fxFragment != null) {
                        fxFragment.setNotify(byteArray2);
                    }
                    break;
                // With no saved settings, the device's own values (bytes 2 to 5) are written
                // straight back. Otherwise each saved bean writes one frame: an empty model sends
                // the saved brightness, colour temperature and compensation, and any other model
                // echoes the device's values.
                case 1005:
                    byte[] value = bundle.getByteArray("value");
                    List<MySceneGroupSettingBean> beans = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                    if (beans.size() == 0) {
                        cctWrite(value[2], value[3], value[4], value[5]);
                    } else {
                        for (MySceneGroupSettingBean item : beans) {
                            if (item.getModel().equals("")) {
                                Byte CCT_lightNum = item.getCCT_lightNum();
                                short CCT_tempNum = item.getCCT_tempNum();
                                Byte CCT_compensationNum = item.getCCT_compensationNum();
                                // shortToBytes splits the saved temperature, and its bytes are
                                // passed in reverse, index 1 then index 0, as temp1 and temp2.
                                byte[] bytes = HexUtil.shortToBytes(CCT_tempNum);
                                cctWrite(CCT_lightNum, bytes[1], bytes[0], CCT_compensationNum);
                            } else {
                                cctWrite(value[2], value[3], value[4], value[5]);
                            }
                        }
                    }

                    if (cctFragment != null) {
                        // The fragment gets the raw frame, the new-style flag and the CCT range.
                        // The range keeps its defaults if no 20-byte frame has arrived.
                        cctFragment.setValue(value, isNew, lowCCT, hightCCT);
                    } else {
                        Log.e("cctFragment", "");
                    }
                    break;
                case 1006:
                    byte[] value1 = bundle.getByteArray("value1");

                    // Same pattern as the CCT case: with no saved settings, bytes 2 to 5 are
                    // echoed back. Otherwise an empty model sends the saved brightness, hue and
                    // saturation, with the hue bytes passed in reverse order.
                    List<MySceneGroupSettingBean> beans1 = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                    if (beans1.size() == 0) {
                        hsiWrite(value1[2], value1[3], value1[4], value1[5]);
                    } else {
                        for (MySceneGroupSettingBean item : beans1) {
                            if (item.getModel().equals("")) {
                                Byte HSI_lightNum = item.getHSI_lightNum();
                                short HSI_hue = item.getHSI_hue();
                                Byte HSI_sat = item.getHSI_sat();
                                byte[] bytes = HexUtil.shortToBytes(HSI_hue);
                                hsiWrite(HSI_lightNum, bytes[1], bytes[0], HSI_sat);
                            } else {
                                hsiWrite(value1[2], value1[3], value1[4], value1[5]);
                            }
                        }
                    }

                    if (hsiFragment != null) {
                        Log.e("hsiFragment", "");
                        hsiFragment.setValue(value1);
                    } else {
                        Log.e("hsiFragment", "");
                    }
                    break;
                case 1007:
                    byte[] value2 = bundle.getByteArray("value2");

                    // Same pattern for RGBCW, using the five channel bytes 2 to 6 of the 9-byte
                    // frame or the five saved channel values.
                    List<MySceneGroupSettingBean> beans2 = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                    if (beans2.size() == 0) {
                        rgbWrite(value2[2], value2[3], value2[4], value2[5], value2[6]);
                    } else {
                        for (MySceneGroupSettingBean item : beans2) {
                            if (item.getModel().equals("")) {
                                Byte RGBCW_redNum = item.getRGBCW_redNum();
                                Byte RGBCW_greenNum = item.getRGBCW_greenNum();
                                Byte RGBCW_blueNum = item.getRGBCW_blueNum();
                                Byte RGBCW_white1Num = item.getRGBCW_white1Num();
                                Byte RGBCW_white2Num = item.getRGBCW_white2Num();
                                rgbWrite(RGBCW_redNum, RGBCW_greenNum, RGBCW_blueNum, RGBCW_white1Num, RGBCW_white2Num);
                            } else {
                                rgbWrite(value2[2], value2[3], value2[4], value2[5], value2[6]);
                            }
                        }
                    }

                    if (rgbcwFragment != null) {
                        rgbcwFragment.setValue(value2);
                    } else {
                        Log.e("rgbcwFragment", "");
                    }

                    break;
                case 1008:
                    byte[] value3 = bundle.getByteArray("value3");

                    // Same pattern for FX, using bytes 2 to 4 of the 7-byte frame or the saved
                    // effect id, frequency and brightness.
                    List<MySceneGroupSettingBean> beans3 = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
                    if (beans3.size() == 0) {
                        fxWrite(value3[2], value3[3], value3[4]);
                    } else {
                        for (MySceneGroupSettingBean item : beans3) {
                            if (item.getModel().equals("")) {
                                Byte FX_chooseTx = item.getFX_chooseTx();
                                Byte FX_frequencyNum = item.getFX_frequencyNum();
                                Byte FX_lightNum = item.getFX_lightNum();
                                fxWrite(FX_chooseTx, FX_frequencyNum, FX_lightNum);
                            } else {
                                fxWrite(value3[2], value3[3], value3[4]);
                            }
                        }
                    }

                    if (fxFragment != null) {
                        fxFragment.setValue(value3);
                    } else {
                        Log.e("fxFragment", "");
                    }
                    break;
                // Closes the loading dialog and confirms the connection. It then sends to the
                // device, starts polling, and marks the bound device's line status as 0.
                case 1009:
                    String address = bundle.getString("address");
                    ShowLoads.dissMissDialog();
                    ToastUtils.showShortToast(SceneSetDeviceActivity.this, getString(R.string.connect_success));
                    Log.i("", "去发送查询数据：" + address);
                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});

                    ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                    reSendData();
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 0);

                    break;
                // Marks the bound device's line status as -1, keeps the loading dialog shown, and
                // opens a dialog whose confirm button runs connect() again.
                case 1010:
                    String address1 = bundle.getString("address1");
                    SettingSP.getInstance().updateBindDeviceData(address1, groupName, "scene", "lineStatus", -1);
                    ShowLoads.showDialog(SceneSetDeviceActivity.this);
                    ToastUtils.showShortToast(SceneSetDeviceActivity.this, getString(R.string.connect_fail));
                    showPermissionDialog(getString(R.string.connect_fail), getString(R.string.reconnect));
                    break;
                // The light type arrives in msg.obj, not the bundle. Types 0x01 and 0x02 hide the
                // HSI and RGBCW buttons, and type 0x04 hides the CCT and RGBCW buttons.
                case 1012:
                    byte type2 = (Byte) msg.obj;
                    if (type2 == 0x01 || type2 == 0x02) {
                        radioButton2.setVisibility(View.GONE);
                        radioButton3.setVisibility(View.GONE);
                    } else if (type2 == 0x04) {
                        radioButton1.setVisibility(View.GONE);
                        radioButton3.setVisibility(View.GONE);
                    }
                    ShowLoads.dissMissDialog();

                    break;
            }
        }
    };
    /**
     * Counts unanswered poll runs for each address. reSendData increments it and stopReSend resets
     * it.
     */
    private Map<String, Integer> sendDataMap = new HashMap<String, Integer>();

    /**
     * Updates channel and group from the status frame, then checks the radio button for the mode.
     * Checking a button fires the group listener, which switches the fragment and sends the
     * selection.
     */
    private void RefreshItemData(byte[] bytes) {
        if (bytes == null) {
            return;
        }
        // Channel and group are taken only when the bit string of byte 2 has 8 characters and the
        // eighth is "1". Otherwise the earlier values stay.
        String data = HexUtil.byteToBitString(bytes[2]);
        if (data.length() == 8) {
            if (data.substring(7).equals("1")) {
                channel = bytes[3];
                group = bytes[4];
            }
        }
        List<MySceneGroupSettingBean> beans = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, deviceAddress);
        // With no saved settings, the mode byte of the status frame picks the button.
        if (beans.size() == 0 || beans == null) {
            // Mode bytes 1, 2, 3 and 4 pick CCT, FX, HSI and RGBCW. The values -127 to -124 pick
            // the same four in that order, and any other value checks nothing.
            switch (bytes[6]) {
                case 1:
                    Log.e("", "" + deviceAddress);
                    radioButton1.setChecked(true);
                    break;
                case 2:
                    Log.e("", "" + deviceAddress);
                    radioButton4.setChecked(true);
                    break;
                case 3:
                    Log.e("", "" + deviceAddress);
                    radioButton2.setChecked(true);
                    break;
                case 4:
                    Log.e("", "" + deviceAddress);
                    radioButton3.setChecked(true);
                    break;
                case -127:
                    Log.e("", "" + deviceAddress);
                    radioButton1.setChecked(true);
                    break;
                case -126:
                    Log.e("", "" + deviceAddress);
                    radioButton4.setChecked(true);
                    break;
                case -125:
                    Log.e("", "" + deviceAddress);
                    radioButton2.setChecked(true);
                    break;
                case -124:
                    Log.e("", "" + deviceAddress);
                    radioButton3.setChecked(true);
                    break;
            }
        } else {
            // Each saved bean's model picks a button, so with several beans the last one with a
            // recognised model wins. An empty or unknown model checks nothing.
            for (MySceneGroupSettingBean item : beans) {
                switch (item.getModel()) {
                    case "CCT":
                        Log.e("", "保存的是CCT模式 " + deviceAddress);
                        radioButton1.setChecked(true);
                        break;
                    case "HSI":
                        Log.e("", "保存的是HSI模式 " + deviceAddress);
                        radioButton2.setChecked(true);
                        break;
                    case "RGBCW":
                        Log.e("", "" + deviceAddress);
                        radioButton3.setChecked(true);
                        break;
                    case "FX":
                        Log.e("", "保存的是FX模式 " + deviceAddress);
                        radioButton4.setChecked(true);
                        break;
                }
            }
        }
    }

    /**
     * Resets all four buttons to the unselected colour and size 17, then highlights the chosen one
     * at size 18 and shows its fragment in a single transaction. Positions 1 to 4 map to CCT, HSI,
     * RGBCW and FX.
     */
    private void changeBtnStyle(int position, boolean isCheckedChange) {
        radioButton1.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton1.setTextSize(17);
        radioButton2.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton2.setTextSize(17);
        radioButton3.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton3.setTextSize(17);
        radioButton4.setTextColor(getResources().getColor(R.color.radio_false));
        radioButton4.setTextSize(17);
        transaction = fManager.beginTransaction();
        hideFragments(transaction);
        switch (position) {
            case 1:
                Log.i("", "");
                radioButton1.setTextColor(getResources().getColor(R.color.white));
                radioButton1.setTextSize(18);
                setType = "";
                transaction.show(cctFragment);
                // Only a real check change stores the model and sends to the device. The first
                // call from initData passes false and just sets up the view.
                if (isCheckedChange) {
                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    SettingSP.getInstance().updateMySceneGroupSettingModelData(deviceAddress, groupName, setType);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("", "新型号灯选择并发送了");
                                ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                            }
                        }, 1000);
                    } else {
                        Log.i("", "");
                        ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                    }
                }
                break;
            case 2:
                Log.i("", "");
                radioButton2.setTextColor(getResources().getColor(R.color.white));
                radioButton2.setTextSize(18);
                setType = "";
                transaction.show(hsiFragment);
                if (isCheckedChange) {
                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    SettingSP.getInstance().updateMySceneGroupSettingModelData(deviceAddress, groupName, setType);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("", "新型号灯选择并发送了");
                                ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                            }
                        }, 1000);
                    } else {
                        Log.i("", "");
                        ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                    }
                }
                break;
            case 3:
                Log.i("", "");
                radioButton3.setTextColor(getResources().getColor(R.color.white));
                radioButton3.setTextSize(18);
                setType = "";
                transaction.show(rgbcwFragment);
                if (isCheckedChange) {
                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    SettingSP.getInstance().updateMySceneGroupSettingModelData(deviceAddress, groupName, setType);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("", "新型号灯选择并发送了");
                                ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                            }
                        }, 1000);
                    } else {
                        Log.i("", "");
                        ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                    }
                }
                break;
            case 4:
                Log.i("", "");
                radioButton4.setTextColor(getResources().getColor(R.color.white));
                radioButton4.setTextSize(18);
                setType = "";
                transaction.show(fxFragment);
                if (isCheckedChange) {
                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    SettingSP.getInstance().updateMySceneGroupSettingModelData(deviceAddress, groupName, setType);
                    if (isNewDevice) {
                        sendLaterHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Log.i("", "新型号灯选择并发送了");
                                ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                            }
                        }, 1000);
                    } else {
                        Log.i("", "选择并发送了");
                        ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                    }
                }
                break;
        }
        // Commits the adds, hides and show together. Without this call no fragment would appear.
        transaction.commit();
    }

    /**
     * Adds each fragment to the frame the first time it is needed, then hides all four. The caller
     * must show exactly one on the same transaction before committing.
     */
    private void hideFragments(FragmentTransaction transaction) {
        if (cctFragment == null) {
            cctFragment = new CCTSceneFragment();
            transaction.add(R.id.frameLayout, cctFragment);
        }
        if (hsiFragment == null) {
            hsiFragment = new HSISceneFragment();
            transaction.add(R.id.frameLayout, hsiFragment);
        }
        if (rgbcwFragment == null) {
            rgbcwFragment = new RGBCWSceneFragment();
            transaction.add(R.id.frameLayout, rgbcwFragment);
        }
        if (fxFragment == null) {
            fxFragment = new FXSceneFragment();
            transaction.add(R.id.frameLayout, fxFragment);
        }
        transaction.hide(cctFragment);
        transaction.hide(hsiFragment);
        transaction.hide(rgbcwFragment);
        transaction.hide(fxFragment);
    }

    // Frame layout: 0xFA header, payload, checksum, 0x8A trailer.
    public void cctWrite(byte light, byte temp1, byte temp2, byte compensation) {
        // For this 8-byte payload the frame is 11 bytes: index 0 is -6, indexes 1 to 8 are the
        // payload, 9 is the checksum and 10 is -118. Positions 2 and 3 of the payload carry the
        // current channel and group.
        byte[] bytes = {0x06, 0x00, channel, group, light, temp1, temp2, compensation};
        // Only the first byte of the array returned by HexUtil.SumCheck is placed in the frame.
        byte[] bytes1 = HexUtil.SumCheck(bytes, 1);
        byte[] sendValue = new byte[11];
        sendValue[0] = -6;
        sendValue[10] = -118;
        sendValue[9] = bytes1[0];
        System.arraycopy(bytes, 0, sendValue, 1, 8);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendValue);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
        }

    }

    /**
     * Builds the HSI command the same way as cctWrite, with 0x07 as the first payload byte and
     * brightness, the two hue bytes and saturation after channel and group. The frame is 11 bytes.
     */
    public void hsiWrite(byte light, byte hue1, byte hue2, byte saturation) {
        byte[] bytes = {0x07, 0x00, channel, group, light, hue1, hue2, saturation};
        byte[] bytes1 = HexUtil.SumCheck(bytes, 1);
        byte[] sendValue = new byte[11];
        sendValue[0] = -6;
        sendValue[10] = -118;
        sendValue[9] = bytes1[0];
        System.arraycopy(bytes, 0, sendValue, 1, 8);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendValue);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
        }
    }


    /**
     * The RGBCW payload has 9 bytes (0x08, 0x00, channel, group and five colour values), so the
     * frame is 12 bytes with the checksum at index 10 and -118 at index 11.
     */
    public void rgbWrite(byte rcolor, byte gcolor, byte bcolor, byte ccolor, byte wcolor) {
        byte[] bytes = {0x08, 0x00, channel, group, rcolor, gcolor, bcolor, ccolor, wcolor};
        byte[] bytes1 = HexUtil.SumCheck(bytes, 1);
        byte[] sendValue = new byte[12];
        sendValue[0] = -6;
        sendValue[11] = -118;
        sendValue[10] = bytes1[0];
        System.arraycopy(bytes, 0, sendValue, 1, 9);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendValue);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                }
            }, 1000);

        } else {

            ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
        }

    }

    /**
     * The FX payload has 7 bytes (0x09, 0x00, channel, group, effect, rhythm, value), so the frame
     * is 10 bytes with the checksum at index 8 and -118 at index 9.
     */
    public void fxWrite(byte model, byte rhythm, byte value) {
        byte[] bytes = {0x09, 0x00, channel, group, model, rhythm, value};
        byte[] bytes1 = HexUtil.SumCheck(bytes, 1);
        byte[] sendValue = new byte[10];
        sendValue[0] = -6;
        sendValue[9] = -118;
        sendValue[8] = bytes1[0];
        System.arraycopy(bytes, 0, sendValue, 1, 7);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendValue);
        if (isNewDevice) {
            sendLaterHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Log.i("", "");
                    ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
                }
            }, 1000);

        } else {
            Log.i("", "");
            ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
        }


    }

    /**
     * Shown after a disconnect, and cannot be closed by tapping outside it. Cancel records this
     * screen in SettingSP, closes the loading dialog and finishes; confirm calls connect() again.
     */
    private void showPermissionDialog(String content, String sure) {
        baseCircleDialog = new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SettingSP.getInstance().setZoqinActivityFlag("SceneSetDeviceActivity");
                        ShowLoads.dissMissDialog();
                        finish();
                    }
                })
                .configNegative(params -> {
                    params.textColor = 0xFFEE381E;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // connect() shows the loading dialog again and either waits for
                        // baConnected or sends the query directly if the device is already
                        // connected.
                        connect();
                    }
                }).configPositive(params -> {
                    params.textColor = 0xFF9B9B9B;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());

    }

    /**
     * Requests the permissions from permissionList(). When they are granted, it asks to turn
     * Bluetooth on if it is off, otherwise it asks for location if that is off; a refusal does
     * nothing further here.
     */
    private void showPermission() {
        rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(permissionList())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (!checkBleSwitch()) {
                                // Starts the system Bluetooth-enable request with request code
                                // 111. In this branch the location check is skipped.
                                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
                            } else {
                                if (!checkLocationSwitch()) {
                                    showPermissionDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                                }
                            }
                        }

                    }
                });
    }

    /**
     * Generic prompt whose confirm action depends on type: 1 requests the permissions again, and
     * any other value opens the location settings with request code 110.
     */
    private void showPermissionDialog(String content, String sure, int type) {
        new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    // The cancel listener does nothing itself.
                    @Override
                    public void onClick(View v) {
                    }
                })
                .configNegative(params -> {
                    params.textColor = 0xFFEE381E;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            showPermission();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 110);
                        }
                    }
                }).configPositive(params -> {
                    params.textColor = 0xFF9B9B9B;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());
    }

    private void showGetFailDialog(String content, String sure) {
        baseCircleDialog = new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ShowLoads.dissMissDialog();
                        finish();
                    }
                })
                .configNegative(params -> {
                    params.textColor = 0xFFEE381E;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ZoqinBleManage.getInstance().disConnectedClose(deviceAddress);
                        stopReSend();
                        ZoqinBleManage.getInstance().connect(deviceAddress);
                    }
                }).configPositive(params -> {
                    params.textColor = 0xFF9B9B9B;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());

    }

    /**
     * Passes the light type to handler case 1012 through msg.obj, so the buttons are hidden on the
     * main looper.
     */
    private void hide(byte type) {
        Message message = new Message();
        message.what = 1012;
        message.obj = type;
        handler.sendMessage(message);
    }
}
