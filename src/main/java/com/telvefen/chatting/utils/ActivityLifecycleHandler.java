/*
 * Keeps one process-wide count that onActivityStarted raises and onActivityStopped lowers, and
 * isApplicationVisible reads. All three lock on the class, so the count stays consistent across
 * threads.
 */
package com.telvefen.chatting.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's started activities, to tell whether the app is on screen. Registered on the
 * Application (registerActivityLifecycleCallbacks(new ActivityLifecycleHandler())).
 */
public class ActivityLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int startedActivities;

    public static synchronized boolean isApplicationVisible() {
        return startedActivities > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        synchronized (ActivityLifecycleHandler.class) {
            startedActivities++;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        synchronized (ActivityLifecycleHandler.class) {
            // The count is floored at 0. When going from screen A to screen B, B starts before A
            // stops, so the count runs 1, 2, 1 and never reads as hidden in between.
            startedActivities = Math.max(0, startedActivities - 1);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
