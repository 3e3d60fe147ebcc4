/*
 * Resends my trustee request by the invited user's id. putParams takes my own id from
 * WaPreferences rather than from execute, then adds the device id and the trustee id from
 * execute's first argument. onReply sends an OK status to the result callback and every other
 * status to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Sends my pending trustee request to this user again: execute(trusteeUserId).
 */
public class ResendTrusteeRequestByTrusteeIdAsyncTask extends WebServiceAsyncTask {

    public interface OnResendTrusteeRequestByTrusteeIdListener {
        void onResendTrusteeRequestByTrusteeIdResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnResendTrusteeRequestByTrusteeIdListener listener;

    public ResendTrusteeRequestByTrusteeIdAsyncTask(Context context, OnResendTrusteeRequestByTrusteeIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "resendTrusteeRequestByTrusteeId";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // execute must pass the trustee's user id first, because the array is read without a
        // length check.
        params.put(WebServiceKeys.TRUSTEE_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onResendTrusteeRequestByTrusteeIdResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
