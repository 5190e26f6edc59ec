package com.fenlerix.sutudengjv.bean;

/**
 * One light effect: its id as sent to the lamp, its shown name, and whether it is selected.
 */
public class TxBean {
    private int txId;
    private String txName;
    private boolean click;

    public int getTxId() {
        return txId;
    }

    public void setTxId(int txId) {
        this.txId = txId;
    }

    public String getTxName() {
        return txName;
    }

    public void setTxName(String txName) {
        this.txName = txName;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
