// Stand-in for the finddreams language library's MultiLanguageUtil: a small working replacement
// written from the app's callers. The chosen language is kept in SharedPreferences: 0 is English,
// 1 is Chinese, anything else (the default) follows the system language.
package com.finddreams.languagelib;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.fenlerix.sutudengjv.App;

import java.util.Locale;

public class MultiLanguageUtil {
    private static final String PREFS_NAME = "multi_language";
    private static final String KEY_LANGUAGE_TYPE = "language_type";
    private static final int LANGUAGE_ENGLISH = 0;
    private static final int LANGUAGE_CHINESE = 1;
    private static final int LANGUAGE_FOLLOW_SYSTEM = 2;

    private static MultiLanguageUtil instance;

    private final Context context;

    private MultiLanguageUtil(Context context) {
        this.context = context;
        // The application's own resources (toasts, getString on the app context) follow the saved
        // choice from the first use on.
        applyToResources(context.getResources(), getLanguageType());
    }

    public static synchronized MultiLanguageUtil getInstance() {
        if (instance == null) {
            instance = new MultiLanguageUtil(App.getInstance().getApplicationContext());
        }
        return instance;
    }

    public int getLanguageType() {
        return prefs().getInt(KEY_LANGUAGE_TYPE, LANGUAGE_FOLLOW_SYSTEM);
    }

    public void updateLanguage(int languageType) {
        prefs().edit().putInt(KEY_LANGUAGE_TYPE, languageType).commit();
        applyToResources(context.getResources(), languageType);
    }

    /**
     * Returns newBase wrapped in a configuration that carries the chosen language.
     */
    public static Context attachBaseContext(Context newBase) {
        Configuration config = new Configuration(newBase.getResources().getConfiguration());
        config.setLocale(localeOf(getInstance().getLanguageType()));
        return newBase.createConfigurationContext(config);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void applyToResources(Resources resources, int languageType) {
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(localeOf(languageType));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    private static Locale localeOf(int languageType) {
        if (languageType == LANGUAGE_ENGLISH) {
            return Locale.ENGLISH;
        } else if (languageType == LANGUAGE_CHINESE) {
            return Locale.SIMPLIFIED_CHINESE;
        }
        return Resources.getSystem().getConfiguration().locale;
    }
}
