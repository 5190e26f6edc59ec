/*
 * Shows short or long toasts at the bottom, center or top of the screen through one shared static
 * Toast. Each method returns at once on a null context, cancels the toast currently held and makes
 * a fresh one. A new message therefore replaces the previous one instead of queuing behind it.
 * dip2px turns the bottom offset from dp into pixels.
 */
package com.fenlerix.sutudengjv.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {

    private static Toast toast;

    public static void showShortToast(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        // The bottom variants lift the toast 64 dp above the screen edge.
        toast.setGravity(Gravity.BOTTOM, 0, dip2px(context, 64));
        toast.show();
    }


    public static void showShortToastCenter(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showShortToastTop(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }


    public static void showLongToast(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        // Only this variant guards setGravity; a failure is printed and show() is still called.
        try {
            toast.setGravity(Gravity.BOTTOM, 0, dip2px(context, 64));
        } catch (Exception e) {
            e.printStackTrace();
        }
        toast.show();
    }

    public static void showLongToastCenter(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showLongToastTop(Context context, String msg) {
        if (null == context) return;
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        } else {
            toast.cancel();
            toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        }
        toast.setGravity(Gravity.TOP, 0, 0);
        toast.show();
    }

    /**
     * Multiplies by the display density and adds 0.5 before the int cast truncates, which rounds
     * to nearest: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5 px rather than 4.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

}
