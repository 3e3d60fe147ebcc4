/*
 * Answers a trustee request named by the asking user's id rather than by a row id, and reports the
 * result. The asking user's id travels under the OTHER_USER_IS key. My user id and the device id
 * are added from preferences and MyConstants. An OK status becomes a success call that carries the
 * answer sent, and anything else goes to onError with the message alone.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Accepts ("1") or rejects ("0") the trustee request of the user with this id: execute(askingUserId, "1"/"0").
 */
public class AcceptRejectTrusteeByIdAsyncTask extends WebServiceAsyncTask {

    public interface OnAcceptRejectTrusteeRequestByIdListener {
        void onAcceptRejectTrusteeRequestByIdResult(boolean success, String Message, boolean isAccept);

        void onError(String Message);
    }

    private final OnAcceptRejectTrusteeRequestByIdListener listener;
    /** The answer sent, "1" accept. */
    private boolean isAccept;

    public AcceptRejectTrusteeByIdAsyncTask(Context context, OnAcceptRejectTrusteeRequestByIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "acceptRejectTrusteeById";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.OTHER_USER_IS, args[0]);
        params.put(WebServiceKeys.IS_ACCEPT, args[1]);
        // A value such as "true" or " 1" is sent as given but reported back as a rejection,
        // because only the exact string "1" sets the flag.
        isAccept = "1".equals(args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The flag is the answer this task sent, not a value read back from the service.
            listener.onAcceptRejectTrusteeRequestByIdResult(true, reply.message, isAccept);
        } else {
            listener.onError(reply.message);
        }
    }
}
