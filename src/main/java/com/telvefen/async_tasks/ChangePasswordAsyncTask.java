/*
 * Posts a user id and a new password to changePassword together with the device fields, and on OK
 * parses the reply body into a UserDetailBean for the caller. The user id comes from args[0]
 * rather than from WaPreferences, unlike the tasks that act for the signed-in user.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Sets a new password after a reset passcode was issued; this signs the device in and returns
 * the user. execute(userId, newPassword).
 */
public class ChangePasswordAsyncTask extends WebServiceAsyncTask {

    public interface ChangePasswordListener {
        void OnChangePasswordError(String Message);

        void OnChangePasswordSuccess(UserDetailBean userBean);
    }

    private final ChangePasswordListener listener;

    public ChangePasswordAsyncTask(Context context, ChangePasswordListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "changePassword";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_NEW_PASSWORD, args[1]);
        // The device fields come from the base class's putDevice, not from the single
        // USER_DEVICE_ID put that the signed-in tasks use.
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnChangePasswordSuccess(new JsonParser(context).parseUserDetail(reply.response));
        } else {
            listener.OnChangePasswordError(reply.message);
        }
    }
}
