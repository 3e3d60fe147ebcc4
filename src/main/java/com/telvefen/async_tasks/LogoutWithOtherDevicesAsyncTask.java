/*
 * Signs the account out of all other devices. putParams sends the user id from execute's first
 * argument along with the device fields that putDevice adds, which tell the service which device
 * is the current one. onReply then reports the outcome to the listener.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Signs the account out of every device but this one. execute(userId).
 */
public class LogoutWithOtherDevicesAsyncTask extends WebServiceAsyncTask {

    public interface OnOtherDeviceLogoutListener {
        void OnOtherDeviceLogoutResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnOtherDeviceLogoutListener listener;

    public LogoutWithOtherDevicesAsyncTask(Context context, OnOtherDeviceLogoutListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "logoutWithOtherDevices";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Only the OK status counts as success. Every other status, including a reply that never
        // arrived, goes to onError with the service's message.
        if (reply.status == ServiceReply.OK) {
            listener.OnOtherDeviceLogoutResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
