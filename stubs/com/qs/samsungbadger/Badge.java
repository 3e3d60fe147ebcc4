/*
 * Stand-in for the Samsung launcher badge library (com.qs.samsungbadger), which no registry serves.
 * A plain stand-in for the launcher: it keeps the badge that the app saves in memory and draws nothing.
 */
package com.qs.samsungbadger;

import android.content.Context;

public class Badge {

    /** The badges saved on this "launcher", one per activity class name. */
    private static final java.util.Map<String, Badge> BADGES = new java.util.HashMap<String, Badge>();

    public String mPackage;
    public String mClass;
    public int mBadgeCount;

    public static boolean isBadgingSupported(Context context) {
        return true;
    }

    public static void deleteAllBadges(Context context) {
        synchronized (BADGES) {
            BADGES.clear();
        }
    }

    public void save(Context context) {
        synchronized (BADGES) {
            BADGES.put(mClass, this);
        }
    }
}
