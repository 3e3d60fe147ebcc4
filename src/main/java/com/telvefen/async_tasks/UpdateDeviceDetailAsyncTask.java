/*
 * Registers this device's details for the user id given to execute, with no listener and no
 * progress dialog. putParams puts that id, then lets putDevice add the device id, type, push token
 * and language. The reply is only written to the log, whatever its status.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.util.Log;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Sends this device's type, push token and language for the signed-in user. execute(userId).
 */
public class UpdateDeviceDetailAsyncTask extends WebServiceAsyncTask {

    public UpdateDeviceDetailAsyncTask(Context context) {
        super(context, false);
    }

    @Override
    String action() {
        return "updateDeviceDetail";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        Log.i("UpdateDeviceDetail", reply.status + " " + reply.message);
    }
}
