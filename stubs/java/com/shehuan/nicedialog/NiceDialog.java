// Stand-in for NiceDialog: a small working replacement written from the app's callers.
// A dialog built from a layout id and a convert listener; see BaseNiceDialog.
package com.shehuan.nicedialog;

public class NiceDialog extends BaseNiceDialog {

    public static NiceDialog init() {
        return new NiceDialog();
    }

    public NiceDialog setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public NiceDialog setConvertListener(ViewConvertListener convertListener) {
        this.convertListener = convertListener;
        return this;
    }
}
