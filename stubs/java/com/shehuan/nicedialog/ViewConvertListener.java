// Stand-in for NiceDialog's ViewConvertListener: a small working replacement written from the app's
// callers. Called once the dialog's layout is inflated, to fill it in and wire its buttons.
package com.shehuan.nicedialog;

public interface ViewConvertListener {

    void convertView(ViewHolder holder, BaseNiceDialog dialog);
}
