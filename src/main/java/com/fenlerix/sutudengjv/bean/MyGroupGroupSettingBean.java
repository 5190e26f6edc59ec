/*
 * Realm stores the light settings of a group, named by group name, as a mode string plus one block
 * of fields for each mode. Each mode keeps its own values, so changing the mode does not clear the
 * values of the other modes. An instance initializer fills the defaults each time an object is
 * built. The class has no primary key, so Realm does not stop two rows from having the same group
 * name.
 */
package com.fenlerix.sutudengjv.bean;

import io.realm.RealmObject;
import io.realm.annotations.RealmClass;

@RealmClass
public class MyGroupGroupSettingBean extends RealmObject {

    private String groupName;//组名

    /**
     * Realm needs this no-argument constructor; the defaults come from the instance initializer,
     * which runs before this empty body.
     */
    public MyGroupGroupSettingBean() {

    }

    //组光模式选择：CCT FX HSI RGBCW
    private String model;

    //CCT参数
    private byte CCT_lightNum;//亮度
    /**
     * A short holds -32768 to 32767, so the default 2800 fits here where a byte could not.
     */
    private short CCT_tempNum;//色温
    private byte CCT_compensationNum;//补偿

    //FX参数
    private byte FX_chooseTx;//选择特效
    private byte FX_frequencyNum;//频率
    private byte FX_lightNum;//亮度

    //HSI参数
    private byte HSI_lightNum;//亮度
    /**
     * Hue is also a short, so it is not limited to the byte range the other levels have.
     */
    private short HSI_hue;//色调
    private byte HSI_sat;//饱和度

    //RGBCW参数
    private byte RGBCW_redNum;//RGB红色
    private byte RGBCW_greenNum;//RGB绿色
    private byte RGBCW_blueNum;//RGB蓝色
    private byte RGBCW_white1Num;//白光
    private byte RGBCW_white2Num;//白光

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getModel() {
        return model;
    }

    /**
     * Stores any string unchecked; nothing in this class limits it to the four modes named above.
     */
    public void setModel(String model) {
        this.model = model;
    }

    public byte getCCT_lightNum() {
        return CCT_lightNum;
    }

    /**
     * Java bytes are signed, so a caller casting a value above 127 stores a negative number; for
     * example (byte) 200 stores -56, and a reader must mask with 0xFF to get 200 back.
     */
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

    {//初始化数据
        // Runs on each construction before the constructor body. The mode starts as CCT with
        // temperature 2800, and the effect fields start at choice 1, frequency 1 and brightness
        // 10. Every other level starts at 0, so a new group shows defined values before any setter
        // is called.
        model = "CCT";
        CCT_lightNum = (byte) 0;
        CCT_tempNum = (short) 2800;
        CCT_compensationNum = (byte) 0;
        FX_chooseTx = (byte) 1;
        FX_frequencyNum = (byte) 1;
        FX_lightNum = (byte) 10;
        HSI_lightNum = (byte) 0;
        HSI_hue = (short) 0;
        HSI_sat = (byte) 0;
        RGBCW_redNum = (byte) 0;
        RGBCW_greenNum = (byte) 0;
        RGBCW_blueNum = (byte) 0;
        RGBCW_white1Num = (byte) 0;
        RGBCW_white2Num = (byte) 0;
    }

}
