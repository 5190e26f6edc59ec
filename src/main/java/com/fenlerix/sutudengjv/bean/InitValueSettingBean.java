/*
 * Holds one device's colour-temperature range and its effect list. Setting lowCCT or highCCT
 * recomputes slider bounds in steps of 100. maxProgress is the span (highCCT − lowCCT) / 100, and
 * minProgress is lowCCT / 100. Setting deviceAddress rebuilds the effect list as ten unselected
 * TxBean entries and replaces any list given before. So setFxList only has effect if called after
 * setDeviceAddress.
 */
package com.fenlerix.sutudengjv.bean;

import android.content.Context;

import com.fenlerix.sutudengjv.R;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.util.ArrayList;
import java.util.List;

public class InitValueSettingBean {

    private String deviceAddress;
    private boolean isNewDevice;
    private boolean isNew;
    /**
     * The defaults agree with the formulas: (10000 − 2800) / 100 = 72 and 2800 / 100 = 28.
     */
    private int lowCCT = 2800;
    private int highCCT = 10000;
    private int maxProgress = 72;
    private int minProgress = 28;
    private byte lightType;

    private List<TxBean> fxList;


    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
        // Side effect: every address change discards the current fxList and rebuilds the default
        // ten effects.
        setInitFxList();
    }

    public boolean isNewDevice() {
        return isNewDevice;
    }

    public void setNewDevice(boolean newDevice) {
        isNewDevice = newDevice;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public int getLowCCT() {
        return lowCCT;
    }

    public void setLowCCT(int lowCCT) {
        this.lowCCT = lowCCT;
        // Both bounds depend on lowCCT, so both are recomputed. For example, low 3200 and high
        // 6500 give max 33 and min 32.
        setMaxProgress();
        setMinProgress();
    }

    public int getHighCCT() {
        return highCCT;
    }

    public void setHighCCT(int highCCT) {
        this.highCCT = highCCT;
        // Only maxProgress depends on highCCT, so minProgress is left alone.
        setMaxProgress();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress() {
        // Integer division drops the remainder: a span of 7250 gives 72. If highCCT is set below
        // lowCCT, the result is negative.
        this.maxProgress = (highCCT - lowCCT) / 100;
    }

    public int getMinProgress() {
        return minProgress;
    }

    public void setMinProgress() {
        this.minProgress = lowCCT / 100;
    }

    public byte getLightType() {
        return lightType;
    }

    public void setLightType(byte lightType) {
        this.lightType = lightType;
    }

    public List<TxBean> getFxList() {
        return fxList;
    }

    public void setFxList(List<TxBean> fxList) {
        this.fxList = fxList;
    }

    /**
     * 初始化特效列表
     */
    public void setInitFxList() {
        List<TxBean> list = new ArrayList<>();
        // getApp() must return a non-null Context here, or the getString calls below fail.
        Context context =ZoqinBleManage.getInstance().getApp() ;
        for (int i = 1; i <= 10; i++) {
            TxBean txBean = new TxBean();
            // Every effect starts unselected.
            txBean.setClick(false);
            // Ids run from 1 to 10, matching the getTxId() − 1 cases in TxAdapter.
            txBean.setTxId(i);
            switch (i) {
                case 1:
                    txBean.setTxName(context.getString(R.string.tx_sd));
                    break;
                case 2:
                    txBean.setTxName(context.getString(R.string.tx_jd));
                    break;
                case 3:
                    txBean.setTxName(context.getString(R.string.tx_xfd));
                    break;
                case 4:
                    txBean.setTxName(context.getString(R.string.tx_jhd));
                    break;
                case 5:
                    txBean.setTxName(context.getString(R.string.tx_cy));
                    break;
                case 6:
                    txBean.setTxName(context.getString(R.string.tx_yh));
                    break;
                case 7:
                    txBean.setTxName(context.getString(R.string.tx_gzd));
                    break;
                case 8:
                    txBean.setTxName(context.getString(R.string.tx_ds));
                    break;
                case 9:
                    txBean.setTxName(context.getString(R.string.tx_xh));
                    break;
                case 10:
                    txBean.setTxName(context.getString(R.string.tx_gzd_1));
                    break;
            }
            list.add(txBean);
        }
        setFxList(list);

    }

}
