/*
 * Deletes one WA message through the "deleteWaGo" service action. Unlike the other tasks here, the
 * message id and the progress setting come through the constructor, so execute() needs no
 * arguments and putParams ignores args. onReply passes the reply message to the success or the
 * error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Deletes a WA message of any type: the owner deletes it for everyone, a recipient removes it
 * from their own list. execute().
 */
public class DeleteWaGoAsyncTask extends WebServiceAsyncTask {

    public interface OnDeleteWaGoListener {
        void onDeleteWaGoResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeleteWaGoListener listener;
    /**
     * Fixed at construction, so one task instance only ever sends a request for this one id.
     */
    private final String waId;

    public DeleteWaGoAsyncTask(Context context, OnDeleteWaGoListener listener, String waId, boolean showProgress) {
        // showProgress is handed straight to the base task, which lets a delete run without a
        // progress display.
        super(context, showProgress);
        this.listener = listener;
        this.waId = waId;
    }

    @Override
    String action() {
        return "deleteWaGo";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.WA_ID, waId);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteWaGoResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
