/*
 * Shows the BLE lights bound to one scene group, keyed by groupName in SettingSP, in a
 * RecyclerView, then walks through them one at a time to connect each one and push its stored
 * light settings back to it. connect() moves addressPosition along deviceBeanList, skips addresses
 * missing from scanMap, and keeps at most maxDeviceNum links open. The callback registered in
 * setBleCallback handles connect, disconnect and reply frames: it updates SettingSP, refreshes the
 * list and calls contentAndWrite, which sends CCT, HSI, RGBCW or FX frames built by the *Write
 * methods. Three maps of per-address main-looper Handlers hold delayed sends, a resend loop and a
 * reconnect loop, and onDestroy clears all of them. singleClickFlag separates work on one tapped
 * device from the sequential sync, whose progress dialog counts currentAdjustNum against scanNum.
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
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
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
import java.util.Objects;

import rx.functions.Action1;

/**
 * Activity whose state is all instance fields shared by the UI callbacks, the BLE callback and
 * many posted Runnables; all of them run on the main looper, so no field here is guarded by locks.
 */
public class SceneDetailActivity2 extends BaseActivity {


    @BindView(R.id.topbar) QMUITopBarLayout topbar;

    /**
     * Both come from the launching Intent; groupName is the key for every SettingSP lookup and
     * update on this screen, and the back button does not change it.
     */
    private String groupId = "";
    private String groupName = "";
    /**
     * The RecyclerView and llEmpty are shown in turn: an empty device list shows llEmpty and hides
     * the recycler, otherwise the other way round.
     */
    @BindView(R.id.recycler) RecyclerView recycler;

    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.btnAdd)
    Button btnAdd;

    private RxPermissions rxPermissions;
    /**
     * Created once in createAdapter; refreshSceneAdapter checks it for null because a refresh can
     * be posted before the adapter exists.
     */
    private HomeSceneAdapter sceneAdapter;
    /**
     * Reloaded from SettingSP by refreshSceneAdapter, initAllStatus and onResume, so its order can
     * change between calls; connect(), isBeforeCurrentAddress and isLineCurrentAddress index it by
     * addressPosition, so a reorder also changes which device that index points at.
     */
    private List<SceneDeviceBean> deviceBeanList = new ArrayList<>();

    /**
     * Set from byte 6 of the last 14-byte status reply; true only for the values 0x80 to 0x84.
     */
    private boolean isNew;

    /**
     * Byte 2 of the 20-byte 0x20 reply; it is also saved to SettingSP right away so
     * contentAndWrite can read it back per address.
     */
    private byte lightType;


    /**
     * The latest 14-byte status frame, overall and per address; lastValueMap is replayed into
     * RefreshItemData when the 0x20 reply arrives for that address.
     */
    private byte[] lastValue;
    private Map<String, byte[]> lastValueMap = new HashMap<>();
    /**
     * Kept so onDestroy can hand the same object back to removeBleBroadProcess; setBleCallback
     * overwrites it on each call.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;

    /**
     * Effects switched on for the current device, filled by setCurrentFxList from a 64-bit mask;
     * contentAndWrite maps a stored effect id to its 1-based position in this list.
     */
    private List<TxBean> currentFxList = new ArrayList<>();

    /**
     * All ten effects with ids 1 to 10, rebuilt by initFxList before each mask is decoded.
     */
    private List<TxBean> fxList = new ArrayList<>();
    /**
     * channel and group are written as bytes 3 and 4 of every outgoing frame and are set only by
     * RefreshItemData; chooseFxId is a 1-based index into currentFxList, and 0 means no match.
     */
    private byte channel, group, chooseFxId = 0;
    /**
     * When true, the four *Write methods skip updateParams; clickSetLightSwitch sets it and
     * contentAndWrite clears it, so the flag depends on which of the two ran last.
     */
    private boolean tag = false;
    /**
     * Summary text built by contentAndWrite and stored as the device's deviceParams; it is reset
     * to empty at the start of each call.
     */
    private String content = "";

    //CCT
    private byte cct_lightNum = 0;
    /**
     * The mode fields below are scratch values shared by all devices: reply handlers and sendLight
     * overwrite them, and the second sendLight overload sends whatever values they hold at that
     * moment.
     */
    private short cct_tempNum = 2800;
    private byte cct_compensationNum = 0;


    //FX
    private byte fx_chooseTx = 1, fx_frequencyNum = 1, fx_lightNum = 10;

    //HSI
    private byte hsi_lightNum = 0;
    private short hsi_hue = 0;
    private byte hsi_sat = 0;

    //RGBCW
    private byte rgbcw_red = 0, rgbcw_green = 0, rgbcw_blue = 0, rgbcw_white1 = 0, rgbcw_white2 = 0;

    /**
     * Default CCT values per address, built from the 8-byte 0x02 reply; contentAndWrite reads
     * entry 0 when the device has no saved scene setting.
     */
    private Map<String, List<SettingParamsBean>> listMap = new HashMap<>();

    private boolean isNewDevice = false;
    /**
     * refreshViewHandler queues list refreshes onto the main thread; onlyDelayHandler holds the
     * single 5-second connect timeout and is cleared before each new timeout is posted.
     */
    private Handler refreshViewHandler = new Handler(Looper.getMainLooper());
    private Handler onlyDelayHandler = new Handler(Looper.getMainLooper());

    @Override
    public int bindLayout() {
        // Layout inflated by BaseActivity; the ButterKnife @BindView fields above must exist in
        // it.
        return R.layout.activity_scene_detail;
    }

    @Override
    public void onResume() {
        // Work here depends on a flag that another screen wrote into SettingSP; each branch clears
        // the flag so it runs only once per return.
        super.onResume();
        // Registers this screen's BLE callback again on every resume when there are devices, so
        // replies reach these handlers after another screen has been in front.
        if(deviceBeanList.size() > 0){
            setBleCallback();
        }
        //使用场景添加/绑定设备返回自动连接关闭弹窗
        if(SettingSP.getInstance().getZoqinActivityFlag().equals("AddDeviceActivity")){
            // putAll keeps entries that were already in scanMap, so scanNum below counts earlier
            // scans plus new ones; for example, 2 old entries and 1 new one give a count of 3.
            scanMap.putAll(SettingSP.getInstance().getZoqinAddMap());
            deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
            // An empty scene returns before the flag is cleared, so the same branch runs again on
            // the next resume.
            if(deviceBeanList.size() <= 0)
                return;
            // Puts baConnected into sequential mode, where it accepts only devices at or before
            // addressPosition.
            singleClickFlag = false;
            if(deviceBeanList.size()>0){
                // false resets every entry's lineStatus and isStatusType to 0 before connected
                // devices are moved to the front.
                initAllStatus(false);
                refreshSceneAdapter();
                showPermission();
                setBleCallback();
                //开始搜索成功,先实时同步状态
                addressPosition = 0;
                currentAdjustNum = 0;
                scanNum = scanMap.size();

                if(scanNum > 0){
                    ShowAdjust.ShowAdjust(mContext,getString(R.string.adjusting)+ currentAdjustNum+"/"+scanNum);
                    // Starts the chain only when something was scanned; connect() also returns at
                    // once when scanNum is 0.
                    connect();
                }
            }
            SettingSP.getInstance().setZoqinActivityFlag(null);
        }
//        使用场景调参界面返回场景界面关闭弹窗，通知设备
        if(SettingSP.getInstance().getZoqinActivityFlag().equals("SceneSetDeviceActivity")){
            singleClickFlag = true;
            deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
            if(deviceBeanList.size() <= 0)
                return;
            setBleCallback();
            String address = SettingSP.getInstance().getZoqinDeviceAddressFlag();
            // Without a stored address, nothing is sent and both flags stay set.
            if(TextUtils.isEmpty(address))
                return;
            // If already connected, it cancels that device's pending posts, sends the request
            // frame and starts the resend loop; otherwise it only connects, and baConnected
            // finishes the work when the link comes up.
            if(ZoqinBleManage.getInstance().isConnect(address)){
                removeHandler(address);
                String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                reSendData(address);
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","scan",true);
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","lineStatus",1);
                // isStatusType 2 is the same value the acknowledgement replies set in
                // baProcessData.
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",2);  refreshSceneAdapter();

            }else{
                ZoqinBleManage.getInstance().connect(address);
            }
                // Both flags are cleared whether the device was connected or not.
                SettingSP.getInstance().setZoqinDeviceAddressFlag(null);
            SettingSP.getInstance().setZoqinActivityFlag(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes every pending Runnable so no posted send, refresh or dialog step runs on the
        // destroyed activity.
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
        // Takes out the callback stored by the last setBleCallback call.
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
    }


    @Override
    public void initData() {
        if (getIntent() != null){
            // groupName feeds the title and all SettingSP lookups; an Intent without it leaves it
            // null.
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");

            // The "scanNum" extra is a list of addresses found by a scan, not a count; scanNum
            // becomes its size, and each address becomes a key in scanMap.
            ArrayList<String> scan = getIntent().getStringArrayListExtra("scanNum");
            scanNum = scan.size();
            for(String temp:scan){
                scanMap.put(temp,true);
            }
            if(scanNum > 0){
                // Opens the progress dialog at 0/N before any connection starts.
                ShowAdjust.ShowAdjust(mContext,getString(R.string.adjusting)+currentAdjustNum+"/"+scanNum);
            }


        }

        topbar.setTitle(groupName).setTextColor(ContextCompat.getColor(this, R.color.white));
        topbar.setBackgroundColor(ContextCompat.getColor(this,R.color.colorPrimary));
        topbar.updateBottomDivider(0,0,0,R.color.white);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tells the previous screen, through SettingSP, which screen it is
                        // returning from.
                        SettingSP.getInstance().setZoqinActivityFlag("SceneDetailActivity");
                        finish();
                    }
                });
        // The confirm button runs the full sequential sync again from index 0 over every scanned
        // device.
        topbar.addRightImageButton(R.mipmap.choose_true,R.mipmap.choose_true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        singleClickFlag = false;
                        if(deviceBeanList.size()>0){
                            // true keeps the stored line and status values but still moves
                            // connected devices to the front, so connect() reaches them first.
                            initAllStatus(true);
                            refreshSceneAdapter();
                            showPermission();
                            //开始搜索成功,先实时同步状态
                            addressPosition = 0;
                            currentAdjustNum = 0;
                            scanNum = scanMap.size();

                            if(scanNum > 0){
                                ShowAdjust.ShowAdjust(mContext,getString(R.string.adjusting)+ currentAdjustNum+"/"+scanNum);
                                connect();
                            }
                        }
                    }
                });

        // Loads the group's bindings to choose between the empty view and the list before the
        // adapter is created.
        deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        if (deviceBeanList.size()==0){
            llEmpty.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.GONE);
        }else{
            llEmpty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            // Clears stale online and status flags from earlier sessions and orders connected
            // devices first.
            initAllStatus(false);
        }
        createAdapter();
        // The permission prompt runs even for an empty scene; the BLE chain starts only when the
        // scene has devices.
        showPermission();
        if(deviceBeanList.size() <= 0)
            return;
        setBleCallback();
        //开始搜索成功,先实时同步状态
        addressPosition = 0;
        currentAdjustNum = 0;

        // Starts the chain; with no scanned addresses, connect() returns at once and the dialog is
        // never shown.
        connect();

    }

    /**
     * Index of the device being synced; connect(), its timeout and baConnected move it forward,
     * and the timeout pushes it to the list size to stop the chain.
     */
    private int addressPosition = 0;
    /**
     * Progress counters for the dialog: scanNum is how many devices are expected, and
     * currentAdjustNum is how many have finished.
     */
    private int scanNum = 0,currentAdjustNum = 0;
    /**
     * Syncs the device at addressPosition and then schedules the next one. Unscanned devices are
     * skipped; a connected device gets the request frame, the resend loop and status updates, and
     * the next step is posted 2 s later; otherwise a connect plus a 5-second timeout is posted,
     * and baConnected carries on. For example, with list A,B,C, scanMap {A,C} and A connected: A
     * counts as 1/2, position 1 (B) is skipped after 2 s, then C is tried.
     */
    private void connect() {
        if(scanNum == 0){
            return;
        }
        // The end of the list ends the chain with no further step.
        if(addressPosition >= deviceBeanList.size()){
            return;
        }
        //搜索到要去连接，没有搜索的跳过去，这样会快。没有更新状态
        SceneDeviceBean currentBean = deviceBeanList.get(addressPosition);
        Log.i("",""+currentBean.getDeviceName());
        Log.i("","addressPosition:"+addressPosition);
        // Skipping recurses straight away, so a run of n unscanned devices adds n stack frames
        // before the next scanned one.
        if(!scanMap.containsKey(currentBean.getDeviceAddress())){
            addressPosition++;
            connect();

        }else{
            //设备将要先连接一个，判断有没有已经超过4个连接
            if(addressPosition >= maxDeviceNum){

                if(ZoqinBleManage.getInstance().getConnectedMap().size() >= maxDeviceNum){
                    Log.i("",""+ZoqinBleManage.getInstance().getConnectedMap().toString());
                    disConnectFirstAddress();
                }
            }

            if(ZoqinBleManage.getInstance().isConnect(currentBean.getDeviceAddress())){
                // Cancels posts left over for this address before new ones are queued on the same
                // handler.
                removeHandler(currentBean.getDeviceAddress());
                String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,currentBean.getDeviceAddress(),false);
                reSendData(currentBean.getDeviceAddress());
                //如果连接成功了
                SettingSP.getInstance().updateBindDeviceData(currentBean.getDeviceAddress(),groupName,"scene","scan",true);
                SettingSP.getInstance().updateBindDeviceData(currentBean.getDeviceAddress(),groupName,"scene","lineStatus",1);
                SettingSP.getInstance().updateBindDeviceData(currentBean.getDeviceAddress(),groupName,"scene","isStatusType",1);
                refreshSceneAdapter();
                // Counts this device as done; the dialog shows, for example, 2/3 after the second
                // success.
                currentAdjustNum++;

                ShowAdjust.ShowAdjust(mContext,getString(R.string.adjusting)+ currentAdjustNum+"/"+scanNum);


                // After the last expected device, "complete" is shown 2 s later and the dialog is
                // closed 1 s after that.
                if(currentAdjustNum == scanNum){
                    //最后一个设备成功了
                    getHandler(currentBean.getDeviceAddress()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ShowAdjust.ShowAdjust(mContext,getString(R.string.adjustComplete)+ currentAdjustNum);
                            getHandler(currentBean.getDeviceAddress()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowAdjust.dismiss();
                                }
                            },1000);
                        }
                    },2000);


                }

                // The next step is posted on this device's own handler, so removeHandler(address)
                // or a disconnect of this device within those 2 s also cancels the rest of the
                // chain.
                getHandler(currentBean.getDeviceAddress()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addressPosition++;
                        connect();
                    }
                },2000);

            }else{
                // Not linked yet: it starts a connect plus the reconnect loop and leaves the rest
                // to baConnected or the timeout below.
                ZoqinBleManage.getInstance().connect(currentBean.getDeviceAddress());
                reConnectData(currentBean.getDeviceAddress());
                //判断5秒内连上连不上，是否还在扫描内，在扫描内就继续重连和重发，到5秒后还是没连上，返回成功为失败
                onlyDelayHandler.removeCallbacksAndMessages(null);
                onlyDelayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //连不上那就是继续连5秒，到5秒了还没连上就不再连了，自动下一个并且失败了
                        Log.i("5秒了还没连上就失败了",""+addressPosition);
                        // Reads the device at addressPosition when the timeout fires, which is the
                        // same device unless something moved the index in the meantime.
                        SceneDeviceBean currentBean = deviceBeanList.get(addressPosition);
                        stopReConnect(currentBean.getDeviceAddress());
                        stopReSend(currentBean.getDeviceAddress());
                        removeHandler(currentBean.getDeviceAddress());
                        // Pushing both counters past their ranges makes connect() return and makes
                        // baConnected close any further sequential connection, so one failure ends
                        // the sync for the remaining devices.
                        addressPosition = deviceBeanList.size();
                        currentAdjustNum = deviceBeanList.size()+1;

                        // Shows the failing device's name with a "try again" hint, then closes the
                        // dialog 2 s later.
                        ShowAdjust.ShowAdjust(mContext,getString(R.string.adjustFail)+ currentBean.getDeviceName()+getString(R.string.adjustAgain));
                        onlyDelayHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ShowAdjust.dismiss();
                                }
                            },2000);


                    }
                },5000);
            }

        }

    }



    private void createAdapter() {
        // Binds the adapter to the current deviceBeanList; later changes go through
        // refreshSceneAdapter and setDatas.
        sceneAdapter = new HomeSceneAdapter(mContext);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(sceneAdapter);
        sceneAdapter.addData(deviceBeanList);
        refreshSceneAdapter();
        sceneAdapter.setOnItemClickListener(new HomeSceneAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position >= 0 && position <= deviceBeanList.size()){
                    // Single-device mode lets baConnected accept this device even when it lies
                    // outside the sequence.
                    singleClickFlag = true;
                    clickSelectSceneDevice(position);
                }
            }

            @Override
            public void onDeleteClick(int position) {
                if (position >= 0 && position <= deviceBeanList.size()){
                    // The address comes from the adapter's own data list, which
                    // refreshSceneAdapter keeps in step with deviceBeanList.
                    String selectAddress = sceneAdapter.getDatas().get(position).getDeviceAddress();
                    deleteSelectSceneDevice(selectAddress,groupName);
                }
            }



            @Override
            public void onEdit(int position) {
                if (deviceBeanList!=null && deviceBeanList.size()>0){
                    // The dialog stores the new name against deviceBeanList at the same position.
                    showEditDialog(position);
                }
            }

            @Override
            public void onSwitch(int position) {
                // Switching stores the new state first; a frame is sent only if the device is
                // linked and marked online within indices 0 to addressPosition.
                if (position >= 0 && position <= deviceBeanList.size()){
                    singleClickFlag = true;
                    List<SceneDeviceBean> list = sceneAdapter.getDatas();
                    String deviceAddress = list.get(position).getDeviceAddress();
                    if (list.get(position).isSwitchChecked()){//点击关闭
                        // Off is stored as null rather than false under the switchChecked key.
                        SettingSP.getInstance().updateBindDeviceData(deviceAddress,groupName,"scene","switchChecked",null);
                        refreshSceneAdapter();
                        if (ZoqinBleManage.getInstance().isConnect(deviceAddress)){
                            if(isLineCurrentAddress(deviceAddress)){
                                clickSetLightSwitch(false,groupName,deviceAddress);
                            }
                        }
                    }else{//点击打开
                        SettingSP.getInstance().updateBindDeviceData(deviceAddress,groupName,"scene","switchChecked",true);
                        refreshSceneAdapter();
                        if (ZoqinBleManage.getInstance().isConnect(deviceAddress)){
                            if(isLineCurrentAddress(deviceAddress)){
                                clickSetLightSwitch(true,groupName,deviceAddress);
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * A linked device opens the tuning screen with its address, group and new-device flag. An
     * unlinked device that is in the user's device list gets a toast, a freed slot if the cap is
     * reached, and a connect with the reconnect loop; an unknown device gets only a toast.
     */
    private void clickSelectSceneDevice(int position) {
        List<SceneDeviceBean> list = sceneAdapter.getDatas();
        String compareAddress = list.get(position).getDeviceAddress();
        boolean isNewDevice = list.get(position).isNewDevice();
        if (ZoqinBleManage.getInstance().isConnect(compareAddress)){
            Intent intent = new Intent(mContext, SceneSetDeviceActivity.class);
            intent.putExtra("where","scene");
            intent.putExtra("address",compareAddress);
            intent.putExtra("groupName",groupName);
            intent.putExtra("isNewDevice",isNewDevice);
            startActivity(intent);
        }else {
            if (SettingSP.getInstance().isInMyDeviceList(compareAddress)){
                ToastUtils.showLongToast(mContext,getString(R.string.try_again));
                // Here the cap is checked on every tap, unlike connect(), which checks it only
                // from index maxDeviceNum on.
                if (ZoqinBleManage.getInstance().getConnectedMap().size() >= maxDeviceNum){
                    disConnectFirstAddress();
                }
                ZoqinBleManage.getInstance().connect(compareAddress);
                reConnectData(compareAddress);
            }else{
                ToastUtils.showLongToast(mContext,getString(R.string.addInMyDevice));
            }
        }
    }

    /**
     * Deletes the binding, recounts the scene's devices, deletes its saved settings, cancels its
     * posts, drops it from scanMap and closes its link. If any step throws, the steps already done
     * stay done and only the failure toast is shown.
     */
    private void deleteSelectSceneDevice(String selectAddress, String selectGroupName) {
        try {
            SettingSP.getInstance().deleteSceneBindDeviceByGroupNameAndAddress(selectAddress,selectGroupName);
            SettingSP.getInstance().updateGroupOrSceneDeviceNum(selectGroupName,"scene");
            SettingSP.getInstance().deleteMySceneGroupSettingListByGroupNameAndAddress(selectAddress,selectGroupName);
            removeHandler(selectAddress);
            if(scanMap.containsKey(selectAddress)){
                scanMap.remove(selectAddress);
            }
            ZoqinBleManage.getInstance().disConnectedClose(selectAddress);
            ToastUtils.showShortToast(mContext,getString(R.string.delete_success));
            refreshSceneAdapter();
        }catch (Exception e){
            ToastUtils.showShortToast(mContext,getString(R.string.delete_fail));
        }
    }

    @OnClick(R.id.btnAdd)
    public void onViewClicked() {
        // Opens the add screen for this scene; onResume handles the return through the
        // "AddDeviceActivity" flag.
        Intent intent = new Intent(mContext,AddDeviceActivity.class);
        intent.putExtra("where","scene");
        intent.putExtra("groupName",groupName);
        intent.putExtra("groupId",groupId);
        startActivity(intent);
    }

    private void refreshSceneAdapter() {
        // Posted to the main looper so BLE callbacks and handlers can call it safely; it reloads
        // from SettingSP each time, so every updateBindDeviceData before it shows up.
        refreshViewHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reassigns the shared list that connect() indexes, so a refresh during the chain
                // changes what addressPosition points at.
                deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
                if (deviceBeanList.size()==0){
                    llEmpty.setVisibility(View.VISIBLE);
                    recycler.setVisibility(View.GONE);
                }else{
                    llEmpty.setVisibility(View.GONE);
                    recycler.setVisibility(View.VISIBLE);
                }
                if (sceneAdapter != null){
                    sceneAdapter.setDatas(deviceBeanList);
                }
            }
        });
    }

    private void showEditDialog(int position) {
        // Kept in baseCircle so the cancel button can close this dialog.
        baseCircle = new  CircleDialog.Builder()
                .configTitle((TitleParams params) -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.edit_name))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        baseCircle.dialogDismiss();
                    }
                })
                .configNegative((ButtonParams params) -> {
                    params.textColor = 0xffee381e;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .configInput((InputParams params) -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 16;
                    params.padding = new int[]{};//去除边距
                    params.inputHeight = 70;
                    // Names longer than 20 characters are cut off by the input settings.
                    params.maxLen = 20;
                    params.maxLengthType = 1;
                })
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositiveInput(getString(R.string.sure), new OnInputClickListener() {
                    @Override
                    public boolean onClick(String text, View v) {
                        // An empty name is not saved and the listener returns false; a non-empty
                        // one is stored as deviceName for that address and returns true.
                        if (!TextUtils.isEmpty(text)){
                            String address = deviceBeanList.get(position).getDeviceAddress();
                            SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceName",text);
                            refreshSceneAdapter();
                            return true;
                        }else{
                            return false;
                        }
                    }
                })
                .configPositive((ButtonParams params) -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());

    }

    private BaseCircleDialog baseCircle;
    /**
     * Turns one device on or off. It uses its saved scene settings if it has any, otherwise its
     * binding entries with the shared field values. Setting tag first keeps the write methods from
     * calling updateParams for these sends.
     */
    private void clickSetLightSwitch(boolean isSwitchChecked,String selectGroupName,String selectAddress) {
        // This local list shadows the field and holds only this group and address.
        List<SceneDeviceBean> deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(selectGroupName, selectAddress);
        tag = true;
        List<MySceneGroupSettingBean> list = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(selectGroupName, selectAddress);
        if (isSwitchChecked){
            SettingSP.getInstance().updateBindDeviceData(selectAddress,selectGroupName,"scene","switchChecked",true);
            if (list != null && list.size() > 0){
                for (MySceneGroupSettingBean bean : list){
                    sendLight(bean,true);
                }
            }else{
                for (SceneDeviceBean bean : deviceBeanList){
                    sendLight(bean,true);
                }
            }

        }else{
            SettingSP.getInstance().updateBindDeviceData(selectAddress,selectGroupName,"scene","switchChecked",null);
            if (list != null && list.size() > 0){
                for (MySceneGroupSettingBean bean : list){
                    sendLight(bean,false);
                }
            }else{//使用的是默认的
                for (SceneDeviceBean bean : deviceBeanList){
                    sendLight(bean,false);
                }
            }
        }
    }

    private void sendLight(MySceneGroupSettingBean bean,boolean isSwitchChecked) {
        // Copies the stored values into the shared mode fields before writing, so later writes
        // that read the fields send these values.
        if (bean.getModel().equals("")){
            cct_lightNum = bean.getCCT_lightNum();
            cct_tempNum = bean.getCCT_tempNum();
            cct_compensationNum = bean.getCCT_compensationNum();
            // The temperature short is split into two bytes, and index 1 is passed before index 0.
            byte[] temp = HexUtil.shortToBytes(cct_tempNum);
            if (isSwitchChecked){
                cctWrite(bean.getDeviceAddress(),cct_lightNum, temp[1], temp[0],cct_compensationNum);
            }else{
                // Off keeps temperature and compensation and sends brightness 0.
                cctWrite(bean.getDeviceAddress(),(byte)0, temp[1], temp[0],cct_compensationNum);
            }

        } else if (bean.getModel().equals("")){
            hsi_lightNum = bean.getHSI_lightNum();
            hsi_sat = bean.getHSI_sat();
            hsi_hue = bean.getHSI_hue();
            byte[] hue_bytes = HexUtil.shortToBytes(hsi_hue);
            if (isSwitchChecked){
                hsiWrite(bean.getDeviceAddress(),hsi_lightNum, hue_bytes[1], hue_bytes[0], hsi_sat);
            }else{
                // Off keeps hue and saturation and sends brightness 0.
                hsiWrite(bean.getDeviceAddress(),(byte)0, hue_bytes[1], hue_bytes[0], hsi_sat);
            }

        } else if (bean.getModel().equals("")){
            fx_chooseTx = bean.getFX_chooseTx();
            fx_lightNum = bean.getFX_lightNum();
            fx_frequencyNum = bean.getFX_frequencyNum();
            // The FX write ignores isSwitchChecked, so on and off send the same frame.
            fxWrite(bean.getDeviceAddress(),fx_chooseTx, fx_frequencyNum, fx_lightNum);
        } else if (bean.getModel().equals("")){
            rgbcw_red = bean.getRGBCW_redNum();
            rgbcw_green = bean.getRGBCW_greenNum();
            rgbcw_blue = bean.getRGBCW_blueNum();
            rgbcw_white1 = bean.getRGBCW_white1Num();
            rgbcw_white2 = bean.getRGBCW_white2Num();
            if (isSwitchChecked){
                rgbWrite(bean.getDeviceAddress(),rgbcw_red, rgbcw_green, rgbcw_blue,rgbcw_white1, rgbcw_white2);
            }else{
                // Off for RGBCW sends all five channels as 0.
                rgbWrite(bean.getDeviceAddress(),(byte)0, (byte)0, (byte)0,(byte)0, (byte)0);
            }
        }
    }

    private void sendLight(SceneDeviceBean deviceBean,boolean isSwitchChecked) {
        // Unlike the other overload, this one sends the activity's shared field values rather than
        // anything stored in deviceBean.
        if (deviceBean.getDeviceParams().contains("")){
            byte[] cct_bytes = HexUtil.shortToBytes(cct_tempNum);
            if (isSwitchChecked){
                cctWrite(deviceBean.getDeviceAddress(),cct_lightNum, cct_bytes[1], cct_bytes[0],cct_compensationNum);
            }else{
                cctWrite(deviceBean.getDeviceAddress(),(byte)0, cct_bytes[1], cct_bytes[0],cct_compensationNum);
            }
        }else if (deviceBean.getDeviceParams().contains("")){
            byte[] hsi_bytes = HexUtil.shortToBytes(hsi_hue);
            if (isSwitchChecked){
                hsiWrite(deviceBean.getDeviceAddress(),hsi_lightNum, hsi_bytes[1], hsi_bytes[0], hsi_sat);
            }else{
                hsiWrite(deviceBean.getDeviceAddress(),(byte)0, hsi_bytes[1], hsi_bytes[0], hsi_sat);
            }
        } else if (deviceBean.getDeviceParams().contains("")){
            fxWrite(deviceBean.getDeviceAddress(),fx_chooseTx, fx_frequencyNum, fx_lightNum);
        } else if (deviceBean.getDeviceParams().contains("")){
            if (isSwitchChecked){
                rgbWrite(deviceBean.getDeviceAddress(),rgbcw_red, rgbcw_green, rgbcw_blue,rgbcw_white1, rgbcw_white2);
            }else{
                rgbWrite(deviceBean.getDeviceAddress(),(byte)0, (byte)0, (byte)0,(byte)0, (byte)0);
            }
        }
    }

    private void initAllStatus(boolean isOneClick){
        // Works on the bindings of every group and saves the whole list back, so other groups keep
        // their entries.
        List<SceneDeviceBean> allList = SettingSP.getInstance().getSceneBindDevice();
        List<SceneDeviceBean> tempList = new ArrayList<>();
        for (SceneDeviceBean bean : allList){
            if (TextUtils.equals(bean.getGroupName(),groupName)){
                // A full resync (false) clears lineStatus and isStatusType for this group; the
                // confirm button (true) keeps them.
                if (!isOneClick){
                    bean.setLineStatus(0);
                    bean.setIsStatusType(0);
                }
                if(ZoqinBleManage.getInstance().isConnect(bean.getDeviceAddress())){
                    tempList.add(bean);
                }
            }
        }
        // Connected devices move to the front in reverse order of finding them; for example, A,B,C
        // with B and C connected becomes C,B,A.
        if(tempList.size()>0){
            for(SceneDeviceBean temp:tempList){
                allList.remove(temp);
            }
            for(SceneDeviceBean temp:tempList){
                allList.add(0,temp);
            }
        }
        SettingSP.getInstance().setSceneBindDevice(allList);
        // Reloads so deviceBeanList and the adapter follow the new order that connect() walks.
        deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        refreshSceneAdapter();
    }

    //权限，地址，定位
    private void showPermission() {
        //判断权限
        rxPermissions = new RxPermissions(this);
        // Asks for the permissions from permissionList(). When they are granted and Bluetooth is
        // off, it asks the system to turn Bluetooth on (request 111); when Bluetooth is on but
        // location is off, it shows the location dialog. A refusal does nothing.
        rxPermissions
                .request(permissionList())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean granted) {
                        if (granted){
                            if (!checkBleSwitch()){
                                startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE),111);
                            }else{
                                if (!checkLocationSwitch()){
                                    showPermissionDialog(getString(R.string.add_location),getString(R.string.go_open),2);
                                }
                            }
                        }
                    }
                });
    }


    private void showPermissionDialog(String title, String sure,int type) {
        // type 1 asks for permissions again; any other type opens the system location settings
        // with request code 110.
        new CircleDialog.Builder()
                .configTitle((TitleParams params) -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                })
                .configNegative((ButtonParams params) -> {
                    params.textColor = 0xffee381e;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(title)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(sure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1){
                            showPermission();
                        }else{
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent,110);
                        }

                    }
                })
                .configPositive((ButtonParams params) -> {
                    params.textColor = 0xff9b9b9b;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());
    }

    /**
     * Cap on open links, used by connect() and clickSelectSceneDevice.
     */
    private int maxDeviceNum = 4;
    /**
     * Only the keys matter, since every value put here is true; connect() links only addresses
     * present here, and scanNum is taken from its size.
     */
    private Map<String,Boolean> scanMap = new HashMap<>();
    /**
     * false means sequential sync, where baConnected checks positions and moves the chain on; true
     * means single-device work, where any bound device's connection is synced without advancing
     * the chain.
     */
    private boolean singleClickFlag = false;//监听回应时候使用
    //恒定返回广播
    public void setBleCallback(){
        // Each call registers a new anonymous callback and keeps only the newest in
        // bleBroadProcess.
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baScanCorrespond(String deviceName, String address, String broadcastType) {
                super.baScanCorrespond(deviceName, address, broadcastType);
                // Any scan hit for a device of this group marks it scanned, even outside a sync.
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","scan",true);
            }

            //已连接，更新设备的连接状态
            @Override
            public void baConnected(String address) {
                super.baConnected(address);
                // Only devices that are in the user's list and bound to this scene are handled.
                if(SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address,groupName)){
                    Log.i(""+address,"");
                    //场景中的成功了
                    if(!singleClickFlag){
                        //连接了全部设备广播了，所以回应的会多，限制
                        if(addressPosition >= deviceBeanList.size()){
                            ZoqinBleManage.getInstance().disConnectedClose(address);
                            return;
                        }
                        if(!isBeforeCurrentAddress(address)){
                            Log.i(""+address,"还没连接到这个设备");
                            return;
                        }
                    }
                    // The link is up, so the reconnect loop and the 5-second timeout are cancelled
                    // before they can count it as a failure.
                    stopReConnect(address);
                    onlyDelayHandler.removeCallbacksAndMessages(null);
                    //开始同步以便其他设备连接，
                    getHandler(address).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            String command = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            ZoqinBleManage.getInstance().sendDataToDevice(command,address,false);
                            reSendData(address);
                            SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","scan",true);
                            SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","lineStatus",1);
                            SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",1);
                            refreshSceneAdapter();

                            // Adds the address to scanMap without changing scanNum, so a tapped
                            // device becomes part of later syncs.
                            scanMap.put(address,true);
                            if(!singleClickFlag){
                                currentAdjustNum++;

                                // Progress is shown only while the count is within scanNum; after
                                // the timeout the count is past scanNum, so nothing is shown.
                                if(currentAdjustNum <= scanNum){

                                    ShowAdjust.ShowAdjust(mContext,getString(R.string.adjusting)+ currentAdjustNum+"/"+scanNum);

                                    //最后一个设备成功了
                                    getHandler(address).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The completion check runs 2 s later against the
                                            // counter at that time; for example, scanNum 3 with
                                            // the third success shows complete 3 and closes the
                                            // dialog 1 s later.
                                            if(currentAdjustNum == scanNum){
                                                ShowAdjust.ShowAdjust(mContext,getString(R.string.adjustComplete)+currentAdjustNum);
                                                getHandler(address).postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ShowAdjust.dismiss();
                                                    }
                                                },1000);
                                            }
                                        }
                                    },2000);

                                }


                                // Unlike connect()'s connected path, which waits 2 s, this moves
                                // to the next device right after the 100 ms step.
                                addressPosition++;
                                connect();
                            }

                        }
                    },100);


                }
            }

            //“返回断开广播”更新设备的连接状态
            @Override
            public void baDisConnect(String address) {
                super.baDisConnect(address);
                // A disconnect cancels the device's pending posts and resend loop and marks it
                // offline; a running reconnect loop is left running.
                if(SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address,groupName)) {
                    Log.i("",""+address);
                    removeHandler(address);
                    stopReSend(address);

                    SettingSP.getInstance().updateBindDeviceData(address, groupName, "scene", "lineStatus", 0);
                    refreshSceneAdapter();
                }
            }

            //  收到回复
            @Override
            public void baProcessData(String address, String data) {
                super.baProcessData(address, data);
                if(SettingSP.getInstance().isInMyDeviceList(address) && SettingSP.getInstance().isInSceneDeviceList(address,groupName)){
                    // Replies are sorted by length and by the byte after the 0xfa start byte;
                    // lengths or codes that match no branch are dropped.
                    byte[] value = ZoqinBleManage.getInstance().hexString2ByteArray(data);
                    // 14-byte status frame: it resets the per-device mode state, stores the frame,
                    // and for byte-6 values 0x80 to 0x84 asks for more data after 1000 ms (new
                    // device) or 100 ms; otherwise RefreshItemData handles it at once.
                    if (value.length == 14 && value[0] == (byte)0xfa && value[1] == (byte)0x01){
                        lightType  = 0;
                        chooseFxId = 0;
                        currentFxList.clear();
                        lastValue = value;
                        lastValueMap.put(address, value);
                        if (value[6] == (byte)0x80 || value[6] == (byte)0x81 || value[6] == (byte)0x82|| value[6] == (byte)0x83 || value[6] == (byte)0x84){
                            isNew = true;
                        }else{
                            isNew = false;
                        }
                        if (isNew){
                            String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if(isNewDevice(address)){
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                                    }
                                },1000);
                            }else{
                                getHandler(address).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                                    }
                                },100);
                            }
                        }else{
                            RefreshItemData(address,lastValue);
                        }
                    } else if(value.length == 20 && value[0] == (byte)0xfa && value[1] == (byte)0x20){
                        if(lastValueMap.containsKey(address)){
                            RefreshItemData(address,lastValueMap.get(address));
                        }
                        lightType  = value[2];
                        //立刻保存
                        SettingSP.getInstance().updateInitValueSettingBean(address,"lightType",lightType);
                        byte[] tx_arr = new byte[]{value[8],value[9],value[10],value[11],value[12],value[13],value[14],value[15]};
                        setCurrentFxList(address,tx_arr);
                    }else if(value.length == 8 && value[0] == (byte)0xfa && value[1] == (byte)0x02){
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","",null);
                        saveSettingParams(address,"",value);
                        getHandler(address).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<SceneDeviceBean> list =  SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName,address);
                                if (list != null && list.size()> 0){
                                    for (SceneDeviceBean bean : list){
                                        contentAndWrite(1,bean,address);
                                    }

                                }
                            }
                        },200);

                    }else if(value.length == 5 && value[0] == (byte)0xfa && value[1] == (byte)0x06){
                        Log.i("",""+address + "");
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",2);
                        refreshSceneAdapter();
                        stopReSend(address);

                    } else if(value.length == 8 && value[0] == (byte)0xfa && value[1] == (byte)0x03){
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","",null);
                        hsi_lightNum = value[2];
                        hsi_hue = HexUtil.getShort(value[4],value[3]);
                        hsi_sat = value[5];
                        getHandler(address).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<SceneDeviceBean> list =  SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName,address);
                                if (list != null && list.size()> 0){
                                    for (SceneDeviceBean bean : list){
                                        contentAndWrite(3,bean,address);
                                    }
                                }
                            }
                        },200);
                    }else if(value.length == 5 && value[0] == (byte)0xfa && value[1] == (byte)0x07){
                        Log.i("",""+address + "");
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",2);
                        refreshSceneAdapter();
                        stopReSend(address);

                    } else if(value.length == 9 && value[0] == (byte)0xfa && value[1] == (byte)0x04){
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","",null);

                        rgbcw_red = value[2];
                        rgbcw_green = value[3];
                        rgbcw_blue = value[4];
                        rgbcw_white1 = value[5];
                        rgbcw_white2 = value[6];

                        getHandler(address).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<SceneDeviceBean> list =  SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName,address);
                                if (list != null && list.size()> 0){
                                    for (SceneDeviceBean bean : list){
                                        contentAndWrite(4,bean,address);
                                    }
                                }
                            }
                        },200);
                    }else if(value.length == 5 && value[0] == (byte)0xfa && value[1] == (byte)0x08){
                        Log.i("",""+address + "");
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",2);
                        refreshSceneAdapter();
                        stopReSend(address);

                    } else if(value.length == 7 && value[0] == (byte)0xfa && value[1] == (byte)0x05) {
                        Log.i("", "回复值长度：7  FX");
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","",true);
                        fx_chooseTx = value[2];
                        fx_frequencyNum = value[3];
                        fx_lightNum = value[4];


                        getHandler(address).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                List<SceneDeviceBean> list = SettingSP.getInstance().getSceneBindDeviceByGroupNameAndAddress(groupName, address);
                                if (list != null && list.size() > 0) {
                                    for (SceneDeviceBean bean : list) {
                                        contentAndWrite(2, bean, address);
                                    }
                                }
                            }
                        }, 200);
                    }else if(value.length == 5 && value[0] == (byte)0xfa && value[1] == (byte)0x09) {
                        Log.i("", "" + address + "");
                        SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","isStatusType",2);
                        refreshSceneAdapter();
                        stopReSend(address);
                    }
                }
            }
        });
    }

    /**
     * 保存的各个参数值，初始化适用
     */
    private void saveSettingParams(String address,String model,byte[] value) {
        // Builds one SettingParamsBean from a CCT reply (brightness byte 2, temperature from bytes
        // 3 and 4, compensation byte 5) and stores it as the only entry for the address, replacing
        // any earlier list.
        if (model == ""){
            SettingParamsBean bean = new SettingParamsBean();
            bean.setCCT_lightNum(value[2]);
            bean.setCCT_tempNum(HexUtil.getShort(value[4],value[3]));
            bean.setCCT_compensationNum(value[5]);
            bean.setModel("");
            List<SettingParamsBean> list = new ArrayList<>();
            list.add(bean);
            listMap.put(address,list);
        }
    }

    private void RefreshItemData(String deviceAddress, byte[] value) {
        // Status frames with byte 6 equal to 0x00 or 0x80 cause no action here.
        if (value[6] != (byte)0x00 && value[6] != (byte)0x80){
            String data = HexUtil.byteToBitString(value[2]);
            // If HexUtil gives 8 characters for byte 2 and the last one is "1", channel and group
            // are taken from bytes 3 and 4; otherwise the earlier values stay for every later
            // frame.
            if (data.length() == 8 && data.substring(data.length()-1).equals("1")){
                channel = value[3];
                group   = value[4];
            }
            // With saved scene settings, one request frame is sent per setting whose model is CCT,
            // FX, HSI or RGBCW; without them, byte 6 decides.
            List<MySceneGroupSettingBean> list = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName,deviceAddress);
            if (list.size() != 0 && list != null){
                for (MySceneGroupSettingBean innerbean : list){

                    switch (innerbean.getModel()){
                        case "CCT":
                            String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            // New devices get the frame 1000 ms later on the device's handler;
                            // others get it at once.
                            if(isNewDevice(deviceAddress)){
                                getHandler(deviceAddress).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,deviceAddress,false);
                                    }
                                },1000);
                            }else{
                                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,deviceAddress,false);
                            }
                            break;
                        case "FX":
                            String initModeCommand2 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if(isNewDevice(deviceAddress)){
                                getHandler(deviceAddress).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand2,deviceAddress,false);
                                    }
                                },1000);
                            }else{
                                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand2,deviceAddress,false);
                            }
                            break;
                        case "HSI":
                            String initModeCommand3 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if(isNewDevice(deviceAddress)){
                                getHandler(deviceAddress).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand3,deviceAddress,false);
                                    }
                                },1000);
                            }else{
                                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand3,deviceAddress,false);
                            }
                            break;
                        case "RGBCW":
                            String initModeCommand4 = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                            if(isNewDevice(deviceAddress)){
                                getHandler(deviceAddress).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand4,deviceAddress,false);
                                    }
                                },1000);
                            }else{
                                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand4,deviceAddress,false);
                            }
                            break;
                    }
                }
            }else{
                // Only these eight byte-6 values send a frame, 1000 ms later for new devices and
                // 100 ms otherwise.
                switch (value[6]){
                    case (byte)0x01:
                    case (byte)0x81:
                    case (byte)0x02:
                    case (byte)0x82:
                    case (byte)0x03:
                    case (byte)0x83:
                    case (byte)0x04:
                    case (byte)0x84:
                        Log.e("",""+deviceAddress);
                        String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                        if(isNewDevice(deviceAddress)){
                            getHandler(deviceAddress).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,deviceAddress,false);
                                }
                            },1000);
                        }else{
                            getHandler(deviceAddress).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,deviceAddress,false);
                                }
                            },100);
                        }
                        break;
                }
            }
        }
    }

    private boolean isNewDevice(String address) {
        // Reads a fresh copy from SettingSP; true if any binding of this address in the group is
        // flagged new, and the result picks the 1000 ms delay in every writer.
        List<SceneDeviceBean> deviceBeanList = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
        for (SceneDeviceBean bean:deviceBeanList){
            if(bean.getDeviceAddress().equals(address) && bean.isNewDevice()){
                return true;
            }
        }
        return false;
    }

    public void setCurrentFxList(String address,byte[] txLive) {
        // The list is cleared even when the input is rejected, but only a full 8-byte mask is
        // saved to SettingSP.
        currentFxList.clear();
        if (txLive == null){
            return;
        }
        if (txLive.length < 8){
            return;
        }
        initFxList();
        StringBuilder builder = new StringBuilder();
        for (byte b : txLive){
            builder.append(HexUtil.byteToBitString(b));
        }
        char[] bits = builder.toString().toCharArray();
        // Character 63 is the last one appended, from txLive[7], so the last ten characters read
        // from the end select effects 1 to 10; for example, final characters "101" add effects 1
        // and 3.
        if (bits.length == 64){
            for (int i = 0; i < 10; i++){
                if (bits[63-i] == '1'){
                    currentFxList.add(fxList.get(i));
                }
            }
        }
        SettingSP.getInstance().updateInitValueSettingBean(address,"fxList", currentFxList);
    }

    private void initFxList() {
        // Rebuilds the ten entries on each call, so any click state set earlier is lost.
        Log.i("","");
        fxList.clear();
        for (int i = 1; i <= 10; i ++){
            TxBean bean = new TxBean();
            bean.setClick(false);
            bean.setTxId(i);
            switch (i){
                case 1:
                    bean.setTxName(getString(R.string.tx_sd));
                    break;
                case 2:
                    bean.setTxName(getString(R.string.tx_jd));
                    break;
                case 3:
                    bean.setTxName(getString(R.string.tx_xfd));
                    break;
                case 4:
                    bean.setTxName(getString(R.string.tx_jhd));
                    break;
                case 5:
                    bean.setTxName(getString(R.string.tx_cy));
                    break;
                case 6:
                    bean.setTxName(getString(R.string.tx_yh));
                    break;
                case 7:
                    bean.setTxName(getString(R.string.tx_gzd));
                    break;
                case 8:
                    bean.setTxName(getString(R.string.tx_ds));
                    break;
                case 9:
                    bean.setTxName(getString(R.string.tx_xh));
                    break;
                case 10:
                    bean.setTxName(getString(R.string.tx_gzd_1));
                    break;
            }
            fxList.add(bean);
        }
    }

    /**
     * Loads the device's saved settings for one mode, or on first use takes defaults from listMap
     * or from the fields set by the reply and saves them as a new setting. It then writes the
     * summary as deviceParams and sends the mode frame. With several saved settings, content grows
     * and each one rewrites deviceParams with the longer text.
     */
    private void contentAndWrite(int model,SceneDeviceBean bean,String address) {//info_model 1: cct 2:fx 3.hsi 4:rgb
        content = "";
        // Clearing tag lets the writers below call updateParams after sending.
        tag = false;
        List<MySceneGroupSettingBean> list = SettingSP.getInstance().getMySceneGroupSettingListByGroupNameAndAddress(groupName,address);
        if (model == 1){
            if (list.size() > 0){
                for (MySceneGroupSettingBean innerbean : list){
                    cct_lightNum = innerbean.getCCT_lightNum();
                    cct_tempNum = innerbean.getCCT_tempNum();
                    cct_compensationNum = innerbean.getCCT_compensationNum();

                    content += getString(R.string.cct);
                    content += getString(R.string.light)+(int)innerbean.getCCT_lightNum()+"%";
                    content += " "+getString(R.string.cct_tempColor)+(int)innerbean.getCCT_tempNum()+"";
                    // The compensation part is shown only when the stored light type is neither 1
                    // nor 2; the same test decides whether it is saved in the new setting.
                    if (SettingSP.getInstance().getLightType(address).byteValue() != 1 && SettingSP.getInstance().getLightType(address).byteValue() != 2){//不是这2种还会有
                        content += " "+getString(R.string.cct_compensation_color)+(int)innerbean.getCCT_compensationNum();
                    }
                    SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);
                }
            }else{//没用过的用默认的，创建并且给参数
                // Expects the listMap entry made by the 0x02 reply just before this call; an
                // address without one has nothing to read here.
                List<SettingParamsBean> paramList = listMap.get(address);
                cct_lightNum = paramList.get(0).getCCT_lightNum();
                cct_tempNum = paramList.get(0).getCCT_tempNum();
                cct_compensationNum = paramList.get(0).getCCT_compensationNum();

                content += getString(R.string.cct);
                content += getString(R.string.light)+(int)cct_lightNum+"%";
                content += " "+getString(R.string.cct_tempColor)+(int)cct_tempNum+"";
                if (SettingSP.getInstance().getLightType(address).byteValue() != 1 && SettingSP.getInstance().getLightType(address).byteValue() != 2){
                    content += " "+getString(R.string.cct_compensation_color)+(int)cct_compensationNum;
                }
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);

                MySceneGroupSettingBean compareBean = new MySceneGroupSettingBean();
                compareBean.setGroupName(groupName);
                compareBean.setDeviceAddress(address);
                compareBean.setCCT_lightNum(cct_lightNum);
                compareBean.setCCT_tempNum(cct_tempNum);
                if (SettingSP.getInstance().getLightType(address).byteValue() != 1 && SettingSP.getInstance().getLightType(address).byteValue() != 2){
                    compareBean.setCCT_compensationNum(cct_compensationNum);
                }
                compareBean.setModel("");
                // Saving here means the next reply for this address takes the saved-settings
                // branch.
                saveSceneSetting(compareBean);
            }
            byte[] temp = HexUtil.shortToBytes(cct_tempNum);
            // A switched-off binding gets brightness 0 with the same temperature bytes.
            if (bean.isSwitchChecked()){
                cctWrite(address,cct_lightNum, temp[1], temp[0],cct_compensationNum);
            }else{
                cctWrite(bean.getDeviceAddress(),(byte)0, temp[1], temp[0],cct_compensationNum);
            }

        } else if (model == 2){

            // Reset so that a stored effect missing from currentFxList falls back to sending the
            // raw effect id.
            chooseFxId = 0;
            if (list.size() > 0){

                for (MySceneGroupSettingBean innerbean : list){
                    String txName = "";
                    if (currentFxList != null && currentFxList.size() > 0){
                        int len = currentFxList.size();
                        for (int i = 0; i < len;i++){
                            if (currentFxList.get(i).getTxId() == innerbean.getFX_chooseTx()){
                                txName = currentFxList.get(i).getTxName();
                                // The index is a 1-based position, not the effect id; for example,
                                // if currentFxList holds effects 2 and 5 and the stored id is 5,
                                // chooseFxId becomes 2.
                                chooseFxId = (byte) (i+1);//1-10范围
                                break;
                            }
                        }
                    }else{
                        // With no decoded mask, the name comes straight from the stored id, and
                        // ids outside 1 to 10 keep the default name.
                        txName = getString(R.string.tx_sd);
                        switch (innerbean.getFX_chooseTx()){
                            case 1:
                                txName = getString(R.string.tx_sd);
                                break;
                            case 2:
                                txName = getString(R.string.tx_jd);
                                break;
                            case 3:
                                txName = getString(R.string.tx_xfd);
                                break;
                            case 4:
                                txName = getString(R.string.tx_jhd);
                                break;
                            case 5:
                                txName = getString(R.string.tx_cy);
                                break;
                            case 6:
                                txName = getString(R.string.tx_yh);
                                break;
                            case 7:
                                txName = getString(R.string.tx_gzd);
                                break;
                            case 8:
                                txName = getString(R.string.tx_ds);
                                break;
                            case 9:
                                txName = getString(R.string.tx_xh);
                                break;
                            case 10:
                                txName = getString(R.string.tx_gzd_1);
                                break;
                        }
                    }
                    fx_chooseTx = innerbean.getFX_chooseTx();
                    fx_lightNum = innerbean.getFX_lightNum();
                    fx_frequencyNum = innerbean.getFX_frequencyNum();

                    content += getString(R.string.fx);
                    content += txName;
                    content += " "+getString(R.string.fx_tips_3)+(int)innerbean.getFX_frequencyNum();
                    content += " "+getString(R.string.light)+(int)innerbean.getFX_lightNum()+"%";

                    SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);

                }
            }else{

                String txName = "";
                if (currentFxList != null && currentFxList.size() > 0){
                    int len = currentFxList.size();
                    for (int i = 0; i < len;i++){
                        if (currentFxList.get(i).getTxId() == fx_chooseTx){
                            txName = currentFxList.get(i).getTxName();
                            chooseFxId = (byte) (i+1);//1-10范围
                            break;
                        }
                    }
                }else{
                    txName = getString(R.string.tx_sd);
                    switch (fx_chooseTx){
                        case 10:
                            txName = getString(R.string.tx_gzd_1);
                            break;
                        case 1:
                            txName = getString(R.string.tx_sd);
                            break;
                        case 2:
                            txName = getString(R.string.tx_jd);
                            break;
                        case 3:
                            txName = getString(R.string.tx_xfd);
                            break;
                        case 4:
                            txName = getString(R.string.tx_jhd);
                            break;
                        case 5:
                            txName = getString(R.string.tx_cy);
                            break;
                        case 6:
                            txName = getString(R.string.tx_yh);
                            break;
                        case 7:
                            txName = getString(R.string.tx_gzd);
                            break;
                        case 8:
                            txName = getString(R.string.tx_ds);
                            break;
                        case 9:
                            txName = getString(R.string.tx_xh);
                            break;

                    }

                }
                content += getString(R.string.fx);
                content += txName;
                content += " "+getString(R.string.fx_tips_3)+(int)fx_frequencyNum;
                content += " "+getString(R.string.light)+(int)fx_lightNum+"%";
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);


                MySceneGroupSettingBean compareBean = new MySceneGroupSettingBean();
                compareBean.setGroupName(groupName);
                compareBean.setDeviceAddress(address);
                compareBean.setFX_frequencyNum(fx_frequencyNum);
                compareBean.setFX_chooseTx(fx_chooseTx);
                compareBean.setFX_lightNum(fx_lightNum);
                compareBean.setModel("");
                saveSceneSetting(compareBean);

            }
            Log.i("","fx_chooseTx"+(int)fx_chooseTx);
            Log.i("","chooseFxId"+(int)chooseFxId);
            // 0 means no match in currentFxList, so the stored id is sent; otherwise the list
            // position is sent.
            if (chooseFxId == 0){
                fxWrite(address,fx_chooseTx,fx_frequencyNum,fx_lightNum);
            }else{
                fxWrite(address,chooseFxId,fx_frequencyNum,fx_lightNum);
            }


        } else if (model == 3){
            if (list.size() > 0){

                for (MySceneGroupSettingBean innerbean : list){
                    hsi_lightNum = innerbean.getHSI_lightNum();
                    hsi_sat = innerbean.getHSI_sat();
                    hsi_hue = innerbean.getHSI_hue();

                    content += getString(R.string.hsi);
                    content += getString(R.string.light)+(int)innerbean.getHSI_lightNum()+"%";
                    content += " "+getString(R.string.hue)+(int)innerbean.getHSI_hue()+"";
                    content += " "+getString(R.string.saturability)+(int)innerbean.getHSI_sat()+"";

                    SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);
                }
            }else{
                content += getString(R.string.hsi);
                content += getString(R.string.light)+(int)hsi_lightNum+"%";
                content += " "+getString(R.string.hue)+(int)hsi_hue+"";
                content += " "+getString(R.string.saturability)+(int)hsi_sat+"";
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);

                MySceneGroupSettingBean compareBean = new MySceneGroupSettingBean();
                compareBean.setGroupName(groupName);
                compareBean.setDeviceAddress(address);
                compareBean.setHSI_lightNum(hsi_lightNum);
                compareBean.setHSI_hue(hsi_hue);
                compareBean.setHSI_sat(hsi_sat);
                compareBean.setModel("");
                saveSceneSetting(compareBean);

            }
            byte[] hue_bytes = HexUtil.shortToBytes(hsi_hue);
            // A binding that is switched off gets brightness 0 and keeps hue and saturation.
            if(bean != null && !bean.isSwitchChecked()){
                hsiWrite(bean.getDeviceAddress(),(byte)0, hue_bytes[1], hue_bytes[0], hsi_sat);
            }else{
                hsiWrite(address,hsi_lightNum, hue_bytes[1], hue_bytes[0], hsi_sat);
            }


        } else if (model == 4){
            if (list.size() > 0){

                for (MySceneGroupSettingBean innerbean : list){
                    rgbcw_red = innerbean.getRGBCW_redNum();
                    rgbcw_green = innerbean.getRGBCW_greenNum();
                    rgbcw_blue = innerbean.getRGBCW_blueNum();
                    rgbcw_white1 = innerbean.getRGBCW_white1Num();
                    rgbcw_white2 = innerbean.getRGBCW_white2Num();

                    content += getString(R.string.rgbcw);
                    content += getString(R.string.rgbcw_red)+(int)innerbean.getRGBCW_redNum();
                    content += " "+getString(R.string.rgbcw_green)+(int)innerbean.getRGBCW_greenNum();
                    content += " "+getString(R.string.rgbcw_blue)+(int)innerbean.getRGBCW_blueNum();
                    content += " "+getString(R.string.rgbcw_white1)+(int)innerbean.getRGBCW_white1Num();
                    content += " "+getString(R.string.rgbcw_white2)+(int)innerbean.getRGBCW_white2Num();

                    SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);
                }
            }else{
                content += getString(R.string.rgbcw);
                content += getString(R.string.rgbcw_red)+(int)rgbcw_red;
                content += " "+getString(R.string.rgbcw_green)+(int)rgbcw_green;
                content += " "+getString(R.string.rgbcw_blue)+(int)rgbcw_blue;
                content += " "+getString(R.string.rgbcw_white1)+(int)rgbcw_white1;
                content += " "+getString(R.string.rgbcw_white2)+(int)rgbcw_white2;
                SettingSP.getInstance().updateBindDeviceData(address,groupName,"scene","deviceParams",content);

                MySceneGroupSettingBean compareBean = new MySceneGroupSettingBean();
                compareBean.setGroupName(groupName);
                compareBean.setDeviceAddress(address);
                compareBean.setRGBCW_redNum(rgbcw_red);
                compareBean.setRGBCW_greenNum(rgbcw_green);
                compareBean.setRGBCW_blueNum(rgbcw_blue);
                compareBean.setRGBCW_white1Num(rgbcw_white1);
                compareBean.setRGBCW_white2Num(rgbcw_white2);
                compareBean.setModel("");
                saveSceneSetting(compareBean);
            }
            // A binding that is switched off gets all five channels as 0.
            if(bean != null && !bean.isSwitchChecked()){
                rgbWrite(bean.getDeviceAddress(),(byte)0, (byte)0, (byte)0,(byte)0, (byte)0);
            }else{
                rgbWrite(address,rgbcw_red, rgbcw_green, rgbcw_blue,rgbcw_white1, rgbcw_white2);
            }


        }
        Log.i("",""+content);
    }

    /**
     * info_model 1: CCT
     * @param light
     * @param temp1
     * @param temp2
     * @param compensation
     * 单色
     */
    public void cctWrite(String address,byte light, byte temp1, byte temp2,byte compensation) {
        // Payload of 8 bytes with mode byte 6 and the shared channel and group. The 11-byte frame
        // is 0xfa, the payload in bytes 1 to 8, the first byte of HexUtil.SumCheck in byte 9, and
        // 0x8a last.
        byte[] bytes = {6, 0, channel, group, light, temp1, temp2,compensation};
        byte[] sumBytes = HexUtil.SumCheck(bytes, 1);
        byte[] value = new byte[11];
        value[0] = (byte)0xfa;// 起始字节
        value[10] = (byte)0x8a;// 结束字节
        value[9] = sumBytes[0];// 和校验
        System.arraycopy(bytes, 0, value, 1, 8);
        String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(value);
        // New devices get the frame 1000 ms later on the device's handler, so
        // removeHandler(address) can still cancel it; others get it at once.
        if(isNewDevice(address)){
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                    // tag is read when the frame is sent, so for delayed sends a later change to
                    // tag decides whether the list refreshes.
                    if (!tag){
                        Log.i("","");
                        updateParams(groupName,address);
                    }
                }
            },1000);
        }else{
            ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
            if (!tag){
                Log.i("","");
                updateParams(groupName,address);
            }
        }
    }

    /**
     * hsi
     * @param light
     * @param temp1
     * @param temp2
     * @param compensation
     */
    public void hsiWrite(String address,byte light, byte temp1, byte temp2,byte compensation) {
        // Same frame layout as cctWrite with mode byte 7; here temp1 and temp2 carry the hue bytes
        // and compensation carries saturation.
        byte[] bytes = {7, 0, channel, group, light, temp1, temp2,compensation};
        byte[] sumBytes = HexUtil.SumCheck(bytes, 1);
        byte[] value = new byte[11];
        value[0] = (byte)0xfa;// 起始字节
        value[10] = (byte)0x8a;// 结束字节
        value[9] = sumBytes[0];// 和校验
        System.arraycopy(bytes, 0, value, 1, 8);

        String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(value);
        if(isNewDevice(address)){
            getHandler(address).postDelayed(new Runnable() {
                @Override
                public void run() {
                    ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                    if (!tag){
                        Log.i("","");
                        updateParams(groupName,address);
                    }
                }
            },1000);
        }else{
            ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
            if (!tag){
                Log.i("","");
                updateParams(groupName,address);
            }
        }
    }

    /**
     * rgb
     * @param r
     * @param g
     * @param b
     */
        public void rgbWrite(String address,byte r, byte g, byte b,byte c,byte w) {
            // RGBCW payload is 9 bytes with mode byte 8, so the frame is 12 bytes, with the
            // checksum in byte 10 and 0x8a in byte 11.
            byte[] bytes = {8, 0, channel, group, r, g, b,c,w};
            byte[] sumBytes = HexUtil.SumCheck(bytes, 1);
            byte[] value = new byte[12];
            value[0] = (byte)0xfa;// 起始字节
            value[11] = (byte)0x8a;// 结束字节
            value[10] = sumBytes[0];// 和校验
            System.arraycopy(bytes, 0, value, 1, 9);

            String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(value);
            if(isNewDevice(address)){
                getHandler(address).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                        if (!tag){
                            Log.i("","");
                            updateParams(groupName,address);
                        }
                    }
                },1000);
            }else{
                ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                if (!tag){
                    Log.i("","");
                    updateParams(groupName,address);
                }
            }
    }


        public void fxWrite(String address,byte chooseTX, byte freq, byte brightness) {
            byte[] bytes;
            // FX payload is 7 bytes with mode byte 9, so the frame is 10 bytes, with the checksum
            // in byte 8 and 0x8a in byte 9.
            bytes = new byte[]{9, 0, channel, group, chooseTX, freq, brightness};

            byte[] sumBytes = HexUtil.SumCheck(bytes, 1);
            byte[] value = new byte[10];
            value[0] = (byte)0xfa;// 起始字节
            value[9] = (byte)0x8a;// 结束字节
            value[8] = sumBytes[0];// 和校验
            System.arraycopy(bytes, 0, value, 1, 7);

            String txCommand = ZoqinBleManage.getInstance().Bytes2HexString(value);
            if(isNewDevice(address)){
                getHandler(address).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ZoqinBleManage.getInstance().sendDataToDevice(txCommand,address,false);
                        if (!tag){
                            Log.i("","");
                            updateParams(groupName,address);
                        }
                    }
                },1000);
            }else{
                ZoqinBleManage.getInstance().sendDataToDevice(txCommand,address,false);
                if (!tag){
                    Log.i("","");
                    updateParams(groupName,address);
                }
            }
        }

    private void updateParams(String compareGroupName, String compareAddress) {
        Log.i("","5");
        // The group and address arguments are not used; every call reloads the whole list.
        refreshSceneAdapter();
    }

    private void saveSceneSetting(MySceneGroupSettingBean compareBean) {
        // Appends without removing an earlier entry for the same group and address.
        List<MySceneGroupSettingBean> list = SettingSP.getInstance().getMySceneGroupSettingList();
        list.add(compareBean);
        SettingSP.getInstance().setMySceneGroupSettingList(list);
    }



    //Map<String,Handler,如果没有handler就创建，有就返回
    private Map<String,Handler> deviceHandlerMap = new HashMap<>();
    /**
     * Makes one main-looper Handler per address on first use. Delayed sends, status steps and
     * connect()'s next-device step all go through it, so removeHandler cancels them together.
     */
    public Handler getHandler(String address){
        Handler handler;
        if(deviceHandlerMap.containsKey(address)){
            handler = deviceHandlerMap.get(address);
        }else{
            handler = new Handler(Looper.getMainLooper());
            deviceHandlerMap.put(address,handler);
        }
        return handler;
    }

    public void removeHandler(String address) {
        // Cancels pending work but keeps the Handler in the map for reuse.
        if(deviceHandlerMap.containsKey(address)){
            Handler handler =  deviceHandlerMap.get(address);
            Objects.requireNonNull(handler).removeCallbacksAndMessages(null);
        }
    }

    private void removeDeviceHandlerMap() {
        if(deviceHandlerMap == null)
            return;
        if(deviceHandlerMap.size() == 0)
            return;
        // removeHandler leaves the map as it is, so iterating its keys here is safe before
        // clear().
        for(String address:deviceHandlerMap.keySet())
            removeHandler(address);
        deviceHandlerMap.clear();
    }



    /**
     * One Handler per address for the resend loop.
     */
    private Map<String,Handler> reSendHandlerMap = new HashMap<>();//存储对象
    /**
     * How many times each address has been resent; it is reset to 0 by stopReSend and not removed.
     */
    private Map<String, Integer> reSendNumMap = new HashMap<>();//记录重发次数
    /**
     * Every 2 s it resends the request frame until the count passes 3. From an empty count it
     * sends at counts 0, 1, 2 and 3 (four sends) and stops on the fifth run; after stopReSend
     * resets the count to 0, the next loop starts at 1 and sends three times.
     */
    private void reSendData(String address) {
        getReSendHandler(address).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("",""+address);
                if(!reSendNumMap.containsKey(address)){
                    reSendNumMap.put(address,0);
                }else{
                    reSendNumMap.put(address,reSendNumMap.get(address)+1);
                }

                // The loop also stops when an acknowledgement reply or a disconnect calls
                // stopReSend.
                if(reSendNumMap.get(address)>3){
                    //超过3次就停止重发了
                    Log.i("",""+reSendNumMap.get(address));
                    stopReSend(address);
                }else{
                    String initModeCommand = ZoqinBleManage.getInstance().Bytes2HexString(new byte[]{});
                    ZoqinBleManage.getInstance().sendDataToDevice(initModeCommand,address,false);
                    //没超过3次就继续重发
                    getReSendHandler(address).postDelayed(this,2000);
                }
            }
        },2000);
    }
    //    初始化reSendHandler  getReSendHandler(address)
    public Handler getReSendHandler(String address){
        Handler handler;
        if(reSendHandlerMap.containsKey(address)){
            handler = reSendHandlerMap.get(address);
        }else{
            handler = new Handler(Looper.getMainLooper());
            reSendHandlerMap.put(address,handler);
        }
        return handler;
    }

    //    回回复之后
    private void stopReSend(String address) {
        // The count is reset only for addresses that already have a Handler entry.
        if(TextUtils.isEmpty(address))
            return;
        if(reSendHandlerMap.containsKey(address)){
            if(reSendHandlerMap.get(address)!=null){
                Handler handler = reSendHandlerMap.get(address);
                Objects.requireNonNull(handler).removeCallbacksAndMessages(null);
            }
            if(reSendNumMap.containsKey(address)){
                reSendNumMap.put(address,0);
            }
        }
    }

    private void removeReSendHandlerMap(){
        if(reSendHandlerMap == null)
            return;
        if(reSendHandlerMap.size() == 0)
            return;
        for(String address:reSendHandlerMap.keySet())
            stopReSend(address);
        // Handlers are dropped after their loops are cancelled, so a later getReSendHandler makes
        // a new one.
        reSendHandlerMap.clear();
    }

    /**
     * One Handler per address for the reconnect loop.
     */
    private Map<String,Handler> reConnectHandlerMap = new HashMap<>();//存储对象
    /**
     * Reconnect attempts per address; reset to 0 by stopReConnect.
     */
    private Map<String, Integer> reConnectNumMap = new HashMap<>();//记录连接失败次数
    /**
     * Every 1 s it calls connect again until the count passes 5. From an empty count that is six
     * attempts (counts 0 to 5), then the link is closed and the loop stopped; after a reset it is
     * five attempts.
     */
    private void reConnectData(final String address) {
        getReConnectHandler(address).postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.i("",""+address);
                if(!reConnectNumMap.containsKey(address)){
                    reConnectNumMap.put(address,0);
                }else{
                    reConnectNumMap.put(address,reConnectNumMap.get(address)+1);
                }

                if(reConnectNumMap.get(address)>5){
                    //超过5次就停止连接了
                    Log.i("",""+reConnectNumMap.get(address));
                    ZoqinBleManage.getInstance().disConnectedClose(address);
                    stopReConnect(address);
                }else{
                    ZoqinBleManage.getInstance().connect(address);
                    //没超过5次就继续连接
                    getReConnectHandler(address).postDelayed(this,1000);
                }
            }
        },1000);
    }
    //    初始化reConnectHandler
    public Handler getReConnectHandler(String address){
        Handler handler;
        if(reConnectHandlerMap.containsKey(address)){
            handler = reConnectHandlerMap.get(address);
        }else{
            handler = new Handler(Looper.getMainLooper());
            reConnectHandlerMap.put(address,handler);
        }
        return handler;
    }

    //    连接结果是成功的return
    private void stopReConnect(String address) {
        // Called when baConnected accepts a link, when a connect times out, or when the retry
        // limit is reached.
        if(TextUtils.isEmpty(address))
            return;
        if(reConnectHandlerMap.containsKey(address)){
            if(reConnectHandlerMap.get(address)!=null){
                Handler handler = reConnectHandlerMap.get(address);
                Objects.requireNonNull(handler).removeCallbacksAndMessages(null);
            }
            if(reConnectNumMap.containsKey(address)){
                reConnectNumMap.put(address,0);
            }
        }
    }

    private void removeReConnectHandlerMap(){
        if(reConnectHandlerMap == null)
            return;
        if(reConnectHandlerMap.size() == 0)
            return;
        for(String address:reConnectHandlerMap.keySet())
            stopReConnect(address);
        reConnectHandlerMap.clear();
    }

    private void disConnectFirstAddress() {
        // Closes the first linked device in list order; initAllStatus puts linked devices first,
        // so this is usually the first one moved there. It then marks that device offline.
        for(SceneDeviceBean temp:deviceBeanList){
            if(ZoqinBleManage.getInstance().isConnect(temp.getDeviceAddress())){
                ZoqinBleManage.getInstance().disConnectedClose(temp.getDeviceAddress());
                removeHandler(temp.getDeviceAddress());
                Log.i("已经有四个了，断掉一个","addressPosition:"+addressPosition+" "+temp.getDeviceName());
                SettingSP.getInstance().updateBindDeviceData(temp.getDeviceAddress(),groupName,"scene","lineStatus",0);
                refreshSceneAdapter();
                break;
            }
        }
    }

    /**
     * True if the address appears at any index from 0 to addressPosition inclusive; baConnected
     * uses it to ignore devices the chain has not reached yet.
     */
    private boolean isBeforeCurrentAddress(String address) {
        if(addressPosition > deviceBeanList.size()){
            return false;
        }
        for(int i=0;i<=addressPosition;i++){
            if(address.equals(deviceBeanList.get(i).getDeviceAddress())){
                return true;
            }
        }
        return false;
    }
    private boolean isLineCurrentAddress(String address){
        // True only if the address is found within indices 0 to addressPosition and its stored
        // lineStatus is not 0.
        for(int i=0;i<=addressPosition;i++){
            if(address.equals(deviceBeanList.get(i).getDeviceAddress())){
                return deviceBeanList.get(i).isLineStatus() == 0 ? false:true;
            }
        }
        return false;
    }
    private String getNameInList(String address) {
        // Returns the name of the last matching entry, or an empty string if the address is not in
        // the list.
        String temp = "";
        for(SceneDeviceBean bean:deviceBeanList){
            if(bean.getDeviceAddress().equals(address)){
                temp = bean.getDeviceName();
            }
        }
        return temp;
    }
}
