/*
 * Calls the activation action for a user id and passes the result on. Unlike the accept tasks, the
 * user id comes from the task arguments, not from saved preferences, and putDevice adds the device
 * details.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Activates the account once the PIN screen has matched the passcode; this also signs the device
 * in. execute(userId) or execute(userId, isEmail).
 */
public class ActivateAccountAsyncTask extends WebServiceAsyncTask {

    public interface OnAccountActivateListener {
        void OnAccountActivateResult(boolean isSuccess, String Message);

        void onError(String Message);
    }

    private final OnAccountActivateListener listener;

    public ActivateAccountAsyncTask(Context context, OnAccountActivateListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "activateAccount";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        // IS_EMAIL is sent only when a second argument is given; execute(userId) leaves the key
        // out.
        if (args.length > 1) {
            params.put(WebServiceKeys.IS_EMAIL, args[1]);
        }
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Any other status reaches onError with the server message only.
        if (reply.status == ServiceReply.OK) {
            listener.OnAccountActivateResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
