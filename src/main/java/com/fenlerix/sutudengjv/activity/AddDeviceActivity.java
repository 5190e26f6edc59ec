/*
 * Shows a selectable list of lamps and saves the chosen ones to the home device list, a named
 * group or a named scene, depending on the "where" extra. initData fills the adapter in one of two
 * ways: from currently connected devices (home), or from the stored home devices minus those
 * already bound to the group or scene. In home mode, a registered scan listener also appends newly
 * found devices. Tapping a row toggles its selection. The add button copies the selected rows and
 * calls addDevice, addGroupDevice or addSceneDevice once per row; these share the chooseNum
 * countdown, and the last call finishes the activity. The scan listener is registered in initData
 * and removed in onDestroy.
 */
package com.fenlerix.sutudengjv.activity;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mylhyl.circledialog.BaseCircleDialog;
import com.mylhyl.circledialog.CircleDialog;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.adapter.AddDeviceAdapter;
import com.fenlerix.sutudengjv.base.BaseActivity;
import com.fenlerix.sutudengjv.bean.AddDeviceBean;
import com.fenlerix.sutudengjv.bean.GroupDeviceBean;
import com.fenlerix.sutudengjv.bean.MyDeviceBean;
import com.fenlerix.sutudengjv.bean.SceneDeviceBean;
import com.fenlerix.sutudengjv.db.SettingSP;
import com.fenlerix.sutudengjv.fragment.home.FragmentDeviceList;
import com.fenlerix.sutudengjv.utils.ToastUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.functions.Action1;

/**
 * 添加设备
 */
public class AddDeviceActivity extends BaseActivity {

    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.ivSearch)
    ImageView ivSearch;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.llEmpty)
    LinearLayout llEmpty;
    @BindView(R.id.btnAdd)
    Button btnAdd;
    /**
     * Mode read from the "where" extra: "home", "group" or "scene". Any other value leaves the
     * list empty after initData.
     */
    private String intentType = "";
    private String groupId = "";
    /**
     * Name of the target group or scene. It is used as the lookup key in SettingSP and is also
     * stamped on every GroupDeviceBean or SceneDeviceBean this screen creates.
     */
    private String groupName = "";
    private AddDeviceAdapter addDeviceAdapter;
    /**
     * Devices already bound to the home list, loaded in initData. Home mode uses it to exclude
     * rows, group and scene modes use it as the candidate source, and addDevice appends to it and
     * writes it back.
     */
    private List<MyDeviceBean> listAddDeviceBeanResults;
    /**
     * Scratch list reused for every addData call. It is cleared before each bean is added, so
     * every call inserts exactly one row.
     */
    private List<AddDeviceBean> list = new ArrayList<>();
    /**
     * Rows selected when the add button was last pressed. Its current size is also passed as the
     * position argument to addDeviceAdapter.addData when rows are inserted.
     */
    private List<AddDeviceBean> addDeviceBeanList = new ArrayList<>();
    /**
     * Stored bindings of the current group. It is only loaded in group mode, so isGroupHave must
     * only run after that load.
     */
    private List<GroupDeviceBean> groupAddDeviceBeanResults;
    /**
     * Stored bindings of the current scene. It is only loaded in scene mode, so isSceneHave must
     * only run after that load.
     */
    private List<SceneDeviceBean> sceneAddDeviceBeanResults;
    private RxPermissions rxPermissions;
    private BaseCircleDialog mCircleDialog;
    /**
     * Countdown of selected rows still to be saved. It is set in onViewClicked and decremented by
     * each add method; reaching zero triggers the success toast and finish.
     */
    private int chooseNum = 0;
    /**
     * Addresses of newly added scene devices that are also keys of
     * FragmentDeviceList.scanMacListMap. It is written to SettingSP only once, when the last scene
     * device is saved.
     */
    private Map<String, Boolean> addSceneMap=new HashMap<>();
    /**
     * Kept in a field so onDestroy can unregister the exact instance registered in initData.
     */
    private ZoqinBleManage.BleBroadProcess bleBroadProcess;

    //过滤扫描的蓝牙名称(只筛选新灯)
    private String BLE_FILTER_LIST = "P160KZB,P230KZB,P160W,P230W";

    @Override
    public int bindLayout() {
        return R.layout.activity_add_device;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the scan listener so scan results no longer reach this finished activity.
        ZoqinBleManage.getInstance().removeBleBroadProcess(bleBroadProcess);
    }

    /**
     * Builds the list for the current mode, then requests permissions and registers the scan
     * listener. The order matters: createAdapter must run before any clear, addData or isAddHave
     * call.
     */
    @Override
    public void initData() {
        //标题
        topbar.setTitle(getString(R.string.add_title)).setTextColor(ContextCompat.getColor(this, R.color.white));
        topbar.setBackgroundColor(ContextCompat.getColor(this, R.color.colorPrimary));
        topbar.updateBottomDivider(0, 0, 0, R.color.white);
        topbar.addLeftImageButton(R.mipmap.back_left, R.mipmap.back_left).setOnClickListener(
                new View.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }
                });
        // Loaded before the mode branches because isHomeHave and the group and scene loops read
        // it.
        listAddDeviceBeanResults = SettingSP.getInstance().getListBindDevice();
        if (getIntent() != null) {
            intentType = getIntent().getStringExtra("where");
        }
        // Creates addDeviceAdapter, which every branch below dereferences.
        createAdapter();
        if ("home".equals(intentType)) {
            addDeviceAdapter.clear();
            // Starts spinning the search icon to show that a scan is in progress.
            rotateAnim();
            btnAdd.setText(R.string.Add_device_list);

            // Home mode lists only devices that are currently connected, and only when both
            // manager maps are non-empty.
            if (ZoqinBleManage.getInstance().getConnectedMap().size() > 0 && ZoqinBleManage.getInstance().getConnectedNameMap().size() > 0) {
                Map myconnectedDevices = ZoqinBleManage.getInstance().getConnectedNameMap();
                for (int i = 0; i < myconnectedDevices.size(); i++) {

                    // toArray with a shorter array returns a new array of all keys, so index i
                    // picks the i-th key. The name below indexes the same key set, so both values
                    // describe one entry.
                    String key = ((String[]) myconnectedDevices.keySet().toArray(new String[i]))[i];

                    // Devices already in the home list are skipped, so only unbound connected
                    // lamps appear.
                    if(!isHomeHave(key)){

                        String deviceName = (String) myconnectedDevices.get(myconnectedDevices.keySet().toArray()[i]);
                        list.clear();
                        AddDeviceBean bean = new AddDeviceBean();
                        bean.setuName(deviceName);
                        bean.setuAddress(key);
                        bean.setClick(false);
                        // Marked online because every device here comes from the connected map.
                        bean.setLineStatus(true);
                        //判断是否是新灯
                        if (isNew(deviceName)) {
                            bean.setNewDevice(true);
                        } else {
                            bean.setNewDevice(false);
                        }
                        list.add(bean);
                        if (addDeviceBeanList != null) {
                            addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                        } else {
                            addDeviceAdapter.addData(0, list);
                        }
                    }
                }
            }
        } else if ("group".equals(intentType)) {
            // groupName selects which scene's or group's bindings are loaded and later stamped on
            // the saved beans.
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            btnAdd.setText(R.string.add_device_list);
            addDeviceAdapter.clear();
            rotateAnim();
            //根据组的名字查询组绑定的设备
            groupAddDeviceBeanResults = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
            // Candidates are the home devices not already shown and not yet in the group. For
            // example, with home devices A, B and C and a group that holds B, rows A and C are
            // listed.
            for (int i = 0; i < listAddDeviceBeanResults.size(); i++) {
                String address=listAddDeviceBeanResults.get(i).getDeviceAddress();
                String name=listAddDeviceBeanResults.get(i).getDeviceName();
                boolean isNew=listAddDeviceBeanResults.get(i).isNewDevice();
                if(!isAddHave(address)){
                    //不是组设备
                    if(!isGroupHave(address)) {
                        list.clear();
                        AddDeviceBean bean = new AddDeviceBean();
                        bean.setuName(name);
                        bean.setuAddress(address);
                        bean.setClick(false);
                        // Online state comes from the live connection status, not from the stored
                        // bean.
                        if(ZoqinBleManage.getInstance().isConnect(address)){
                            bean.setLineStatus(true);
                        }else {
                            bean.setLineStatus(false);
                        }
                        // The new-lamp flag is copied from the stored bean instead of being
                        // recomputed from the name.
                        bean.setNewDevice(isNew);
                        list.add(bean);
                        if (addDeviceBeanList != null) {
                            addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                        } else {
                            addDeviceAdapter.addData(0, list);
                        }
                    }
                }
            }

        } else if ("scene".equals(intentType)) {
            groupId = getIntent().getStringExtra("groupId");
            groupName = getIntent().getStringExtra("groupName");
            btnAdd.setText(R.string.add_scene_list);
            addDeviceAdapter.clear();
            rotateAnim();
            //根据场景的名字查询场景绑定的设备
            sceneAddDeviceBeanResults = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
            // Same filtering as the group branch, except that devices already bound to this scene
            // are excluded.
            for (int i = 0; i < listAddDeviceBeanResults.size(); i++) {
                String address=listAddDeviceBeanResults.get(i).getDeviceAddress();
                String name=listAddDeviceBeanResults.get(i).getDeviceName();
                boolean isNew=listAddDeviceBeanResults.get(i).isNewDevice();
                if(!isAddHave(address)){
                    //不是场景设备
                    if(!isSceneHave(address)) {
                        list.clear();
                        AddDeviceBean bean = new AddDeviceBean();
                        bean.setuName(name);
                        bean.setuAddress(address);
                        bean.setClick(false);
                        // Online state comes from the live connection status, not from the stored
                        // bean.
                        if(ZoqinBleManage.getInstance().isConnect(address)){
                            bean.setLineStatus(true);
                        }else {
                            bean.setLineStatus(false);
                        }
                        bean.setNewDevice(isNew);
                        list.add(bean);
                        if (addDeviceBeanList != null) {
                            addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                        } else {
                            addDeviceAdapter.addData(0, list);
                        }
                    }
                }
            }
        }
        // Permissions are requested after the list is built; the result drives the Bluetooth and
        // location checks in showPermission.
        rxPermissions = new RxPermissions(this);
        showPermission();
        // The listener is assigned to the field in the same expression that registers it, so
        // onDestroy removes the same object.
        ZoqinBleManage.getInstance().setBleBroadProcess(bleBroadProcess = new ZoqinBleManage.BleBroadProcess() {
            @Override
            public void baScanning() {
                super.baScanning();
                Log.i("cj12","扫描中");
            }

            @Override
            public void baStopScan() {
                super.baStopScan();
                Log.i("cj12","停止扫描");
            }

            @Override
            public void baScanCorrespond(String userName, String ubaAddress, String broadcast) {
                super.baScanCorrespond(userName, ubaAddress, broadcast);
                Log.i("cj12","扫描成功："+userName+" "+ubaAddress);
                // Only home mode accepts scan results. Group and scene lists come solely from
                // stored bindings.
                if (!"home".equals(intentType)) {
                    return;
                }
                // A device already bound to the home list is ignored.
                boolean isHomeDevice = isHomeHave(ubaAddress);
                if (isHomeDevice) {
                    return;
                }
                // Repeated advertisements from one address collapse into a single row, because an
                // address already in the adapter is ignored.
                boolean isRepeat = isAddHave(ubaAddress);
                if (isRepeat) {
                    return;
                }
                list.clear();
                AddDeviceBean bean = new AddDeviceBean();
                bean.setuName(userName);
                bean.setuAddress(ubaAddress);
                bean.setClick(false);
                // Scanned devices are shown offline; only entries from the connected map are shown
                // online.
                bean.setLineStatus(false);
                //判断是否是新灯
                if (isNew(userName)) {
                    bean.setNewDevice(true);
                } else {
                    bean.setNewDevice(false);
                }
                list.add(bean);
                if (addDeviceBeanList != null) {
                    addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                } else {
                    addDeviceAdapter.addData(0, list);
                }
                // Logs the row count after each insert.
                Log.e("", "" + addDeviceAdapter.getDatas().size());
            }
        });
    }
    /**
     * 判断是否是新灯
     * @param bleName
     * @return true：是新灯 false:不是
     */
    private boolean isNew(String bleName) {
        if (TextUtils.isEmpty(BLE_FILTER_LIST)) {
            return true;
        }
        String[] filters=BLE_FILTER_LIST.split(",");
        for (String str:filters) {
            if (bleName.contains(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search of the home bindings by address. It depends on listAddDeviceBeanResults having
     * been loaded in initData.
     */
    private boolean isHomeHave(String address) {
        for (int i = 0; i < listAddDeviceBeanResults.size(); i++) {
            if (address.equals(listAddDeviceBeanResults.get(i).getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search of the group's bindings by address. It is valid only after
     * groupAddDeviceBeanResults has been loaded.
     */
    private boolean isGroupHave(String address) {
        for (int i = 0; i < groupAddDeviceBeanResults.size(); i++) {
            if (address.equals(groupAddDeviceBeanResults.get(i).getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Linear search of the scene's bindings by address. It is valid only after
     * sceneAddDeviceBeanResults has been loaded.
     */
    private boolean isSceneHave(String address) {
        for (int i = 0; i < sceneAddDeviceBeanResults.size(); i++) {
            if (address.equals(sceneAddDeviceBeanResults.get(i).getDeviceAddress())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the adapter already shows this address. A null data list counts as no rows.
     */
    private boolean isAddHave(String address) {
        List<AddDeviceBean> listAddDevice = addDeviceAdapter.getDatas();
        if (listAddDevice != null) {
            for (int i = 0; i < listAddDevice.size(); i++) {
                if (address.equals(listAddDevice.get(i).getuAddress())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Attaches a vertical list and a click handler that toggles the selection flag on the tapped
     * row and recolours the add button.
     */
    private void createAdapter() {
        addDeviceAdapter = new AddDeviceAdapter(mContext);
        recycler.setLayoutManager(new LinearLayoutManager(mContext));
        recycler.setAdapter(addDeviceAdapter);
        addDeviceAdapter.setOnItemClickListener(new AddDeviceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                List<AddDeviceBean> listAddDevice = addDeviceAdapter.getDatas();
                // On deselect, the button stays in the primary colour only if some other row is
                // still selected; otherwise it turns grey.
                if (listAddDevice.get(position).isClick()) {
                    listAddDevice.get(position).setClick(false);
                    if (selectClick()) {
                        btnAdd.setBackground(getResources().getDrawable(R.drawable.btn_colorprimary_bg));
                    } else {
                        btnAdd.setBackground(getResources().getDrawable(R.drawable.btn_gray_bg));
                    }
                } else {
                    listAddDevice.get(position).setClick(true);
                    // Selecting any row always makes the button primary.
                    btnAdd.setBackground(getResources().getDrawable(R.drawable.btn_colorprimary_bg));
                }
                // Refreshes all rows so the changed selection state is redrawn.
                addDeviceAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns true if at least one adapter row is selected, and false when the adapter is not yet
     * created.
     */
    private boolean selectClick() {
        if (addDeviceAdapter != null) {
            List<AddDeviceBean> listAddDevice = addDeviceAdapter.getDatas();
            for (int i = 0; i < listAddDevice.size(); i++) {
                if (listAddDevice.get(i).isClick()) {
                    return true;
                }
            }
        }
        return false;
    }


    @OnClick({R.id.btnAdd, R.id.ivSearch})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnAdd:
                // chooseNum counts the selected rows; addDevice, addGroupDevice and addSceneDevice
                // count it down, and the last of them reports success and closes.
                chooseNum = 0;
                // With nothing selected, the user gets a toast and nothing is saved.
                boolean isClick = selectClick();
                if (!isClick) {
                    ToastUtils.showShortToast(mContext, getString(R.string.have_selected_device));
                } else {
                    // Cleared first so rows from an earlier press are not added twice.
                    addDeviceBeanList.clear();
                    List<AddDeviceBean> listAddDevice = addDeviceAdapter.getDatas();
                    for (int i = 0; i < listAddDevice.size(); i++) {
                        if (listAddDevice.get(i).isClick()) {
                            addDeviceBeanList.add(listAddDevice.get(i));
                            // One count per selected row; each add method below takes one off.
                            chooseNum++;
                        }
                    }
                    // Each branch converts the selected rows into its own bean type, with empty
                    // params and line status 0, and saves them one at a time.
                    if (intentType.equals("home")) {
                        for (int i = 0; i < addDeviceBeanList.size(); i++) {
                            MyDeviceBean bean = new MyDeviceBean();
                            bean.setDeviceName(addDeviceBeanList.get(i).getuName());
                            bean.setDeviceAddress(addDeviceBeanList.get(i).getuAddress());
                            bean.setDeviceParams("");
                            bean.setLineStatus(0);
                            // Scan is set to true only for home devices; group and scene beans set
                            // it to false.
                            bean.setScan(true);
                            //是否是新的设备
                            bean.setNewDevice(addDeviceBeanList.get(i).isNewDevice());
                            addDevice(bean);
                        }
                    } else if (intentType.equals("group")) {
                        for (int i = 0; i < addDeviceBeanList.size(); i++) {
                            GroupDeviceBean bean = new GroupDeviceBean();
                            bean.setDeviceName(addDeviceBeanList.get(i).getuName());
                            bean.setDeviceAddress(addDeviceBeanList.get(i).getuAddress());
                            bean.setDeviceParams("");
                            bean.setLineStatus(0);
                            bean.setScan(false);
                            // Stamps the group name so the saved binding belongs to this group.
                            bean.setGroupName(groupName);
                            //是否是新的设备
                            bean.setNewDevice(addDeviceBeanList.get(i).isNewDevice());
                            addGroupDevice(bean);
                        }
                    } else if (intentType.equals("scene")) {
                        for (int i = 0; i < addDeviceBeanList.size(); i++) {
                            SceneDeviceBean bean = new SceneDeviceBean();
                            bean.setDeviceName(addDeviceBeanList.get(i).getuName());
                            bean.setDeviceAddress(addDeviceBeanList.get(i).getuAddress());
                            bean.setDeviceParams("");
                            bean.setLineStatus(0);
                            bean.setScan(false);
                            bean.setGroupName(groupName);
                            // New scene members start with the switch checked, fx model off and
                            // status type 0.
                            bean.setSwitchChecked(true);
                            bean.setFxModel(false);
                            //是否是新的设备
                            bean.setNewDevice(addDeviceBeanList.get(i).isNewDevice());
                            bean.setIsStatusType(0);
                            addSceneDevice(bean);
                        }
                    }
                }
                break;
            case R.id.ivSearch:
                // The search icon clears the list and rebuilds it with the same rules as initData.
                // In home mode, new scan results keep arriving through the listener.
                addDeviceAdapter.clear();
                if ("home".equals(intentType)) {
                    if (ZoqinBleManage.getInstance().getConnectedMap().size() > 0 && ZoqinBleManage.getInstance().getConnectedNameMap().size() > 0) {
                        Map myconnectedDevices = ZoqinBleManage.getInstance().getConnectedNameMap();
                        for (int i = 0; i < myconnectedDevices.size(); i++) {
                            // Same index-based key and name lookup as in initData.
                            String key = ((String[]) myconnectedDevices.keySet().toArray(new String[i]))[i];
                            if (!isHomeHave(key)) {
                                String deviceName = (String) myconnectedDevices.get(myconnectedDevices.keySet().toArray()[i]);
                                list.clear();
                                AddDeviceBean bean = new AddDeviceBean();
                                bean.setuName(deviceName);
                                bean.setuAddress(key);
                                bean.setClick(false);
                                bean.setLineStatus(true);
                                //判断是否是新灯
                                if (isNew(deviceName)) {
                                    bean.setNewDevice(true);
                                } else {
                                    bean.setNewDevice(false);
                                }
                                list.add(bean);
                                if (addDeviceBeanList != null) {
                                    addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                                } else {
                                    addDeviceAdapter.addData(0, list);
                                }
                            }
                        }
                    }
                } else if ("group".equals(intentType)) {
                    //根据组的名字查询组绑定的设备
                    groupAddDeviceBeanResults = SettingSP.getInstance().getGroupBindDeviceByGroupName(groupName);
                    for (int i = 0; i < listAddDeviceBeanResults.size(); i++) {
                        String address=listAddDeviceBeanResults.get(i).getDeviceAddress();
                        String name=listAddDeviceBeanResults.get(i).getDeviceName();
                        boolean isNew=listAddDeviceBeanResults.get(i).isNewDevice();
                        if(!isAddHave(address)){
                            //不是组设备
                            if(!isGroupHave(address)){
                                list.clear();
                                AddDeviceBean bean = new AddDeviceBean();
                                bean.setuName(name);
                                bean.setuAddress(address);
                                bean.setClick(false);
                                if(ZoqinBleManage.getInstance().isConnect(address)){
                                    bean.setLineStatus(true);
                                }else {
                                    bean.setLineStatus(false);
                                }
                                bean.setNewDevice(isNew);
                                list.add(bean);
                                if (addDeviceBeanList != null) {
                                    addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                                } else {
                                    addDeviceAdapter.addData(0, list);
                                }
                            }
                        }
                    }
                } else if ("scene".equals(intentType)) {
                    //根据场景的名字查询场景绑定的设备
                    sceneAddDeviceBeanResults = SettingSP.getInstance().getSceneBindDeviceByGroupName(groupName);
                    for (int i = 0; i < listAddDeviceBeanResults.size(); i++) {
                        String address=listAddDeviceBeanResults.get(i).getDeviceAddress();
                        String name=listAddDeviceBeanResults.get(i).getDeviceName();
                        boolean isNew=listAddDeviceBeanResults.get(i).isNewDevice();
                        if(!isAddHave(address)){
                            //不是场景设备
                            if(!isSceneHave(address)) {
                                list.clear();
                                AddDeviceBean bean = new AddDeviceBean();
                                bean.setuName(name);
                                bean.setuAddress(address);
                                bean.setClick(false);
                                if(ZoqinBleManage.getInstance().isConnect(address)){
                                    bean.setLineStatus(true);
                                }else {
                                    bean.setLineStatus(false);
                                }
                                bean.setNewDevice(isNew);
                                list.add(bean);
                                if (addDeviceBeanList != null) {
                                    addDeviceAdapter.addData(addDeviceBeanList.size(), list);
                                } else {
                                    addDeviceAdapter.addData(0, list);
                                }

                            }
                        }
                    }
                }
                break;
        }
    }

    /**
     * Appends the bean only if the home list does not already contain an equal one, then writes
     * the whole list back on every call. For example, with three rows selected chooseNum starts at
     * 3, and the third call reaches 0, shows success, sets the flag and finishes. If an exception
     * is thrown before the decrement, the count stays above zero and the screen stays open.
     */
    private void addDevice(MyDeviceBean myDeviceBean) {
        try {
            if (!listAddDeviceBeanResults.contains(myDeviceBean)) {
                listAddDeviceBeanResults.add(myDeviceBean);
            }
            SettingSP.getInstance().setListBindDevice(listAddDeviceBeanResults);
            if (--chooseNum == 0) {
                ToastUtils.showShortToast(mContext, getString(R.string.operate_successfully));
                SettingSP.getInstance().setZoqinActivityFlag("AddDeviceActivity");
                finish();
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.operateFail));
        }
    }

    private void addGroupDevice(GroupDeviceBean groupDeviceBean) {
        try {
            // The full group binding list is read fresh on each call, so the additions from
            // earlier rows in the same batch are kept.
            List<GroupDeviceBean> groupBindDeviceResults = SettingSP.getInstance().getGroupBindDevice();
            // The duplicate check uses this group's bindings loaded when the list was built, while
            // the add goes to the full list.
            if (!groupAddDeviceBeanResults.contains(groupDeviceBean)) {
                groupBindDeviceResults.add(groupDeviceBean);
                SettingSP.getInstance().setGroupBindDevice(groupBindDeviceResults);
                // The group's device count is refreshed after each save.
                SettingSP.getInstance().updateGroupOrSceneDeviceNum(groupName, "group");
            }
            if (--chooseNum == 0) {
                ToastUtils.showShortToast(mContext, getString(R.string.operate_successfully));
                SettingSP.getInstance().setZoqinActivityFlag("AddDeviceActivity");
                finish();
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.operateFail));
        }
    }

    private void addSceneDevice(SceneDeviceBean sceneDeviceBean) {
        try {
            // The full scene binding list is read fresh on each call, so the additions from
            // earlier rows in the same batch are kept.
            List<SceneDeviceBean> sceneBindDeviceResults = SettingSP.getInstance().getSceneBindDevice();
            if (!sceneAddDeviceBeanResults.contains(sceneDeviceBean)) {
                sceneBindDeviceResults.add(sceneDeviceBean);
                SettingSP.getInstance().setSceneBindDevice(sceneBindDeviceResults);
                SettingSP.getInstance().updateGroupOrSceneDeviceNum(groupName, "scene");
                // Only devices present in FragmentDeviceList.scanMacListMap are recorded in
                // addSceneMap.
                if(FragmentDeviceList.scanMacListMap.containsKey(sceneDeviceBean.getDeviceAddress())){
                    addSceneMap.put(sceneDeviceBean.getDeviceAddress(),true);
                }
            }
            if (--chooseNum == 0) {
                ToastUtils.showShortToast(mContext, getString(R.string.operate_successfully));
                SettingSP.getInstance().setZoqinActivityFlag("AddDeviceActivity");
                // The collected map is written once, just before the screen closes.
                SettingSP.getInstance().setZoqinAddMap(addSceneMap);
                finish();
            }
        } catch (Exception e) {
            ToastUtils.showShortToast(mContext, getString(R.string.operateFail));
        }
    }

    /**
     * 旋转动画
     */
    public void rotateAnim() {
        Animation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(false);
        // 设置动画时长
        rotateAnimation.setDuration(1000);
        // 设置动画重复次数以及模式
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // 设置动画插入器 此处为加速插入器
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        // 不保持动画执行完毕之后的状态
        rotateAnimation.setFillAfter(false);
        // 启动动画
        ivSearch.startAnimation(rotateAnimation);
    }

    /**
     * Requests the permissions from permissionList(). When they are granted, it checks that
     * Bluetooth is on first and location second, and stops at the first one that is off. When they
     * are denied, nothing further happens here.
     */
    private void showPermission() {
        rxPermissions.request(permissionList()).subscribe(new Action1<Boolean>() {
            @Override
            public void call(Boolean aBoolean) {

                if (aBoolean) {
                    //判断有没有开启蓝牙
                    boolean isBleOpen = checkBleSwitch();
                    if (!isBleOpen) {
                        // Asks the system to turn on Bluetooth with request code 111. The return
                        // skips the location check for this pass.
                        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(intent, 111);
                        return;
                    }
                    //判断有没有开启定位
                    boolean isLocationOpen = checkLocationSwitch();
                    if (!isLocationOpen) {
                        // Type 2 makes the dialog's positive button open the location settings.
                        showPreDialog(getString(R.string.add_location), getString(R.string.go_open), 2);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Shows a prompt that cannot be dismissed by touching outside it. Cancel closes this screen.
     * The positive button re-requests permissions when type is 1, and opens the system location
     * settings for any other type.
     */
    private void showPreDialog(String text, String btnText, int type) {
        mCircleDialog = new CircleDialog.Builder()
                .configTitle(params -> params.isShowBottomDivider = false)
                .setTitle(getString(R.string.tips))
                .setCanceledOnTouchOutside(false)
                .setNegative(getString(R.string.cancle), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                })
                .configNegative(params -> {
                    // The negative button text is red, 20 in size, with a height of 48.
                    params.textColor = 0xffEE381E;
                    params.textSize = 20;
                    params.height = 48;
                })
                .setWidth(0.8f)
                .setText(text)
                .setTextColor(getResources().getColor(R.color.qmui_config_color_75_pure_black))
                .setPositive(btnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (type == 1) {//app授权
                            showPermission();
                        } else {//定位授权
                            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivityForResult(intent, 0);
                        }
                    }
                })
                .configPositive(params -> {
                    // The positive button text is grey, 20 in size, with a height of 48.
                    params.textColor = 0xff9B9B9B;
                    params.textSize = 20;
                    params.height = 48;
                })
                .show(getSupportFragmentManager());
    }

}
