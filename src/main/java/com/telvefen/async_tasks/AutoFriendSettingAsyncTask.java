/*
 * Posts the signed-in user's two privacy switches to autoFriendSetting and reports the outcome as
 * one boolean. Unlike most tasks here, the listener has no onError: a non-OK status arrives as
 * success false together with the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Saves the "auto add friends" and "extra privacy" switches: execute(autoFriends "on" or "off",
 * extraPrivacy "on" or "off"). With auto add friends on, the service sends friend requests to
 * the contacts of my uploaded phone book that use the app. No progress dialog: the caller finishes
 * right away.
 */
public class AutoFriendSettingAsyncTask extends WebServiceAsyncTask {

    public interface OnAutoFriendSettingRequestListener {
        void onAutoFriendSettingRequestResult(boolean success, String Message);
    }

    private final OnAutoFriendSettingRequestListener listener;

    public AutoFriendSettingAsyncTask(Context context, OnAutoFriendSettingRequestListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    String action() {
        return "autoFriendSetting";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // Both switch values are sent exactly as given, with no check that they are "on" or "off",
        // so the caller owns that format.
        params.put(WebServiceKeys.AUTO_FRIENDS, args[0]);
        params.put(WebServiceKeys.EXTRA_PRIVACY, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        listener.onAutoFriendSettingRequestResult(reply.status == ServiceReply.OK, reply.message);
    }
}
