/*
 * Posts the online flag and device id given to execute, together with the stored user id, with no
 * progress dialog and no listener. Both arguments are sent exactly as given, so the caller must
 * pass two strings in that order. An OK reply is dropped, and any other status becomes a warning
 * in the log.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.util.Log;

import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Tells the service whether I am online: execute("1" online or "0" offline, deviceId). Nobody
 * waits for the answer; a refusal is only logged.
 */
public class UpdateOnlineStatusAsyncTask extends WebServiceAsyncTask {

    public UpdateOnlineStatusAsyncTask(Context context) {
        super(context, false);
    }

    @Override
    String action() {
        return "updateOnlineStatus";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.ONLINE_STATUS, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status != ServiceReply.OK) {
            Log.w("UpdateOnlineStatus", reply.message);
        }
    }
}
