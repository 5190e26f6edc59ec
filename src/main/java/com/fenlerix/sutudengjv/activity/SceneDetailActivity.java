/*
 * Shows the devices bound to one scene group and drives their Bluetooth connection, calibration
 * and light commands. initData and onResume load the group's devices from SettingSP, move
 * connected ones to the front and start connect(). connect() walks deviceBeanList by
 * addressPosition and links each address in scanMap in turn, keeping live links under
 * maxDeviceNum. The callback installed by setBleCallback handles connect, disconnect and data
 * events. Replies are parsed in baProcessData, whose values contentAndWrite turns into a summary
 * string and a CCT, HSI, FX or RGBCW frame; per-address main-thread handlers time the delayed
 * sends, resends and reconnects, and onDestroy clears them all.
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
import com.fenlerix.sutudengjv.adapter.HomeSceneAdapter;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.MySceneGroupSettingBean;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;
import com.fenlerix.sutudengjv.bean.SettingParamsBean;
import com.fenlerix.sutudengjv.bean.TxBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.utils.HexUtil;
import com.fenlerix.sutudengjv.utils.ShowAdjust;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.functions.Action1;

public class SceneDetailActivity extends BaseActivity {
    /**
     * Views injected by ButterKnife from activity_scene_detail. They are used from initData
     * onward, so they must not be touched before binding has run.
     */
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;

    @BindView(R.id.btnAdd)
    Button btnAdd;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    /**
     * Both come from intent extras in initData. groupName is the key for every SettingSP lookup
     * and update made on this screen, so a different value would read and write another group's
     * devices.
     */
    private String groupId = "", groupName = "";
    /**
     * Replaced with a fresh list from SettingSP on every refresh rather than edited in place.
     * connect(), isBeforeCurrentAddress and isLineCurrentAddress index into it by addressPosition,
     * so its order decides the order in which devices are connected.
     */
    private List<SceneDeviceBean> deviceBeanList = new ArrayList<>();
    private HomeSceneAdapter sceneAdapter;
    private BaseCircleDialog baseCircle;
    /**
     * fxList holds the ten known effects built by initFxList. currentFxList is the subset the
     * device reports as supported, kept in fxList order, and contentAndWrite uses it to turn a
     * stored effect id into a 1-based position.
     */
    private List<TxBean> currentFxList = new ArrayList<>(), fxList = new ArrayList<>();
    /**
     * tag is set true by clickSetLightSwitch and reset to false by contentAndWrite. The write
     * methods call updateParams only while it is false, so switch toggles skip that extra refresh.
     */
    private boolean isNew, tag = false;
    /**
     * channel and group are read from a 14-byte state frame in RefreshItemData and copied into
     * bytes 3 and 4 of every frame built by cctWrite, hsiWrite, rgbWrite and fxWrite.
     */
    private byte lightType, chooseFxId = 0, channel, group;
    private String content = "";
    /**
     * The most recent light values, shared by every device on this screen. Each parsed reply or
     * stored scene setting overwrites them, and sendLight(SceneDeviceBean) sends whatever values
     * the last device left here.
     */
    private byte cct_lightNum = 0, cct_compensationNum = 0, fx_chooseTx = 1, fx_frequencyNum = 1, fx_lightNum = 10,
            hsi_lightNum = 0, hsi_sat = 0, rgbcw_red = 0, rgbcw_green = 0, rgbcw_blue = 0, rgbcw_white1 = 0, rgbcw_white2 = 0;
    private short cct_tempNum = 2800, hsi_hue = 0;
    private byte[] lastValue;
    /**
     * Keeps the last 14-byte state frame per address, so that a later 20-byte frame from the same
     * device can replay it through RefreshItemData.
     */
    private Map<String, byte[]> lastValueMap = new HashMap<>();
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;
    /**
     * Filled by saveSettingParams with a one-element list per address. contentAndWrite reads entry
     * 0 as the device's initial CCT values when no scene setting is stored yet.
     */
    private Map<String, List<SettingParamsBean>> listMap = new HashMap<String, List<SettingParamsBean>>();
    private boolean isNewDevice = false;
    private RxPermissions rxPermissions;

    /**
     * Posts adapter refreshes to the main thread. The runnables read SettingSP only when they run,
     * so several quick calls each show the latest stored data.
     */
    private Handler refreshViewHandler = new Handler(Looper.getMainLooper());
    /**
     * Holds only the 5-second connect timeout from connect(). Each new attempt and each successful
     * baConnected clears it, so at most one timeout is pending at a time.
     */
    private Handler onlyDelayHandler = new Handler(Looper.getMainLooper());
    /**
     * Cap on simultaneous links, taken from the maxBlueToothNum extra and defaulting to 4. Once it
     * is reached, a device is disconnected before another one is connected.
     */
    private int maxDeviceNum = 4;

    /**
     * addressPosition is the index in deviceBeanList of the device the calibration walk is on.
     * scanNum is the number of addresses to calibrate and currentAdjustNum the count done so far;
     * together they drive the "adjusting x/y" text.
     */
    private int addressPosition = 0, scanNum = 0, currentAdjustNum = 0;
    /**
     * Addresses chosen for calibration. Only key presence and size are read, and every value put
     * here is true.
     */
    private Map<String, Boolean> scanMap = new HashMap<>();
    /**
     * False during the sequential calibration walk and true after the user taps a single device.
     * baConnected uses it to pick between advancing the walk and enforcing the link limit for that
     * one device.
     */
    private boolean singleClickFlag = false;

    /**
     * One main-looper Handler per address for delayed sends. removeHandler cancels an address's
     * pending work without taking it out of the map.
     */
    private Map<String, Handler> deviceHandlerMap = new HashMap<>();
    /**
     * The resend and reconnect loops each keep their own handler and retry counter per address.
     * That lets stopReSend and stopReConnect cancel one loop without touching the other or the
     * send handler.
     */
    private Map<String, Handler> reSendHandlerMap = new HashMap<>();
    private Map<String, Integer> reSendNumMap = new HashMap<>();
    private Map<String, Handler> reConnectHandlerMap = new HashMap<>();
    private Map<String, Integer> reConnectNumMap = new HashMap<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_scene_detail;
    }

    /**
     * Re-installs the BLE callback whenever the screen returns, then checks SettingSP for a flag
     * naming the screen it came back from. Each branch restarts the right work and clears the flag
     * by setting it to null.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (deviceBeanList.size() > 0) {
            setBleCallback();
        }
        // On return from AddDeviceActivity the shared scan map is merged in. The walk then
        // restarts from position 0 with all statuses reset, counting progress against the new
        // scanMap size.
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("AddDeviceActivity")) {
            //扫描小V页面携带数据返回

            scanMap.putAll(SettingSP.getInstance().getZoqinAddMap());
            // Reloaded from the store because devices may have been bound while the other screen
            // was open.
            deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
            if (deviceBeanList.size() <= 0)
                return;
            singleClickFlag = false;
            if (deviceBeanList.size() > 0) {
                initAllStatus(false);
                refreshSceneAdapter();
                showPermission();
                setBleCallback();
                addressPosition = 0;
                currentAdjustNum = 0;
                scanNum = scanMap.size();
                if (scanNum > 0) {
                    ShowAdjust.ShowAdjust(mContext, getString(R.string.adjusting) + currentAdjustNum + "/" + scanNum);
                    connect();
                }
            }
            SettingSP.getInstance().setZoqinActivityFlag(null);
        }
        // On return from SceneSetDeviceActivity only the one device recorded in the stored address
        // flag is handled. singleClickFlag is set so that baConnected treats it as a single-device
        // action and does not advance the walk.
        if (SettingSP.getInstance().getZoqinActivityFlag().equals("SceneSetDeviceActivity")) {
            //细节调整页面携带数据返回
            singleClickFlag = true;
            deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
            if (deviceBeanList.size() <= 0)
                return;
            setBleCallback();
            String address = SettingSP.getInstance().getZoqinDeviceAddressFlag();
            if (TextUtils.isEmpty(address)) {
                return;
            }
            // An already connected device gets its pending sends cancelled and the command resent,
            // and the resend loop restarts. Status type 2 is stored here, while the walk in
            // connect() stores 1. A device that is not connected is only connected, and
            // baConnected finishes the job.
            if (ZoqinBleManage.getInstance().isConnect(address)) {
                removeHandler(address);
                String hex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                reSendData(address);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 1);
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 2);//细节调整页面要来的状态
                refreshSceneAdapter();
            } else {
                ZoqinBleManage.getInstance().connect(address);
            }

            SettingSP.getInstance().setZoqinDeviceAddressFlag(null);
            SettingSP.getInstance().setZoqinActivityFlag(null);


        }
    }

    /**
     * Cancels every pending refresh, timeout, send, resend and reconnect runnable and unregisters
     * the BLE callback. Without this, delayed runnables would still touch views and SettingSP
     * after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (refreshViewHandler != null) {
            refreshViewHandler.removeCallbacksAndMessages(null);
        }
        if (onlyDelayHandler != null) {
            onlyDelayHandler.removeCallbacksAndMessages(null);
        }
        removeDeviceHandlerMap();
        removeReConnectHandlerMap();
        removeReSendHandlerMap();
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
    }

    /**
     * Reads the group, the list of addresses to calibrate and the link limit from the intent, then
     * sets up the top bar. Afterwards it loads the group's devices, resets their statuses, builds
     * the adapter, asks for permissions and starts the calibration walk at position 0.
     */
    @Override
    public void initData() {
        if (getIntent() != null) {
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            // Every address in this list is calibrated. A list of size 3 sets scanNum to 3 and
            // shows "adjusting 0/3" before any connection is made.
            ArrayList<String> dataAddressList = getIntent().getStringArrayListExtra("scanNum");
            scanNum = dataAddressList.size();
            for (String s : dataAddressList) {
                scanMap.put(s, true);
            }
            if (scanNum > 0) {
                ShowAdjust.ShowAdjust(mContext, getString(R.string.adjusting) + currentAdjustNum + "/" + scanNum);
            }
            maxDeviceNum = getIntent().getIntExtra("maxBlueToothNum", 4);
            Log.i("sceneDetail的最大同时在线数", "" + maxDeviceNum);
        }
        topbar.setTitle(groupName).setTextColor(ContextCompat.getColor(this, R.color.white));
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.white);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records this screen's name in the shared flag before finishing, using the same
                // mechanism onResume reads for the other screens.
                SettingSP.getInstance().setZoqinActivityFlag("SceneDetailActivity");
                finish();
            }
        });
        // The confirm button restarts calibration of every address in scanMap. It passes true to
        // initAllStatus, so stored line status and status type are kept while connected devices
        // are moved to the front.
        topbar.addRightImageButton(R.mipmap.choose_true, R.mipmap.choose_true).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                singleClickFlag = false;
                if (deviceBeanList.size() > 0) {
                    initAllStatus(true);
                    refreshSceneAdapter();
                    showPermission();
                    addressPosition = 0;
                    currentAdjustNum = 0;
                    scanNum = scanMap.size();
                    if (scanNum > 0) {
                        ShowAdjust.ShowAdjust(mContext, getString(R.string.adjusting) + currentAdjustNum + "/" + scanNum);
                        connect();
                    }
                }
            }
        });

        // The empty view is shown when the group has no devices. In that case the method returns
        // after setting up the adapter and permissions, and no callback or connection is started.
        deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        if (deviceBeanList.size() == 0) {
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        } else {
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            initAllStatus(false);
        }
        createAdapter();
        showPermission();
        if (deviceBeanList.size() <= 0)
            return;
        setBleCallback();
        addressPosition = 0;
        currentAdjustNum = 0;
        connect();
    }

    /**
     * Handles the device at addressPosition and then moves on to the next one. The next call is
     * either scheduled directly (already connected) or made from baConnected once a link comes up.
     * Devices not in scanMap are skipped by calling itself at once. It returns when scanNum is 0
     * or the index passes the end of the list.
     */
    private void connect() {
        if (scanNum == 0)
            return;
        if (addressPosition >= deviceBeanList.size()) {
            return;
        }
        SceneDeviceBean deviceBean = deviceBeanList.get(addressPosition);
        Log.i("", "" + deviceBean.getDeviceName());
        Log.i("", "addressPosition:" + addressPosition);
        if (!scanMap.containsKey(deviceBean.getDeviceAddress())) {
            addressPosition++;
            connect();
        } else {
            // From the fifth device on, if four links are already up, the first online connected
            // device is marked offline; its link stays open. The next check, against maxDeviceNum,
            // actually closes a link. With the default limit of 4, both checks fire at position 4.
            if (addressPosition >= 4) {
                if (ZoqinBleManage.getInstance().getConnectedMap().size() >= 4) {
                    Log.i("", "" + ZoqinBleManage.getInstance().getConnectedMap().toString());
                    updateStatusFirstAddress();
                }
            }
            if (addressPosition >= maxDeviceNum) {
                if (ZoqinBleManage.getInstance().getConnectedMap().size() >= maxDeviceNum) {
                    Log.i("", "" + ZoqinBleManage.getInstance().getConnectedMap().toString());
                    disConnectFirstAddress();
                }
            }
            // When the device is already linked there is no connect event to wait for. It is
            // marked online with status type 1 here, progress is counted, and the walk continues
            // on its handler: after 2000 ms for a device flagged new in SettingSP, otherwise after
            // 500 ms.
            if (ZoqinBleManage.getInstance().isConnect(deviceBean.getDeviceAddress())) {
                removeHandler(deviceBean.getDeviceAddress());
                String hex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(hex, deviceBean.getDeviceAddress(), false);
                reSendData(deviceBean.getDeviceAddress());
                SettingSP.getInstance().updateBindDeviceData(deviceBean.getDeviceAddress(), groupName, "scene", "scan", true);
                SettingSP.getInstance().updateBindDeviceData(deviceBean.getDeviceAddress(), groupName, "scene", "lineStatus", 1);
                SettingSP.getInstance().updateBindDeviceData(deviceBean.getDeviceAddress(), groupName, "scene", "isStatusType", 1);
                refreshSceneAdapter();
                currentAdjustNum++;
                ShowAdjust.ShowAdjust(mContext, getString(R.string.adjusting) + currentAdjustNum + "/" + scanNum);
                // When the last address is done, "complete" is shown 1 s later and the dialog is
                // dismissed 1 s after that. With scanNum 3, this runs on the third increment.
                if (currentAdjustNum == scanNum) {
                    getHandler(deviceBean.getDeviceAddress()).postDelayed(() -> {
                        ShowAdjust.ShowAdjust(mContext, getString(R.string.adjustComplete) + currentAdjustNum);
                        getHandler(deviceBean.getDeviceAddress()).postDelayed(() -> {
                            ShowAdjust.dismiss();
                        }, 1000);
                    }, 1000);
                }
                if (SettingSP.getInstance().getIsNewDevice(deviceBean.getDeviceAddress())) {
                    getHandler(deviceBean.getDeviceAddress()).postDelayed(() -> {
                        addressPosition++;
                        connect();
                    }, 2000);
                } else {
                    getHandler(deviceBean.getDeviceAddress()).postDelayed(() -> {
                        addressPosition++;
                        connect();
                    }, 500);
                }
            } else {
                // Starts the link, the reconnect loop and a single 5-second timeout. If
                // baConnected does not cancel the timeout in time, the walk is aborted.
                ZoqinBleManage.getInstance().connect(deviceBean.getDeviceAddress());
                reConnectData(deviceBean.getDeviceAddress());

                onlyDelayHandler.removeCallbacksAndMessages(null);
                onlyDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.i("5秒了还没连上就失败了", "" + addressPosition);
                        SceneDeviceBean sceneDeviceBean = deviceBeanList.get(addressPosition);
                        stopReConnect(sceneDeviceBean.getDeviceAddress());
                        stopReSend(sceneDeviceBean.getDeviceAddress());
                        removeHandler(sceneDeviceBean.getDeviceAddress());

                        // Moving both counters past the end stops connect() at its bounds check.
                        // It also makes baConnected close any link that comes up later, through
                        // its addressPosition >= size branch.
                        addressPosition = deviceBeanList.size();
                        currentAdjustNum = deviceBeanList.size() + 1;
                        ShowAdjust.ShowAdjust(mContext, getString(R.string.adjustFail) + sceneDeviceBean.getDeviceName() + getString(R.string.adjustAgain));
                        onlyDelayHandler.postDelayed(() -> {
                            ShowAdjust.dismiss();
                        }, 2000);
                    }
                }, 5000);
            }
        }
    }

    /**
     * Builds the RecyclerView adapter from the current list and wires the item callbacks. Each
     * callback sets singleClickFlag where it acts on one device, so that baConnected does not
     * advance the calibration walk.
     */
    private void createAdapter() {
        sceneAdapter = new HomeSceneAdapter(this.mContext);
        recycler.setLayoutManager(new LinearLayoutManager(this.mContext));
        recycler.setAdapter(sceneAdapter);
        sceneAdapter.addData(deviceBeanList);
        refreshSceneAdapter();
        sceneAdapter.setOnItemClickListener(new HomeSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position <= deviceBeanList.size()) {
                    singleClickFlag = true;
                    clickSelectSceneDevice(position);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                if (position >= 0 && position <= deviceBeanList.size()) {
                    // The address is read from the adapter's own list, which refreshSceneAdapter
                    // keeps in step with deviceBeanList.
                    String selectAddress = sceneAdapter.getDatas().get(position).getDeviceAddress();
                    deleteSelectSceneDevice(selectAddress, groupName);
                }
            }

            @Override
            public void onEdit(int position) {
                if (deviceBeanList != null && deviceBeanList.size() > 0) {
                    showEditDialog(position);
                }
            }

            @Override
            public void onSwitch(int position) {
                if (position >= 0 && position <= deviceBeanList.size()) {
                    singleClickFlag = true;
                    // The switch state is toggled in SettingSP: true means on, and null is written
                    // for off. The new state is sent only to a device that is linked and online
                    // within the walk's range up to addressPosition; otherwise only the stored
                    // flag changes.
                    List<SceneDeviceBean> datas = sceneAdapter.getDatas();
                    String mAddress = datas.get(position).getDeviceAddress();
                    if (datas.get(position).isSwitchChecked()) {
                        SettingSP.getInstance().updateBindDeviceData(mAddress, groupName, "scene", "switchChecked", null);
                        refreshSceneAdapter();
                        if (ZoqinBleManage.getInstance().isConnect(mAddress)) {
                            if (isLineCurrentAddress(mAddress)) {
                                clickSetLightSwitch(false, groupName, mAddress);
                            }
                        }
                    } else {
                        SettingSP.getInstance().updateBindDeviceData(mAddress, groupName, "scene", "switchChecked", true);
                        refreshSceneAdapter();
                        if (ZoqinBleManage.getInstance().isConnect(mAddress)) {
                            if (isLineCurrentAddress(mAddress)) {
                                clickSetLightSwitch(true, groupName, mAddress);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Opens the detail screen for a device that is linked and marked online. A linked device that
     * is offline is marked online and another linked one offline. An unlinked device is connected,
     * dropping one link first if the limit is reached, but only if it is in the user's device
     * list.
     */
    private void clickSelectSceneDevice(int position) {
        List<SceneDeviceBean> datas = sceneAdapter.getDatas();
        String mAddress = datas.get(position).getDeviceAddress();
        boolean newDevice = datas.get(position).isNewDevice();
        if (ZoqinBleManage.getInstance().isConnect(mAddress)) {
            if (datas.get(position).isLineStatus() == 1) {
                Intent intent = new Intent(mContext, SceneSetDeviceActivity.class);
                intent.putExtra("where", "scene");
                intent.putExtra("address", mAddress);
                intent.putExtra("groupName", groupName);
                intent.putExtra("isNewDevice", newDevice);
                startActivity(intent);
            } else {
                ToastUtils.showLongToast(mContext, getString(R.string.try_again));
                updateStatusFirstOtherAddress(mAddress);
            }
        } else {
            if (SettingSP.getInstance().isInMyDeviceList(mAddress)) {
                ToastUtils.showLongToast(mContext, getString(R.string.try_again));
                if (ZoqinBleManage.getInstance().getConnectedMap().size() >= maxDeviceNum) {
                    disConnectFirstAddress();
                }
                ZoqinBleManage.getInstance().connect(mAddress);
                reConnectData(mAddress);
            } else {
                ToastUtils.showLongToast(mContext, getString(R.string.addInMyDevice));
            }
        }
    }

    /**
     * Removes the device's binding and stored scene settings for this group, updates the group's
     * device count and cancels its pending sends. It then drops it from scanMap and closes its
     * link. Any exception along the way shows the failure toast in place of the success one.
     */
    private void deleteSelectSceneDevice(String selectAddress, String selectGroupName) {
        try {
            SettingSP.getInstance().deleteSceneBindDeviceByGroupNameAndAddress(selectAddress, selectGroupName);
            SettingSP.getInstance().updateGroupOrSceneDeviceNum(selectGroupName, "scene");
            SettingSP.getInstance().deleteMySceneGroupSettingListByGroupNameAndAddress(selectAddress, selectGroupName);
            removeHandler(selectAddress);
            if (scanMap.containsKey(selectAddress)) {
                scanMap.remove(selectAddress);
            }
            ZoqinBleManage.getInstance().disConnectedClose(selectAddress);
            ToastUtils.showShortToast(mContext, getString(R.string.delete_success));
            refreshSceneAdapter();
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.delete_fail));
        }
    }


    /**
     * Dialog for renaming a device, limited to 20 characters of input. The dialog is kept in
     * baseCircle so that the cancel button can dismiss it.
     */
    private void showEditDialog(int position) {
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
                }).configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xffee381e;
                        params.textSize = 20;
                        params.height = 48;
                    }
                }).setWidth(0.8f)
                .configInput(new ConfigInput() {
                    @Override
                    public void onConfig(InputParams params) {
                        params.textColor = 0xff9b9b9b;
                        params.textSize = 16;
                        params.padding = new int[]{};
                        params.inputHeight = 70;
                        params.maxLen = 20;
                        params.maxLengthType = 1;
                    }
                }).setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositiveInput(getString(R.string.sure), new OnInputClickListener() {
                    @Override
                    public boolean onClick(String text, View v) {
                        // Empty input returns false and nothing is stored. Otherwise the name is
                        // saved against the device at this list position, and the stored list is
                        // then shown again.
                        if (!TextUtils.isEmpty(text)) {
                            String deviceAddress = deviceBeanList.get(position).getDeviceAddress();
                            SettingSP.getInstance().updateBindDeviceData(deviceAddress, groupName, "scene", "deviceName", text);
                            refreshSceneAdapter();
                            return true;
                        }
                        return false;
                    }
                }).configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xff9b9b9b;
                        params.textSize = 20;
                        params.height = 48;
                    }
                }).show(getSupportFragmentManager());
    }


    //点击列表开关开灯行为
    private void clickSetLightSwitch(boolean isChecked, String selectGroupName, String selectAddress) {
        List<SceneDeviceBean> sceneBindDeviceList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(selectGroupName, selectAddress);
        tag = true;
        List<MySceneGroupSettingBean> s = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(selectGroupName, selectAddress);
        if (isChecked) {
            SettingSP.getInstance().updateBindDeviceData(selectAddress, selectGroupName, "scene", "switchChecked", true);
            if (s != null && s.size() > 0) {
                for (MySceneGroupSettingBean mySceneGroupSettingBean : s) {
                    sendLight(mySceneGroupSettingBean, true);
                }
            } else {
                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                    sendLight(sceneDeviceBean, true);
                }
            }
        } else {
            SettingSP.getInstance().updateBindDeviceData(selectAddress, selectGroupName, "scene", "switchChecked", null);
            if (s != null && s.size() > 0) {
                for (MySceneGroupSettingBean mySceneGroupSettingBean : s) {
                    sendLight(mySceneGroupSettingBean, false);
                }
            } else {
                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                    sendLight(sceneDeviceBean, false);
                }
            }
        }
    }

    /**
     * Loads this setting's stored values into the shared fields, then writes a frame. Turning the
     * light off sends brightness 0 for CCT and HSI, keeping the other values, and all zeros for
     * RGBCW. The FX write sends the stored values whatever isTrue is.
     */
    private void sendLight(MySceneGroupSettingBean mySceneGroupSettingBean, boolean isTrue) {
        if (mySceneGroupSettingBean.getModel().equals("")) {
            cct_lightNum = mySceneGroupSettingBean.getCCT_lightNum();
            cct_tempNum = mySceneGroupSettingBean.getCCT_tempNum();
            cct_compensationNum = mySceneGroupSettingBean.getCCT_compensationNum();
            byte[] cctTemp = HexUtil.shortToBytes(cct_tempNum);
            if (isTrue) {
                cctWrite(mySceneGroupSettingBean.getDeviceAddress(), cct_lightNum, cctTemp[1], cctTemp[0], cct_compensationNum);
            } else {
                cctWrite(mySceneGroupSettingBean.getDeviceAddress(), (byte) 0, cctTemp[1], cctTemp[0], cct_compensationNum);
            }
        } else if (mySceneGroupSettingBean.getModel().equals("")) {
            hsi_lightNum = mySceneGroupSettingBean.getHSI_lightNum();
            hsi_sat = mySceneGroupSettingBean.getHSI_sat();
            hsi_hue = mySceneGroupSettingBean.getHSI_hue();
            byte[] hsiTemp = HexUtil.shortToBytes(hsi_hue);
            if (isTrue) {
                hsiWrite(mySceneGroupSettingBean.getDeviceAddress(), hsi_lightNum, hsiTemp[1], hsiTemp[0], hsi_sat);
            } else {
                hsiWrite(mySceneGroupSettingBean.getDeviceAddress(), (byte) 0, hsiTemp[1], hsiTemp[0], hsi_sat);
            }
        } else if (mySceneGroupSettingBean.getModel().equals("")) {
            fx_chooseTx = mySceneGroupSettingBean.getFX_chooseTx();
            fx_lightNum = mySceneGroupSettingBean.getFX_lightNum();
            fx_frequencyNum = mySceneGroupSettingBean.getFX_frequencyNum();
            fxWrite(mySceneGroupSettingBean.getDeviceAddress(), fx_chooseTx, fx_frequencyNum, fx_lightNum);
        } else if (mySceneGroupSettingBean.getModel().equals("")) {
            rgbcw_red = mySceneGroupSettingBean.getRGBCW_redNum();
            rgbcw_green = mySceneGroupSettingBean.getRGBCW_greenNum();
            rgbcw_blue = mySceneGroupSettingBean.getRGBCW_blueNum();
            rgbcw_white1 = mySceneGroupSettingBean.getRGBCW_white1Num();
            rgbcw_white2 = mySceneGroupSettingBean.getRGBCW_white2Num();
            if (isTrue) {
                rgbWrite(mySceneGroupSettingBean.getDeviceAddress(), rgbcw_red, rgbcw_green, rgbcw_blue, rgbcw_white1, rgbcw_white2);
            } else {
                rgbWrite(mySceneGroupSettingBean.getDeviceAddress(), (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            }
        }
    }

    /**
     * Same on and off frames as the overload above, but built from the shared fields as they
     * stand, with nothing loaded from the bean beyond its address.
     */
    private void sendLight(SceneDeviceBean sceneDeviceBean, boolean isTrue) {
        if (sceneDeviceBean.getDeviceParams().contains("")) {
            byte[] cctTemp = HexUtil.shortToBytes(cct_tempNum);
            if (isTrue) {
                cctWrite(sceneDeviceBean.getDeviceAddress(), cct_lightNum, cctTemp[1], cctTemp[0], cct_compensationNum);
            } else {
                cctWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, cctTemp[1], cctTemp[0], cct_compensationNum);
            }
        } else if (sceneDeviceBean.getDeviceParams().contains("")) {
            byte[] hsiTemp = HexUtil.shortToBytes(hsi_hue);
            if (isTrue) {
                hsiWrite(sceneDeviceBean.getDeviceAddress(), hsi_lightNum, hsiTemp[1], hsiTemp[0], hsi_sat);
            } else {
                hsiWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, hsiTemp[1], hsiTemp[0], hsi_sat);
            }
        } else if (sceneDeviceBean.getDeviceParams().contains("")) {
            fxWrite(sceneDeviceBean.getDeviceAddress(), fx_chooseTx, fx_frequencyNum, fx_lightNum);
        } else if (sceneDeviceBean.getDeviceParams().contains("")) {
            if (isTrue) {
                rgbWrite(sceneDeviceBean.getDeviceAddress(), rgbcw_red, rgbcw_green, rgbcw_blue, rgbcw_white1, rgbcw_white2);
            } else {
                rgbWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            }
        }
    }

    /**
     * Works on the full bound-device list of every group and changes only this group's entries.
     * With isOneClick false, line status and status type are reset to 0. Linked devices are then
     * moved to the front. Because each is inserted at index 0, their order is reversed: linked [A,
     * B] becomes the list head B, A.
     */
    private void initAllStatus(boolean isOneClick) {
        List<SceneDeviceBean> deviceBeans = SettingSP.getInstance().getSceneBindDevice();
        List<SceneDeviceBean> backBeans = new ArrayList<>();
        for (SceneDeviceBean deviceBean : deviceBeans) {
            if (TextUtils.equals(deviceBean.getGroupName(), groupName)) {
                if (!isOneClick) {
                    deviceBean.setLineStatus(0);
                    deviceBean.setIsStatusType(0);
                }
                if (ZoqinBleManage.getInstance().isConnect(deviceBean.getDeviceAddress())) {
                    backBeans.add(deviceBean);
                }
            }
        }
        if (backBeans.size() > 0) {
            for (SceneDeviceBean sceneDeviceBean : backBeans) {
                deviceBeans.remove(sceneDeviceBean);
            }
            for (SceneDeviceBean sceneDeviceBean : backBeans) {
                deviceBeans.add(0, sceneDeviceBean);
            }
        }
        // Writes the reordered list back to SettingSP, then reloads this group's list from it, so
        // connect() walks the linked devices first.
        SettingSP.getInstance().setSceneBindDevice(deviceBeans);
        deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        refreshSceneAdapter();
    }


    /**
     * Asks for the permissions returned by permissionList(). If they are granted, it makes sure
     * Bluetooth is on (system prompt, request code 111) and then location is on (dialog leading to
     * settings, request code 110). If they are refused, nothing else happens.
     */
    @SuppressLint({"ResourceAsColor", "CheckResult"})
    private void showPermission() {
        rxPermissions = new RxPermissions(this);
        rxPermissions.request(permissionList())
                .subscribe(new Action1<Boolean>() {
                    @SuppressLint({"MissingPermission", "WrongConstant"})
                    @Override
                    public void call(Boolean aBoolean) {
                        if (aBoolean) {
                            if (!checkBleSwitch()) {
                                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 111);
                                return;
                            }
                            if (!checkLocationSwitch()) {
                                showPermissionDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                                return;
                            }
                        }
                    }
                });
    }

    /**
     * Generic prompt dialog. Type 1 on the positive button asks for the permissions again, and any
     * other type opens the system location settings. Cancel only closes the dialog.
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
                }).configNegative(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xffee381e;
                        params.textSize = 20;
                        params.height = 48;
                    }
                }).setWidth(0.8f)
                .setText(content)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {
                            showPermission();
                        } else {
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 110);
                        }
                    }
                }).configPositive(new ConfigButton() {
                    @Override
                    public void onConfig(ButtonParams params) {
                        params.textColor = 0xff9b9b9b;
                        params.textSize = 20;
                        params.height = 48;
                    }
                }).show(getSupportFragmentManager());
    }

    //属于重写了sdk
    public void setBleCallback() {
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baScanCorrespond(String name, String address, String broadcast) {
                super.baScanCorrespond(name, address, broadcast);
                // Every scan result is stored as scanned for this group, without the device-list
                // check the other handlers apply.
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "scan", true);
            }


            @Override
            public void baConnected(String address) {
                super.baConnected(address);
                if (SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address, groupName)) {
                    Log.i("" + address, "");
                    // In the calibration walk, a link that comes up after the walk has ended is
                    // closed and marked offline. A device beyond addressPosition is ignored until
                    // the walk reaches it. In single-device mode, a link is dropped if the limit
                    // is reached, and another device is marked offline once four are linked.
                    if (!singleClickFlag) {
                        if (addressPosition >= deviceBeanList.size()) {
                            ZoqinBleManage.getInstance().disConnectedClose(address);
                            SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 0);
                            stopReSend(address);
                            refreshSceneAdapter();
                            return;
                        }
                        if (!isBeforeCurrentAddress(address)) {
                            Log.i("" + address, "还没连接到这个设备");
                            return;
                        }
                    } else {
                        if (ZoqinBleManage.getInstance().getConnectedMap().size() >= maxDeviceNum) {
                            Log.i("", "但是设备连接数超过了5个");
                            disConnectFirstAddress();
                        }
                        if (ZoqinBleManage.getInstance().getConnectedMap().size() >= 4) {
                            Log.i("", "但是设备连接数超过了5个");
                            updateStatusFirstOtherAddress(address);
                        }
                    }

                    // The link is up, so the reconnect loop and the 5-second timeout are
                    // cancelled. The send then waits 100 ms on the device's handler.
                    stopReConnect(address);
                    onlyDelayHandler.removeCallbacksAndMessages(null);
                    getHandler(address).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String hex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                            reSendData(address);
                            SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "scan", true);
                            SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 1);
                            SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 1);
                            refreshSceneAdapter();
                            // The address is added to scanMap so later restarts of the walk
                            // include it. Only in walk mode is progress counted and the walk
                            // advanced. The completion message needs currentAdjustNum to equal
                            // scanNum exactly, so a count pushed past it by the timeout never
                            // shows it.
                            scanMap.put(address, true);
                            if (!singleClickFlag) {
                                currentAdjustNum++;
                                if (currentAdjustNum <= scanNum) {
                                    ShowAdjust.ShowAdjust(mContext, getString(R.string.adjusting) + currentAdjustNum + "/" + scanNum);
                                    getHandler(address).postDelayed(() -> {
                                        if (currentAdjustNum == scanNum) {
                                            ShowAdjust.ShowAdjust(mContext, getString(R.string.adjustComplete) + currentAdjustNum);
                                            getHandler(address).postDelayed(() -> {
                                                ShowAdjust.dismiss();
                                            }, 1000);
                                        }
                                    }, 1000);
                                }
                                addressPosition++;
                                connect();
                            }
                        }
                    }, 100);
                }
            }

            @Override
            public void baDisConnect(String address) {
                super.baDisConnect(address);
                if (SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address, groupName)) {
                    Log.i("", "" + address);
                    removeHandler(address);
                    stopReSend(address);
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 0);
                    refreshSceneAdapter();
                }
            }

            @Override
            public void baProcessData(String address, String data) {
                super.baProcessData(address, data);
                if (SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address, groupName)) {
                    byte[] bytes = ZoqinBleManage.getInstance().hexString2ByteArray(data);
                    // When byte 6 is 0x80 to 0x84, the prepared command is sent after 1000 ms for
                    // a device flagged new, otherwise after 100 ms. Any other value goes to
                    // RefreshItemData. The frame is saved per address first so that a later
                    // 20-byte frame can replay it.
                    if (bytes.length == 14 && bytes[0] == (byte) 0xFA && bytes[1] == 0X01) {
                        lightType = 0;
                        chooseFxId = 0;
                        currentFxList.clear();
                        lastValue = bytes;
                        lastValueMap.put(address, bytes);
                        switch (bytes[6]) {
                            case (byte) 0x80:
                            case (byte) 0x81:
                            case (byte) 0x82:
                            case (byte) 0x83:
                            case (byte) 0x84:
                                isNew = true;
                                break;
                            default:
                                isNew = false;
                        }
                        if (isNew) {
                            String hex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if (isNewDevice(address)) {
                                getHandler(address).postDelayed(() -> {
                                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                                }, 1000);
                            } else {
                                getHandler(address).postDelayed(() -> {
                                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                                }, 100);
                            }
                        } else {
                            RefreshItemData(address, lastValue);
                        }
                    } else if (bytes.length == 20 && bytes[0] == (byte) 0xFA && bytes[1] == 0X20) {
                        if (lastValueMap.containsKey(address)) {
                            RefreshItemData(address, lastValueMap.get(address));
                        }
                        lightType = bytes[2];
                        SettingSP.getInstance().updateInitValueSettingBean(address, "lightType", lightType);
                        byte[] lightFx = new byte[]{bytes[8], bytes[9], bytes[10], bytes[11], bytes[12], bytes[13], bytes[14], bytes[15]};
                        setCurrentFxList(address, lightFx);
                    } else if (bytes.length == 8 && bytes[0] == (byte) 0xFA && bytes[1] == 0X02) {
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "", null);
                        saveSettingParams(address, "", bytes);
                        getHandler(address).postDelayed(() -> {
                            List<SceneDeviceBean> sceneBindDeviceList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName, address);
                            if (sceneBindDeviceList != null && sceneBindDeviceList.size() > 0) {
                                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                                    contentAndWrite(1, sceneDeviceBean, address);
                                }
                            }
                        }, 200);
                    } else if (bytes.length == 5 && bytes[0] == (byte) 0xFA && bytes[1] == 0X06) {
                        Log.i("", "" + address + "");
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 2);
                        refreshSceneAdapter();
                        stopReSend(address);
                    } else if (bytes.length == 8 && bytes[0] == (byte) 0xFA && bytes[1] == 0X03) {
                        //获取到灯光基础的hsi
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "", null);
                        // Hue is rebuilt from bytes 4 and 3 into a short, in the same pairing that
                        // saveSettingParams uses for the CCT temperature.
                        hsi_lightNum = bytes[2];
                        hsi_hue = HexUtil.getShort(bytes[4], bytes[3]);
                        hsi_sat = bytes[5];
                        getHandler(address).postDelayed(() -> {
                            List<SceneDeviceBean> sceneBindDeviceList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName, address);
                            if (sceneBindDeviceList != null && sceneBindDeviceList.size() > 0) {
                                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                                    contentAndWrite(3, sceneDeviceBean, address);
                                }
                            }
                        }, 200);
                    } else if (bytes.length == 5 && bytes[0] == (byte) 0xFA && bytes[1] == 0X07) {
                        Log.i("", "" + address + "");
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 2);
                        refreshSceneAdapter();
                        stopReSend(address);
                    } else if (bytes.length == 9 && bytes[0] == (byte) 0xFA && bytes[1] == 0X04) {
                        //获取到RGBCW
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "", null);
                        // Bytes 2 to 6 are taken as the five channel levels, in the order rgbWrite
                        // sends them back.
                        rgbcw_red = bytes[2];
                        rgbcw_green = bytes[3];
                        rgbcw_blue = bytes[4];
                        rgbcw_white1 = bytes[5];
                        rgbcw_white2 = bytes[6];
                        getHandler(address).postDelayed(() -> {
                            List<SceneDeviceBean> sceneBindDeviceList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName, address);
                            if (sceneBindDeviceList != null && sceneBindDeviceList.size() > 0) {
                                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                                    contentAndWrite(4, sceneDeviceBean, address);
                                }
                            }
                        }, 200);
                    } else if (bytes.length == 5 && bytes[0] == (byte) 0xFA && bytes[1] == 0X08) {
                        Log.i("", "" + address + "");
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 2);
                        refreshSceneAdapter();
                        stopReSend(address);
                    } else if (bytes.length == 7 && bytes[0] == (byte) 0xFA && bytes[1] == 0X05) {
                        //获取FX
                        Log.i("", "回复值长度：7  FX");
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "", true);
                        // Bytes 2, 3 and 4 give the effect id, frequency and brightness.
                        // contentAndWrite maps the id to a position in currentFxList under model
                        // 2.
                        fx_chooseTx = bytes[2];
                        fx_frequencyNum = bytes[3];
                        fx_lightNum = bytes[4];
                        getHandler(address).postDelayed(() -> {
                            List<SceneDeviceBean> sceneBindDeviceList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName, address);
                            if (sceneBindDeviceList != null && sceneBindDeviceList.size() > 0) {
                                for (SceneDeviceBean sceneDeviceBean : sceneBindDeviceList) {
                                    contentAndWrite(2, sceneDeviceBean, address);
                                }
                            }
                        }, 200);
                    } else if (bytes.length == 5 && bytes[0] == (byte) 0xFA && bytes[1] == 0X09) {
                        Log.i("", "" + address + "");
                        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "isStatusType", 2);
                        refreshSceneAdapter();
                        stopReSend(address);
                    }
                }
            }
        });
    }

    /**
     * Builds one SettingParamsBean from bytes 2 to 5 and stores it as a one-element list under the
     * address, replacing any earlier entry. The temperature is rebuilt from bytes 4 and 3.
     */
    private void saveSettingParams(String address, String boxVersion, byte[] bytes) {
        if (boxVersion == "") {
            SettingParamsBean cctBean = new SettingParamsBean();
            cctBean.setCCT_lightNum(bytes[2]);
            cctBean.setCCT_tempNum(HexUtil.getShort(bytes[4], bytes[3]));
            cctBean.setCCT_compensationNum(bytes[5]);
            cctBean.setModel("");
            List<SettingParamsBean> cctBeanList = new ArrayList<>();
            cctBeanList.add(cctBean);
            listMap.put(address, cctBeanList);
        }
    }

    /**
     * Only runs when byte 6 is neither 0x00 nor 0x80. Stored scene settings pick which prepared
     * frame is sent, one per setting. Without them, byte 6 is used directly, with 0x01/0x81,
     * 0x02/0x82, 0x03/0x83 and 0x04/0x84 treated the same. New devices wait 1000 ms before each
     * send.
     */
    private void RefreshItemData(String address, byte[] state) {
        if (state[6] != (byte) 0x00 && state[6] != (byte) 0x80) {
            // Channel and group are taken from bytes 3 and 4 only when the bit string of byte 2
            // has 8 characters and ends in '1'. Otherwise the previous values stay and are used in
            // every frame that follows.
            String hex1 = HexUtil.byteToBitString(state[2]);
            if (hex1.length() == 8 && hex1.substring(7).equals("1")) {
                channel = state[3];
                group = state[4];
            }
            List<MySceneGroupSettingBean> mySceneGroupSettingListByGroupNameAndAddress = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, address);
            if (mySceneGroupSettingListByGroupNameAndAddress.size() != 0 && mySceneGroupSettingListByGroupNameAndAddress != null) {
                for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingListByGroupNameAndAddress) {
                    switch (mySceneGroupSettingBean.getModel()) {
                        case "CCT":
                            final String cctHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if (isNewDevice(address)) {
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(cctHex, address, false);
                                    }
                                }, 1000);
                            } else {
                                // In the stored-settings branch a send to a device that is not new
                                // happens at once. The byte-6 branch below instead waits 100 ms.
                                ZoqinBleManage.getInstance().sendDataToDevice(cctHex, address, false);
                            }
                            break;
                        case "HSI":
                            final String hsiHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if (isNewDevice(address)) {
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(hsiHex, address, false);
                                    }
                                }, 1000);
                            } else {
                                ZoqinBleManage.getInstance().sendDataToDevice(hsiHex, address, false);
                            }
                            break;
                        case "FX":
                            final String fxHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if (isNewDevice(address)) {
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(fxHex, address, false);
                                    }
                                }, 1000);
                            } else {
                                ZoqinBleManage.getInstance().sendDataToDevice(fxHex, address, false);
                            }
                            break;
                        case "RGBCW":
                            final String rgbcwHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if (isNewDevice(address)) {
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(rgbcwHex, address, false);
                                    }
                                }, 1000);
                            } else {
                                ZoqinBleManage.getInstance().sendDataToDevice(rgbcwHex, address, false);
                            }
                            break;
                    }
                }
            } else {
                switch (state[6]) {
                    case (byte) 0x01:
                    case (byte) 0x81:
                        Log.e("", "" + address);
                        final String cctHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice(address)) {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(cctHex, address, false);
                                }
                            }, 1000);
                        } else {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(cctHex, address, false);
                                }
                            }, 100);
                        }
                        break;
                    case (byte) 0x02:
                    case (byte) 0x82:
                        Log.e("", "" + address);
                        final String fxHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice(address)) {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(fxHex, address, false);
                                }
                            }, 1000);
                        } else {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(fxHex, address, false);
                                }
                            }, 100);
                        }
                        break;
                    case (byte) 0x03:
                    case (byte) 0x83:
                        Log.e("", "" + address);
                        final String hsiHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice(address)) {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(hsiHex, address, false);
                                }
                            }, 1000);
                        } else {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(hsiHex, address, false);
                                }
                            }, 100);
                        }
                        break;
                    case (byte) 0x04:
                    case (byte) 0x84:
                        Log.e("", "" + address);
                        final String rgbcwHex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if (isNewDevice(address)) {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(rgbcwHex, address, false);
                                }
                            }, 1000);
                        } else {
                            getHandler(address).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(rgbcwHex, address, false);
                                }
                            }, 100);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Reads SettingSP on every call, so a change to a device's new flag takes effect on the next
     * send without a reload. An address that is not bound to this group gives false.
     */
    private boolean isNewDevice(String address) {
        List<SceneDeviceBean> sceneBindDeviceByGroupName = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        for (SceneDeviceBean bean : sceneBindDeviceByGroupName) {
            if (bean.getDeviceAddress().equals(address) && bean.isNewDevice()) {
                return true;
            }
        }
        return false;
    }

    //解析特效字符串
    public void setCurrentFxList(String address, byte[] fx) {
        currentFxList.clear();
        if (fx != null && fx.length >= 8) {
            initFxList();
            StringBuilder hex8Bit = new StringBuilder();
            for (byte b : fx) {
                hex8Bit.append(HexUtil.byteToBitString(b));
            }
            char[] f = hex8Bit.toString().toCharArray();
            if (f.length == 64) {
                // Counting i from the end keeps currentFxList in fxList order, which is what gives
                // chooseFxId its positions in contentAndWrite.
                for (int i = 0; i < 10; i++) {
                    if (f[63 - i] == '1') {
                        //第i个字符是1    解析的逻辑
                        currentFxList.add(fxList.get(i));//顺序
                    }
                }
            }

            SettingSP.getInstance().updateInitValueSettingBean(address, "fxList", currentFxList);
        }
    }

    //特效
    private void initFxList() {
        //顺序遍历添加进去
        Log.i("", "");
        fxList.clear();
        for (int i = 1; i <= 10; i++) {
            TxBean txBean = new TxBean();
            txBean.setClick(false);
            txBean.setTxId(i);
            switch (i) {
                case 1:
                    txBean.setTxName(getString(R.string.tx_sd));
                    break;
                case 2:
                    txBean.setTxName(getString(R.string.tx_jd));
                    break;
                case 3:
                    txBean.setTxName(getString(R.string.tx_xfd));
                    break;
                case 4:
                    txBean.setTxName(getString(R.string.tx_jhd));
                    break;
                case 5:
                    txBean.setTxName(getString(R.string.tx_cy));
                    break;
                case 6:
                    txBean.setTxName(getString(R.string.tx_yh));
                    break;
                case 7:
                    txBean.setTxName(getString(R.string.tx_gzd));
                    break;
                case 8:
                    txBean.setTxName(getString(R.string.tx_ds));
                    break;
                case 9:
                    txBean.setTxName(getString(R.string.tx_xh));
                    break;
                case 10:
                    txBean.setTxName(getString(R.string.tx_gzd_1));
                    break;
            }
            fxList.add(txBean);
        }
    }


    /**
     * Builds the readable parameter string for one device and stores it, then sends the matching
     * light frame. Model 1 is CCT, 2 FX, 3 HSI and 4 RGBCW. Stored scene settings are used when
     * present. Otherwise the values just read from the device are used and saved as a new scene
     * setting.
     */
    private void contentAndWrite(int model, SceneDeviceBean sceneDeviceBean, String address) {
        // Resetting tag here means every frame sent from this method also triggers updateParams,
        // unlike the sends started by the switch.
        content = "";
        tag = false;
        List<MySceneGroupSettingBean> mySceneGroupSettingListByGroupNameAndAddress = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName, address);
        if (model == 1) {
            if (mySceneGroupSettingListByGroupNameAndAddress.size() > 0) {
                //读取本地配置
                for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingListByGroupNameAndAddress) {
                    cct_lightNum = mySceneGroupSettingBean.getCCT_lightNum();
                    cct_tempNum = mySceneGroupSettingBean.getCCT_tempNum();
                    cct_compensationNum = mySceneGroupSettingBean.getCCT_compensationNum();
                    content = content + getString(R.string.cct);
                    content = content + getString(R.string.light) + mySceneGroupSettingBean.getCCT_lightNum() + "%";
                    content = content + " " + getString(R.string.cct_tempColor) + mySceneGroupSettingBean.getCCT_tempNum() + "";
                    // The compensation value is added to the text only for light types other than
                    // 0x01 and 0x02. With several stored settings, each loop pass appends to the
                    // same string and stores the longer text.
                    if (SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x01 && SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x02) {
                        //当灯串不是0102的两组色温的灯的时候不显示补偿
                        content = content + " " + getString(R.string.cct_compensation_color) + mySceneGroupSettingBean.getCCT_compensationNum();
                    }
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                }
            } else {
                //读取初始值
                List<SettingParamsBean> settingParamsBeans = listMap.get(address);
                //赋值，每次读取后
                cct_lightNum = settingParamsBeans.get(0).getCCT_lightNum();
                cct_tempNum = settingParamsBeans.get(0).getCCT_tempNum();
                cct_compensationNum = settingParamsBeans.get(0).getCCT_compensationNum();
                content = content + getString(R.string.cct);
                content = content + getString(R.string.light) + cct_lightNum + "%";
                content = content + " " + getString(R.string.cct_tempColor) + cct_tempNum + "";
                //当灯串不是0102的两组色温的灯的时候不显示补偿
                if (SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x01 && SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x02) {
                    content = content + " " + getString(R.string.cct_compensation_color) + cct_compensationNum;
                }
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                MySceneGroupSettingBean newBean = new MySceneGroupSettingBean();
                newBean.setGroupName(groupName);
                newBean.setDeviceAddress(address);
                newBean.setCCT_lightNum(cct_lightNum);
                newBean.setCCT_tempNum(cct_tempNum);
                if (SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x01 && SettingSP.getInstance().getLightType(address).byteValue() != (byte) 0x02) {
                    newBean.setCCT_compensationNum(cct_compensationNum);
                }
                newBean.setModel("");
                saveSceneSetting(newBean);
            }
            byte[] cctTemp = HexUtil.shortToBytes(cct_tempNum);
            // A device whose switch is off still gets a frame, with brightness 0, so a scene
            // applied while switched off leaves the light dark.
            if (sceneDeviceBean.isSwitchChecked()) {
                //按钮是开的，响应场景
                cctWrite(address, cct_lightNum, cctTemp[1], cctTemp[0], cct_compensationNum);
            } else {
                //按钮是关的，用户手动点点击开关加来的时候,不管有没有单独设置过都不响应场景配置了
                cctWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, cctTemp[1], cctTemp[0], cct_compensationNum);
            }


        } else if (model == 2) {
            // chooseFxId is the 1-based position of the chosen effect id in currentFxList. If the
            // list holds ids 1, 3 and 7 and the stored id is 7, it becomes 3. It stays 0 when the
            // list is empty or has no match.
            chooseFxId = 0;
            if (mySceneGroupSettingListByGroupNameAndAddress.size() > 0) {
                //读取本地配置
                for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingListByGroupNameAndAddress) {
                    String effetType = "";
                    if (currentFxList != null && currentFxList.size() > 0) {
                        for (int i = 0; i < currentFxList.size(); i++) {
                            if (currentFxList.get(i).getTxId() == mySceneGroupSettingBean.getFX_chooseTx()) {
                                effetType = currentFxList.get(i).getTxName();
                                chooseFxId = (byte) (i + 1);
                                break;
                            }
                        }
                    } else {
                        effetType = getString(R.string.tx_sd);
                        switch (mySceneGroupSettingBean.getFX_chooseTx()) {
                            case (byte) 0x01:
                                effetType = getString(R.string.tx_sd);
                                break;
                            case (byte) 0x02:
                                effetType = getString(R.string.tx_jd);
                                break;
                            case (byte) 0x03:
                                effetType = getString(R.string.tx_xfd);
                                break;
                            case (byte) 0x04:
                                effetType = getString(R.string.tx_jhd);
                                break;
                            case (byte) 0x05:
                                effetType = getString(R.string.tx_cy);
                                break;
                            case (byte) 0x06:
                                effetType = getString(R.string.tx_yh);
                                break;
                            case (byte) 0x07:
                                effetType = getString(R.string.tx_gzd);
                                break;
                            case (byte) 0x08:
                                effetType = getString(R.string.tx_ds);
                                break;
                            case (byte) 0x09:
                                effetType = getString(R.string.tx_xh);
                                break;
                            case (byte) 0x0A:
                                effetType = getString(R.string.tx_gzd_1);
                                break;
                        }
                    }
                    fx_chooseTx = mySceneGroupSettingBean.getFX_chooseTx();
                    fx_lightNum = mySceneGroupSettingBean.getFX_lightNum();
                    fx_frequencyNum = mySceneGroupSettingBean.getFX_frequencyNum();
                    content = content + getString(R.string.fx);
                    content = content + effetType;
                    content = content + " " + getString(R.string.fx_tips_3) + mySceneGroupSettingBean.getFX_frequencyNum();
                    content = content + " " + getString(R.string.light) + mySceneGroupSettingBean.getFX_lightNum() + "%";
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                }
            } else {
                //读取初始值
                String effetType = "";
                if (currentFxList != null && currentFxList.size() > 0) {
                    for (int i = 0; i < currentFxList.size(); i++) {
                        if (currentFxList.get(i).getTxId() == fx_chooseTx) {
                            effetType = currentFxList.get(i).getTxName();
                            chooseFxId = (byte) (i + 1);
                            break;
                        }
                    }
                } else {
                    effetType = getString(R.string.tx_sd);
                    switch (fx_chooseTx) {
                        case (byte) 0x01:
                            effetType = getString(R.string.tx_sd);
                            break;
                        case (byte) 0x02:
                            effetType = getString(R.string.tx_jd);
                            break;
                        case (byte) 0x03:
                            effetType = getString(R.string.tx_xfd);
                            break;
                        case (byte) 0x04:
                            effetType = getString(R.string.tx_jhd);
                            break;
                        case (byte) 0x05:
                            effetType = getString(R.string.tx_cy);
                            break;
                        case (byte) 0x06:
                            effetType = getString(R.string.tx_yh);
                            break;
                        case (byte) 0x07:
                            effetType = getString(R.string.tx_gzd);
                            break;
                        case (byte) 0x08:
                            effetType = getString(R.string.tx_ds);
                            break;
                        case (byte) 0x09:
                            effetType = getString(R.string.tx_xh);
                            break;
                        case (byte) 0x0A:
                            effetType = getString(R.string.tx_gzd_1);
                            break;
                    }
                }
                content = content + getString(R.string.fx);
                content = content + effetType;
                content = content + " " + getString(R.string.fx_tips_3) + fx_frequencyNum;
                content = content + " " + getString(R.string.light) + fx_lightNum + "%";
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                MySceneGroupSettingBean newBean = new MySceneGroupSettingBean();
                newBean.setGroupName(groupName);
                newBean.setDeviceAddress(address);
                newBean.setFX_frequencyNum(fx_frequencyNum);
                newBean.setFX_chooseTx(fx_chooseTx);
                newBean.setFX_lightNum(fx_lightNum);
                newBean.setModel("");
                saveSceneSetting(newBean);
            }
            Log.i("", "fx_chooseTx" + fx_chooseTx);
            Log.i("", "chooseFxId" + chooseFxId);
            //chooseFxId为0说明设备FX列表没读过来，不为0说明读过来了
            if (chooseFxId == (byte) 0x00) {
                fxWrite(address, fx_chooseTx, fx_frequencyNum, fx_lightNum);
            } else {
                fxWrite(address, chooseFxId, fx_frequencyNum, fx_lightNum);
            }
        } else if (model == 3) {
            if (mySceneGroupSettingListByGroupNameAndAddress.size() > 0) {
                //读取本地配置
                for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingListByGroupNameAndAddress) {
                    hsi_lightNum = mySceneGroupSettingBean.getHSI_lightNum();
                    hsi_sat = mySceneGroupSettingBean.getHSI_sat();
                    hsi_hue = mySceneGroupSettingBean.getHSI_hue();
                    content = content + getString(R.string.hsi);
                    content = content + getString(R.string.light) + mySceneGroupSettingBean.getHSI_lightNum() + "%";
                    content = content + " " + getString(R.string.hue) + mySceneGroupSettingBean.getHSI_hue() + "";
                    content = content + " " + getString(R.string.saturability) + mySceneGroupSettingBean.getHSI_sat() + "";
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                }
            } else {
                //读取初始值
                content = content + getString(R.string.hsi);
                content = content + getString(R.string.light) + hsi_lightNum + "%";
                content = content + " " + getString(R.string.hue) + hsi_hue + "";
                content = content + " " + getString(R.string.saturability) + hsi_sat + "";
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                MySceneGroupSettingBean newBean = new MySceneGroupSettingBean();
                newBean.setGroupName(groupName);
                newBean.setDeviceAddress(address);
                newBean.setHSI_lightNum(hsi_lightNum);
                newBean.setHSI_hue(hsi_hue);
                newBean.setHSI_sat(hsi_sat);
                newBean.setModel("");
                saveSceneSetting(newBean);
            }
            byte[] hsiTemp = HexUtil.shortToBytes(hsi_hue);
            // A null device bean counts as switched on here, and the frame goes to the given
            // address with the current values.
            if (sceneDeviceBean != null && !sceneDeviceBean.isSwitchChecked()) {
                //按钮是关的，用户手动点点击开关加来的时候,不管有没有单独设置过都不响应场景配置了
                hsiWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, hsiTemp[1], hsiTemp[0], hsi_sat);
            } else {
                hsiWrite(address, hsi_lightNum, hsiTemp[1], hsiTemp[0], hsi_sat);
            }
        } else if (model == 4) {
            if (mySceneGroupSettingListByGroupNameAndAddress.size() > 0) {
                //读取本地配置
                for (MySceneGroupSettingBean mySceneGroupSettingBean : mySceneGroupSettingListByGroupNameAndAddress) {
                    rgbcw_red = mySceneGroupSettingBean.getRGBCW_redNum();
                    rgbcw_green = mySceneGroupSettingBean.getRGBCW_greenNum();
                    rgbcw_blue = mySceneGroupSettingBean.getRGBCW_blueNum();
                    rgbcw_white1 = mySceneGroupSettingBean.getRGBCW_white1Num();
                    rgbcw_white2 = mySceneGroupSettingBean.getRGBCW_white2Num();
                    content = content + getString(R.string.rgbcw);
                    content = content + getString(R.string.rgbcw_red) + mySceneGroupSettingBean.getRGBCW_redNum();
                    content = content + " " + getString(R.string.rgbcw_green) + mySceneGroupSettingBean.getRGBCW_greenNum();
                    content = content + " " + getString(R.string.rgbcw_blue) + mySceneGroupSettingBean.getRGBCW_blueNum();
                    content = content + " " + getString(R.string.rgbcw_white1) + mySceneGroupSettingBean.getRGBCW_white1Num();
                    content = content + " " + getString(R.string.rgbcw_white2) + mySceneGroupSettingBean.getRGBCW_white2Num();
                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                }
            } else {
                //读取初始值
                content = content + getString(R.string.rgbcw);
                content = content + getString(R.string.rgbcw_red) + rgbcw_red;
                content = content + " " + getString(R.string.rgbcw_green) + rgbcw_green;
                content = content + " " + getString(R.string.rgbcw_blue) + rgbcw_blue;
                content = content + " " + getString(R.string.rgbcw_white1) + rgbcw_white1;
                content = content + " " + getString(R.string.rgbcw_white2) + rgbcw_white2;
                SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "deviceParams", content);
                MySceneGroupSettingBean newBean = new MySceneGroupSettingBean();
                newBean.setGroupName(groupName);
                newBean.setDeviceAddress(address);
                newBean.setRGBCW_redNum(rgbcw_red);
                newBean.setRGBCW_greenNum(rgbcw_green);
                newBean.setRGBCW_blueNum(rgbcw_blue);
                newBean.setRGBCW_white1Num(rgbcw_white1);
                newBean.setRGBCW_white2Num(rgbcw_white2);
                newBean.setModel("");
                saveSceneSetting(newBean);
            }
            if (sceneDeviceBean != null && !sceneDeviceBean.isSwitchChecked()) {
                //按钮是关的，用户手动点点击开关加来的时候,不管有没有单独设置过都不响应场景配置了
                rgbWrite(sceneDeviceBean.getDeviceAddress(), (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
            } else {
                //按钮是开的，响应场景
                rgbWrite(address, rgbcw_red, rgbcw_green, rgbcw_blue, rgbcw_white1, rgbcw_white2);
            }

        }
        Log.i("", "" + content);

    }

    /**
     * Builds an 11-byte frame. Byte 0 is 0xFA, bytes 1 to 8 are the command from code 0x06 to
     * compensation, byte 9 is the first byte returned by HexUtil.SumCheck over the command, and
     * byte 10 is 0x8A. A new device gets the send after 1000 ms, and any other device gets it at
     * once.
     */
    public void cctWrite(String address, byte light, byte temp1, byte temp2, byte compensation) {
        byte[] lightCmd = {0x06, (byte) 0x00, channel, group, light, temp1, temp2, compensation};//EA盒上的顺序冷凝色温补偿
        byte[] lightSum = HexUtil.SumCheck(lightCmd, 1);
        byte[] frame = new byte[11];
        frame[0] = (byte) 0xFA;
        frame[10] = (byte) 0x8A;
        frame[9] = lightSum[0];
        System.arraycopy(lightCmd, 0, frame, 1, 8);
        //然后发送命令
        final String hex = ZoqinBleManage.getInstance().Bytes2HexString(frame);
        if (isNewDevice(address)) {
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                    // tag is read when the send actually runs, so for a new device its value after
                    // the 1000 ms delay decides whether the refresh happens.
                    if (tag == false) {
                        Log.i("", "");
                        updateParams(groupName, address);
                    }
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
            if (tag == false) {
                Log.i("", "");
                updateParams(groupName, address);
            }
        }
    }

    /**
     * Same layout as cctWrite with command code 0x07. Brightness, the two hue bytes and saturation
     * are passed through the parameters named after the CCT fields.
     */
    public void hsiWrite(String address, byte light, byte temp1, byte temp2, byte compensation) {
        byte[] lightCmd = {0x07, (byte) 0x00, channel, group, light, temp1, temp2, compensation};
        byte[] lightSum = HexUtil.SumCheck(lightCmd, 1);
        byte[] frame = new byte[11];
        frame[0] = (byte) 0xFA;
        frame[10] = (byte) 0x8A;
        frame[9] = lightSum[0];
        System.arraycopy(lightCmd, 0, frame, 1, 8);
        //然后发送命令
        final String hex = ZoqinBleManage.getInstance().Bytes2HexString(frame);
        if (isNewDevice(address)) {
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                    if (tag == false) {
                        Log.i("", "");
                        updateParams(groupName, address);
                    }
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
            if (tag == false) {
                Log.i("", "");
                updateParams(groupName, address);
            }
        }
    }

    /**
     * The RGBCW command has nine bytes, so the frame grows to 12 bytes with the checksum at index
     * 10 and 0x8A at index 11.
     */
    public void rgbWrite(String address, byte red, byte green, byte blue, byte white1, byte white2) {
        byte[] lightCmd = {0x08, (byte) 0x00, channel, group, red, green, blue, white1, white2};
        byte[] lightSum = HexUtil.SumCheck(lightCmd, 1);
        byte[] frame = new byte[12];
        frame[0] = (byte) 0xFA;
        frame[11] = (byte) 0x8A;
        frame[10] = lightSum[0];
        System.arraycopy(lightCmd, 0, frame, 1, 9);
        //然后发送命令
        final String hex = ZoqinBleManage.getInstance().Bytes2HexString(frame);
        if (isNewDevice(address)) {
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                    if (tag == false) {
                        Log.i("", "");
                        updateParams(groupName, address);
                    }
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
            if (tag == false) {
                Log.i("", "");
                updateParams(groupName, address);
            }
        }
    }

    /**
     * The seven-byte FX command gives a 10-byte frame with the checksum at index 8 and 0x8A at
     * index 9. The mode byte is either the raw effect id or its list position, as chosen by
     * contentAndWrite.
     */
    public void fxWrite(String address, byte mode, byte frequency, byte brightness) {
        byte[] lightCmd = {0x09, (byte) 0x00, channel, group, mode, frequency, brightness};//EA盒上的顺序tx频率亮度
        byte[] lightSum = HexUtil.SumCheck(lightCmd, 1);
        byte[] frame = new byte[10];
        frame[0] = (byte) 0xFA;
        frame[9] = (byte) 0x8A;
        frame[8] = lightSum[0];
        System.arraycopy(lightCmd, 0, frame, 1, 7);
        //然后发送命令
        final String hex = ZoqinBleManage.getInstance().Bytes2HexString(frame);
        if (isNewDevice(address)) {
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                    if (tag == false) {
                        Log.i("", "");
                        updateParams(groupName, address);
                    }
                }
            }, 1000);
        } else {
            ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
            if (tag == false) {
                Log.i("", "");
                updateParams(groupName, address);
            }
        }
    }

    private void updateParams(String groupName, String address) {
        Log.i("", "5");
        refreshSceneAdapter();
    }


    //当前场景下有哪些设备是什么状态或者什么模式
    private void saveSceneSetting(MySceneGroupSettingBean newBean) {
        List<MySceneGroupSettingBean> myGroupSettingList = SettingSP.getInstance().getMySceneGroupSettingList();
        //加进去
        myGroupSettingList.add(newBean);
        SettingSP.getInstance().setMySceneGroupSettingList(myGroupSettingList);
    }


    /**
     * Opens AddDeviceActivity for this group. onResume picks up the result through the
     * AddDeviceActivity flag.
     */
    @OnClick({R.id.tv_add})
    public void onViewClicked() {
        Intent intent = new Intent(mContext, AddDeviceActivity.class);
        intent.putExtra("where", "scene");
        intent.putExtra("groupName", groupName);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }


    /**
     * The list reload happens later, on the main looper. Code that runs straight after this call
     * still sees the old deviceBeanList, and the walk's indexes must match whichever list is
     * current when they are used.
     */
    private void refreshSceneAdapter() {
        refreshViewHandler.post(new Runnable() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void run() {
                deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
                if (deviceBeanList.size() == 0) {
                    llEmpty.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                } else {
                    llEmpty.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                if (sceneAdapter != null) {
                    sceneAdapter.setDatas(deviceBeanList);
                }
            }
        });
    }

    /**
     * Closes the first linked device in list order, cancels its pending sends and marks it
     * offline. It stops after that one. When nothing is linked it does nothing.
     */
    private void disConnectFirstAddress() {
        for (SceneDeviceBean sceneDeviceBean : deviceBeanList) {
            if (ZoqinBleManage.getInstance().isConnect(sceneDeviceBean.getDeviceAddress())) {
                ZoqinBleManage.getInstance().disConnectedClose(sceneDeviceBean.getDeviceAddress());
                removeHandler(sceneDeviceBean.getDeviceAddress());
                Log.i("已经有四个了，断掉一个", "addressPosition:" + addressPosition + " " + sceneDeviceBean.getDeviceName());
                SettingSP.getInstance().updateBindDeviceData(sceneDeviceBean.getDeviceAddress(), groupName, "scene", "lineStatus", 0);
                refreshSceneAdapter();
                break;
            }
        }
    }

    /**
     * Marks the first device that is both linked and online as offline and cancels its pending
     * sends, but leaves the link open. This keeps the number shown online under four without a
     * reconnect.
     */
    private void updateStatusFirstAddress() {
        for (SceneDeviceBean sceneDeviceBean : deviceBeanList) {
            if (ZoqinBleManage.getInstance().isConnect(sceneDeviceBean.getDeviceAddress()) && sceneDeviceBean.isLineStatus() == 1) {
                removeHandler(sceneDeviceBean.getDeviceAddress());
                Log.i("已经有四个了", "修改前面连接的设备状态为离线状态addressPosition:" + addressPosition + " " + sceneDeviceBean.getDeviceName());
                SettingSP.getInstance().updateBindDeviceData(sceneDeviceBean.getDeviceAddress(), groupName, "scene", "lineStatus", 0);
                refreshSceneAdapter();
                break;
            }
        }
    }

    /**
     * Marks the given device online first, then marks the first other linked device offline.
     * Skipping the given address keeps the method from undoing its own first step.
     */
    private void updateStatusFirstOtherAddress(String address) {
        SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 1);
        refreshSceneAdapter();
        for (SceneDeviceBean sceneDeviceBean : deviceBeanList) {
            if (ZoqinBleManage.getInstance().isConnect(sceneDeviceBean.getDeviceAddress())) {
                if (sceneDeviceBean.getDeviceAddress().equals(address)) {
                    continue;
                }
                removeHandler(sceneDeviceBean.getDeviceAddress());
                Log.i("已经有四个了", "修改第一个连接的设备状态为离线状态addressPosition:" + addressPosition + " " + sceneDeviceBean.getDeviceName());
                SettingSP.getInstance().updateBindDeviceData(sceneDeviceBean.getDeviceAddress(), groupName, "scene", "lineStatus", 0);

                refreshSceneAdapter();
                break;
            }
        }
    }

    /**
     * Creates the handler the first time an address asks for one and returns that same handler on
     * every later call. removeHandler can then cancel everything that was posted for the address.
     */
    public Handler getHandler(String address) {
        Handler handler;
        if (deviceHandlerMap.containsKey(address)) {
            handler = deviceHandlerMap.get(address);
        } else {
            handler = new Handler(Looper.getMainLooper());
            deviceHandlerMap.put(address, handler);
        }
        return handler;
    }

    public void removeHandler(String address) {
        if (deviceHandlerMap.containsKey(address)) {
            deviceHandlerMap.get(address).removeCallbacksAndMessages(null);
        }
    }

    /**
     * Cancels every address's pending work before clearing the map, so no runnable outlives the
     * handler entries.
     */
    private void removeDeviceHandlerMap() {
        if (deviceHandlerMap != null && deviceHandlerMap.size() != 0) {
            Set<String> keySet = deviceHandlerMap.keySet();
            for (String address : keySet) {
                removeHandler(address);
            }
            deviceHandlerMap.clear();
        }
    }

    /**
     * Resends the prepared command every 2 s until stopped. On a first run the counter starts at
     * 0. Runs at 2, 4, 6 and 8 s with counts 0 to 3 each send, and the run at 10 s sees 4 and
     * stops. After stopReSend the stored 0 is incremented, so the next cycle starts at 1.
     */
    private void reSendData(String address) {
        getReSendHandler(address).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("", "" + address);
                if (!reSendNumMap.containsKey(address)) {
                    reSendNumMap.put(address, 0);
                } else {
                    int num = reSendNumMap.get(address);
                    reSendNumMap.put(address, num + 1);
                }
                if (reSendNumMap.get(address) > 3) {
                    Log.i("", "" + reSendNumMap.get(address));
                    stopReSend(address);
                } else {
                    String hex = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    ZoqinBleManage.getInstance().sendDataToDevice(hex, address, false);
                    getReSendHandler(address).postDelayed(this, 2000);
                }
            }
        }, 2000);
    }


    public Handler getReSendHandler(String address) {
        Handler handler;
        if (reSendHandlerMap.containsKey(address)) {
            handler = reSendHandlerMap.get(address);
        } else {
            handler = new Handler(Looper.getMainLooper());
            reSendHandlerMap.put(address, handler);
        }
        return handler;
    }

    /**
     * An empty address is ignored. Otherwise the loop is cancelled and an existing counter is set
     * back to 0.
     */
    private void stopReSend(String address) {
        if (TextUtils.isEmpty(address))
            return;
        if (reSendHandlerMap.containsKey(address)) {
            if (reSendHandlerMap.get(address) != null) {
                reSendHandlerMap.get(address).removeCallbacksAndMessages(null);
            }
            if (reSendNumMap.containsKey(address)) {
                reSendNumMap.put(address, 0);
            }
        }
    }

    private void removeReSendHandlerMap() {
        if (reSendHandlerMap != null && reSendHandlerMap.size() != 0) {
            Set<String> keySet = reSendHandlerMap.keySet();
            for (String address : keySet) {
                stopReSend(address);
            }
            reSendHandlerMap.clear();
        }
    }

    /**
     * Retries connect every second on a counter that works like reSendData's. Counts 0 to 5 each
     * retry, at 1 to 6 s, and count 6 at 7 s closes the link and stops. The 5-second timeout in
     * connect() normally aborts the walk before that point.
     */
    private void reConnectData(String address) {
        getReConnectHandler(address).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("", "" + address);
                if (!reConnectNumMap.containsKey(address)) {
                    reConnectNumMap.put(address, 0);
                } else {
                    int num = reConnectNumMap.get(address);
                    reConnectNumMap.put(address, num + 1);
                }
                if (reConnectNumMap.get(address) > 5) {
                    Log.i("", "" + reConnectNumMap.get(address));
                    ZoqinBleManage.getInstance().disConnectedClose(address);
                    stopReConnect(address);
                } else {
                    ZoqinBleManage.getInstance().connect(address);
                    getReConnectHandler(address).postDelayed(this, 1000);
                }
            }
        }, 1000);
    }


    public Handler getReConnectHandler(String address) {
        Handler handler;
        if (reConnectHandlerMap.containsKey(address)) {
            handler = reConnectHandlerMap.get(address);
        } else {
            handler = new Handler(Looper.getMainLooper());
            reConnectHandlerMap.put(address, handler);
        }
        return handler;
    }

    /**
     * Cancels the loop and sets an existing counter back to 0. baConnected calls it as soon as the
     * link comes up.
     */
    private void stopReConnect(String address) {
        if (TextUtils.isEmpty(address))
            return;
        if (reConnectHandlerMap.containsKey(address)) {
            if (reConnectHandlerMap.get(address) != null) {
                reConnectHandlerMap.get(address).removeCallbacksAndMessages(null);
            }
            if (reConnectNumMap.containsKey(address)) {
                reConnectNumMap.put(address, 0);
            }
        }
    }

    private void removeReConnectHandlerMap() {
        if (reConnectHandlerMap != null && reConnectHandlerMap.size() != 0) {
            Set<String> keySet = reConnectHandlerMap.keySet();
            for (String address : keySet) {
                stopReConnect(address);
            }
            reConnectHandlerMap.clear();
        }
    }

    /**
     * True when the address is at any index from 0 up to and including addressPosition.
     * baConnected uses it during the walk to ignore links to devices it has not reached yet.
     */
    private boolean isBeforeCurrentAddress(String address) {
        if (addressPosition > deviceBeanList.size())
            return false;
        for (int i = 0; i <= addressPosition; i++) {
            if (address.equals(deviceBeanList.get(i).getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Looks at the same range as isBeforeCurrentAddress. It returns the online flag of the first
     * matching entry, and false when the address is outside that range.
     */
    private boolean isLineCurrentAddress(String address) {//不能影响addressPosition的那个不用转圈的那个设备i包括在内不可以随便用
        for (int i = 0; i <= addressPosition; i++) {
            if (address.equals(deviceBeanList.get(i).getDeviceAddress())) {
                if (deviceBeanList.get(i).isLineStatus() != 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }


    private String getNameInList(String address) {
        String name = "";
        for (SceneDeviceBean sceneDeviceBean : deviceBeanList) {
            if (sceneDeviceBean.getDeviceAddress().equals(address)) {
                name = sceneDeviceBean.getDeviceName();
            }
        }
        return name;
    }
}
