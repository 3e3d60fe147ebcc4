/*
 * Withdraws one pending trustee request by its row id through cancelSendTrusteesRequest, sending
 * the user id and device id with it. OK calls onCancelTrusteeSendRequestResult with success true.
 * Every other status calls onError with only the service's message, so the status code itself
 * never reaches the caller.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Takes back a trustee request I sent that is not answered yet: execute(trusteeRowId).
 */
public class CancelSendTrusteesRequestAsyncTask extends WebServiceAsyncTask {

    public interface OnCancelTrusteeSendRequestListener {
        void onCancelTrusteeSendRequestResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnCancelTrusteeSendRequestListener listener;

    public CancelSendTrusteesRequestAsyncTask(Context context, OnCancelTrusteeSendRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "cancelSendTrusteesRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The row id is the only argument read, and any extra execute arguments are ignored.
        params.put(WebServiceKeys.TRUSTEE_ROW_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onCancelTrusteeSendRequestResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
