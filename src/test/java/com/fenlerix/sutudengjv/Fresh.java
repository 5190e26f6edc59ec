package com.fenlerix.sutudengjv;

import com.fenlerix.sutudengjv.db.SettingSP;
import com.finddreams.languagelib.MultiLanguageUtil;
import com.fenlerix.sutudengjv.utils.ZoqinBleManage;

import java.lang.reflect.Field;

/**
 * Robolectric keeps static fields from one test to the next while it makes a new App for each:
 * this drops the app's singletons so each test starts from the App it runs with.
 */
public final class Fresh {
    private Fresh() {
    }

    public static void start() {
        try {
            for (Class<?> c : new Class<?>[]{SettingSP.class, ZoqinBleManage.class, MultiLanguageUtil.class}) {
                Field field = c.getDeclaredField("instance");
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        ZoqinBleManage.getInstance().initZoqinBleManage(App.getInstance());
    }
}
