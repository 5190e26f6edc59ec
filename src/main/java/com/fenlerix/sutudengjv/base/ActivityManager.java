package com.fenlerix.sutudengjv.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the screens that have been opened, in the order they were added.
 */
public class ActivityManager {
    private static ActivityManager instance;
    private List<Activity> activityList = new ArrayList<>();

    public static ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activityList.add(activity);
    }
}
