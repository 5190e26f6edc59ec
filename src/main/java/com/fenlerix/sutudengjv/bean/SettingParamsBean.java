/*
 * Holds one light setting in memory, outside Realm, starting from fixed defaults: CCT mode at 2800
 * with brightness and compensation at 0, the FX group at 1, 1 and 10, and HSI and RGBCW all zero.
 * Its numeric fields match MySceneGroupSettingBean one for one, but the address field is named
 * address rather than deviceAddress and there is no group name or isNewDevice flag. Copying a
 * setting into or out of storage therefore means moving each field through its getter and setter
 * and mapping address onto deviceAddress.
 */
package com.fenlerix.sutudengjv.bean;

public class SettingParamsBean {
    /**
     * No default, so it stays null until setAddress is called.
     */
    private String address;
    private String model = "CCT";
    /**
     * Integer literals such as 0 and 10 compile into byte fields without a cast only because they
     * are constants within -128..127.
     */
    private byte CCT_lightNum =0;//冷暖白亮度数值
    /**
     * 2800 is below the short limit of 32767, so it needs no cast either.
     */
    private short CCT_tempNum =2800;//冷暖白色温数值
    private byte CCT_compensationNum =0;//灯光补偿
    private byte FX_chooseTx = 1;//燃效模式，1为壁炉，2为篝火
    private byte FX_frequencyNum = 1;//当前灯的数量
    /**
     * Unlike the other brightness fields, this one starts at 10 rather than 0.
     */
    private byte FX_lightNum = 10;//灯光亮度
    private byte HSI_lightNum =0;//彩艳灯亮度
    private short HSI_hue =0;//彩艳灯色调
    private byte HSI_sat =0;//彩艳灯饱和度
    /**
     * A new object has every RGBCW channel at 0 until a setter changes it.
     */
    private byte RGBCW_redNum =0;//rgbcw红色数值
    private byte RGBCW_greenNum =0;//rgbcw绿色数值
    private byte RGBCW_blueNum =0;//rgbcw蓝色数值
    private byte RGBCW_white1Num =0;//rgbcw白色1数值
    private byte RGBCW_white2Num =0;//rgbcw白色2数值

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    /**
     * Like every setter here, it stores the value as given, so a signed byte such as -56 read back
     * must be masked with & 0xFF to get 200.
     */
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
}
