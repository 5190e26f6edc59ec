/*
 * Drives a group of Bluetooth LE lights from one screen: initData loads the group's bound devices
 * from SettingSP, registers a BleBroadProcess callback, connects or marks each device and restores
 * the group's saved mode tab. Four tabs (CCT, HSI, RGBCW, FX) each show one lazily added fragment,
 * and the public cctWrite2, hsiWrite2, rgbWrite2 and fxWrite2 methods send one setting to every
 * connected device of the group. Device replies update a per-device lineStatus in SettingSP,
 * refresh the horizontal device row, record each device's channel and group bytes, and can trigger
 * a re-send of the stored group settings. Every outgoing frame is HEAD, a payload whose third and
 * fourth bytes come from channelMap and groupMap, a checksum byte and END, sent as hex through
 * ZoqinBleManage. Per-device main-looper handlers carry delayed sends and reconnect retries;
 * onDestroy cancels them and unregisters the callback.
 */
package com.fenlerix.sutudengjv.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.Group.CCTGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.FXGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.HSIGroupFragment;
import com.fenlerix.sutudengjv.activity.Group.RGBCWGroupFragment;
import com.fenlerix.sutudengjv.adapter.DeviceSettingAdapter;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;
import com.fenlerix.sutudengjv.bean.MyGroupGroupSettingBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ShowLoads;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;
import com.fenlerix.sutudengjv.view.CompoundIconTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

public class GroupSetDeviceActivity extends BaseActivity {
    /**
     * First byte of every outgoing frame built here, and the first byte any device reply must
     * carry before baProcessData acts on it.
     */
    private static final byte HEAD = (byte) 0xFA;
    /**
     * Last byte of every outgoing frame; the checksum byte always sits directly before it.
     */
    private static final byte END = (byte) 0x8A;

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.tv_add_devices)
    CompoundIconTextView tvAddDevices;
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
    @BindView(R.id.recycler)
    RecyclerView recycler;
    private RxPermissions rxPermissions;
    private DeviceSettingAdapter deviceSettingAdapter;
    /**
     * Taken when the activity is constructed; changeBtnStyle opens a new transaction on it for
     * each tab switch, since a committed transaction cannot be reused.
     */
    private FragmentManager fManager = getSupportFragmentManager();
    private FragmentTransaction transaction;
    private CCTGroupFragment cctFragment;
    private HSIGroupFragment hsiFragment;
    private RGBCWGroupFragment rgbcwFragment;
    private FXGroupFragment fxFragment;
    /**
     * Group being edited, read from the "groupName" intent extra; it is the key for every
     * SettingSP lookup and update in this class.
     */
    public String groupName;
    /**
     * Channel byte per device address, seeded with 0 for each bound device in initData and
     * replaced by byte 3 of a 14-byte status reply; the frame builders unbox it, so an address
     * missing from the map throws NullPointerException there.
     */
    private Map<String, Byte> channelMap = new HashMap<>();
    /**
     * Group byte per device address, kept the same way as channelMap but taken from byte 4 of the
     * status reply.
     */
    private Map<String, Byte> groupMap = new HashMap<>();
    /**
     * Bound devices of this group; refreshAdapter, changeBtnStyle and the write2 methods all
     * reassign it from SettingSP, so a loop over it sees whichever list was loaded last.
     */
    private List<GroupDeviceBean> groupDeviceBeanList = new ArrayList<>();
    /**
     * Stored mode settings for this group; initData makes sure at least one entry exists, and the
     * mode-status replies re-read it before re-sending each entry.
     */
    private List<MyGroupGroupSettingBean> myGroupGroupSettingBeanList = new ArrayList<>();
    /**
     * Scratch array for the frame being built; each write method replaces it with a new array and
     * converts it to hex at once, so a later write cannot change a string already built.
     */
    private byte[] sendDatas;

    /**
     * Static handle to the live screen, set in initData and cleared in onDestroy only while it
     * still points at this activity, so destroying an older instance does not wipe a newer one.
     */
    public static GroupSetDeviceActivity instance;

    @Override
    public int bindLayout() {
        return R.layout.activity_set_device_group;
    }

    /**
     * Bound to the main looper, so refreshes posted from any thread run the adapter update on the
     * UI thread.
     */
    private Handler refreshAdapterHandler = new Handler(Looper.getMainLooper());
    /**
     * One handler per device address, created lazily by getDeviceHandler, so delayed sends and
     * reconnect retries of one device share a queue that can be cancelled together.
     */
    private Map<String, Handler> deviceHandlerMap = new HashMap<>();
    /**
     * Count of reconnect rounds per address, read and reset by reconnect runnables in
     * reConnectData.
     */
    private Map<String, Integer> reConnectMap = new HashMap<>();
    /**
     * Kept so onDestroy can unregister exactly the callback that setBleCallback registered.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshAdapterHandler != null) {
            // Drops pending refreshes so none touch the adapter after the activity is gone.
            refreshAdapterHandler.removeCallbacksAndMessages(null);
        }
        // Cancels queued delayed writes and reconnect retries of every device before the map is
        // emptied; clearing first would lose the handlers needed to cancel them.
        for (Handler deviceHandler : deviceHandlerMap.values()) {
            deviceHandler.removeCallbacksAndMessages(null);
        }
        deviceHandlerMap.clear();
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void initData() {
        groupName = getIntent().getStringExtra("groupName");
        topbar.setTitle(groupName).setTextColor(ContextCompat.getColor(this, R.color.white));
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.transparent);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses any loading dialog still shown through ShowLoads before the screen
                // closes.
                ShowLoads.dissMissDialog();
                finish();
            }
        });
        rxPermissions = new RxPermissions(this);
        // Published before any Bluetooth work starts, so code reaching the screen through instance
        // finds this activity.
        instance = this;
        groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        deviceSettingAdapter = new DeviceSettingAdapter(mContext);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler.setLayoutManager(layoutManager);
        recycler.setAdapter(deviceSettingAdapter);
        // The adapter is filled from the list loaded just above; later changes reach it only
        // through refreshAdapter.
        deviceSettingAdapter.addData(groupDeviceBeanList);

        // User tab changes pass true, so switching tabs also sends commands to connected devices;
        // the restore at the end of initData passes false and sends nothing.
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
        // Permission and switch checks run even for an empty group; the early return below then
        // skips all Bluetooth setup, so no callback is registered and no connection is tried.
        showPermission();
        if (groupDeviceBeanList == null || groupDeviceBeanList.size() <= 0) {
            return;
        }

        // Each bound device starts with channel 0 and group 0, so the frame builders have a value
        // to unbox before the device reports its own.
        for (GroupDeviceBean deviceBean : groupDeviceBeanList) {
            channelMap.put(deviceBean.getDeviceAddress(), (byte) 0x00);
            groupMap.put(deviceBean.getDeviceAddress(), (byte) 0x00);
        }
        myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        // A group without a stored settings entry gets a new one holding only the group name; it
        // is appended to the full list, saved, and the filtered list is read back so it now
        // contains that entry.
        if (myGroupGroupSettingBeanList.size() == 0) {
            MyGroupGroupSettingBean myGroupGroupSettingBean = new MyGroupGroupSettingBean();
            myGroupGroupSettingBean.setGroupName(groupName);
            List<MyGroupGroupSettingBean> myGroupGroupSettingList = SettingSP.getInstance().getMyGroupGroupSettingList();
            myGroupGroupSettingList.add(myGroupGroupSettingBean);
            SettingSP.getInstance().setMyGroupGroupSettingList(myGroupGroupSettingList);
            myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
        }

        // Registered before connectBle so connection and reply events that connectBle sets off
        // reach this group's callback.
        setBleCallback();

        connectBle();
        // Restores the tab of the saved mode without writing; any other value calls nothing, so no
        // tab is highlighted and no fragment is shown until the user picks one.
        String groupGroupModel = SettingSP.getInstance().getGroupGroupModel(groupName);
        switch (groupGroupModel) {
            case "CCT":
                changeBtnStyle(1, false);
                break;
            case "HSI":
                changeBtnStyle(2, false);
                break;
            case "RGBCW":
                changeBtnStyle(3, false);
                break;
            case "FX":
                changeBtnStyle(4, false);
                break;
            default:
                break;
        }
    }

    /**
     * 请求权限，检查蓝牙和位置开关
     */
    private void showPermission() {
        // On a grant, the Bluetooth switch is checked first and the system enable request is
        // started with request code 111; only when Bluetooth is already on is location checked,
        // showing a type 2 dialog if it is off. A denial does nothing.
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissionList()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    //判断蓝牙开关是否开启
                    //判断位置开关是否开启
                    if (!checkBleSwitch()) {
                        //打开就跳过,没打开进入开启的页面
                        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent, 111);
                    } else {
                        if (!checkLocationSwitch()) {
                            showPermissionDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                        }
                    }
                }
            }
        });
    }

    private void showPermissionDialog(String text, String sure, int type) {
        // Type 1 makes the positive button repeat the permission request; any other type opens the
        // system location settings with request code 110. Touching outside does not close the
        // dialog, and the negative button's listener has an empty body.
        new CircleDialog.Builder()
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.isShowBottomDivider = false;
                    }
                })
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xffee381e;
                        params.textSize = 20;
                        params.height = 48;
                    }
                })
                .setWidth(0.8F)
                .setText(text)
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
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xff9b9b9b;
                        params.textSize = 20;
                        params.height = 48;
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * 设置蓝牙回调，改变连接状态，处理特征值
     */
    private void setBleCallback() {
        // lineStatus in SettingSP becomes 0 on connect, -1 on disconnect, 1 on a 14-byte status
        // reply and 2 on a 5-byte reply; each change is followed by refreshAdapter so the device
        // row redraws.
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baConnected(String address) {
                super.baConnected(address);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 0);
                refreshAdapter();
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                // Sent straight through the manager, so this first frame skips the one-second
                // delay that writeToDevice applies to new devices.
                ZoqinBleManage.getInstance().sendDataToDevice(hexString, address, false);
            }

            @Override
            public void baDisConnect(String address) {
                super.baDisConnect(address);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", -1);
                refreshAdapter();
                // A disconnect starts the timed reconnect loop for this address.
                reConnectData(address);
            }

            @Override
            public void baProcessData(String address, String hex) {
                super.baProcessData(address, hex);
                //address:硬件地址
                byte[] bytes = ZoqinBleManage.getInstance().hexString2ByteArray(hex);
                // Bytes 3 and 4 of this reply become the device's channel and group, used by every
                // later frame built for it.
                if (bytes.length == 14 && bytes[0] == HEAD && bytes[1] == 1) {
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 1);
                    refreshAdapter();
                    channelMap.put(address, bytes[3]);
                    groupMap.put(address, bytes[4]);
                    Log.i("硬件回复频道", address + " " + bytes[3]);
                    Log.i("", address + " " + bytes[4]);
                    // Posted on the device's own handler, so the follow-up write runs on the main
                    // looper after both maps have been updated.
                    getDeviceHandler(address).post(new Runnable() {
                        @Override
                        public void run() {
                            // Every branch, default included, builds and writes the same string,
                            // so the stored mode does not change what is sent here.
                            String groupGroupModel = SettingSP.getInstance().getGroupGroupModel(groupName);
                            switch (groupGroupModel) {
                                case "CCT":
                                    String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                                    writeToDevice(address, hexString);
                                    break;
                                case "HSI":
                                    String hexString2 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                                    writeToDevice(address, hexString2);
                                    break;
                                case "RGBCW":
                                    String hexString3 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                                    writeToDevice(address, hexString3);
                                    break;
                                case "FX":
                                    String hexString4 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                                    writeToDevice(address, hexString4);
                                    break;
                                default:
                                    String hexString5 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                                    writeToDevice(address, hexString5);
                                    break;
                            }
                        }
                    });
                } else if (bytes.length == 5 && bytes[0] == HEAD && bytes[1] == (byte) 0x06) {
                    Log.i("", address + "");
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 2);
                    refreshAdapter();
                } else if (bytes.length == 5 && bytes[0] == HEAD && bytes[1] == (byte) 0x07) {
                    Log.i("", address + "");
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 2);
                    refreshAdapter();
                } else if (bytes.length == 5 && bytes[0] == HEAD && bytes[1] == (byte) 0x08) {
                    Log.i("", address + "");
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 2);
                    refreshAdapter();
                } else if (bytes.length == 5 && bytes[0] == HEAD && bytes[1] == (byte) 0x09) {
                    Log.i("", address + "");
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 2);
                    refreshAdapter();
                } else if (bytes.length == 8 && bytes[0] == HEAD && bytes[1] == 2) {
                    Log.e("", "CCT>>>>>>>>>>>>>>>>>>>>>>特征值长度：" + bytes.length);
                    // Re-read here so the branch uses settings saved after initData, such as those
                    // changed from a fragment.
                    myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingBeanList != null && myGroupGroupSettingBeanList.size() > 0) {
                        for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingBeanList) {
                            byte[] tempByte = HexUtil.shortToBytes(myGroupGroupSettingBean.getCCT_tempNum());
                            cctWrite(address, myGroupGroupSettingBean.getCCT_lightNum(), tempByte[1],
                                    tempByte[0], myGroupGroupSettingBean.getCCT_compensationNum());
                        }
                    }
                } else if (bytes.length == 8 && bytes[0] == HEAD && bytes[1] == 3) {
                    Log.e("", "HSI>>>>>>>>>>>>>>>>>>>>>>特征值长度：" + bytes.length);
                    myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingBeanList != null && myGroupGroupSettingBeanList.size() > 0) {
                        for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingBeanList) {
                            byte[] tempByte = HexUtil.shortToBytes(myGroupGroupSettingBean.getHSI_hue());
                            hsiWrite(address, myGroupGroupSettingBean.getHSI_lightNum(), tempByte[1],
                                    tempByte[0], myGroupGroupSettingBean.getHSI_sat());
                        }
                    }
                } else if (bytes.length == 9 && bytes[0] == HEAD && bytes[1] == 4) {
                    Log.e("", bytes.length + "");
                    myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingBeanList != null && myGroupGroupSettingBeanList.size() > 0) {
                        for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingBeanList) {
                            rgbWrite(address, myGroupGroupSettingBean.getRGBCW_redNum(), myGroupGroupSettingBean.getRGBCW_greenNum(),
                                    myGroupGroupSettingBean.getRGBCW_blueNum(), myGroupGroupSettingBean.getRGBCW_white1Num(),
                                    myGroupGroupSettingBean.getRGBCW_white2Num());
                        }
                    }
                } else if (bytes.length == 7 && bytes[0] == HEAD && bytes[1] == 5) {
                    Log.e("", "FX>>>>>>>>>>>>>>>>>>>>>>特征值长度：" + bytes.length);
                    myGroupGroupSettingBeanList = SettingSP.getInstance().getMyGroupGroupSettingListByGroupName(groupName);
                    if (myGroupGroupSettingBeanList != null && myGroupGroupSettingBeanList.size() > 0) {
                        for (MyGroupGroupSettingBean myGroupGroupSettingBean : myGroupGroupSettingBeanList) {
                            List<TxBean> fxList = SettingSP.getInstance().getFxList(address);
                            byte chooseFxId = getChooseFxId(myGroupGroupSettingBean.getFX_chooseTx(), fxList);
                            fxWrite(address, chooseFxId, myGroupGroupSettingBean.getFX_frequencyNum(), myGroupGroupSettingBean.getFX_lightNum());
                        }
                    }
                }
            }
        });
    }


    /**
     * 连接蓝牙显示连接状态
     */
    private void connectBle() {
        // A device already connected is marked 0 and sent a frame at once; any other device is
        // marked -1. A scan then starts through the manager, and the loading dialog is shown and
        // dismissed within this same call.
        ShowLoads.showDialog(this);
        for (GroupDeviceBean deviceBean : groupDeviceBeanList) {
            String deviceAddress = deviceBean.getDeviceAddress();
            if (ZoqinBleManage.getInstance().isConnect(deviceAddress)) {
                SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "group", "lineStatus", 0);
                refreshAdapter();
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(hexString, deviceAddress, false);
            } else {
                SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "group", "lineStatus", -1);
                refreshAdapter();
            }
        }
        refreshAdapter();
        ZoqinBleManage.getInstance().scanBleDevice(false, false);
        ShowLoads.dissMissDialog();
    }

    private void changeBtnStyle(int type, boolean isWrite) {
        // Runs on the UI thread because it changes views and fragments; type 1 to 4 picks CCT,
        // HSI, RGBCW or FX, and any other value leaves every button unselected and every fragment
        // hidden.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // All four buttons return to the unselected colour and size 17 before the chosen
                // one gets white and size 18, so only one looks selected.
                radioButton1.setTextColor(getResources().getColor(R.color.radio_false));
                radioButton1.setTextSize(17);
                radioButton2.setTextColor(getResources().getColor(R.color.radio_false));
                radioButton2.setTextSize(17);
                radioButton3.setTextColor(getResources().getColor(R.color.radio_false));
                radioButton3.setTextSize(17);
                radioButton4.setTextColor(getResources().getColor(R.color.radio_false));
                radioButton4.setTextSize(17);
                // hideFragments has to run before show, since on the first call it creates and
                // adds the fragments that show needs.
                transaction = fManager.beginTransaction();
                hideFragments(transaction);
                switch (type) {
                    case 1:
                        radioButton1.setTextColor(getResources().getColor(R.color.white));
                        radioButton1.setTextSize(18);
                        transaction.show(cctFragment);
                        if (isWrite) {
                            // With isWrite, the stored model is updated with an empty value, the
                            // device list is reloaded, connected devices are marked 0 and each one
                            // listed in the manager's connected map gets a frame; the others are
                            // skipped.
                            SettingSP.getInstance().updateMyGroupGroupSettingModelData(groupName, "");
                            groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                            updateNoAdjust();
                            String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
                                if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                                    writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
                                }
                            }
                        }
                        break;
                    case 2:
                        radioButton2.setTextColor(getResources().getColor(R.color.white));
                        radioButton2.setTextSize(18);
                        transaction.show(hsiFragment);
                        if (isWrite) {
                            SettingSP.getInstance().updateMyGroupGroupSettingModelData(groupName, "");
                            groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                            updateNoAdjust();
                            String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
                                if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                                    writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
                                }
                            }
                        }
                        break;
                    case 3:
                        radioButton3.setTextColor(getResources().getColor(R.color.white));
                        radioButton3.setTextSize(18);
                        transaction.show(rgbcwFragment);
                        if (isWrite) {
                            SettingSP.getInstance().updateMyGroupGroupSettingModelData(groupName, "");
                            groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                            updateNoAdjust();
                            String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
                                if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                                    writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
                                }
                            }
                        }
                        break;
                    case 4:
                        radioButton4.setTextColor(getResources().getColor(R.color.white));
                        radioButton4.setTextSize(18);
                        transaction.show(fxFragment);
                        if (isWrite) {
                            SettingSP.getInstance().updateMyGroupGroupSettingModelData(groupName, "");
                            groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                            updateNoAdjust();
                            String hexString = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
                                if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                                    writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                }
                // One commit covers the adds, hides and single show, so the tab switch happens in
                // one step.
                transaction.commit();
            }
        });

    }

    /**
     * 刷新adapter
     */
    private void refreshAdapter() {
        if (refreshAdapterHandler == null) {
            refreshAdapterHandler = new Handler();
        }
        // The posted task re-reads the group's devices from SettingSP, hands them to the adapter
        // and also replaces groupDeviceBeanList.
        refreshAdapterHandler.post(new Runnable() {
            @Override
            public void run() {
                groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                deviceSettingAdapter.setDatas(groupDeviceBeanList);
            }
        });
    }


    private void hideFragments(FragmentTransaction transaction) {
        // 为空则先创建并添加，然后全部隐藏
        if (cctFragment == null) {
            cctFragment = new CCTGroupFragment();
            transaction.add(R.id.frameLayout, cctFragment);

        }
        if (hsiFragment == null) {
            hsiFragment = new HSIGroupFragment();
            transaction.add(R.id.frameLayout, hsiFragment);

        }
        if (rgbcwFragment == null) {
            rgbcwFragment = new RGBCWGroupFragment();
            transaction.add(R.id.frameLayout, rgbcwFragment);

        }
        if (fxFragment == null) {
            fxFragment = new FXGroupFragment();
            transaction.add(R.id.frameLayout, fxFragment);

        }
        transaction.hide(cctFragment);
        transaction.hide(hsiFragment);
        transaction.hide(rgbcwFragment);
        transaction.hide(fxFragment);
    }


    /**
     * 断开连接自动重连
     *
     * @param address
     */
    private void reConnectData(String address) {
        // Each round waits 2000 ms on the device's handler; a device found connected resets its
        // count to 0 and ends the loop.
        getDeviceHandler(address).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ZoqinBleManage.getInstance().isConnect(address)) {//判断硬件维持连接
                    if (reConnectMap.containsKey(address)) {
                        reConnectMap.put(address, 0);
                    }
                    return;
                }

                // The first failed round stores 0 and each later one adds 1.
                if (reConnectMap.containsKey(address)) {
                    reConnectMap.put(address, reConnectMap.get(address) + 1);
                } else {
                    reConnectMap.put(address, 0);
                }
                // For a device that stays down the counts go 0, 1, 2, 3, each calling connect and
                // rescheduling; at 4 the count goes back to 0 and the loop stops, giving four
                // attempts at about 2, 4, 6 and 8 seconds after the disconnect.
                if (reConnectMap.get(address) > 3) {
                    if (deviceHandlerMap.containsKey(address)) {
                        if (reConnectMap.containsKey(address)) {
                            reConnectMap.put(address, 0);
                        }
                    }
                    return;
                }
                ZoqinBleManage.getInstance().connect(address);
                // Re-posting the same runnable on the device's handler keeps every round
                // cancellable through deviceHandlerMap.
                getDeviceHandler(address).postDelayed(this, 2000);
            }
        }, 2000);
    }


    private Handler getDeviceHandler(String address) {
        Handler handler;
        // One address always gets the same handler until onDestroy empties the map, so its delayed
        // work runs in posting order.
        if (deviceHandlerMap.containsKey(address)) {
            handler = deviceHandlerMap.get(address);
        } else {
            handler = new Handler(Looper.getMainLooper());
            deviceHandlerMap.put(address, handler);
        }
        return handler;
    }


    private void removeHandlerByAddress(String address) {
        // Cancels everything queued for one device but leaves its handler in the map for
        // getDeviceHandler to reuse; a null, empty or unknown address does nothing.
        if (TextUtils.isEmpty(address)) {
            return;
        }
        if (deviceHandlerMap.containsKey(address)) {
            if (deviceHandlerMap.get(address) != null) {
                deviceHandlerMap.get(address).removeCallbacksAndMessages(null);
            }
        }
    }


    /**
     * CCT模式写命令
     *
     * @param address
     * @param lightNum         亮度  0~100
     * @param tempColor2       色温  5600    15C0
     * @param tempColor1       色温  5600    15C0
     * @param compensationNum  补偿
     */
    public void cctWrite(String address, byte lightNum, byte tempColor2, byte tempColor1, byte compensationNum) {
        // Builds an 11-byte frame: HEAD at 0, the 8 payload bytes (0x06, 0x00, channel, group,
        // brightness, two temperature bytes, compensation) at 1 to 8, the first byte from
        // HexUtil.SumCheck over the payload at 9, and END at 10.
        byte[] b = new byte[]{0x06, 0x00, channelMap.get(address), groupMap.get(address), lightNum, tempColor2,
                tempColor1, compensationNum};
        byte[] sumCheck = HexUtil.SumCheck(b, 1);
        sendDatas = new byte[11];
        sendDatas[0] = HEAD;
        sendDatas[10] = END;
        sendDatas[9] = sumCheck[0];
        // 1 header byte + 8 payload bytes + 1 checksum + 1 end byte = 11; a payload of another
        // length needs the checksum and END indexes moved to match.
        System.arraycopy(b, 0, sendDatas, 1, b.length);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
        writeToDevice(address, hexString);
    }

    /**
     * HSI模式写命令
     *
     * @param address
     * @param lightNum        亮度  0~100
     * @param colorSat1       颜色    120°    0078转16进制
     * @param colorSat2       颜色    120°    0078转16进制
     * @param saturabilityNum 饱和度
     */
    public void hsiWrite(String address, byte lightNum, byte colorSat1, byte colorSat2, byte saturabilityNum) {
        // Same 11-byte layout as cctWrite with command byte 0x07 and two hue bytes plus saturation
        // in the payload; the address must already be in channelMap and groupMap.
        byte[] b = new byte[]{0x07, 0x00, channelMap.get(address), groupMap.get(address),
                lightNum, colorSat1, colorSat2, saturabilityNum};
        byte[] sumCheck = HexUtil.SumCheck(b, 1);
        sendDatas = new byte[11];
        sendDatas[0] = HEAD;
        sendDatas[10] = END;
        sendDatas[9] = sumCheck[0];
        System.arraycopy(b, 0, sendDatas, 1, b.length);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
        writeToDevice(address, hexString);
    }

    /**
     * RGB模式写命令
     *
     * @param address
     * @param redNum    红
     * @param greenNum  绿
     * @param blueNum   蓝
     * @param white1Num
     * @param white2Num
     */
    public void rgbWrite(String address, byte redNum, byte greenNum, byte blueNum, byte white1Num, byte white2Num) {
        // 9 payload bytes give a 12-byte frame: HEAD at 0, payload at 1 to 9, checksum at 10 and
        // END at 11.
        byte[] b = new byte[]{0x08, 0x00, channelMap.get(address), groupMap.get(address), redNum, greenNum, blueNum, white1Num, white2Num};
        byte[] sumCheck = HexUtil.SumCheck(b, 1);
        sendDatas = new byte[12];
        sendDatas[0] = HEAD;
        sendDatas[11] = END;
        sendDatas[10] = sumCheck[0];
        System.arraycopy(b, 0, sendDatas, 1, b.length);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
        writeToDevice(address, hexString);
    }

    /**
     * FX模式写命令
     *
     * @param address
     * @param modeNum
     * @param frequencyNum
     * @param lightNum
     */
    public void fxWrite(String address, byte modeNum, byte frequencyNum, byte lightNum) {
        // 7 payload bytes give a 10-byte frame with the checksum at 8 and END at 9; modeNum is
        // sent as given, so callers pass an already translated index.
        byte[] b = new byte[]{0x09, 0x00, channelMap.get(address), groupMap.get(address), modeNum, frequencyNum, lightNum};
        byte[] sumCheck = HexUtil.SumCheck(b, 1);
        sendDatas = new byte[10];
        sendDatas[0] = HEAD;
        sendDatas[9] = END;
        sendDatas[8] = sumCheck[0];
        System.arraycopy(b, 0, sendDatas, 1, b.length);
        String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
        writeToDevice(address, hexString);
    }

    public void cctWrite2(byte lightNum, byte tempColor2, byte tempColor1, byte compensationNum) {
        // Reloads the group and marks connected devices 0, then builds one CCT frame per connected
        // device using that device's own channel and group bytes; a device not in the manager's
        // connected map is marked -1 and gets nothing.
        groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        updateNoAdjust();
        for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
            if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                byte[] b = new byte[]{0x06, 0x00, channelMap.get(groupDeviceBean.getDeviceAddress())
                        , groupMap.get(groupDeviceBean.getDeviceAddress()), lightNum, tempColor2, tempColor1, compensationNum};
                byte[] sumCheck = HexUtil.SumCheck(b, 1);
                sendDatas = new byte[11];
                sendDatas[0] = HEAD;
                sendDatas[10] = END;
                sendDatas[9] = sumCheck[0];
                System.arraycopy(b, 0, sendDatas, 1, b.length);
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
                // Goes through writeToDevice, so a device flagged new receives its frame one
                // second later.
                writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
            } else {
                SettingSP.getInstance().updateBindDeviceData(groupDeviceBean.getDeviceAddress(), groupName, "group", "lineStatus", -1);
                refreshAdapter();
            }
        }
    }

    /**
     * Same loop as cctWrite2 with command 0x07; the two hue bytes are placed in the order they are
     * passed.
     */
    public void hsiWrite2(byte lightNum, byte colorSat2, byte colorSat1, byte saturabilityNum) {
        groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        updateNoAdjust();
        for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
            if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                byte[] b = new byte[]{0x07, 0x00, channelMap.get(groupDeviceBean.getDeviceAddress())
                        , groupMap.get(groupDeviceBean.getDeviceAddress()), lightNum, colorSat2, colorSat1, saturabilityNum};
                byte[] sumCheck = HexUtil.SumCheck(b, 1);
                sendDatas = new byte[11];
                sendDatas[0] = HEAD;
                sendDatas[10] = END;
                sendDatas[9] = sumCheck[0];
                System.arraycopy(b, 0, sendDatas, 1, b.length);
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
                writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
            } else {
                SettingSP.getInstance().updateBindDeviceData(groupDeviceBean.getDeviceAddress(), groupName, "group", "lineStatus", -1);
                refreshAdapter();
            }
        }
    }

    /**
     * Same loop as cctWrite2 with command 0x08 and the 12-byte RGB frame.
     */
    public void rgbWrite2(byte redNum, byte greenNum, byte blueNum, byte white1Num, byte white2Num) {
        groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        updateNoAdjust();
        for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
            if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                byte[] b = new byte[]{0x08, 0x00, channelMap.get(groupDeviceBean.getDeviceAddress())
                        , groupMap.get(groupDeviceBean.getDeviceAddress()), redNum, greenNum, blueNum, white1Num, white2Num};
                byte[] sumCheck = HexUtil.SumCheck(b, 1);
                sendDatas = new byte[12];
                sendDatas[0] = HEAD;
                sendDatas[11] = END;
                sendDatas[10] = sumCheck[0];
                System.arraycopy(b, 0, sendDatas, 1, b.length);
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
                writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
            } else {
                SettingSP.getInstance().updateBindDeviceData(groupDeviceBean.getDeviceAddress(), groupName, "group", "lineStatus", -1);
                refreshAdapter();
            }
        }
    }

    /**
     * Same loop with command 0x09; modeNum goes through getChooseFxId with each device's own fx
     * list, so one selection can become different indexes on different devices.
     */
    public void fxWrite2(byte modeNum, byte frequencyNum, byte lightNum) {
        groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        updateNoAdjust();
        for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
            if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                byte[] b = new byte[]{0x09, 0x00, channelMap.get(groupDeviceBean.getDeviceAddress())
                        , groupMap.get(groupDeviceBean.getDeviceAddress()),
                        getChooseFxId(modeNum, SettingSP.getInstance().getFxList(groupDeviceBean.getDeviceAddress())), frequencyNum, lightNum};
                byte[] sumCheck = HexUtil.SumCheck(b, 1);
                sendDatas = new byte[10];
                sendDatas[0] = HEAD;
                sendDatas[9] = END;
                sendDatas[8] = sumCheck[0];
                System.arraycopy(b, 0, sendDatas, 1, b.length);
                String hexString = ZoqinBleManage.getInstance().Bytes2HexString(sendDatas);
                writeToDevice(groupDeviceBean.getDeviceAddress(), hexString);
            } else {
                SettingSP.getInstance().updateBindDeviceData(groupDeviceBean.getDeviceAddress(), groupName, "group", "lineStatus", -1);
                refreshAdapter();
            }
        }
    }

    private void updateNoAdjust() {
        // Marks each device the manager lists as connected with status 0, replacing earlier 1 or 2
        // values before new frames go out; one refresh is posted per connected device.
        for (GroupDeviceBean groupDeviceBean : groupDeviceBeanList) {
            if (ZoqinBleManage.getInstance().getConnectedMap().containsKey(groupDeviceBean.getDeviceAddress())) {
                SettingSP.getInstance().updateBindDeviceData(groupDeviceBean.getDeviceAddress(), groupName, "group", "lineStatus", 0);
                refreshAdapter();
            }
        }
    }

    /**
     * 返回是否为新设备，新设备发送指令做延迟
     */

    private boolean isNewDevice(String address) {
        // Reads the bound list fresh from SettingSP on every call instead of the field; an address
        // not in the group returns false.
        List<GroupDeviceBean> groupDeviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        for (GroupDeviceBean deviceBean : groupDeviceBeanList) {
            if (deviceBean.getDeviceAddress().equals(address) && deviceBean.isNewDevice()) {
                return true;
            }
        }

        return false;
    }


    private void writeToDevice(final String address, final String str) {
        // Delayed sends to a new device are posted with the same 1000 ms delay on one handler, so
        // they stay in posting order and onDestroy cancels any still pending.
        if (isNewDevice(address)) {
            getDeviceHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(str, address, false);
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(str, address, false);
        }
    }


    /**
     * Example: with fx ids 5, 9 and 12, a chooseTx of 9 returns 2 and a chooseTx of 4 returns 4;
     * the loop has no break, so with repeated ids the last match wins, and a null list or one with
     * fewer than two entries returns chooseTx untouched.
     */
    private byte getChooseFxId(byte chooseTx, List<TxBean> fxList) {
        //choose为识别码，需要转换成从1开始的序号，找不到则保持原值
        Log.i("", "chooseTx:" + chooseTx);
        if (fxList != null && fxList.size() > 1) {
            byte defaultTx = chooseTx;
            for (int i = 0; i < fxList.size(); i++) {
                if (fxList.get(i).getTxId() == chooseTx) {
                    defaultTx = (byte) (i + 1);
                }
            }
            chooseTx = defaultTx;
        }

        Log.i("", chooseTx + "");
        return chooseTx;
    }
}
