/*
 * Fetches the signed-in user's general notifications with my user id and this device's id,
 * ignoring execute arguments. The list built by JsonParser.getGeneralNotifications goes to the
 * listener. The list's order comes from the parser; nothing here sorts it. Non-OK replies go to
 * onError with the server's message, so the success flag is always true when the result method
 * runs.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.GeneralNotificationBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the signed-in user's general notifications, newest first: execute().
 */
public class GetgeneralNotificationsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetGeneralNotificationsRequestsListener {
        void onGetGetgeneralNotificationsRequestResult(boolean success, String message,
                                                       List<GeneralNotificationBean> list);

        void onError(String Message);
    }

    private final OnGetGeneralNotificationsRequestsListener listener;

    public GetgeneralNotificationsAsyncTask(Context context, OnGetGeneralNotificationsRequestsListener listener,
                                            boolean showProgress) {
        // showProgress is passed straight to the base class; this task adds no dialog handling of
        // its own.
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getgeneralNotifications";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onGetGetgeneralNotificationsRequestResult(true, reply.message,
                    new JsonParser(context).getGeneralNotifications(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
