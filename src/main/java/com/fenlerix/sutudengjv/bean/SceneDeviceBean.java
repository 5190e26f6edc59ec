/*
 * Stores, through Realm, a device's membership in a named group together with its display name,
 * address, parameter string and UI-related flags. Unlike SceneAddDeviceBean it has no primary key,
 * so the same address can appear once per group or even repeatedly. isStatusType records a pending
 * timer action as a code from 0 to 4 and is reset to 0 by the constructor.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class SceneDeviceBean extends RealmObject {
    private String groupName;
    private String deviceName;
    private String deviceAddress;
    private String deviceParams;
    private int lineStatus;//1在线，0离线
    /**
     * Same unchecked int convention as SceneAddDeviceBean: 1 online, 0 offline, any other int
     * accepted.
     */
    private boolean isScan;
    private boolean switchChecked;
    private boolean isFxModel;
    private boolean isNewDevice;
    /**
     * isStatusType值
     * 0：默认
     * 1：关闭定时
     * 2：开启定时
     * 3：删除定时
     * 4：删除单一定时
     */
    private int isStatusType;

    /**
     * Sets isStatusType to 0 explicitly; Java would already zero an int field, so this keeps the
     * default visible to readers.
     */
    public SceneDeviceBean() {
        this.isStatusType = 0;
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

    public String getDeviceParams() {
        return deviceParams;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }

    /**
     * Returns the int status despite the boolean-style name.
     */
    public int isLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(int lineStatus) {
        this.lineStatus = lineStatus;
    }

    public boolean isScan() {
        return isScan;
    }

    public void setScan(boolean scan) {
        isScan = scan;
    }

    public boolean isSwitchChecked() {
        return switchChecked;
    }

    public void setSwitchChecked(boolean switchChecked) {
        this.switchChecked = switchChecked;
    }

    public boolean isFxModel() {
        return isFxModel;
    }

    public void setFxModel(boolean fxModel) {
        isFxModel = fxModel;
    }

    public boolean isNewDevice() {
        return isNewDevice;
    }

    public void setNewDevice(boolean newDevice) {
        isNewDevice = newDevice;
    }

    public int getIsStatusType() {
        return isStatusType;
    }

    /**
     * Accepts any int; nothing limits it to the 0–4 codes listed on the field.
     */
    public void setIsStatusType(int isStatusType) {
        this.isStatusType = isStatusType;
    }
}
