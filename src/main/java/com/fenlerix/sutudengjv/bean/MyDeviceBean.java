/*
 * Realm stores one device record per address, with a name, an int online status, a parameter
 * string and two flags. It has only plain getters and setters, so any rules on these values live
 * in the code that saves and reads them. Because it implements Serializable, an instance can also
 * go through Java serialization.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class MyDeviceBean extends RealmObject implements Serializable {

    /**
     * Realm keeps the address unique among stored devices, so saving a second record with the same
     * address either fails or overwrites, depending on the Realm copy method used.
     */
    @PrimaryKey
    private String deviceAddress;//设备address
    private String deviceName;//设备名字
    private int lineStatus;//在线状态
    private String deviceParams;//设备参数
    private boolean isScan;
    private boolean isNewDevice;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    /**
     * Returns the stored int unchanged, even though the name starts with is.
     */
    public int isLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }

    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public boolean isNewDevice() {
        return isNewDevice;
    }

    public void setNewDevice(boolean newDevice) {
        isNewDevice = newDevice;
    }

}
