/*
 * Persists, through Realm, one light setting tied to a group name and a device address: the mode
 * string in model plus CCT, FX, HSI and RGBCW values. The numeric fields match SettingParamsBean
 * field for field, with address renamed deviceAddress and groupName and isNewDevice added. There
 * is no primary key, so several rows may share the same group and address, and lookups by either
 * field can return more than one result. Accessors only read and write fields; nothing checks
 * ranges or which mode-specific fields match model.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class MySceneGroupSettingBean extends RealmObject {
    /**
     * Not a primary key, so saving the same group twice adds a second row instead of replacing the
     * first.
     */
    private String groupName;
    private String deviceAddress;
    /**
     * Free text with no check against the field groups below; SettingParamsBean defaults the same
     * field to "CCT".
     */
    private String model;
    /**
     * Java bytes are signed (-128..127), so a level such as 200 stored with a (byte) cast reads
     * back as -56, and callers need value & 0xFF to get 200 again.
     */
    private byte CCT_lightNum;//冷暖白亮度数值
    /**
     * A short holds up to 32767, so a value such as 2800 fits; larger readings would wrap
     * negative.
     */
    private short CCT_tempNum;//冷暖白色温数值
    private byte CCT_compensationNum;//灯光补偿
    /**
     * The setter takes any byte, so values other than 1 or 2 are stored unchecked.
     */
    private byte FX_chooseTx;//燃效模式，1为壁炉，2为篝火
    private byte FX_frequencyNum;//当前灯的数量
    private byte FX_lightNum;//灯光亮度
    private byte HSI_lightNum;//彩艳灯亮度
    /**
     * Kept as a short rather than a byte because a byte cannot hold values above 127.
     */
    private short HSI_hue;//彩艳灯色调
    private byte HSI_sat;//彩艳灯饱和度
    /**
     * The five RGBCW channels share the signed-byte rule above, so each needs masking before use
     * as 0..255.
     */
    private byte RGBCW_redNum;//rgbcw红色数值
    private byte RGBCW_greenNum;//rgbcw绿色数值
    private byte RGBCW_blueNum;//rgbcw蓝色数值
    private byte RGBCW_white1Num;//rgbcw白色1数值
    private byte RGBCW_white2Num;//rgbcw白色2数值
    private boolean isNewDevice;//是否是新设备

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public byte getCCT_lightNum() {
        return CCT_lightNum;
    }

    public void setCCT_lightNum(byte CCT_lightNum) {
        this.CCT_lightNum = CCT_lightNum;
    }

    public short getCCT_tempNum() {
        return CCT_tempNum;
    }

    public void setCCT_tempNum(short CCT_tempNum) {
        this.CCT_tempNum = CCT_tempNum;
    }

    public byte getCCT_compensationNum() {
        return CCT_compensationNum;
    }

    public void setCCT_compensationNum(byte CCT_compensationNum) {
        this.CCT_compensationNum = CCT_compensationNum;
    }

    public byte getFX_chooseTx() {
        return FX_chooseTx;
    }

    public void setFX_chooseTx(byte FX_chooseTx) {
        this.FX_chooseTx = FX_chooseTx;
    }

    public byte getFX_frequencyNum() {
        return FX_frequencyNum;
    }

    public void setFX_frequencyNum(byte FX_frequencyNum) {
        this.FX_frequencyNum = FX_frequencyNum;
    }

    public byte getFX_lightNum() {
        return FX_lightNum;
    }

    public void setFX_lightNum(byte FX_lightNum) {
        this.FX_lightNum = FX_lightNum;
    }

    public byte getHSI_lightNum() {
        return HSI_lightNum;
    }

    public void setHSI_lightNum(byte HSI_lightNum) {
        this.HSI_lightNum = HSI_lightNum;
    }

    public short getHSI_hue() {
        return HSI_hue;
    }

    public void setHSI_hue(short HSI_hue) {
        this.HSI_hue = HSI_hue;
    }

    public byte getHSI_sat() {
        return HSI_sat;
    }

    public void setHSI_sat(byte HSI_sat) {
        this.HSI_sat = HSI_sat;
    }

    public byte getRGBCW_redNum() {
        return RGBCW_redNum;
    }

    public void setRGBCW_redNum(byte RGBCW_redNum) {
        this.RGBCW_redNum = RGBCW_redNum;
    }

    public byte getRGBCW_greenNum() {
        return RGBCW_greenNum;
    }

    public void setRGBCW_greenNum(byte RGBCW_greenNum) {
        this.RGBCW_greenNum = RGBCW_greenNum;
    }

    public byte getRGBCW_blueNum() {
        return RGBCW_blueNum;
    }

    public void setRGBCW_blueNum(byte RGBCW_blueNum) {
        this.RGBCW_blueNum = RGBCW_blueNum;
    }

    public byte getRGBCW_white1Num() {
        return RGBCW_white1Num;
    }

    public void setRGBCW_white1Num(byte RGBCW_white1Num) {
        this.RGBCW_white1Num = RGBCW_white1Num;
    }

    public byte getRGBCW_white2Num() {
        return RGBCW_white2Num;
    }

    public void setRGBCW_white2Num(byte RGBCW_white2Num) {
        this.RGBCW_white2Num = RGBCW_white2Num;
    }

    /**
     * The boolean follows the is/set bean pattern, so the field is isNewDevice while the setter is
     * setNewDevice.
     */
    public boolean isNewDevice() {
        return isNewDevice;
    }

    public void setNewDevice(boolean newDevice) {
        isNewDevice = newDevice;
    }
}
