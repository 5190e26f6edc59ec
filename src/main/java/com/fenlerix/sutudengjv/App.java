package com.fenlerix.sutudengjv;

import android.app.Application;
import android.content.Context;

import com.fenlerix.sutudengjv.utils.SPUtils;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

/**
 * The application. It keeps itself as the process-wide context and readies the Bluetooth manager
 * before any screen starts.
 */
public class App extends Application {
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ZoqinBleManage.getInstance().initZoqinBleManage(this);
    }

    /**
     * The token sent with each request: the value stored under "cookie" through SPUtils, or an
     * empty string when none has been stored.
     */
    public static String getCookie(Context context) {
        return context.getSharedPreferences(SPUtils.FILE_NAME, Context.MODE_PRIVATE).getString("cookie", "");
    }
}
