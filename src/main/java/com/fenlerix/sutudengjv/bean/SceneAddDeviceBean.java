/*
 * Stores, through Realm, one device that can be added to a scene, keyed by its address, with name,
 * a parameter string, an online flag and a scan flag; Serializable also lets instances go through
 * standard Java serialization.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import java.io.Serializable;

@RealmClass
public class SceneAddDeviceBean extends RealmObject implements Serializable {
    /**
     * As the Realm primary key, a second object with the same address cannot be inserted as a new
     * row; an update-style copy replaces the existing one instead.
     */
    @PrimaryKey
    private String deviceAddress;
    private String deviceName;
    /**
     * Kept as an opaque string; nothing here parses it.
     */
    private String deviceParams;
    private int lineStatus;//1在线，0离线
    private boolean isScan;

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
     * Despite the is prefix this returns the int, so callers compare it with 1 or 0 instead of
     * using it as a boolean.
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
}
