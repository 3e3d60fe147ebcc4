/*
 * Maps an online flag to the matching localized label, read from the application instance's string
 * resources.
 */
package com.telvefen.chatting.utils;

import com.telvefen.R;
import com.telvefen.Wa_Application;

public class OnlineStatusHelper {
    public static String getOnlineStatus(boolean isOnline) {
        return isOnline ? Wa_Application.getInstance().getString(R.string.frl_online) :
                Wa_Application.getInstance().getString(R.string.frl_offline);
    }
}
