package com.fenlerix.sutudengjv.bean;

/**
 * A row of the add-device list: a found lamp, whether it is selected, whether it is connected and
 * whether it is a new lamp.
 */
public class AddDeviceBean {
    private String uName;//设备名字
    private String uAddress;//设备address
    private boolean click;
    private boolean lineStatus;//在线状态
    private boolean newDevice;

    public String getuName() {
        return uName;
    }

    public void setuName(String uName) {
        this.uName = uName;
    }

    public String getuAddress() {
        return uAddress;
    }

    public void setuAddress(String uAddress) {
        this.uAddress = uAddress;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }

    public boolean isLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(boolean lineStatus) {
        this.lineStatus = lineStatus;
    }

    public boolean isNewDevice() {
        return newDevice;
    }

    public void setNewDevice(boolean newDevice) {
        this.newDevice = newDevice;
    }
}
