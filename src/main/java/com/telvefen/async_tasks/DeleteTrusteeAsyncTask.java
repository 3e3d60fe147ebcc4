/*
 * Removes an approved trustee through the "deleteTrustee" service action, naming the trustee by
 * row id; DeleteTrusteeByUserIdAsyncTask does the same by user id. putParams adds the signed-in
 * user's id and the device id. onReply sends an OK status to the result callback and every other
 * status to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Removes one of my approved trustees: execute(trusteeRowId).
 */
public class DeleteTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnDeleteTrusteeListener {
        void onDeleteTrusteeResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeleteTrusteeListener listener;

    public DeleteTrusteeAsyncTask(Context context, OnDeleteTrusteeListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deleteTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] is a row id, sent under TRUSTEE_ROW_ID, not a user id.
        params.put(WebServiceKeys.TRUSTEE_ROW_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onDeleteTrusteeResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
