/*
 * Base for the app's activities. onCreate inflates the subclass layout from bindLayout, binds
 * ButterKnife views and sets a dark status bar. It then registers with EventBus if
 * isNeedInitEventBus asks for it, and runs initView and then the subclass initData, in that order.
 * attachBaseContext passes the context through MultiLanguageUtil so the chosen language applies.
 * getPermissions leads to doSomeThings once every listed permission is held, or to
 * showPermissionsDialog otherwise, and subclasses override both hooks. Static helpers report
 * whether location and Bluetooth are switched on.
 */
package com.fenlerix.sutudengjv.base;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import cn.wandersnail.ble.EasyBLE;
import cn.wandersnail.ble.EventObserver;

import com.finddreams.languagelib.MultiLanguageUtil;
import com.qmuiteam.qmui.util.QMUIStatusBarHelper;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.fenlerix.sutudengjv.App;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Implementing EventObserver lets subclasses receive EasyBLE events; onDestroy unregisters it from
 * EasyBLE in every case.
 */
public abstract class BaseActivity extends AppCompatActivity implements EventObserver {
    protected View mRootView;
    /**
     * Assigned in initView, which runs before initData, so initData can use it.
     */
    public Context mContext;

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 绑定表示层
     */
    public abstract int bindLayout();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRootView = LayoutInflater.from(this).inflate(bindLayout(), null);
        setContentView(mRootView);
        // Binding happens before initView and initData, so bound view fields are ready when the
        // subclass code runs.
        ButterKnife.bind(this, mRootView);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // onDestroy checks the same method again, so an override must return the same value at
        // both points or register and unregister will not match.
        if (isNeedInitEventBus()) {
            EventBus.getDefault().register(this);
        }
        initView();
        initData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(MultiLanguageUtil.attachBaseContext(newBase));
    }

    private void initView() {
        mContext = this;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //解决键盘遮挡输入框,不影响布局
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Registers this activity with ActivityManager before the subclass initData runs.
        ActivityManager.getInstance().addActivity(this);
    }

    /**
     * The type also serves as the AndPermission request code and is handed back to doSomeThings,
     * so callers can tell requests apart.
     */
    public void getPermissions(int type, final ArrayList<String> permissions) {
        if (AndPermission.hasPermission(this, permissions)) {
            doSomeThings(type);
        } else {
            // Copies the list into an array for AndPermission's permission(String...) call.
            String[] requestps = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                requestps[i] = permissions.get(i);
            }
            AndPermission.with(this)
                    .requestCode(type)
                    .permission(requestps)
                    .rationale(new RationaleListener() {
                        @Override
                        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
                            // Resumes the request at once, so no explanation is shown to the user
                            // before the system prompt.
                            rationale.resume();
                        }
                    })
                    .callback(new PermissionListener() {
                        @Override
                        public void onSucceed(int requestCode, List<String> grantPermissions) {
                            // Success and failure both re-check the whole list, so a partial grant
                            // still leads to showPermissionsDialog instead of doSomeThings.
                            checkPermission(requestCode, permissions);
                        }

                        @Override
                        public void onFailed(int requestCode, List<String> deniedPermissions) {
                            checkPermission(requestCode, permissions);
                        }
                    })
                    .start();
        }
    }

    private void checkPermission(int requestCode, ArrayList<String> permissions) {
        if (AndPermission.hasPermission(this, permissions)) {
            doSomeThings(requestCode);
        } else {
            showPermissionsDialog();
        }
    }

    /**
     * Empty hook, called with the request code once all requested permissions are held.
     */
    public void doSomeThings(int requestCode) {

    }

    public void showPermissionsDialog() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isNeedInitEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        EasyBLE.getInstance().unregisterObserver(this);
    }

    /**
     * Defaults to false; a subclass returns true to be registered with and unregistered from the
     * default EventBus.
     */
    protected boolean isNeedInitEventBus() {
        return false;
    }


    public String[] permissionList() {
        String[] permission;
        // Below Android 12 (API S) only the location permissions are requested; from Android 12
        // on, BLUETOOTH_SCAN and BLUETOOTH_CONNECT are added.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            permission = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION};
        } else {
            permission = new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT};
        }
        return permission;
    }


    /**
     * Returns true if either the GPS or the network location provider is enabled.
     */
    public static boolean checkLocationSwitch() {
        LocationManager lm = (LocationManager) App.getInstance().getSystemService(Context.LOCATION_SERVICE);
        Boolean gps = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        Boolean network = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }

    /**
     * 判断是否打开蓝牙
     *
     * @return true为打开
     */
    public static boolean checkBleSwitch() {
        // Any exception while fetching the service yields false, as does a null adapter on a
        // device without Bluetooth.
        try {
            // Checks whether Bluetooth is available on the device and enabled.
            BluetoothManager mBluetoothManager = (BluetoothManager) App.getInstance().
                    getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter mBluetoothAdapter = mBluetoothManager.getAdapter();
            if (mBluetoothAdapter != null) {
                return mBluetoothAdapter.isEnabled();
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }
}
