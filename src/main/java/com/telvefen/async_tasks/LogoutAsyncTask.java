/*
 * Signs this device out through the shared web-service task. action() names the call. putParams
 * sends the user id from execute's first argument plus the device fields that putDevice adds.
 * onReply turns the reply into one of the two listener callbacks.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Signs this device out. execute(userId). OnLogoutResult's code is the service's status: 0 when
 * signed out, otherwise the reason (e.g. still signed in on another device).
 */
public class LogoutAsyncTask extends WebServiceAsyncTask {

    public interface OnLogoutListener {
        void OnLogoutResult(boolean success, String Message, int code);

        void onError(String Message);
    }

    private final OnLogoutListener listener;

    public LogoutAsyncTask(Context context, OnLogoutListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "logout";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        // A null response means no usable reply came, so onError gets the message. Any reply that
        // did come, even a refusal, goes to OnLogoutResult with its raw status as the code.
        if (reply.response == null) {
            listener.onError(reply.message);
        } else {
            listener.OnLogoutResult(reply.status == ServiceReply.OK, reply.message, reply.status);
        }
    }
}
