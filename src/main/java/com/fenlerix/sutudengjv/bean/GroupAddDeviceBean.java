/*
 * Realm-stored device record keyed by Bluetooth address, also Serializable. It holds name, line
 * status, a parameter string and a scan flag, with plain getters and setters. isLineStatus returns
 * the int status despite its boolean-style name.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.io.Serializable;

public class GroupAddDeviceBean extends RealmObject implements Serializable {
    private String deviceName;

    /**
     * As the Realm primary key, each address can exist in only one stored record of this type.
     */
    @PrimaryKey
    private String deviceAddress;

    private int lineStatus;
    private String deviceParams;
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

    /**
     * Realm needs this public no-argument constructor to create managed instances.
     */
    public GroupAddDeviceBean() {
    }
}
