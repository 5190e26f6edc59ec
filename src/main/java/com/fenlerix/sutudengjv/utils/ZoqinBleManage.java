/*
 * Wraps Android Bluetooth LE for devices whose advertised names contain "RGB" or "ST": it scans,
 * connects, discovers services, turns on notifications and writes hex-encoded commands. Scan
 * results, connection events, notified data and write outcomes all go to one registered
 * BleBroadProcess listener. State is kept per device address across several maps. bleGattMap holds
 * each GATT from connect onward, and connectedMap gains an entry only after the notify descriptor
 * write succeeds. The timed steps of the connection sequence (service discovery retries, notify
 * setup retries) run on a main-looper Handler per address. A later step cancels the earlier step's
 * loop by clearing that handler. initZoqinBleManage must run before scanning or connecting,
 * because both return false while the adapter is unset.
 */
package com.fenlerix.sutudengjv.utils;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerix.sutudengjv.App;

import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public class ZoqinBleManage {
    private final String TAG = "ZoqinBleManage";
    private static ZoqinBleManage instance = null;

    private Context app;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private BleBroadProcess bleBroadProcess;

    /**
     * Retry budget for service discovery. Starting at 34 with a 100 ms step, the retry runnable
     * runs 35 times and gives up about 3.5 s after the first post, since the 35th run sees 0.
     */
    private int DISCOVER_SERVICES_MAX = 34;
    private long BACK_SCANNING_TIME = 10000;//从机后台连接，扫描的总共时间 10s
    /**
     * A long scan runs for this long, then stops and, unless told to stop for good, restarts after
     * LONG_SCANNING_PAUSE_TIME (2 s), giving a 30 s on and 2 s off cycle.
     */
    private long LONG_SCANNING_TIME = 30000;
    private long LONG_SCANNING_PAUSE_TIME = 2 * 1000;
    private long DEVICE_CONN_TIME = 30000;
    private long DEVICE_CONN_133_TIME = 100;
    private long DEVICE_DISCOVER_SERVICE_TIME = 100;
    /**
     * Interval between retries of the notify descriptor setup when setNotifyStatus returns false.
     */
    private long DEVICE_NOTIFY_TIME = 200;
    /**
     * Length of the per-address window during which a throttled send refuses further writes.
     */
    private long DEVICE_SEND_DATA_TIME = 500;
    private int MAX_CONNECT = 3;
    /**
     * Comma-separated substrings; nameFilter accepts an advertised name that contains any one of
     * them.
     */
    private String BLE_FILTER_LIST = "RGB,ST";
    /**
     * With MTU at 20, onServicesDiscovered skips requestMtu; any other value here makes it request
     * that MTU after discovery.
     */
    private int MTU = 20;
    /**
     * Holds the GATT handle from the moment connectGatt returns, before the link is up, until
     * disConnectedClose or closeAll removes it. sendDataToDevice and the notify retry look devices
     * up here.
     */
    private Map<String, BluetoothGatt> bleGattMap = new HashMap<>(); //连接的设备
    /**
     * Remaining discovery retries per address, reset to DISCOVER_SERVICES_MAX on each
     * STATE_CONNECTED and shared by both discovery retry loops.
     */
    private Map<String, Integer> bleDiscoverServicesMap = new HashMap<>();
    /**
     * Per-address send gate for throttled writes: true means a write may go out now, false means
     * one went out less than DEVICE_SEND_DATA_TIME ago.
     */
    private Map<String, Boolean> sendMap = new HashMap<>();
    /**
     * Filled only in onDescriptorWrite once notifications are enabled, so it lists devices that
     * finished the whole setup. isConnect, getConnectedByMAC and disConnectAllDevice read it.
     */
    private Map<String, BluetoothGatt> connectedMap = new HashMap<>();
    /**
     * Address to the part of the device name after "ST", recorded at connect time. For example,
     * "LED-ST0042" maps to "0042".
     */
    private Map<String, String> connectedNameMap = new HashMap<>();
    private Map<String, Handler> deviceHandlerMap = new HashMap<>();
    private Map<String, Handler> deviceLastSendHandlerMap = new HashMap<>();
    private Map<String, Integer> connect133NumMap = new HashMap<>();
    /**
     * Created in the constructor with no looper argument, so it is bound to the looper of the
     * thread that first calls getInstance. It drives the timed stop and restart steps of scanning.
     */
    private Handler scanHandler = new Handler();

    /**
     * Uppercase hex digits indexed by nibble value, used by Bytes2HexString.
     */
    private final static byte[] hex = "0123456789ABCDEF".getBytes();

    /**
     * Lazily creates the single shared instance on first call. Every caller shares the same maps,
     * listener and scan state.
     */
    public static ZoqinBleManage getInstance() {
        if (instance == null) {
            instance = new ZoqinBleManage();
        }
        return instance;
    }

    /**
     * Stores the application context and takes the adapter from the system BluetoothManager. Until
     * this runs, scanBleDevice, scanBleDeviceIsStop and connect all return false because
     * mBluetoothAdapter is null.
     */
    public void initZoqinBleManage(Application app) {
        this.app = app;
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        }
        mBluetoothAdapter = mBluetoothManager.getAdapter();
    }

    public Context getApp() {
        return app;
    }

    /**
     * One main-looper Handler per address, created on first use and kept. Every timed connection
     * step for a device runs on the main thread through it.
     */
    private Handler getDeviceHandler(String device) {
        Handler handler;
        if (deviceHandlerMap.containsKey(device)) {
            handler = deviceHandlerMap.get(device);
        } else {
            handler = new Handler(Looper.getMainLooper());
            deviceHandlerMap.put(device, handler);
        }
        return handler;
    }

    /**
     * Cancels every pending step for the address but leaves the handler in the map for
     * getDeviceHandler to reuse. Each connection stage calls this first, so a new stage stops the
     * retry loop of the previous one.
     */
    private void removeDeviceHandler(String device) {
        if (TextUtils.isEmpty(device)) return;
        if (deviceHandlerMap.containsKey(device)) {
            Handler handler = deviceHandlerMap.get(device);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Same lazy per-address main-looper handler pattern as getDeviceHandler, kept in a separate
     * map so clearing one does not cancel the other's messages.
     */
    private Handler getDeviceLastSendHandler(String device) {
        Handler mHandler;
        if (deviceLastSendHandlerMap.containsKey(device)) {
            mHandler = deviceLastSendHandlerMap.get(device);
        } else {
            mHandler = new Handler(Looper.getMainLooper());
            deviceLastSendHandlerMap.put(device, mHandler);
        }
        return mHandler;
    }

    private void removeDeviceLastSendHandler(String device) {
        if (TextUtils.isEmpty(device)) return;
        if (deviceLastSendHandlerMap.containsKey(device)) {
            Handler handler = deviceLastSendHandlerMap.get(device);
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * 扫描结果回调
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Legacy (pre-Android O) foreground scan path. The advertising record is reduced to
            // its manufacturer-data field by parseData and sent on as 60 uppercase hex characters.
            bleScan(device.getName(), device.getAddress(), Bytes2HexString(parseData(scanRecord)), false);
        }
    };

    /**
     * Android O and later foreground scan path. It feeds bleScan exactly as the legacy callback
     * does, so listeners see the same fields from either API.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            bleScan(device.getName(), device.getAddress(), Bytes2HexString(parseData(result.getScanRecord().getBytes())), false);
        }
    };

    /**
     * 扫描结果回调
     */
    private BluetoothAdapter.LeScanCallback mBackConnectLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Same as mLeScanCallback except for the flag, which routes the result to
            // baBackScanCorrespond instead of baScanCorrespond.
            bleScan(device.getName(), device.getAddress(), Bytes2HexString(parseData(scanRecord)), true);
        }
    };

    private ScanCallback mBackConnectScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            // Android O and later counterpart of mBackConnectLeScanCallback, started only by
            // scanBleDevice with is_back_connect set.
            bleScan(device.getName(), device.getAddress(), Bytes2HexString(parseData(result.getScanRecord().getBytes())), true);
        }
    };

    /**
     * Drops devices with no name, keeps only names passing nameFilter, and shortens names
     * containing "ST" before dispatching to the listener. Any exception is logged and swallowed,
     * so one bad record cannot stop the scan callback.
     */
    private void bleScan(String name, String address, String adv_data, boolean is_back_connect) {
        try {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (nameFilter(name)) {
                if (name.contains("ST")) {
                    try {
                        // Keeps only the text after the first "ST". For example, "RGB-ST1234"
                        // becomes "1234", and a name ending in "ST" becomes the empty string.
                        name = name.substring((name.indexOf("ST") + 2));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (bleBroadProcess != null) {
                    if (!is_back_connect) {
                        bleBroadProcess.baScanCorrespond(name, address, adv_data);
                    } else {
                        bleBroadProcess.baBackScanCorrespond(name, address, adv_data);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Closes every GATT in bleGattMap and cancels both per-device handlers, then empties that map.
     * connectedMap and connectedNameMap are left as they are.
     */
    public void closeAll() {
        try {
            for (String key : bleGattMap.keySet()) {
                BluetoothGatt gatt = bleGattMap.get(key);
                if (gatt != null) {
                    removeDeviceHandler(gatt.getDevice().getAddress());
                    removeDeviceLastSendHandler(gatt.getDevice().getAddress());
                    gatt.close();
                }
            }
            bleGattMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A fresh instance is passed to each connectGatt call. It drives the connection sequence:
     * discover services, wait until the list is non-empty, enable notifications, then report
     * connected. It also relays notified data and write results.
     */
    private class GattCallback extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, final int status, int newState) {
            final String device_address = gatt.getDevice().getAddress().trim();
            // Any non-success status, including the common 133 on a failed first connect, goes to
            // the teardown branch below no matter which state is reported.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    Log.i("ConnectionStateChange", "STATE_CONNECTED");
                    Log.i("tag", "STATE_CONNECTED");
                    // Resets the retry budget before the first discovery call, so the runnable
                    // below and the empty-services loop in onServicesDiscovered both count down
                    // from 34.
                    bleDiscoverServicesMap.put(device_address, DISCOVER_SERVICES_MAX);
                    gatt.discoverServices();
                    // Clears leftovers from an earlier attempt on the same address before posting
                    // the discovery retry loop, so two loops never run at once for one device.
                    removeDeviceHandler(device_address);
                    getDeviceHandler(device_address).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gatt.discoverServices();
                            // Auto-unboxes the stored budget. The entry always exists here because
                            // it was put just before this runnable was first posted.
                            int dis = bleDiscoverServicesMap.get(device_address);
                            Log.e("获取服务:", "" + device_address + " " + dis);
                            if (dis > 0) {
                                bleDiscoverServicesMap.put(device_address, --dis);
                                getDeviceHandler(device_address).postDelayed(this, DEVICE_DISCOVER_SERVICE_TIME);
                            } else {
                                Log.e("断开2", "disConnectedClose  " + device_address);
                                // Budget exhausted without onServicesDiscovered cancelling this
                                // loop, so the device is torn down and reported as disconnected.
                                disConnectedClose(device_address);
                                if (bleBroadProcess != null) {
                                    bleBroadProcess.baDisConnect(device_address);
                                }
                            }
                        }
                    }, DEVICE_DISCOVER_SERVICE_TIME);
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    Log.i("tag", "STATE_DISCONNECTED");
                    Log.i("ConnectionStateChange", "STATE_DISCONNECTED");
                    // Closes this callback's own GATT first. disConnectedClose then removes the
                    // address from every map and cancels its pending steps.
                    gatt.close();
                    Log.e("断开3", "disConnectedClose  " + device_address);
                    disConnectedClose(device_address);
                    if (bleBroadProcess != null) {
                        bleBroadProcess.baDisConnect(device_address);
                    }
                }
            } else {
                // Teardown for a failed status: maps are cleared and the listener hears
                // baDisConnect. No reconnect is attempted here.
                disConnectedClose(device_address);
                if (bleBroadProcess != null) {
                    bleBroadProcess.baDisConnect(device_address);
                }
                if (status == 133) {
                    // Only logged. Recovery from status 133 is left to the caller, who must scan
                    // and call connect again.
                    Log.d("ConnectionStateChange", "发生设备初始连接133情况，需要重新扫描连接设备");
                }
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            super.onMtuChanged(gatt, mtu, status);
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt gatt, final int status) {
            Log.e("onServicesDiscovered", gatt.getDevice().getAddress() + " " + gatt.getServices().size());
            // Statuses other than GATT_SUCCESS and GATT_FAILURE fall through with nothing done.
            // The connect-time retry loop keeps running and can still tear the device down.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                final String address = gatt.getDevice().getAddress();
                // Cancels the discovery retry loop started in onConnectionStateChange, since a
                // discovery result has arrived.
                removeDeviceHandler(address);
                if (gatt.getServices().size() <= 0) {
                    // An empty service list means discovery finished too early. This loop keeps
                    // calling discoverServices every 100 ms on the budget left from the connect
                    // loop, and a later non-empty result cancels it through removeDeviceHandler.
                    getDeviceHandler(address).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gatt.discoverServices();
                            int dis = bleDiscoverServicesMap.get(address);
                            Log.i("获取服务 11", dis + "");
                            if (dis > 0) {
                                bleDiscoverServicesMap.put(address, --dis);
                                getDeviceHandler(address).postDelayed(this, DEVICE_DISCOVER_SERVICE_TIME);
                            } else {
                                Log.i("断开1", "disConnectedClose");
                                disConnectedClose(address);
                                if (bleBroadProcess != null) {
                                    bleBroadProcess.baDisConnect(address);
                                }
                            }
                        }
                    }, DEVICE_DISCOVER_SERVICE_TIME);
                } else {
                    removeDeviceHandler(address);
                    if (MTU != 20) {
                        requestMtu(gatt);
                    }
                    // Waits 300 ms after discovery before reporting baDisService and attempting
                    // the notify descriptor write.
                    getDeviceHandler(address).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (bleBroadProcess != null) {
                                bleBroadProcess.baDisService(address);
                            }
                            // setNotifyStatus returns false while the service, characteristic or
                            // descriptor is not yet visible, or when the write is refused. In that
                            // case this retries every DEVICE_NOTIFY_TIME.
                            boolean b = setNotifyStatus(UUID.fromString(
                                    BleSppGattAttributes.BLE_SPP_Service),
                                    UUID.fromString(BleSppGattAttributes.BLE_SPP_Notify_Characteristic),
                                    BleSppGattAttributes.UUID_DESCRIPTOR_DEF, true,
                                    gatt);
                            if (!b) {
                                getDeviceHandler(gatt.getDevice().getAddress()).postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Re-read on every retry. Once disConnectedClose removes
                                        // the address, savedGatt is null and the loop stops
                                        // reposting.
                                        BluetoothGatt savedGatt = bleGattMap.get(address);
                                        boolean b = setNotifyStatus(UUID.fromString(
                                                BleSppGattAttributes.BLE_SPP_Service),
                                                UUID.fromString(BleSppGattAttributes.BLE_SPP_Notify_Characteristic),
                                                BleSppGattAttributes.UUID_DESCRIPTOR_DEF, true,
                                                gatt);
                                        if (!b) {
                                            if (savedGatt != null) {
                                                // Reposts through the map handler for the address,
                                                // the same handler that onDescriptorWrite clears on
                                                // success.
                                                deviceHandlerMap.get(savedGatt.getDevice().getAddress()).postDelayed(this, DEVICE_NOTIFY_TIME);
                                            }
                                        } else {
                                            if (savedGatt != null) {
                                                // Setup succeeded, so any remaining steps queued for
                                                // this address are dropped. onDescriptorWrite will
                                                // confirm the write.
                                                removeDeviceHandler(savedGatt.getDevice().getAddress());
                                            }
                                        }
                                    }
                                }, DEVICE_NOTIFY_TIME);
                            }
                        }
                    }, 300);
                }
            } else if (status == BluetoothGatt.GATT_FAILURE) {
                Log.i("tag", "获取服务失败");
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor
                descriptor, int status) {
            // Success here confirms the notification descriptor write queued by setNotifyStatus.
            // This is the point at which the device counts as connected.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.e("tag", "注册成功？");
                BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();
                String address = gatt.getDevice().getAddress().trim();
                // UUID.toString yields lowercase hex, so this match needs the constant written in
                // lowercase. The same holds for the comparisons in onCharacteristicChanged and
                // onCharacteristicWrite.
                if (BleSppGattAttributes.BLE_SPP_Notify_Characteristic.equals(characteristic.getUuid().toString())) {
                    removeDeviceHandler(address);
                    if (bleBroadProcess != null) {
                        bleBroadProcess.baConnected(address);
                        // Recorded only while a listener is set. With no listener, the device
                        // stays out of connectedMap and isConnect reports false for it.
                        connectedMap.put(address, gatt);
                    }
                }
            } else {
                Log.e("tag", "监听失败？");
            }
            super.onDescriptorWrite(gatt, descriptor, status);
        }

        /**
         * 设备主动通知数据
         *
         * @param gatt - 通知数据之gatt
         */
        @Override
        public void onCharacteristicChanged(final BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            if (BleSppGattAttributes.BLE_SPP_Notify_Characteristic.equals(
                    characteristic.getUuid().toString())) {
                if (bleBroadProcess != null) {
                    // Forwards the notified payload as uppercase hex with the trimmed address. For
                    // example, bytes 0x01 0xAB arrive as "01AB".
                    bleBroadProcess.baProcessData(gatt.getDevice().getAddress().trim(), Bytes2HexString(characteristic.getValue()));
                }
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            String address = gatt.getDevice().getAddress();
            String value = Bytes2HexString(characteristic.getValue());
            Log.e("cj", address + "   " + value + "   " + status + "   " + characteristic.getUuid().toString());
            // Only writes to the SPP write characteristic are reported. The value is the hex of
            // whatever the characteristic held when the write completed.
            if (BleSppGattAttributes.BLE_SPP_Write_Characteristic.equals(characteristic.getUuid().toString())) {
                if (BluetoothGatt.GATT_SUCCESS == status) {
                    if (bleBroadProcess != null) {
                        bleBroadProcess.baSendSuc(address, value);
                    }
                } else {
                    if (bleBroadProcess != null) {
                        bleBroadProcess.baSendErr(address, value);
                    }
                }
            }
        }
    }

    /**
     * Looks up service, characteristic and descriptor in turn and returns false as soon as one is
     * missing, which is what drives the notify retry loop. A true result only means the descriptor
     * write was queued, and the outcome arrives in onDescriptorWrite.
     */
    private boolean setNotifyStatus(UUID serviceUuid,
                                    UUID characteristicUuid,
                                    UUID descriptorUuid, boolean enable, BluetoothGatt gatt) {
        if (gatt == null) return false;

        BluetoothGattService service = gatt.getService(serviceUuid);
        if (service == null)
            return false;

        BluetoothGattCharacteristic notifyCharacteristic = service.getCharacteristic(characteristicUuid);
        if (notifyCharacteristic == null)
            return false;

        boolean status = gatt.setCharacteristicNotification(notifyCharacteristic, true);
        Log.i("boolean status = " + status, "！");

        BluetoothGattDescriptor descriptor = notifyCharacteristic.getDescriptor(descriptorUuid);

        if (descriptor == null)
            return false;
        // Writes the standard CCCD value that enables or disables notifications on the remote
        // side.
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Returns whether the MTU request was queued. The negotiated size comes back through
     * onMtuChanged.
     */
    private boolean requestMtu(BluetoothGatt gatt) {
        if (gatt != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return gatt.requestMtu(MTU);
        }
        return false;
    }

    /**
     * 清除蓝牙缓存
     */
    private boolean refreshDeviceCache(BluetoothGatt gatt) {
        try {
            if (gatt != null) {
                Method refresh = gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    return (Boolean) refresh.invoke(gatt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("清除蓝牙缓存", "An exception occured while refreshing device");
        }
        return false;
    }

    /**
     * Substring match, not equality. With "RGB,ST", "MyRGB" and "LAST" both pass, and an empty
     * list accepts every name.
     */
    private boolean nameFilter(String bleName) {
        if (TextUtils.isEmpty(BLE_FILTER_LIST)) {
            return true;
        }
        String[] nameList = BLE_FILTER_LIST.split(",");
        for (String name : nameList) {
            if (bleName.contains(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the length-type-value advertising structures and copies the payload of type 0xFF
     * (manufacturer data) into a fixed 30-byte array. For example, 03 FF 12 34 yields 12 34
     * followed by 28 zero bytes. The result is always 30 bytes, all zero when no 0xFF field
     * exists, and a later 0xFF field overwrites an earlier one from index 0.
     */
    private byte[] parseData(byte[] adv_data) {
        ByteBuffer buffer = ByteBuffer.wrap(adv_data).order(ByteOrder.LITTLE_ENDIAN);
        byte[] manufacturerData = new byte[30];
        // Stops when fewer than three bytes remain, since a structure needs a length byte, a type
        // byte and data.
        while (buffer.remaining() > 2) {
            int length = buffer.get() & 0xFF;
            if (length == 0) {
                break;
            }
            byte type = buffer.get();
            length -= 1;
            // Stops at a structure whose declared length runs past the end of the record, instead
            // of reading beyond it.
            if (length > buffer.remaining()) {
                break;
            }
            switch (type) {
                case (byte) 0xFF:
                    int copyLength = Math.min(length, manufacturerData.length);
                    buffer.get(manufacturerData, 0, copyLength);
                    length -= copyLength;
                    break;
                default:
                    break;
            }
            // Skips the rest of this structure: all of it for other types, or the part past 30
            // bytes of an oversized manufacturer field.
            if (length > 0) {
                buffer.position(buffer.position() + length);
            }
        }
        return manufacturerData;
    }

    /**
     * Two uppercase digits per byte. The mask after the shift handles negative bytes: 0xA5 is -91,
     * and (-91 >> 4) & 0x0f is 10, which gives "A5". A null array throws.
     */
    public String Bytes2HexString(byte[] b) {
        byte[] buff = new byte[2 * b.length];
        for (int i = 0; i < b.length; i++) {
            buff[2 * i] = hex[(b[i] >> 4) & 0x0f];
            buff[2 * i + 1] = hex[b[i] & 0x0f];
        }
        return new String(buff);
    }

    /**
     * Parses a hex string case-insensitively, since StringTo16String lowercases it first. It
     * returns null for null or empty input or for any non-hex character. For example, "0aFF" gives
     * {0x0A, 0xFF}.
     */
    public byte[] hexString2ByteArray(String hexString) {
        if (hexString == null || "".equals(hexString)) {
            return null;
        }
        hexString = StringTo16String(hexString);
        int len = hexString.length() / 2;
        char[] hexs = hexString.toCharArray();
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            int h = "0123456789abcdef".indexOf(hexs[2 * i]) << 4;
            int l = "0123456789abcdef".indexOf(hexs[2 * i + 1]);
            // indexOf returns -1 for a bad character, so h becomes -16 after the shift and either
            // check catches it.
            if (h < 0 || l == -1) {
                return null;
            }
            bytes[i] = (byte) (h | l);
        }
        return bytes;
    }

    /**
     * Lowercases the input and pads odd-length input by inserting "0" before the last character.
     * For example, "abc" becomes "ab0c", which parses to {0xAB, 0x0C}.
     */
    private String StringTo16String(String val) {
        val = val.toLowerCase();
        if (val.length() % 2 != 0) {
            StringBuilder b = new StringBuilder(val);
            b.insert(val.length() - 1, "0");
            val = b.toString();
        }
        return val;
    }

    private BluetoothGattCharacteristic getCharacteristic(BluetoothGatt gatt, UUID service_uuid, UUID characteristic_uuid) {
        BluetoothGattCharacteristic characteristic = null;
        if (gatt != null) {
            BluetoothGattService service = gatt.getService(service_uuid);
            if (service != null) {
                characteristic = service.getCharacteristic(characteristic_uuid);
            } else {
                Log.i("BluetoothGattService", "=null");
            }
        }
        return characteristic;
    }

    /**
     * Resolves through bleGattMap, so a characteristic is found for any device with a GATT handle,
     * even before notifications are enabled.
     */
    private BluetoothGattCharacteristic getCharacteristic(String device_address, UUID service_uuid, UUID characteristic_uuid) {
        return getCharacteristic(bleGattMap.get(device_address), service_uuid, characteristic_uuid);
    }

    /**
     * One listener at a time. Setting a new one replaces the old, which then receives nothing.
     */
    public void setBleBroadProcess(BleBroadProcess bleBroadProcess) {
        this.bleBroadProcess = bleBroadProcess;
    }

    /**
     * Unsets the callback only while it is still this one, so a screen that has set its own since
     * keeps it.
     */
    public void removeBleBroadProcess(BleBroadProcess bleBroadProcess) {
        if (this.bleBroadProcess == bleBroadProcess) {
            this.bleBroadProcess = null;
        }
    }

    /**
     * Self-repeating scan cycle. Starting runs for 30 s, then calls itself to stop, and the stop
     * reschedules a start 2 s later unless isStopLong is true. Both directions use mScanCallback,
     * so results reach baScanCorrespond. Unlike scanBleDevice, it reports nothing to the listener.
     */
    public boolean scanBleDeviceIsStop(boolean is_long_scan, boolean isStopLong) {
        boolean is_success = false;
        try {
            if (mBluetoothAdapter != null) {
                //开始扫描
                if (is_long_scan) {
                    // 关闭可能存在的扫描
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        mBluetoothAdapter.startLeScan(mLeScanCallback);
                        is_success = true;
                    } else {
                        ScanSettings settings = new ScanSettings.Builder()//ScanSettings为android5.0后SDK提供的扫描参数类
                                .setScanMode(ScanSettings.SCAN_MODE_BALANCED)//设置扫描方式
                                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .setLegacy(true)
                                .build();
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            mBluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, mScanCallback);
                            is_success = true;
                        }
                    }
                    // The stop step carries isStopLong forward. Started with true, the cycle ends
                    // after one 30 s scan.
                    scanHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scanBleDeviceIsStop(false, isStopLong);
                        }
                    }, LONG_SCANNING_TIME);
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        is_success = true;
                    } else {
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                            is_success = true;
                        }
                    }
                    if (!isStopLong) {
                        scanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanBleDeviceIsStop(true, false);
                            }
                        }, LONG_SCANNING_PAUSE_TIME);
                        // Returns true for the pause step whatever the stop attempt gave, so
                        // is_success from the stop is not reported here.
                        return true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return is_success;
    }

    /**
     * 扫描
     *
     * @param is_long_scan true:开始扫描；false:停止扫描
     */
    public boolean scanBleDevice(boolean is_long_scan, boolean is_back_connect) {
        boolean is_success = false;
        try {
            if (mBluetoothAdapter != null) {
                //开始扫描
                if (is_long_scan) {
                    // 关闭可能存在的扫描
                    if (mBluetoothAdapter.isDiscovering()) {
                        mBluetoothAdapter.cancelDiscovery();
                    }
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (is_back_connect) {
                            mBluetoothAdapter.startLeScan(mBackConnectLeScanCallback);
                        } else {
                            mBluetoothAdapter.startLeScan(mLeScanCallback);
                        }
                        is_success = true;
                    } else {
                        // Back-connect scans use the balanced mode, foreground scans use low
                        // latency, and both keep legacy advertising only.
                        ScanSettings settings = new ScanSettings.Builder()//ScanSettings为android5.0后SDK提供的扫描参数类
                                .setScanMode(is_back_connect ? ScanSettings.SCAN_MODE_BALANCED : ScanSettings.SCAN_MODE_LOW_LATENCY)//设置扫描方式
                                .setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE)
                                .setCallbackType(ScanSettings.CALLBACK_TYPE_ALL_MATCHES)
                                .setLegacy(true)
                                .build();
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            if (is_back_connect) {
                                mBluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, mBackConnectScanCallback);
                            } else {
                                mBluetoothAdapter.getBluetoothLeScanner().startScan(null, settings, mScanCallback);
                            }
                            is_success = true;
                        }
                    }
                    //从机回连的时候，扫描指定时间后结束扫描
                    if (is_back_connect) {
                        scanHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                scanBleDevice(false, true);
                            }
                        }, BACK_SCANNING_TIME);
                    }
                } else {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        if (is_back_connect) {
                            mBluetoothAdapter.stopLeScan(mBackConnectLeScanCallback);
                        } else {
                            mBluetoothAdapter.stopLeScan(mLeScanCallback);
                        }
                        is_success = true;
                    } else {
                        if (mBluetoothAdapter.getBluetoothLeScanner() != null) {
                            if (is_back_connect) {
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mBackConnectScanCallback);
                            } else {
                                mBluetoothAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                            }
                            is_success = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Listener callbacks depend only on is_success, not on whether this call started or
        // stopped the scan.
        if (!is_back_connect && bleBroadProcess != null) {
            if (is_success) {
                bleBroadProcess.baScanning();
            } else {
                bleBroadProcess.baStopScan();
            }
        }

        return is_success;
    }

    /**
     * Returns true once connectGatt hands back a handle, not when the link is up. Progress arrives
     * later through GattCallback, and baConnected marks completion. Any earlier GATT for the same
     * address is disconnected and closed first, so repeated calls do not stack connections.
     */
    public boolean connect(String device_address) {
        Log.i("connect", "去链接该设备：" + device_address);
        try {
            if (mBluetoothAdapter == null || TextUtils.isEmpty(device_address)) {
                return false;
            }
            BluetoothGatt old_gatt = bleGattMap.get(device_address);
            if (old_gatt != null) {
                old_gatt.disconnect();
                old_gatt.close();
            }
            // 得到远程蓝牙设备
            BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(device_address);

            // 判断蓝牙设备不为空？不为空就开始连接
            if (device != null) {
                BluetoothGatt gatt;
                // The LE transport is chosen explicitly only above Android O (API 26). Older calls
                // use the default transport.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                    gatt = device.connectGatt(App.getInstance(), false, new GattCallback(), BluetoothDevice.TRANSPORT_LE);
                } else {
                    gatt = device.connectGatt(App.getInstance(), false, new GattCallback());
                }
                if (gatt != null) {
                    // Stored immediately, so sendDataToDevice and the notify retry can find the
                    // handle while the connection is still being set up.
                    bleGattMap.put(device_address, gatt);
                    String device_name = device.getName();
                    if (device_name != null && device_name.contains("ST")) {
                        String unique_name = device_name.substring((device_name.indexOf("ST") + 2));
                        connectedNameMap.put(device_address, unique_name);
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public void disConnectAllDevice() {
        // Works on the live connectedMap, so devices still mid-setup and present only in
        // bleGattMap are not disconnected.
        Iterator<Map.Entry<String, BluetoothGatt>> it = getConnectedMap().entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            String key = entry.getKey();
            Log.i("断开所有已连接设备中的", key + "");
            // Removes through the iterator before disConnectedClose runs. That call also removes
            // from connectedMap, which would otherwise break the iteration with a
            // ConcurrentModificationException.
            it.remove();
            disConnectedClose(key);
        }
    }

    /**
     * Tears down one address: cancels its pending connection steps, disconnects and closes its
     * GATT, and removes it from bleGattMap, connectedMap and connectedNameMap. It does not notify
     * the listener, so callers needing baDisConnect send it themselves.
     */
    public void disConnectedClose(String device_address) {
        Log.e("CALM","disConnectedClose ...:  " + device_address);
        try {
            // Runs before the adapter and empty checks, so queued retries for the address are
            // cancelled even when nothing else can be done.
            removeDeviceHandler(device_address);
            if (mBluetoothAdapter == null || TextUtils.isEmpty(device_address)) {
                return;
            }
            BluetoothGatt old_gatt = bleGattMap.get(device_address);
            if (old_gatt != null) {
                old_gatt.disconnect();
                old_gatt.close();
            }
            bleGattMap.remove(device_address);
            if (connectedMap.containsKey(device_address)) {
                connectedMap.remove(device_address);
            }
            if (connectedNameMap.containsKey(device_address)) {
                connectedNameMap.remove(device_address);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts the hex string to bytes and writes them to the SPP write characteristic. With
     * is_on_remove_last_data set, writes are throttled to one per DEVICE_SEND_DATA_TIME per
     * address, and a call inside the window writes nothing. A result of false, from the throttle
     * or any failed step, also triggers baSendErr with the original hex.
     */
    public boolean sendDataToDevice(String data, final String address, boolean is_on_remove_last_data) {
        boolean is_success = false;
        try {
            if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(address)) {
                removeDeviceLastSendHandler(address);//连发的话
                // The gate for an address starts open the first time it is used.
                if (!sendMap.containsKey(address)) {
                    sendMap.put(address, true);
                }
                byte[] message = hexString2ByteArray(data);
                String content = "地址:" + address + "   整包的字节数组为:" + data;
                Log.i("发值:", content);
                BluetoothGatt gatt = bleGattMap.get(address);
                if (gatt != null) {
                    BluetoothGattCharacteristic characteristic = getCharacteristic(address,
                            UUID.fromString(BleSppGattAttributes.BLE_SPP_Service),
                            UUID.fromString(BleSppGattAttributes.BLE_SPP_Write_Characteristic));
                    if (characteristic != null) {
                        if ((characteristic.getProperties()
                                | BluetoothGattCharacteristic.PROPERTY_WRITE) >= 0) {
                            characteristic.setValue(message);
                            if (bleGattMap.get(address) != null) {
                                if (is_on_remove_last_data) {
                                    // Throttled path: the write goes out only while the gate is
                                    // open, and the gate then closes for 500 ms. A second call 100
                                    // ms later returns false without writing.
                                    if (sendMap.get(address)) {
                                        is_success = bleGattMap.get(address).writeCharacteristic(characteristic);
                                        sendMap.put(address, false);
                                        // Reopens the send window on a handler of its own, so
                                        // clearing the per-device handler, as
                                        // removeDeviceHandler does, cannot cancel it.
                                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                sendMap.put(address, true);
                                            }
                                        }, DEVICE_SEND_DATA_TIME);
                                    }
                                } else {
                                    // Unthrottled path writes on every call, regardless of the
                                    // gate.
                                    if (bleGattMap.get(address) != null) {
                                        is_success = bleGattMap.get(address).writeCharacteristic(characteristic);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // True only means the write was queued. onCharacteristicWrite later reports the actual
        // result through baSendSuc or baSendErr.
        if (is_success) {
            Log.i("发值 写值", "成功 " + address);
        } else {
            Log.e("发值 写值", "失败 " + address);
            if (bleBroadProcess != null) {
                bleBroadProcess.baSendErr(address, data);
            }
        }
        return is_success;
    }

    /**
     * Cancels pending scan start and stop steps, closes every GATT through closeAll, and drops all
     * per-device handlers. New handlers are created on the next use.
     */
    public void onDestroy() {
        try {
            if (scanHandler != null) {
                scanHandler.removeCallbacksAndMessages(null);
            }
            closeAll();
            deviceHandlerMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 对外 设备连接回调
     */
    public static abstract class BleBroadProcess {
        public void baConnected(String address) {
        }

        public void baDisConnect(String address) {
        }

        public void baDisService(String address) {
        }

        public void baSendSuc(String address, String value) {
        }

        public void baSendErr(String address, String value) {
        }

        public void baStopScan() {
        }

        public void baScanning() {
        }

        public void baProcessData(String address, String value) {
        }

        public void baScanCorrespond(String name, String address, String adv_data) {
        }

        public void baBackScanCorrespond(String name, String address, String adv_data) {
        }

        public void baBluetoothState(int status) {
        }

        public void baConnect113(String address) {
        }

        public void baConnectedAndService(String address) {
        }
    }

    /**
     * Returns the live map rather than a copy. Callers that change it change which devices the
     * manager treats as connected.
     */
    public Map<String, BluetoothGatt> getConnectedMap() {
        return connectedMap;
    }

    public Map<String, String> getConnectedNameMap() {
        return connectedNameMap;
    }

    /**
     * Only devices that finished notification setup are returned. One that is mid-connection gives
     * null.
     */
    public BluetoothGatt getConnectedByMAC(String address) {
        if (!TextUtils.isEmpty(address)) {
            if (connectedMap.containsKey(address)) {
                return connectedMap.get(address);
            }
        }
        return null;
    }

    public class BleServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
        }
    }

    private BleServiceReceiver mReceiver;
    private IntentFilter intentFilter;

    /**
     * True only if the device finished setup here and the system still reports its GATT link as
     * STATE_CONNECTED. This catches links dropped without a callback.
     */
    public boolean isConnect(String mac) {
        boolean isConnected = false;
        if (connectedMap.containsKey(mac)) {
            BluetoothDevice device = mBluetoothManager.getAdapter().getRemoteDevice(mac);
            int state = mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
            isConnected = mBluetoothManager != null &&
                    state == BluetoothProfile.STATE_CONNECTED;
        }
        return isConnected;
    }

    //只会返回第一个地址
    public String getFirstConnectMac() {
        if (getConnectedMap().size() == 0) {
            return null;
        }
        // connectedMap is a HashMap, so "first" follows hash order, not the order in which devices
        // connected.
        Iterator<Map.Entry<String, BluetoothGatt>> it = getConnectedMap().entrySet().iterator();
        if (it.hasNext()) {
            Map.Entry<String, BluetoothGatt> entry = it.next();
            return entry.getKey();
        }
        return null;
    }
}
