/*
 * Removes an approved trustee through the "deleteTrusteeByUserId" service action, naming the
 * trustee by user id. Each request carries the signed-in user's id and the device id beside the
 * trustee id. The reply comes back as a single success or error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Removes the user with this id from my approved trustees: execute(trusteeUserId).
 */
public class DeleteTrusteeByUserIdAsyncTask extends WebServiceAsyncTask {

    public interface OnDeleteTrusteeByUserIdListener {
        void onDeleteTrusteeByUserIdResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeleteTrusteeByUserIdListener listener;

    public DeleteTrusteeByUserIdAsyncTask(Context context, OnDeleteTrusteeByUserIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deleteTrusteeByUserId";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The same TRUSTEE_ID key carries the trustee's user id in EditTrusteeAsyncTask, so both
        // tasks address a trustee by user id.
        params.put(WebServiceKeys.TRUSTEE_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Any status but OK goes to onError with only the message; the status code itself is
        // dropped.
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteTrusteeByUserIdResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
