package com.fenlerix.sutudengjv.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Holds at most one loading dialog, which is auto-dismissed after a timeout.
 */
public class ShowLoads {
    private static Handler mHandler = new Handler(Looper.getMainLooper());
    private static Loads mLoads;

    private static Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            dissMissDialog();
        }
    };

    public ShowLoads() {
    }

    public static void showDialog(Context context, long time) {
        // Dismisses any previous dialog first, so only one shows.
        dissMissDialog();
        mLoads = new Loads(context);

        if (!mLoads.isShowing()) {
            mLoads.show();
            if (mHandler == null) mHandler = new Handler();
            // Clears older timeouts so only this dialog's timer runs.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(mRunnable, time);
        }
    }

    public static void showDialog(Context context) {
        // Default timeout is 30000 ms.
        showDialog(context, 30000);
    }

    public static void dissMissDialog() {
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        // A window torn down with its finished activity has no parent left, and dismissing it
        // would throw. mLoads is cleared either way, so it holds no finished activity.
        if (mLoads != null) {
            if (mLoads.isShowing() && mLoads.getWindow().getDecorView().getParent() != null) {
                mLoads.dismiss();
            }
            mLoads = null;
        }
    }
}
