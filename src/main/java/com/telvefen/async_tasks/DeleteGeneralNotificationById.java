/*
 * Deletes a general notification through the "deleteGeneralNotificationById" service action. The
 * base task asks action() for the endpoint and putParams() for the request fields. It then hands
 * the resulting ServiceReply to onReply(), which picks the success or the error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Deletes one of the signed-in user's general notifications: execute(notificationId).
 */
public class DeleteGeneralNotificationById extends WebServiceAsyncTask {

    public interface OnDeleteGeneralNotificationListener {
        void onDeleteGeneralNotificationResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeleteGeneralNotificationListener listener;

    public DeleteGeneralNotificationById(Context context, OnDeleteGeneralNotificationListener listener) {
        // Passes true for the base task's progress flag, so callers of this task cannot turn the
        // progress display off.
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deleteGeneralNotificationById";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The caller's string goes out as it is under NOTIFICATION_ID; execute() with no argument
        // throws ArrayIndexOutOfBoundsException.
        params.put(WebServiceKeys.NOTIFICATION_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteGeneralNotificationResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
