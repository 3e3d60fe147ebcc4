/*
 * Sends the old and new passwords for the given user to changePasswordFromSetting. On OK the
 * listener gets success true and the service's message. On any other status, onError receives the
 * status number as decimal text instead of a message, so callers compare strings to tell the
 * refusals apart.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Changes the signed-in user's password: execute(userId, oldPassword, newPassword). A refusal or
 * no reply comes to onError with the service's status code as text ("4": wrong old password,
 * "10": session ended, "3": no reply).
 */
public class ChangePasswordFromSettingAsyncTask extends WebServiceAsyncTask {

    public interface OnPasswordChangeListener {
        void OnPasswordChangeResult(boolean result, String Message);

        void onError(String Message);
    }

    private final OnPasswordChangeListener listener;

    public ChangePasswordFromSettingAsyncTask(Context context, OnPasswordChangeListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "changePasswordFromSetting";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.USER_OLD_PASSWORD, args[1]);
        params.put(WebServiceKeys.USER_NEW_PASSWORD, args[2]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnPasswordChangeResult(true, reply.message);
        } else {
            // String.valueOf turns the int status into text, so status 4 becomes "4"; the
            // service's own message is dropped on this path.
            listener.onError(String.valueOf(reply.status));
        }
    }
}
