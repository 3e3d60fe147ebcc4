/*
 * Declares a single abstract method, so every subclass must implement refreshData.
 */
package com.telvefen.base_fragment;

import android.support.v4.app.Fragment;

/**
 * Base of the friend and trustee tab pages (current friends, friend requests, approved and pending
 * trustees): each one reloads its list in refreshData when a push about it arrives, with the push
 * (a PushNotificationBadgeCountBean) as params[0].
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Callers may pass no values at all, so check params.length before reading params[0].
     */
    public abstract void refreshData(Object... params);
}
