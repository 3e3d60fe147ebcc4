/*
 * Signs the account out on every device through the shared web-service task, sending only the user
 * id taken from execute's first argument.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Signs the account out of every device. execute(userId). The result comes whatever the reply,
 * as the caller signs out locally in any case.
 */
public class LogoutWithAllDevicesAsyncTask extends WebServiceAsyncTask {

    public interface OnLogoutAllDeviceListener {
        void OnLogoutAllDeviceResult(boolean success, String Message);
    }

    private final OnLogoutAllDeviceListener listener;

    public LogoutWithAllDevicesAsyncTask(Context context, OnLogoutAllDeviceListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "logoutWithAllDevices";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // There is no error path here. A missing reply and a refusal both reach the one callback
        // with success false, so the caller always gets an answer.
        listener.OnLogoutAllDeviceResult(reply.status == ServiceReply.OK, reply.message);
    }
}
