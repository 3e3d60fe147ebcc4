/*
 * Holds process-wide state and sets up shared services once. instance is set in onCreate, which
 * runs before any activity is created, so screens can rely on getInstance. onCreate creates the
 * chat preferences, gives Universal Image Loader its default configuration (ImageAdapter depends
 * on it), counts screens through ActivityLifecycleHandler and listens for badge broadcasts.
 * groupObj is a plain field that lasts only as long as the process.
 */
package com.telvefen;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvefen.beans.PushNotificationBadgeCountBean;
import com.telvefen.broadcastReceivers.LauncherBroadcastReciever;
import com.telvefen.chatting.utils.ActivityLifecycleHandler;
import com.telvefen.chatting.utils.PrefsHelper;

/**
 * The application object: reachable from anywhere through getInstance(). It owns the chat
 * preferences (PrefsHelper), holds the group that the group screens hand to each other, sets
 * up Universal Image Loader once for the whole process and lets ActivityLifecycleHandler count the
 * started screens (whether the app is visible).
 */
public class Wa_Application extends Application {

    /**
     * Set once in onCreate and returned by getInstance; it is null only before the application has
     * been created.
     */
    private static Wa_Application instance;

    private PrefsHelper prefsHelper;

    /**
     * The group (ChatGroupBean or ChatSecretGroupBean) last opened or edited; the screen that reads
     * it casts it to the type it expects.
     */
    private Object groupObj;

    public static Wa_Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        prefsHelper = new PrefsHelper(this);
        // ImageLoader has to be initialised before any displayImage call, such as ImageAdapter's;
        // doing it here covers every screen.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        // Registered before any activity starts, so the handler sees every screen from the first
        // one.
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
        // GCMIntentService announces each push's badge bean: stored, shown on the launcher badge, or
        // (a screen in front) the friends lists refreshed.
        registerReceiver(new LauncherBroadcastReciever(this, new LauncherBroadcastReciever.RefreshDataListAfterPushReceive() {
            @Override
            public void refreshDataAfterPush(PushNotificationBadgeCountBean badgeCountBean) {
                // The listener ignores badgeCountBean and only sends a local "refreshFriends"
                // intent, which reaches receivers registered in this process and no others.
                LocalBroadcastManager.getInstance(Wa_Application.this).sendBroadcast(new Intent("refreshFriends"));
            }
        }), new IntentFilter("com.telvefen.ACTION_BADGE_UPDATE_LAUNCHER"));
    }

    public PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public Object getGroupObj() {
        return groupObj;
    }

    /**
     * Each call replaces the previous group, and the reader has to cast it to the type that was
     * stored.
     */
    public void setGroupObj(Object groupObj) {
        this.groupObj = groupObj;
    }
}
