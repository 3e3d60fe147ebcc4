/*
 * Sends the invited person's answer to a trustee request named by its row id and reports the
 * outcome. The signed-in user and the device are added from preferences and MyConstants. The row
 * id and the answer are the first two task arguments. Unlike the friend tasks, the error callback
 * gets only the server message, without the status code.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * The invited person accepts ("1") or rejects ("0") a trustee request: execute(trusteeRowId, "1"/"0").
 * A refusal (e.g. the request is gone) comes to onError.
 */
public class AcceptRejectTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnAcceptRejectTrusteeRequestListener {
        void onAcceptRejectTrusteeRequestResult(boolean success, String Message, boolean isAccept);

        void onError(String Message);
    }

    private final OnAcceptRejectTrusteeRequestListener listener;
    /** The answer sent, "1" accept. */
    private boolean isAccept;

    public AcceptRejectTrusteeAsyncTask(Context context, OnAcceptRejectTrusteeRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "acceptRejectTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args must hold at least two entries, or these lines throw
        // ArrayIndexOutOfBoundsException.
        params.put(WebServiceKeys.TRUSTEE_ROW_ID, args[0]);
        params.put(WebServiceKeys.IS_ACCEPT, args[1]);
        isAccept = "1".equals(args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // success is always true on this path; every failure reaches onError instead.
            listener.onAcceptRejectTrusteeRequestResult(true, reply.message, isAccept);
        } else {
            listener.onError(reply.message);
        }
    }
}
