package com.telvefen;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telvefen.chatting.utils.ActivityLifecycleHandler;
import com.telvefen.chatting.utils.PrefsHelper;

/**
 * The application object: reachable from anywhere through getInstance(). It owns the chat
 * preferences (PrefsHelper), holds the group that the group screens hand to each other, sets
 * up Universal Image Loader once for the whole process and lets ActivityLifecycleHandler count the
 * started screens (whether the app is visible).
 */
public class Wa_Application extends Application {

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
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        registerActivityLifecycleCallbacks(new ActivityLifecycleHandler());
    }

    public PrefsHelper getPrefsHelper() {
        return prefsHelper;
    }

    public Object getGroupObj() {
        return groupObj;
    }

    public void setGroupObj(Object groupObj) {
        this.groupObj = groupObj;
    }
}
