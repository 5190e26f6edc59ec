/*
 * Shows a short text in one shared, undimmed dialog. A call while the dialog is showing only swaps
 * its text; otherwise it builds and shows a new dialog on the given context. Each call posts a
 * delayed task on the main-thread handler after first clearing older ones. dismiss() ends the
 * dialog and drops the static references.
 */
package com.fenlerix.sutudengjv.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.fenlerix.sutudengjv.R;

public class ShowAdjust {

    private static Handler handler=new Handler(Looper.getMainLooper());

    private static Dialog dialog;
    private static TextView textView;


    public static void ShowAdjust(Context context, final int showTime, final String text) {

        // Clearing the queue first leaves at most the delayed task of this call pending.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        } else handler.removeCallbacksAndMessages(null);

        if (dialog != null && dialog.isShowing()) {
            textView = dialog.findViewById(R.id.tvAdjust);
            textView.setText(text);
        } else {
            // The static dialog holds this context until dismiss() or a later call replaces it.
            dialog = new Dialog(context);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.dialog_adjust);

            Window window = dialog.getWindow();
            if (window != null) {

                WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                layoutParams.dimAmount = 0f;
                window.setAttributes(layoutParams);
            }
            textView = dialog.findViewById(R.id.tvAdjust);

            textView.setText(text);
            dialog.show();
        }

        // After showTime milliseconds the task clears the handler queue and reads the label again
        // while the dialog still shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (handler!=null)handler.removeCallbacksAndMessages(null);
                if (dialog != null && dialog.isShowing()) {
                    textView = dialog.findViewById(R.id.tvAdjust);
                }
            }
        }, showTime);

    }

    /**
     * Shorthand with a showTime of 2000 ms.
     */
    public static void ShowAdjust(Context context, String text) {
        ShowAdjust(context, 2000, text);
    }

    /**
     * Cancels pending tasks and lets go of the dialog, dismissing it when it shows.
     */
    public static void dismiss() {
        if (handler!=null)handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
        textView = null;
    }

}
