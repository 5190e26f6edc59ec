/*
 * Shows the bound Bluetooth LE devices stored in SettingSP as the home list and keeps them
 * connected, polled and up to date. setBleCallback registers one listener with ZoqinBleManage that
 * handles scan, connect, disconnect and data events. A connect sends a status request and starts a
 * per-device retry loop (reSendData). A disconnect starts a per-device reconnect loop
 * (reConnectData). Incoming frames are parsed by RefreshItemData or stored as device parameters.
 * Every status change is written to SettingSP first, and refreshHomeAdapter then redraws the list
 * from SettingSP on the main thread. The static scanMacListMap and maxBluetoothLimitNumber drive
 * the connection-limit warning and the eviction of the earliest connection when an unconnected row
 * is tapped.
 */
package com.fenlerix.sutudengjv.fragment.home;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.wandersnail.ble.EasyBLE;

import com.finddreams.languagelib.MultiLanguageUtil;
import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.mylhyl.circledialog.view.listener.OnInputClickListener;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.activity.AddDeviceActivity;
import com.fenlerix.sutudengjv.activity.SetDeviceActivity;
import com.fenlerix.sutudengjv.adapter.HomeAdapter;
import com.fenlerix.sutudengjv.base.BaseFragment;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.SPUtils;
import com.fenlerix.sutudengjv.utils.ShowLoads;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 首页列表页面
 */
public class FragmentDeviceList extends BaseFragment {


    /**
     * Static, so it is shared by every instance of this fragment. Keys are MAC addresses of bound
     * devices that were seen in a scan or found connected. Entries are added in connect(),
     * baScanCorrespond and baConnected, and removed on disconnect or delete. Its size is compared
     * with maxBluetoothLimitNumber to decide whether the limit warning shows.
     */
    public static Map<String, Date> scanMacListMap = new HashMap<>();   //扫描到的macList 集合
    /**
     * Only ever grows: it is raised to connectMacListMap.size() whenever that size is larger, so
     * it holds the most simultaneous connections seen. It starts at 0, so before any connection an
     * unconnected tap satisfies 0 >= 0 and still tries to evict getFirstConnectMac().
     */
    public static int maxBluetoothLimitNumber = 0;        //最大蓝牙连接数
    @BindView(R.id.rlTop)
    RelativeLayout rlTop;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.rlLanguage)
    RelativeLayout rlLanguage;
    @BindView(R.id.ivLanguage)
    ImageView ivLanguage;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.llEmpty)
    RelativeLayout llEmpty;
    @BindView(R.id.tvBluetoothLimit)
    TextView tvBluetoothLimit;
    /**
     * Replaced with the list from SettingSP in onResume, onInitData and every refresh, so it is a
     * snapshot of the store and not the adapter's own list.
     */
    private List<MyDeviceBean> deviceBeanList = new ArrayList<>();
    private HomeAdapter homeAdapter;
    /**
     * Value from MultiLanguageUtil, which is then overwritten with the target language when the
     * toggle is tapped.
     */
    private int languageType;
    /**
     * Records which branch onInitData took (0 or 1). The language toggle reads it to choose the
     * next language.
     */
    private int type;
    private RxPermissions rxPermissions;
    private BaseCircleDialog baseCircle;
    private BaseCircleDialog baseCircleDialog;
    /**
     * Scratch buffer that RefreshItemData rebuilds from empty for each status frame before storing
     * it as deviceParams.
     */
    private String content = "";
    /**
     * Carries only list redraws; refreshHomeAdapter clears its queue after each run.
     */
    private Handler refreshViewHandler = new Handler(Looper.getMainLooper());
    /**
     * Carries the delayed end of the search spin and the delayed re-send in RefreshItemData.
     * onStop and onDestroy both clear it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Carries the pending limit-warning check. Each scan or connect event cancels the previous
     * check before posting a new one, so only the latest runs. Only onDestroy clears it.
     */
    private Handler scanHandler = new Handler(Looper.getMainLooper());
    /**
     * MACs that connected while this fragment listened. The value is always true, so only the key
     * set and its size matter.
     */
    private Map<String, Boolean> connectMacListMap = new HashMap<>();  //已连接的macList 集合

    //重连 handler 及重连次数
    private Map<String, Handler> reConnectHandlerMap = new HashMap<>();
    /**
     * Reconnect attempt counter per MAC. stopReConnect sets it back to 0 but keeps the key.
     */
    private Map<String, Integer> reConnectMap = new HashMap<>();

    /**
     * One main-looper Handler per MAC for the status re-send loop, so stopping one device's loop
     * leaves the others running.
     */
    private Map<String, Handler> reSendHandlerMap = new HashMap<>();
    /**
     * Re-send attempt counter per MAC, reset to 0 by stopReSend.
     */
    private Map<String, Integer> reSendNumMap = new HashMap<>();
    /**
     * Kept so onDestroy can unregister the same listener object that setBleCallback registered
     * last.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_1;
    }

    @Override
    public void onResume() {
        // With no bound devices this returns early, so no listener is registered and the one-shot
        // navigation flags in SettingSP are left untouched.
        super.onResume();
        Log.i("", "fragList显示");
        deviceBeanList = SettingSP.getInstance().getListBindDevice();
        if (deviceBeanList.size() <= 0) {
            return;
        }
        // Registers a new listener each time the fragment resumes, replacing the stored reference.
        setBleCallback();   //开启监听
        // The flag names the screen the user is returning from. After the settings screen, only
        // the device it worked on is handled: it gets a fresh status request if still connected,
        // or a connect otherwise.
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("SetDeviceActivity")) {
            String deviceAddressFlag = SettingSP.getInstance().getZoqinDeviceAddressFlag();
            if (TextUtils.isEmpty(deviceAddressFlag)) {
                return;
            }
            if (ZoqinBleManage.getInstance().isConnect(deviceAddressFlag)) {
                String s = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(s, deviceAddressFlag, false);
                reSendData(deviceAddressFlag);
                // 刷新
                SettingSP.getInstance().updateBindDeviceData(deviceAddressFlag, null, "home", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(deviceAddressFlag, null, "home", "isStatusType", 1);
            } else {
                ZoqinBleManage.getInstance().connect(deviceAddressFlag);
            }
            // The address flag is cleared so the same device is not handled again on a later
            // resume.
            SettingSP.getInstance().setZoqinDeviceAddressFlag(null);
        }
        // After adding a device or leaving a scene or group screen, every bound device is
        // connected or re-polled.
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("AddDeviceActivity")
                || SettingSP.getInstance().getZoqinActivityFlag().equals("SceneDetailActivity")
                || SettingSP.getInstance().getZoqinActivityFlag().equals("GroupDetailActivity")) {
            connect();
        }
        // Clearing the screen flag makes each return-path action run once per navigation.
        SettingSP.getInstance().setZoqinActivityFlag(null);
        refreshHomeAdapter();
    }


    @Override
    public void onDestroy() {
        // Cancels every pending runnable and unregisters the listener, so no callback touches
        // views after the fragment is gone.
        super.onDestroy();
        Log.i("", "fragList隐藏");
        if (null != refreshViewHandler) {
            refreshViewHandler.removeCallbacksAndMessages(null);
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        if (null != scanHandler) {
            scanHandler.removeCallbacksAndMessages(null);
        }
        removeReSendHandlerMap();
        removeReConnectHandlerMap();
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
    }


    @Override
    public void onStop() {
        // Unlike onDestroy, this keeps scanHandler and the BLE listener, so scan and connect
        // events are still handled while the fragment is stopped. Re-send and reconnect loops do
        // stop here.
        super.onStop();
        if (null != refreshViewHandler) {
            refreshViewHandler.removeCallbacksAndMessages(null);
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        removeReSendHandlerMap();
        removeReConnectHandlerMap();
    }


    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // The limit warning stays hidden until a scan or connect check finds more seen devices
        // than maxBluetoothLimitNumber.
        tvBluetoothLimit.setVisibility(View.INVISIBLE);
    }

    @Override
    protected void onInitData() {
        // Shows either the empty view or the list. initAllStatus resets the saved status of every
        // row, so rows from a previous session start as not connected.
        deviceBeanList = SettingSP.getInstance().getListBindDevice();
        if (deviceBeanList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            initAllStatus();
        }
        // The adapter is created even when the list is empty, so later refreshes have a target.
        createAdapter();
        languageType = MultiLanguageUtil.getInstance().getLanguageType();
        // Maps the current language to an icon and a toggle state: 0 gives the English icon and
        // type 0, 1 gives the Chinese icon and type 1. Any other value shows the Chinese icon but
        // keeps type 0, so the next tap switches to language 1.
        if (languageType == 0) {
            ivLanguage.setImageResource(R.mipmap.language_en);
            type = 0;
        } else if (languageType == 1) {
            ivLanguage.setImageResource(R.mipmap.language_ch);
            type = 1;
        } else {
            ivLanguage.setImageResource(R.mipmap.language_ch);
            type = 0;
        }
        //診斷手機權限
        showPermission();

        setBleCallback();   //開始監聽
        // Starts the scan through ZoqinBleManage whether or not devices are bound.
        ZoqinBleManage.getInstance().scanBleDeviceIsStop(true, false);
        if (deviceBeanList.size() <= 0) {
            return;
        }
        // The 3-second loading dialog only appears when there are devices to connect.
        ShowLoads.showDialog(mContext, 3000); //加載中，3s
    }

    @OnClick({R.id.rlLanguage, R.id.ivSearch, R.id.tv_add_devices})

    public void onViewClicked(View view) {
        // Handles three tap targets: the language toggle, the search icon that retries
        // connections, and the button that opens the add-device screen.
        switch (view.getId()) {
            case R.id.rlLanguage:
                // Toggles between languages 0 and 1 based on type. The LANGUAGE preference is set
                // to an empty string in both branches before updateLanguage applies the new type.
                if (type == 0) {
                    SPUtils.put(mContext, "LANGUAGE", "");
                    languageType = 1;
                } else {
                    SPUtils.put(mContext, "LANGUAGE", "");
                    languageType = 0;
                }
                MultiLanguageUtil.getInstance().updateLanguage(languageType);
                //重启应用使语言生效
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // Relaunches the app in a cleared task and then kills the current process,
                        // so every screen is rebuilt with the new language. The 100 ms delay lets
                        // updateLanguage run first.
                        Intent intent = getActivity().getPackageManager().getLaunchIntentForPackage(getActivity().getApplication().getPackageName());
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        android.os.Process.killProcess(android.os.Process.myPid());

                    }
                }, 100);
                break;
            case R.id.ivSearch:
                // Searching is ignored when no device is bound.
                if (deviceBeanList.size() <= 0) {
                    return;
                }
                showPermission();
                ShowLoads.showDialog(mContext, 1000); //加載中，1s
                rotateAnim();
                // The spin repeats forever, so it must be cleared explicitly after one second.
                handler.postDelayed(new Runnable() {//延時清除旋轉動畫
                    @Override
                    public void run() {
                        ivSearch.clearAnimation();
                    }
                }, 1000);
                connect();
                break;
            case R.id.tv_add_devices:
                Intent intent = new Intent(mContext, AddDeviceActivity.class);
                intent.putExtra("where", "home");
                startActivity(intent);
                break;
        }
    }

    //搜索图标循环旋转动画
    public void rotateAnim() {
        // Rotates a full turn around the icon's centre, one second per turn. A repeat count of -1
        // (INFINITE) keeps it running until clearAnimation is called.
        Animation animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        animation.setFillAfter(false); // 不保持动画最后的状态
        animation.setDuration(1000); // 设置动画时间
        animation.setRepeatMode(Animation.RESTART);
        animation.setRepeatCount(-1);
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setFillAfter(false);
        ivSearch.startAnimation(animation);
    }

    /**
     * 设备列表去连接了
     */
    private void connect() {
        Log.e("", "设备列表去连接了");
        for (MyDeviceBean bean : deviceBeanList) {
            String macAddress = bean.getDeviceAddress();
            if (!ZoqinBleManage.getInstance().isConnect(macAddress)) {//UNCONNECTED
                if (scanMacListMap.containsKey(macAddress)) {
                    ZoqinBleManage.getInstance().connect(macAddress);
                }
            } else {//已连接的；
                if (!scanMacListMap.containsKey(macAddress)) {
                    scanMacListMap.put(macAddress, new Date());
                }
                if (!connectMacListMap.containsKey(macAddress)) {
                    connectMacListMap.put(macAddress, true);
                }
                String s = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(s, macAddress, false);
                reSendData(macAddress);
                SettingSP.getInstance().updateBindDeviceData(macAddress, null, "home", "scan", true);
                // 刷新
                SettingSP.getInstance().updateBindDeviceData(macAddress, null, "home", "lineStatus", 1);  // 0：未连接 1：已连接 2：异常
                SettingSP.getInstance().updateBindDeviceData(macAddress, null, "home", "deviceParams", "");
            }

        }
    }

    /*** 重連監聽  handler **/
    private void reConnectData(final String deviceAddress) {
        Log.i("", "");
        getDeviceHandler(deviceAddress).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("", deviceAddress + "");
                if (!reConnectMap.containsKey(deviceAddress)) {
                    reConnectMap.put(deviceAddress, 0);
                } else {
                    reConnectMap.put(deviceAddress, reConnectMap.get(deviceAddress) + 1);
                }
                if (reConnectMap.get(deviceAddress) > 3) {
                    stopReConnect(deviceAddress);    //重連次數用完
                    return;
                }
                ZoqinBleManage.getInstance().connect(deviceAddress);
                // Reposts itself every 2 s. baConnected ends the loop early through stopReConnect.
                getDeviceHandler(deviceAddress).postDelayed(this, 1000 * 2);
            }
        }, 1000 * 2);
    }

    /**
     * Creates one Handler per MAC on first use and reuses it afterwards, so
     * removeCallbacksAndMessages cancels only that device's loop.
     */
    private Handler getDeviceHandler(String macAddress) {
        Handler deviceHandler;
        if (reConnectHandlerMap.containsKey(macAddress)) {
            deviceHandler = reConnectHandlerMap.get(macAddress);
        } else {
            deviceHandler = new Handler(Looper.getMainLooper());
            reConnectHandlerMap.put(macAddress, deviceHandler);
        }
        return deviceHandler;
    }

    /**
     * Cancels the device's pending reconnect runnables and resets its counter to 0. The Handler
     * stays in the map for reuse.
     */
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
     * Stops every device's loop and then drops all Handlers, so the next loop gets a fresh
     * Handler. The counters keep their keys at 0.
     */
    private void removeReConnectHandlerMap() {
        if (null == reConnectHandlerMap || reConnectHandlerMap.size() == 0) return;
        for (String deviceAddress : reConnectHandlerMap.keySet()) {
            stopReConnect(deviceAddress);
        }
        reConnectHandlerMap.clear();
    }

    /****** 重發查詢   handler  ********/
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
                List<MyDeviceBean> datas = homeAdapter.getDatas();
                for (MyDeviceBean bean : datas) {
                    // Reads the adapter's data, which refreshHomeAdapter only updates after a
                    // post, so a reply can take one more tick to stop the loop.
                    if (bean.getDeviceAddress().equals(deviceAddress) && !bean.getDeviceParams().equals("")) {
                        stopReSend(deviceAddress);
                        return;
                    }
                }
                if (!reSendNumMap.containsKey(deviceAddress)) {
                    reSendNumMap.put(deviceAddress, 0);
                } else {
                    reSendNumMap.put(deviceAddress, reSendNumMap.get(deviceAddress) + 1);
                }
                if (reSendNumMap.get(deviceAddress) > 2) {//重發三次失敗
                    Log.i("", reSendNumMap.get(deviceAddress) + "");
                    //顯示查詢失敗
                    SettingSP.getInstance()
                            .updateBindDeviceData(deviceAddress, null, "home", "deviceParams", getString(R.string.get_device_data_fail));
                    refreshHomeAdapter();
                    stopReSend(deviceAddress);
                    return;
                }
                Log.i("", deviceAddress + "");
                String s = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(s, deviceAddress, false);
                sendHandler.postDelayed(this, 1000 * 2);
            }
        }, 1000 * 2);
    }

    /**
     * 停止重发
     *
     * @param deviceAddress 设备地址
     */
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
     * Stops every device's loop and then drops all Handlers.
     */
    private void removeReSendHandlerMap() {
        if (null == reSendHandlerMap || reSendHandlerMap.size() == 0) return;
        for (String deviceAddress : reSendHandlerMap.keySet()) {
            stopReSend(deviceAddress);
        }
        reSendHandlerMap.clear();
    }

    /**
     * 刷新item數據
     *
     * @param data 接收的數據
     */
    private void RefreshItemData(String deviceAddress, byte[] data) {
        Log.e("", "RefreshItemData: >>>>>>>>>>>>>" + HexUtil.formatHexString(data));
        content = "";
        // For these two state codes the row gets the failure text and nothing else is parsed. No
        // refresh is posted here, so the row updates on the next redraw.
        if (data[6] == 0 || data[6] == -128) {
            SettingSP.getInstance().updateBindDeviceData(deviceAddress, null, "home", "deviceParams", getString(R.string.get_device_data_fail));
            return;
        }
        String oneBitString = HexUtil.byteToBitString(data[2]); //控制状态锁定(1开锁0锁定)
        if (oneBitString.length() == 8) {
            // Channel and work state are appended only when the last character of the 8-character
            // bit string for byte 2 is '1'. Work states 1 to 6 all append the same label, and any
            // other value appends nothing.
            if (oneBitString.substring(7).equals("1")) {
                content = "";
                int channel = data[3];//通道
                byte workState = data[4]; //工作状态
                content = content + " " + getString(R.string.pindao) + "(" + channel + ")";
                switch (workState) {
                    case 0x01:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                    case 0x02:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                    case 0x03:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                    case 0x04:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                    case 0x05:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                    case 0x06:
                        content = content + getString(R.string.set_device_title_2) + "";
                        break;
                }
            }
        }
        byte battery = data[5];
        // The battery byte is concatenated as a number; for example, 80 gives the text "80%".
        content = content + getString(R.string.electric_quantity) + battery + "%";
        content = content + getString(R.string.set_device_title_3);
        byte lampType = data[7];
        // Type 0x18 and any type not listed give "RGB"; 0x15, 0x16 and 0x17 add nothing.
        if (lampType == 0x15) {
            content = content + "";
        } else if (lampType == 0x16) {
            content = content + "";
        } else if (lampType == 0x17) {
            content = content + "";
        } else if (lampType == 0x18) {
            content = content + "RGB";
        } else {//默認 RGB
            content = content + "RGB";
        }
        SettingSP.getInstance().updateBindDeviceData(deviceAddress, null, "home", "deviceParams", content);
        refreshHomeAdapter();
        Log.i("", deviceAddress + "  " + content);

        // For these four state codes the device is flagged as new in its initial settings and
        // another request is sent, after a 1 s delay when getIsNewDevice reports true. For any
        // other code the flag is cleared by storing null.
        if (data[6] == -127 || data[6] == -126 || data[6] == -125 || data[6] == -124) {
            SettingSP.getInstance().updateInitValueSettingBean(deviceAddress, "isNew", true);

            final String s = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
            if (SettingSP.getInstance().getIsNewDevice(deviceAddress)) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZoqinBleManage.getInstance().sendDataToDevice(s, deviceAddress, false);
                    }
                }, 1000);
            } else {
                ZoqinBleManage.getInstance().sendDataToDevice(s, deviceAddress, false);
            }
        } else {
            SettingSP.getInstance().updateInitValueSettingBean(deviceAddress, "isNew", null);   //清除新设备标志
        }
        Log.i("", "RefreshItemData");
    }


    /**
     * 初始化状态
     */
    private void initAllStatus() {
        for (MyDeviceBean bean : deviceBeanList) {
            bean.setScan(false);
            bean.setLineStatus(0);  // 0：未连接 1：已连接 2：异常
            bean.setDeviceParams("");
            SettingSP.getInstance().setListBindDevice(deviceBeanList);
        }
    }

    /**
     * 创建 adapter
     */
    private void createAdapter() {
        // The adapter starts with the current snapshot. Later updates go through setDatas in
        // refreshHomeAdapter.
        homeAdapter = new HomeAdapter(mContext);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(homeAdapter);
        homeAdapter.addData(deviceBeanList);
        homeAdapter.setOnItemClickListener(new HomeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Negative positions are ignored.
                if (position < 0) {
                    return;
                }
                // With Bluetooth off, the system enable prompt is shown and nothing else happens.
                if (!(EasyBLE.getInstance().isBluetoothOn())) {
                    startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
                    return;
                }
                List<MyDeviceBean> datas = homeAdapter.getDatas();
                String deviceAddress = datas.get(position).getDeviceAddress();
                boolean isNewDevice = datas.get(position).isNewDevice();
                // A connected row opens the settings screen only when it is already marked
                // connected. Otherwise the first tap just marks and redraws it, and a second tap
                // opens it.
                if (ZoqinBleManage.getInstance().isConnect(deviceAddress)) {
                    if (datas.get(position).isLineStatus() == 1) {
                        Intent intent = new Intent(mContext, SetDeviceActivity.class);
                        intent.putExtra("where", "home");
                        intent.putExtra("mac", deviceAddress);
                        intent.putExtra("isNewDevice", isNewDevice);
                        startActivity(intent);
                    } else {
                        SettingSP.getInstance().updateBindDeviceData(deviceAddress, null, "home", "lineStatus", 1);
                        refreshHomeAdapter();
                    }
                } else {
                    ToastUtils.showLongToast(mContext, getString(R.string.try_again));
                    // 已连接数达到最大连接数时，先断开最早连接的设备
                    if (connectMacListMap.size() >= maxBluetoothLimitNumber) {
                        Log.i("已经连接的设备集合数>=最大连接限制数", "true");
                        String firstConnectMac = ZoqinBleManage.getInstance().getFirstConnectMac();
                        if (firstConnectMac != null) {
                            ZoqinBleManage.getInstance().disConnectedClose(firstConnectMac);
                            if (connectMacListMap.containsKey(firstConnectMac)) {
                                connectMacListMap.remove(firstConnectMac);
                            }
                            stopReConnect(firstConnectMac);
                            stopReSend(firstConnectMac);
                            SettingSP.getInstance().updateBindDeviceData(firstConnectMac, null, "home", "lineStatus", 0);
                            SettingSP.getInstance().updateBindDeviceData(firstConnectMac, null, "home", "deviceParams", "");
                            refreshHomeAdapter();
                        }
                    }
                    ZoqinBleManage.getInstance().connect(deviceAddress);//连接
                }
            }

            @Override
            public void onDeleteClick(int position) {
                // Deletion uses the adapter's data at that position, while editing in onEdit uses
                // deviceBeanList at the same position.
                String deviceAddress = homeAdapter.getDatas().get(position).getDeviceAddress();
                deleteSelectHomeDevice(deviceAddress);
            }

            @Override
            public void onEdit(int position) {
                if (deviceBeanList != null && deviceBeanList.size() > 0) {
                    showEditDialog(position);
                }
            }
        });
    }

    /**
     * 删除选中的设备
     *
     * @param selectAddress 当前的MAC
     */
    private void deleteSelectHomeDevice(String selectAddress) {
        try {
            Log.i("", selectAddress);
            SettingSP.getInstance().deleteListBindDevice(selectAddress);
            stopReConnect(selectAddress);
            stopReSend(selectAddress);
            ZoqinBleManage.getInstance().disConnectedClose(selectAddress);
            SettingSP.getInstance().updateBindDeviceData(selectAddress, null, "home", "lineStatus", 0);
            SettingSP.getInstance().updateBindDeviceData(selectAddress, null, "home", "deviceParams", "");
            if (connectMacListMap.containsKey(selectAddress)) {
                connectMacListMap.remove(selectAddress);
            }
            if (scanMacListMap.containsKey(selectAddress)) {
                scanMacListMap.remove(selectAddress);
            }
            ToastUtils.showShortToast(mContext, getString(R.string.delete_success));
            refreshHomeAdapter();
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.delete_fail));
        }
    }

    /**
     * 编辑名称 dialog
     *
     * @param position item的位置
     */
    private void showEditDialog(final int position) {
        CircleDialog.Builder builder = new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.edit_name))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // baseCircle is the dialog returned by the show call at the end of this
                        // method.
                        baseCircle.dialogDismiss();
                    }
                })
                .configNegative(params -> {
                    params.textColor = 0xffee381e;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .configInput(params -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 16;
                    params.padding = new int[]{};
                    params.inputHeight = 70;
                    params.maxLen = 20;
                    params.maxLengthType = 1;
                })
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositiveInput(getString(R.string.sure), new OnInputClickListener() {
                    @Override
                    public boolean onClick(String text, View v) {
                        if (!TextUtils.isEmpty(text)) {
                            String deviceAddress = deviceBeanList.get(position).getDeviceAddress();
                            SettingSP.getInstance().updateBindDeviceData(deviceAddress, null, "home", "deviceName", text);
                            refreshHomeAdapter();
                            return true;
                        } else {
                            return false;
                        }

                    }
                })
                .configPositive(params -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 20;
                    params.height = 48;
                });
        baseCircle = builder.show(getActivity().getSupportFragmentManager());
    }

    /**
     * 判断权限是否开启
     */
    private void showPermission() {
        rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(permissionList()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {
                if (aBoolean) {
                    if (!checkLocationSwitch()) { //未打开
                        showPermissionDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                        return;
                    }
                    if (!checkBleSwitch()) {
                        startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
                    }
                }
            }
        });
    }

    /**
     * 权限检查
     *
     * @param content 权限的title
     * @param sure    权限的文字
     * @param type    1:重新申请权限，其他：打开定位设置
     */
    private void showPermissionDialog(String content, String sure, final int type) {
        // No second dialog is shown while one is visible, so repeated permission checks do not
        // stack dialogs.
        if (baseCircleDialog != null) {
            if (baseCircleDialog.isVisible()) {
                return;
            }
        }
        CircleDialog.Builder builder = new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                })
                .configNegative(params -> {
                    params.textColor = 0xffee381e;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //正向
                        if (type == 1) {
                            showPermission();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }
                })
                .configPositive(params -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 20;
                    params.height = 48;
                });
        baseCircleDialog = builder.show(getActivity().getSupportFragmentManager());
    }


    /**
     * 刷新页面
     */
    private void refreshHomeAdapter() {
        // Posting to the main looper lets BLE callbacks call this from any thread.
        refreshViewHandler.post(new Runnable() {
            @Override
            public void run() {
                deviceBeanList = SettingSP.getInstance().getListBindDevice();
                if (deviceBeanList.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                if (homeAdapter != null) {
                    homeAdapter.setDatas(deviceBeanList);
                }
                // Drops other queued redraws, because this run has already shown the latest stored
                // state.
                refreshViewHandler.removeCallbacksAndMessages(null);
            }
        });

    }


    /**
     * 回调
     */
    public void setBleCallback() {
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baScanCorrespond(String name, String mac, String broadcast) {
                super.baScanCorrespond(name, mac, broadcast);
                Log.i("", name + " " + mac);
                // The scan flag is written for every reported MAC before checking whether the
                // device is bound.
                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "scan", true);
                if (deviceBeanList.size() == 0) {
                    return;
                }
                // Only bound devices are recorded as seen and connected when not already
                // connected.
                if (SettingSP.getInstance().isInMyDeviceList(mac)) {
                    scanMacListMap.put(mac, new Date());
                    Log.i("", scanMacListMap.size() + "");
                    if (!ZoqinBleManage.getInstance().isConnect(mac)) {//UNCONNECTED
                        ZoqinBleManage.getInstance().connect(mac);
                    }

                    if (maxBluetoothLimitNumber < connectMacListMap.size()) {
                        maxBluetoothLimitNumber = connectMacListMap.size();
                    }
                    Log.i("已经连接的设备数1", connectMacListMap.size() + "");
                    Log.i("蓝牙的最大连接数1", maxBluetoothLimitNumber + "");
                    scanHandler.removeCallbacksAndMessages(null);
                    // While the maximum is below 4 the check waits 3 s so that pending connections
                    // can finish first; from 4 upward it runs immediately. The warning shows
                    // "limit N" when more devices were seen than the maximum and the maximum is
                    // above 0. Example: five bound devices seen but only three connected gives 5 >
                    // 3, so the warning shows 3. It hides when the counts are equal or when the
                    // maximum equals the number of bound devices.
                    if (maxBluetoothLimitNumber < 4) {   //延时执行连接结果是否超出限制   解决限制数
                        scanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (scanMacListMap.size() > maxBluetoothLimitNumber && maxBluetoothLimitNumber > 0) {
                                    tvBluetoothLimit.setVisibility(View.VISIBLE);
                                    tvBluetoothLimit.setText(getString(R.string.bluetoothLimit) + maxBluetoothLimitNumber);
                                } else if (scanMacListMap.size() == maxBluetoothLimitNumber || maxBluetoothLimitNumber == deviceBeanList.size()) {
                                    tvBluetoothLimit.setVisibility(View.INVISIBLE);
                                }
                            }
                        }, 3000);
                    } else {
                        scanHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (scanMacListMap.size() > maxBluetoothLimitNumber && maxBluetoothLimitNumber > 0) {
                                    tvBluetoothLimit.setVisibility(View.VISIBLE);
                                    tvBluetoothLimit.setText(getString(R.string.bluetoothLimit) + maxBluetoothLimitNumber);
                                } else if (scanMacListMap.size() == maxBluetoothLimitNumber || maxBluetoothLimitNumber == deviceBeanList.size()) {
                                    tvBluetoothLimit.setVisibility(View.INVISIBLE);
                                }
                            }
                        });
                    }
                }

            }


            @Override
            public void baConnected(String mac) {
                super.baConnected(mac);
                // On connect: request status, end any reconnect loop, and start the re-send loop
                // until a reply fills deviceParams.
                String s = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(s, mac, false);
                stopReConnect(mac);
                reSendData(mac);
                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "lineStatus", 1);  // 0：未连接 1：已连接 2：异常
                refreshHomeAdapter();
                // Recording the device in both maps here is what raises maxBluetoothLimitNumber.
                connectMacListMap.put(mac, true);
                scanMacListMap.put(mac, new Date());
                Log.i("", scanMacListMap.size() + "");
                Log.i("", scanMacListMap.toString());
                if (maxBluetoothLimitNumber < connectMacListMap.size()) {
                    maxBluetoothLimitNumber = connectMacListMap.size();
                }
                Log.i("已经连接的设备数", connectMacListMap.size() + "");
                Log.i("蓝牙的最大连接数", maxBluetoothLimitNumber + "");
                // 连接成功之后检查是否超出蓝牙连接数限制
                scanHandler.removeCallbacksAndMessages(null);
                if (maxBluetoothLimitNumber < 4) {   //延时执行连接结果是否超出限制   解决限制数
                    scanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (scanMacListMap.size() > maxBluetoothLimitNumber && maxBluetoothLimitNumber > 0) {
                                tvBluetoothLimit.setVisibility(View.VISIBLE);
                                tvBluetoothLimit.setText(getString(R.string.bluetoothLimit) + maxBluetoothLimitNumber);
                            } else if (scanMacListMap.size() == maxBluetoothLimitNumber || maxBluetoothLimitNumber == deviceBeanList.size()) {
                                tvBluetoothLimit.setVisibility(View.INVISIBLE);
                            }
                        }
                    }, 3000);
                } else {
                    scanHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (scanMacListMap.size() > maxBluetoothLimitNumber && maxBluetoothLimitNumber > 0) {
                                tvBluetoothLimit.setVisibility(View.VISIBLE);
                                tvBluetoothLimit.setText(getString(R.string.bluetoothLimit) + maxBluetoothLimitNumber);
                            } else if (scanMacListMap.size() == maxBluetoothLimitNumber || maxBluetoothLimitNumber == deviceBeanList.size()) {
                                tvBluetoothLimit.setVisibility(View.INVISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void baDisConnect(String mac) {
                super.baDisConnect(mac);
                Log.e("", "" + mac);
                // Removing the MAC from both maps keeps the limit check to devices that are still
                // present.
                if (connectMacListMap.containsKey(mac)) {
                    connectMacListMap.remove(mac);
                }
                if (scanMacListMap.containsKey(mac)) {
                    scanMacListMap.remove(mac);
                }

                // Starts retrying the connection and stops polling, because there is no link to
                // poll.
                reConnectData(mac);
                stopReSend(mac);
                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "lineStatus", 0);
                SettingSP.getInstance().updateBindDeviceData(mac, null, "home", "deviceParams", "");
                refreshHomeAdapter();
            }

            @Override
            public void baProcessData(String mac, String data) {
                super.baProcessData(mac, data);
                // Dispatches on frame length and the first two bytes (-6 then 1, or -6 then 32);
                // frames matching neither are ignored.
                byte[] bytes = ZoqinBleManage.getInstance().hexString2ByteArray(data);
                if (bytes.length == 14 && bytes[0] == -6 && bytes[1] == 1) {//查詢狀態
                    RefreshItemData(mac, bytes);
                    // Adds the device's initial settings after the status is parsed.
                    SettingSP.getInstance().insertInitValueSettingBean(mac);  // 新设备上线，添加到数据中
                } else if (bytes.length == 20 && bytes[0] == -6 && bytes[1] == 32) {//查詢設備參數
                    // Channel and group counts are each built from two bytes (3–4 and 5–6). Byte 2
                    // is the light type, and bytes 8 to 15 are the effect-support bits.
                    short channelCount = HexUtil.getShort(bytes[4], bytes[3]);
                    short groupCount = HexUtil.getShort(bytes[6], bytes[5]);
                    byte lightType = bytes[2];
                    SettingSP.getInstance().updateInitValueSettingBean(mac, "", (int) channelCount);
                    SettingSP.getInstance().updateInitValueSettingBean(mac, "", (int) groupCount);
                    SettingSP.getInstance().updateInitValueSettingBean(mac, "lightType", lightType);
                    byte[] fx = {bytes[8], bytes[9], bytes[10], bytes[11], bytes[12], bytes[13], bytes[14], bytes[15]};
                    setCurrentFxList(mac, fx);
                }

            }
        });
    }


    /**
     * Builds ten effects with ids 1 to 10 and their names, none selected. The names come from the
     * context returned by ZoqinBleManage.getApp().
     */
    public void setCurrentFxList(String macAddress, byte[] data) {
        List<TxBean> fxList = new ArrayList<>();
        Context application = ZoqinBleManage.getInstance().getApp();
        for (int i = 1; i < 11; i++) {
            TxBean txBean = new TxBean();
            txBean.setClick(false);
            txBean.setTxId(i);
            switch (i) {
                case 1:
                    txBean.setTxName(application.getString(R.string.tx_sd));
                    break;
                case 2:
                    txBean.setTxName(application.getString(R.string.tx_jd));
                    break;
                case 3:
                    txBean.setTxName(application.getString(R.string.tx_xfd));
                    break;
                case 4:
                    txBean.setTxName(application.getString(R.string.tx_jhd));
                    break;
                case 5:
                    txBean.setTxName(application.getString(R.string.tx_cy));
                    break;
                case 6:
                    txBean.setTxName(application.getString(R.string.tx_yh));
                    break;
                case 7:
                    txBean.setTxName(application.getString(R.string.tx_gzd));
                    break;
                case 8:
                    txBean.setTxName(application.getString(R.string.tx_ds));
                    break;
                case 9:
                    txBean.setTxName(application.getString(R.string.tx_xh));
                    break;
                case 10:
                    txBean.setTxName(application.getString(R.string.tx_gzd_1));
                    break;
                default:
                    break;
            }
            fxList.add(txBean);
        }

        // With no data or fewer than 8 bytes, all ten effects are stored as supported.
        if (data == null || data.length < 8) {
            SettingSP.getInstance().updateInitValueSettingBean(macAddress, "fxList", fxList);
            return;
        }
        List<TxBean> fxList2 = new ArrayList<>();
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            String s = HexUtil.byteToBitString(b);
            sb.append(s);
        }
        // Eight bytes give a 64-character bit string. text[63 - i] for i from 0 to 9 reads the
        // last ten characters in reverse, so the last character maps to effect id 1. Example: if
        // only the final two characters are '1', effects 1 and 2 are stored. Any other string
        // length stores an empty list.
        char[] text = sb.toString().toCharArray();
        // 64 位中最低 10 位对应 10 种特效是否支持
        if (text.length == 64) {
            for (int i = 0; i < 10; i++) {
                if (text[63 - i] == '1') {
                    fxList2.add(fxList.get(i));
                }
            }
        }

        SettingSP.getInstance().updateInitValueSettingBean(macAddress, "fxList", fxList2);
    }

}
