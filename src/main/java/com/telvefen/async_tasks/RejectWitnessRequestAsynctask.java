/*
 * Declines a witness request. putParams sends the signed-in user's id from WaPreferences, the
 * device id, and the witness id given as execute's first argument. onReply reports an OK status
 * through the result callback and anything else through onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Declines a pending request to witness a testament. execute(witness id).
 */
public class RejectWitnessRequestAsynctask extends WebServiceAsyncTask {

    public interface OnRejectWitnessRequestListener {
        void OnRejectWitnessRequestListenerResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnRejectWitnessRequestListener listener;

    public RejectWitnessRequestAsynctask(Context context, OnRejectWitnessRequestListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "rejectWitnessRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // execute must pass the witness id as its first argument, because the array is read here
        // without a length check.
        params.put(WebServiceKeys.WITNESS_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnRejectWitnessRequestListenerResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
