// Stand-in for wandersnail commons' ToastUtils: a small working replacement written from the app's
// callers. Shows real Android toasts through the application context.
package cn.wandersnail.commons.util;

import android.widget.Toast;

import com.fenlerix.sutudengjv.App;

public class ToastUtils {

    public static void showShort(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(int resId) {
        Toast.makeText(App.getInstance(), resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(String text) {
        Toast.makeText(App.getInstance(), text, Toast.LENGTH_LONG).show();
    }
}
