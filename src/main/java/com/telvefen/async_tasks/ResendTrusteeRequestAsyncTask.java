/*
 * Resends a trustee request by its row id. putParams sends the user id and row id from execute's
 * two arguments together with the device id. onReply keeps onError only for the case with no
 * response. Every reply that arrived, refused or not, reaches onResendTrusteeRequestResult, either
 * with one of the codes 5, 6 or 7 or with the raw status.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import java.util.Map;

/**
 * Sends a pending trustee request of mine again: execute(userId, trusteeRowId).
 * onResendTrusteeRequestResult's code is 0 when sent, 5 when the request was accepted already and
 * 6 when it no longer exists, 7 when the invited user blocked me (the callers then drop the row),
 * otherwise the service's status.
 */
public class ResendTrusteeRequestAsyncTask extends WebServiceAsyncTask {

    public interface OnResendTrusteeRequestListener {
        void onResendTrusteeRequestResult(boolean success, String Message, int responseErrorKeyCode);

        void onError(String Message);
    }

    /** The service's statuses "blocked", "no such request" and "already a trustee". */
    private static final int BLOCKED = 20;
    /**
     * These statuses are not the friend-request tasks' ones: here 30 and 31 are used where those
     * tasks use 21 and 22. Only BLOCKED, 20, is the same.
     */
    private static final int NO_REQUEST = 30;
    private static final int ALREADY_TRUSTEE = 31;

    private final OnResendTrusteeRequestListener listener;

    public ResendTrusteeRequestAsyncTask(Context context, OnResendTrusteeRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "resendTrusteeRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // execute must be given the user id and then the trustee row id; neither is checked for
        // presence.
        params.put(WebServiceKeys.TRUSTEE_ROW_ID, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // The null check comes first, so a missing reply never reaches the status mapping.
        if (reply.response == null) {
            listener.onError(reply.message);
        } else if (reply.status == ALREADY_TRUSTEE) {
            listener.onResendTrusteeRequestResult(false, reply.message, 5);
        } else if (reply.status == NO_REQUEST) {
            listener.onResendTrusteeRequestResult(false, reply.message, 6);
        } else if (reply.status == BLOCKED) {
            listener.onResendTrusteeRequestResult(false, reply.message, 7);
        } else {
            // The fallback passes the raw status as the code. OK arrives with success true and the
            // OK status as its code, while an unmapped status such as 40 arrives with success
            // false and code 40.
            listener.onResendTrusteeRequestResult(reply.status == ServiceReply.OK, reply.message, reply.status);
        }
    }
}
