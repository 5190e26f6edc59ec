/*
 * Loading dialog that ShowLoads shows during requests: a fixed layout on a transparent window with
 * the content behind dimmed by half, and no dismiss by outside touch or default cancel.
 */
package com.fenlerix.sutudengjv.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.fenlerix.sutudengjv.R;

public class Loads extends Dialog {

    public Loads(Context context) {
        super(context, R.style.myDialogTheme2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loads);
        initView();
    }

    private void initView() {
        setCancelable(false);
        Window window = getWindow();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        window.setBackgroundDrawable(new BitmapDrawable());
        wl.dimAmount = 0.5f;
        window.setAttributes(wl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back still closes the dialog here even though it is not cancelable, and returning false
        // leaves the key unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dismiss();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
