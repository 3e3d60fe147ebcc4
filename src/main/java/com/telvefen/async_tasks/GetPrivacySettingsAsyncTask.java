/*
 * Fetches the signed-in user's privacy settings using my user id and this device's id. It parses
 * them into a PrivacyDetailbean and stamps my id onto it before the listener sees it. The progress
 * dialog flag is always true for this task. Non-OK replies go to onError with the server's message
 * and no bean.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Fetches the signed-in user's privacy settings: execute(""). The bean comes back with the
 * user's id set, the id the local copy is looked up by.
 */
public class GetPrivacySettingsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetPrivaceSettingListener {
        void onGetPrivaceSettingResult(boolean isSuccess, String textMessageToDisplay, PrivacyDetailbean bean);

        void onError(String Message);
    }

    private final OnGetPrivaceSettingListener listener;

    public GetPrivacySettingsAsyncTask(Context context, OnGetPrivaceSettingListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getPrivacySettings";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            PrivacyDetailbean bean = new JsonParser(context).parsePrivacySettings(reply.response);
            // Integer.parseInt, unlike the Long.parseLong used by the other tasks, needs the
            // stored id to be a decimal that fits in an int. An id above 2147483647, or one that
            // is not a number, throws NumberFormatException, and the listener is never called.
            bean.setUserId(Integer.parseInt(WaPreferences.getInstance(context).getUserId()));
            listener.onGetPrivaceSettingResult(true, reply.message, bean);
        } else {
            listener.onError(reply.message);
        }
    }
}
