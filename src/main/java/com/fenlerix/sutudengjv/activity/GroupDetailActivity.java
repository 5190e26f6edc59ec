/*
 * Shows the devices stored for one group, keeps their Bluetooth links alive and fills each row
 * with a status line read back from the device. initData and onResume load the group's devices
 * from SettingSP and call connect, which either asks ZoqinBleManage to connect or, for an already
 * connected device, sends a status request and starts a 2-second resend loop. The BleBroadProcess
 * callback reacts to scan hits, connects, disconnects and incoming frames by updating the stored
 * device fields and calling refreshGroupAdapter, which reloads the list on the main thread.
 * Per-address Handler maps drive the reconnect and resend loops, and onStop and onDestroy cancel
 * them.
 */
package com.fenlerix.sutudengjv.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.callback.ConfigButton;
import com.mylhyl.circledialog.callback.ConfigInput;
import com.mylhyl.circledialog.callback.ConfigTitle;
import com.mylhyl.circledialog.params.ButtonParams;
import com.mylhyl.circledialog.params.InputParams;
import com.mylhyl.circledialog.params.TitleParams;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.adapter.HomeGroupAdapter;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;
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
 * Screen state lives partly in the fields and partly in SettingSP; the adapter is always refilled
 * from SettingSP, so device fields must be written there before a refresh is posted.
 */
public class GroupDetailActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    /**
     * Group identity comes from the launching Intent; groupName is the key used for every
     * SettingSP lookup and update in this screen.
     */
    private String groupId = "";
    private RxPermissions rxPermissions;
    private String groupName = "";
    /**
     * Replaced wholesale on each reload from SettingSP, so code holding an old reference sees
     * stale rows.
     */
    private List<GroupDeviceBean> deviceBeanList = new ArrayList<>();
    private BaseCircleDialog baseCircle;
    private HomeGroupAdapter groupAdapter;
    /**
     * Scratch buffer for the status text built in RefreshItemData.
     */
    private String content = "";

    /**
     * All posts here are dropped by refreshGroupAdapter's own run, so queued refreshes collapse
     * into one.
     */
    private Handler refreshViewHandler = new Handler(Looper.getMainLooper());

    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Addresses seen in scans or passed in by the caller; values are always true, only the keys
     * matter.
     */
    private Map<String, Boolean> scanMacListMap = new HashMap<>();

    /**
     * Addresses this screen has seen connect; its size is compared with maxBluetoothLimitNumber to
     * decide whether a link must be freed before connecting another device.
     */
    private Map<String, Boolean> connectMacListMap = new HashMap<>();

    /**
     * Starts from the "maxBluetoothNum" extra (0 if absent) and is raised to the connected count
     * whenever that count reaches it, so it never falls below the largest count seen.
     */
    private int maxBluetoothLimitNumber = 0;

    /**
     * One Handler per address so a single removeCallbacksAndMessages call cancels every pending
     * reconnect attempt for that device.
     */
    private Map<String, Handler> reConnectHandlerMap = new HashMap<>();

    /**
     * Reconnect attempt counter per address; reConnectData stops once it passes 3.
     */
    private Map<String, Integer> reConnectMap = new HashMap<>();

    /**
     * One Handler per address for the status-request resend loop, cancelled by stopReSend.
     */
    private Map<String, Handler> reSendHandlerMap = new HashMap<>();

    private Map<String, Integer> reSendNumMap = new HashMap<>();

    /**
     * Holds the latest registered callback so onDestroy can unregister the same instance.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;

    /**
     * Handles return from other screens, using the activity flag stored in SettingSP to pick a
     * path. After adding a device or coming from the group list it reloads the group and
     * reconnects all devices; after the device settings screen it only re-queries the single
     * device whose address was stored. Each path clears the flag after handling so a later resume
     * does not repeat the work, but an empty group returns before the flag is cleared.
     */
    @SuppressLint("LogNotTimber")
    @Override
    public void onResume() {
        super.onResume();
        // Registers the callback before any branch so BLE events that arrive during the reload
        // below are handled.
        setBleCallback();
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("AddDeviceActivity") || SettingSP.getInstance().getZoqinActivityFlag().equals("FragmentGroup")) {
            showPermission();
            deviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);

            if (deviceBeanList.size() <= 0) {
                return;
            }
            setBleCallback();
            connect();

            SettingSP.getInstance().setZoqinActivityFlag(null);
            refreshGroupAdapter();
        }
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("SetDeviceActivity")) {
            showPermission();
            deviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
            if (deviceBeanList.size() <= 0) {
                return;
            }
            setBleCallback();
            String mac = SettingSP.getInstance().getZoqinDeviceAddressFlag();
            if (TextUtils.isEmpty(mac)) {
                return;
            }
            if (ZoqinBleManage.getInstance().isConnect(mac)) {//获取数据
                // A connected device is asked for its status right away and the resend loop keeps
                // asking until a reply fills deviceParams.
                String value = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(value, mac, false);
                reSendData(mac);

                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "lineStatus", 1);
                // deviceParams is cleared so the row shows no stale status until RefreshItemData
                // stores a new one, which also ends the resend loop.
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "deviceParams", "");

                refreshGroupAdapter();
            } else {
                // Not connected: the reply path continues in baConnected once the link is up.
                ZoqinBleManage.getInstance().connect(mac);
            }

            SettingSP.getInstance().setZoqinActivityFlag(null);
            SettingSP.getInstance().setZoqinDeviceAddressFlag(null);
        }

    }

    /**
     * Cancels all pending refreshes, reconnect and resend loops, then unregisters the BLE callback
     * so events no longer reach this finished screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (refreshViewHandler != null) {
            refreshViewHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeReSendHandlerMap();
        removeReConnectHandlerMap();
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);

    }

    /**
     * Stops timed work while hidden but keeps the BLE callback registered; onResume re-registers
     * it anyway.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (refreshViewHandler != null) {
            refreshViewHandler.removeCallbacksAndMessages(null);
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        removeReSendHandlerMap();
        removeReConnectHandlerMap();
    }

    /**
     * Reads the group and scan info from the Intent, trims existing links to the devices that
     * belong here, builds the toolbar and list, then connects the group's devices.
     */
    @SuppressLint("LogNotTimber")
    @Override
    public void initData() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");

            maxBluetoothLimitNumber = getIntent().getIntExtra("maxBluetoothNum", 0);


            ArrayList<String> scanList = getIntent().getStringArrayListExtra("scanMap");
            // getStringArrayListExtra returns null when the extra is missing, so callers must
            // always pass "scanMap".
            if (scanList.size() > 0) {
                for (String address : scanList) {
                    scanMacListMap.put(address, true);
                }
                // Keeps only addresses that were scanned and are in both this group and the user's
                // device list.
                List<String> list = new ArrayList<>();
                for (String address : scanList) {//有已扫描到且在列表的
                    if (SettingSP.getInstance().isInGroupDeviceList(address, groupName) && SettingSP.getInstance().isInMyDeviceList(address)) {
                        list.add(address);
                    }
                }
                // Any connected device outside that list is disconnected. Example: scanned A and B
                // in the group, connected A and C, so C is closed and A stays. Nothing is closed
                // when no scanned address qualifies or nothing is connected.
                if (list.size() > 0 && ZoqinBleManage.getInstance().getConnectedMap().size() > 0) {
                    List<String> connectList = new ArrayList<>();
                    for (String key : ZoqinBleManage.getInstance().getConnectedMap().keySet()) {
                        if (!list.contains(key)) {
                            connectList.add(key);
                        }
                    }
                    if (connectList.size() > 0) {
                        for (String mac : connectList) {
                            ZoqinBleManage.getInstance().disConnectedClose(mac);
                        }
                    }
                }
            }
        }
        topbar.setTitle(getString(R.string.group_details)).setTextColor(ContextCompat.getColor(this, R.color.white));
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.white);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag tells the previous screen that the user came back from here.
                SettingSP.getInstance().setZoqinActivityFlag("GroupDetailActivity");
                finish();
            }
        });
        deviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
        if (deviceBeanList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            // Resets scan, line status and params for this group's devices before the adapter is
            // built, so rows start from the real connection state.
            initAllStatus();
        }
        createAdapter();
        showPermission();
        setBleCallback();
        // An empty group shows the empty view and skips connecting.
        if (deviceBeanList.size() <= 0) {
            return;
        }
        connect();
    }

    /**
     * Starts one connection attempt per device of the group. Devices already connected are
     * recorded in both maps, sent a status request with a resend loop, and marked online with
     * cleared params; the others are handed to ZoqinBleManage.connect, and the same work then
     * happens in baConnected.
     */
    @SuppressLint("LogNotTimber")
    private void connect() {
        if (deviceBeanList.size() <= 0) {
            return;
        }
        ShowLoads.showDialog(mContext, 2000);
        for (GroupDeviceBean deviceBean : deviceBeanList) {
            String address = deviceBean.getDeviceAddress();
            if (ZoqinBleManage.getInstance().isConnect(address)) {
                connectMacListMap.put(address, true);
                scanMacListMap.put(address, true);
                String value = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(value, address, false);
                reSendData(address);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "lineStatus", 1);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "group", "deviceParams", "");

            } else {
                ZoqinBleManage.getInstance().connect(address);
            }
        }
        Log.e("", "所有的设备都进行了连接尝试");
    }

    /**
     * Turns a 14-byte status frame into the text shown under a device and stores it as
     * deviceParams. Byte 6 values 0 and 0x80 leave the stored text unchanged. Otherwise, when the
     * last character of byte 2's 8-character bit string is "1", the channel from byte 3 and a
     * title for byte 4 values 1 to 6 are added; byte 5 is always added as a percentage. Example:
     * byte 3 = 5 and byte 5 = 80 give "(5)" and "80%" in the text.
     */
    private void RefreshItemData(String mac, byte[] data) {
        content = "";
        switch (data[6]) {
            case (byte) 0:
                break;
            case (byte)0x80:
                break;
            default:
                String binary = HexUtil.byteToBitString(data[2]);
                if (binary.length() == 8 && binary.substring(7).equals("1")) {
                    content = "";
                    content = content + " " + getString(R.string.pindao) + "(" + data[3] + ")";
                    switch (data[4]) {
                        case (byte) 0x01:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                        case (byte) 0x02:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                        case (byte) 0x03:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                        case (byte) 0x04:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                        case (byte) 0x05:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                        case (byte) 0x06:
                            content = content + getString(R.string.set_device_title_2) + "";
                            break;
                    }
                }
                content = content + getString(R.string.electric_quantity) + data[5] + "%";
                content = content + getString(R.string.set_device_title_3) + "RGB";


                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "deviceParams", content);

                // A stored reply ends the status resend loop for this device; the loop also checks
                // deviceParams itself.
                stopReSend(mac);
                refreshGroupAdapter();

                break;
        }
    }

    /**
     * Rewrites all stored group-device entries at once, resetting only those of this group: scan
     * off, line status taken from the live connection, params empty.
     */
    private void initAllStatus() {
        List<GroupDeviceBean> allData = SettingSP.getInstance().getGroupBindDevice();
        for (GroupDeviceBean deviceBean : allData) {
            if (TextUtils.equals(deviceBean.getGroupName(), groupName)) {
                deviceBean.setScan(false);
                if (ZoqinBleManage.getInstance().isConnect(deviceBean.getDeviceAddress())) {
                    deviceBean.setLineStatus(1);
                } else {
                    deviceBean.setLineStatus(0);
                }
                deviceBean.setDeviceParams("");
            }
        }
        SettingSP.getInstance().setGroupBindDevice(allData);
    }

    /**
     * Builds the list from deviceBeanList and wires row actions; the refresh after addData
     * replaces the rows with a fresh read from SettingSP.
     */
    private void createAdapter() {
        groupAdapter = new HomeGroupAdapter(mContext);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(groupAdapter);
        groupAdapter.addData(deviceBeanList);
        refreshGroupAdapter();
        groupAdapter.setOnItemClickListener(new HomeGroupAdapter.OnItemClickListener() {
            @SuppressLint("LogNotTimber")
            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored; positions are taken against the adapter's
                // current data.
                if (position < 0) return;
                List<GroupDeviceBean> groupDevices = groupAdapter.getDatas();
                String mac = groupDevices.get(position).getDeviceAddress();
                boolean isNewDevice = groupDevices.get(position).isNewDevice();
                // Connected and marked online opens the settings screen; connected but marked
                // offline only corrects the stored status, so a second tap opens settings.
                if (ZoqinBleManage.getInstance().isConnect(mac)) {
                    if (groupDevices.get(position).isLineStatus() == 1) {
                        Intent intent = new Intent(mContext, SetDeviceActivity.class);
                        intent.putExtra("where", "home");
                        intent.putExtra("mac", mac);
                        intent.putExtra("isNewDevice", isNewDevice);
                        startActivity(intent);
                    } else {
                        SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "lineStatus", 1);
                        refreshGroupAdapter();
                    }
                } else {//判断是否已经在设备列表
                    if (SettingSP.getInstance().isInMyDeviceList(mac)) {
                        ToastUtils.showLongToast(mContext, getString(R.string.try_again));
                        // When the connected count has reached the limit, the first connected
                        // device is closed and its loops stopped to free a link before connecting
                        // the tapped one. Example: limit 3 with three devices connected closes the
                        // first and then connects the tapped device.
                        if (connectMacListMap.size() >= maxBluetoothLimitNumber) {//已经连接设备集合数>=限制的最大连接数
                            Log.i("已经连接的设备集合数>=最大连接限制数", "true");
                            String firstConnectMac = ZoqinBleManage.getInstance().getFirstConnectMac();
                            if (firstConnectMac != null) {
                                ZoqinBleManage.getInstance().disConnectedClose(firstConnectMac);
                                stopReConnect(firstConnectMac);
                                stopReSend(firstConnectMac);
                                SettingSP.getInstance().updateBindDeviceData(firstConnectMac, groupName, "group", "lineStatus", 0);
                                SettingSP.getInstance().updateBindDeviceData(firstConnectMac, groupName, "group", "deviceParams", "");
                                refreshGroupAdapter();
                            }
                        }
                        ZoqinBleManage.getInstance().connect(mac);
                    } else {
                        // Devices not in the user's own list are not connected here.
                        ToastUtils.showLongToast(mContext, getString(R.string.addInMyDevice));
                    }
                }
            }

            @Override
            public void onDeleteClick(int position) {
                String mac = groupAdapter.getDatas().get(position).getDeviceAddress();
                deleteSelectGroupDevice(mac);
            }

            @Override
            public void onEdit(int position) {
                // Nothing happens on an empty list; otherwise the rename dialog uses the position
                // against deviceBeanList.
                if (deviceBeanList == null || deviceBeanList.size() <= 0) {
                } else {
                    showEditDialog(position);
                }
            }
        });
    }

    // 设备在本地组里面的删除
    private void deleteSelectGroupDevice(String selectAddress) {
        // Removes the device from this group in storage, updates the group's device count, stops
        // its loops, closes its link and drops it from the connected map. Any exception along the
        // way shows the failure toast instead, and steps already done stay done.
        try {
            SettingSP.getInstance().deleteGroupBindDeviceByGroupNameAndAddress(selectAddress, groupName);
            SettingSP.getInstance().updateGroupOrSceneDeviceNum(groupName, "group");
            stopReConnect(selectAddress);
            stopReSend(selectAddress);
            ZoqinBleManage.getInstance().disConnectedClose(selectAddress);
            if (connectMacListMap.containsKey(selectAddress)) {
                connectMacListMap.remove(selectAddress);
            }
            ToastUtils.showShortToast(mContext, getString(R.string.delete_success));
            refreshGroupAdapter();
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.delete_fail));
        }
    }

    //修改名称dialog
    private void showEditDialog(final int position) {
        // Rename dialog for one row; the position is resolved against deviceBeanList when the user
        // confirms, not when the dialog opens.
        baseCircle = new CircleDialog.Builder()
                .configTitle(new ConfigTitle() {
                    @Override
                    public void onConfig(TitleParams params) {
                        params.isShowBottomDivider = false;
                    }
                })
                .setTitle(getString(R.string.edit_name))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseCircle.dialogDismiss();
                    }
                })
                .configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xFFEE381E;
                        params.textSize = 20;
                        params.height = 48;
                    }
                })
                .setWidth(0.8f)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.textColor = 0xFF9B9B9B;
                        params.textSize = 16;
                        params.padding = new int[]{};
                        params.inputHeight = 70;
                        // Input is capped at 20 characters.
                        params.maxLen = 20;
                        params.maxLengthType = 1;
                    }
                })
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositiveInput(getString(R.string.sure), new OnInputClickListener() {
                    @Override
                    public boolean onClick(String text, View v) {
                        // Only non-empty text is stored as the new deviceName; the listener
                        // returns true in that case and false for empty input.
                        if (!TextUtils.isEmpty(text)) {
                            String mac = deviceBeanList.get(position).getDeviceAddress();
                            SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "deviceName", text);
                            refreshGroupAdapter();
                            return true;
                        }
                        return false;

                    }
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xFF9B9B9B;
                        params.textSize = 20;
                        params.height = 48;
                    }
                })
                .show(getSupportFragmentManager());

    }

    /**
     * Layout holding the toolbar, empty view, list and add button bound above.
     */
    @Override
    public int bindLayout() {
        return R.layout.activity_group_detail;
    }

    /**
     * Opens AddDeviceActivity for this group; on return onResume reloads and reconnects.
     */
    @OnClick(R.id.btnAdd)
    public void onViewClicked() {
        Intent intent = new Intent(mContext, AddDeviceActivity.class);
        intent.putExtra("where", "group");
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }

    /**
     * Requests the runtime permissions from permissionList, creating a new RxPermissions each
     * call. If granted, Bluetooth that is off is requested with code 111; if Bluetooth is on but
     * location is off, a dialog of type 2 offers the location settings. A denial does nothing.
     */
    private void showPermission() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissionList())
            .subscribe(new Action1<Boolean>() {
                @Override
                public void call(Boolean aBoolean) {
                    if (aBoolean) {
                        if (!checkBleSwitch()) {
                            Intent serverIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                            startActivityForResult(serverIntent, 111);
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
     * Generic tip dialog; the positive button re-runs the permission request for type 1 and opens
     * location source settings with request code 110 for any other type. Cancel only dismisses.
     */
    private void showPermissionDialog(String content, String sure, int type) {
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
                        params.textColor = 0xFFEE381E;
                        params.textSize = 20;
                        params.height = 48;
                    }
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
                            Intent mIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(mIntent, 110);
                        }
                    }
                })
                .configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xFF9B9B9B;
                        params.textSize = 20;
                        params.height = 48;
                    }
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Posts a reload so it can be called from any thread: the rows are re-read from SettingSP, the
     * empty view toggled, and the adapter refilled. Clearing the handler at the end drops
     * refreshes queued behind this one, since each would load the same data.
     */
    private void refreshGroupAdapter() {
        refreshViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // deviceBeanList is replaced here too, so other methods see the refreshed list
                // after this runs.
                deviceBeanList = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                if (deviceBeanList.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                groupAdapter.setDatas(deviceBeanList);
                refreshViewHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    /**
     * Registers a new callback instance and keeps it in bleBroadProcess; calling this again
     * replaces the field, and onDestroy removes only the latest one.
     */
    public void setBleCallback() {
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @SuppressLint("LogNotTimber")
            @Override
            public void baScanning() {
                super.baScanning();
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void baScanCorrespond(String name, String mac, String allMsg) {
                super.baScanCorrespond(name, mac, allMsg);
                // The scan flag is written for every scanned address before the group checks
                // below.
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "scan", true);//扫描到的设备，修改到本地内存
                if (deviceBeanList.size() == 0) return;
                // Only devices both owned by the user and in this group are connected from scan
                // results.
                if (SettingSP.getInstance().isInMyDeviceList(mac) && SettingSP.getInstance().isInGroupDeviceList(mac, groupName)) {
                    scanMacListMap.put(mac, true);
                    Log.i("", scanMacListMap.size() + "");
                    if (!ZoqinBleManage.getInstance().isConnect(mac)) {
                        ZoqinBleManage.getInstance().connect(mac);
                    }

                    // Raises the limit to the current connected count when the count has reached
                    // it.
                    if (maxBluetoothLimitNumber <= connectMacListMap.size()) {
                        maxBluetoothLimitNumber = connectMacListMap.size();
                    }
                    Log.i("已经连接的设备数1", connectMacListMap.size() + "");
                    Log.i("蓝牙的最大连接数1", maxBluetoothLimitNumber + "");
                }
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void baConnected(String mac) {
                super.baConnected(mac);
                String value = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(value, mac, false);
                stopReConnect(mac);
                reSendData(mac);
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "lineStatus", 1);
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "scan", true);//扫描到的设备，修改到本地内存
                SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "deviceParams", "");
                refreshGroupAdapter();
                // The connected map is updated after the refresh is posted; the refresh runs later
                // on the main looper.
                connectMacListMap.put(mac, true);
                scanMacListMap.put(mac, true);
                Log.i("", scanMacListMap.size() + "");
                Log.i("", scanMacListMap.toString() + "");
                if (maxBluetoothLimitNumber <= connectMacListMap.size()) {
                    maxBluetoothLimitNumber = connectMacListMap.size();
                }
                Log.i("已经连接的设备数", connectMacListMap.size() + "");
                Log.i("蓝牙的最大连接数", maxBluetoothLimitNumber + "");


            }

            @SuppressLint("LogNotTimber")
            @Override
            public void baDisConnect(String mac) {
                super.baDisConnect(mac);
                Log.e("", mac + "");
                reConnectData(mac);
                Log.i("", "");
                stopReSend(mac);
                if (isConnect(mac)) {
                    SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "lineStatus", 0);
                    SettingSP.getInstance().updateBindDeviceData(mac, groupName, "group", "deviceParams", "");
                    refreshGroupAdapter();
                }

                if (connectMacListMap.containsKey(mac)) {
                    connectMacListMap.remove(mac);

                }
            }

            @SuppressLint("LogNotTimber")
            @Override
            public void baSendSuc(String mac, String byteData) {
                super.baSendSuc(mac, byteData);
                Log.i("发送成功的设备：", mac);
            }

            @Override
            public void baProcessData(String mac, String data) {
                super.baProcessData(mac, data);
                if (!SettingSP.getInstance().isInMyDeviceList(mac) || !SettingSP.getInstance().isInGroupDeviceList(mac, groupName)) {
                    return;
                }

                byte[] byteData = ZoqinBleManage.getInstance().hexString2ByteArray(data );
                if (byteData.length == 14 && byteData[0] == (byte) 0xFA && byteData[1] == (byte) 0x01) {
                    RefreshItemData(mac, byteData);
                }
            }
        });
    }

    /**
     * Reads the stored line status from deviceBeanList, not the live link. The first entry with
     * the address and status 1 or 0 decides; an entry with another status is skipped, and no
     * matching entry gives false.
     */
    private boolean isConnect(String mac) {
        for (GroupDeviceBean deviceBean : deviceBeanList) {
            if (!mac.equals(deviceBean.getDeviceAddress())) {
                continue;
            }
            if (1 == deviceBean.isLineStatus()) {
                return true;
            } else if (deviceBean.isLineStatus() == 0) {
                return false;
            }
        }
        return false;
    }

    /**
     * Retries the connection every 2 seconds on the address's handler. The first run sets the
     * counter to 0 and later runs add 1; when it passes 3 the loop stops. Trace: attempts at 2, 4,
     * 6 and 8 seconds with counts 0 to 3, then at 10 seconds the count is 4 and stopReConnect ends
     * it, so four attempts.
     */
    @SuppressLint("LogNotTimber")
    private void reConnectData(final String deviceAddress) {
        Log.i("", "");
        getDeviceHandler(deviceAddress).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("", "");
                if (!reConnectMap.containsKey(deviceAddress)) {
                    reConnectMap.put(deviceAddress, 0);
                } else {
                    reConnectMap.put(deviceAddress, reConnectMap.get(deviceAddress) + 1);
                }
                if (reConnectMap.get(deviceAddress) > 3) {
                    stopReConnect(deviceAddress);
                    return;
                }
                ZoqinBleManage.getInstance().connect(deviceAddress);
                getDeviceHandler(deviceAddress).postDelayed(this, 2000);
            }
        }, 2000);
    }

    /**
     * Lazily creates and caches one main-looper Handler per address so every retry for a device
     * shares a handler and can be cancelled together.
     */
    private Handler getDeviceHandler(String deviceAddress) {
        Handler handler;
        if (reConnectHandlerMap.containsKey(deviceAddress)) {
            handler = reConnectHandlerMap.get(deviceAddress);
        } else {
            handler = new Handler(Looper.getMainLooper());
            reConnectHandlerMap.put(deviceAddress, handler);
        }
        return handler;
    }

    /**
     * Cancels pending reconnect runs for the address and resets its counter to 0, so a later
     * disconnect gets a fresh set of attempts. Empty addresses and addresses without a handler are
     * ignored.
     */
    @SuppressLint("LogNotTimber")
    private void stopReConnect(String deviceAddress) {
        if (TextUtils.isEmpty(deviceAddress)) return;
        if (reConnectHandlerMap.containsKey(deviceAddress)) {
            if (reConnectHandlerMap.get(deviceAddress) != null) {
                reConnectHandlerMap.get(deviceAddress).removeCallbacksAndMessages(null);
            }
            if (reConnectMap.containsKey(deviceAddress)) {
                reConnectMap.put(deviceAddress, 0);
            }
        }
    }

    /**
     * Stops every address's loop and then drops the handlers; getDeviceHandler creates new ones on
     * the next disconnect.
     */
    @SuppressLint("LogNotTimber")
    private void removeReConnectHandlerMap() {
        if (reConnectHandlerMap == null || reConnectHandlerMap.size() == 0) return;
        for (String deviceAddress : reConnectHandlerMap.keySet()) {
            stopReConnect(deviceAddress);
        }
        reConnectHandlerMap.clear();
    }

    /**
     * Every 2 seconds checks the adapter rows; once the device's deviceParams is non-empty the
     * loop stops, otherwise the status request is sent again. A second call for the same address
     * adds another runnable to the same handler, and stopReSend cancels both.
     */
    @SuppressLint("LogNotTimber")
    private void reSendData(final String deviceAddress) {

        Handler sendHandler;
        if (reSendHandlerMap.containsKey(deviceAddress)) {
            sendHandler = reSendHandlerMap.get(deviceAddress);
        } else {
            sendHandler = new Handler(Looper.getMainLooper());
            reSendHandlerMap.put(deviceAddress, sendHandler);
        }
        sendHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                List<GroupDeviceBean> allGroupBindDevice = groupAdapter.getDatas();
                for (GroupDeviceBean deviceBean : allGroupBindDevice) {
                    // The check reads groupAdapter's data, so it sees a reply only after the
                    // posted refresh has run.
                    if (deviceBean.getDeviceAddress().equals(deviceAddress) && !deviceBean.getDeviceParams().equals("")) {
                        stopReSend(deviceAddress);
                        return;
                    }
                }
                Log.i("", deviceAddress + "");
                String value = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(value, deviceAddress, false);
                sendHandler.postDelayed(this, 2000);
            }
        }, 2000);
    }

    /**
     * Cancels pending resend runs for the address and resets its count entry if one exists; empty
     * addresses and unknown ones are ignored.
     */
    @SuppressLint("LogNotTimber")
    private void stopReSend(String deviceAddress) {
        Log.i("", "停止重发查询" + deviceAddress);
        if (TextUtils.isEmpty(deviceAddress)) return;
        if (reSendHandlerMap.containsKey(deviceAddress)) {
            if (reSendHandlerMap.get(deviceAddress) != null) {
                reSendHandlerMap.get(deviceAddress).removeCallbacksAndMessages(null);
            }
            if (reSendNumMap.containsKey(deviceAddress)) {
                reSendNumMap.put(deviceAddress, 0);
            }

        }

    }

    /**
     * Stops every resend loop and drops the handlers; reSendData creates them again when needed.
     */
    @SuppressLint("LogNotTimber")
    private void removeReSendHandlerMap() {
        if (reSendHandlerMap == null || reSendHandlerMap.size() == 0) return;
        for (String deviceAddress : reSendHandlerMap.keySet()) {
            stopReSend(deviceAddress);
        }
        reSendHandlerMap.clear();
    }
}
