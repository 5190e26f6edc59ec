/*
 * Realm-stored device record keyed by address, with the group name, line status, parameter string,
 * scan flag and a new-device flag. Because the key is the address alone, a stored device has one
 * record and so sits under one groupName at a time. isLineStatus returns the int status.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class GroupDeviceBean extends RealmObject {
    private String groupName;
    private String deviceName;

    /**
     * Primary key: a second record with the same address cannot exist beside the first.
     */
    @PrimaryKey
    private String deviceAddress;

    private int lineStatus;
    private String deviceParams;
    private boolean isScan;
    private boolean isNewDevice;  //是否是新设备


    public String getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }

    public int isLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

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

    /**
     * Realm needs this public no-argument constructor.
     */
    public GroupDeviceBean() {
    }


}
