/*
 * Posts a witness id fixed at construction and returns that witness request to the listener as a
 * WitnessRequestBean. The user id and device id come from preferences and MyConstants when
 * putParams runs. On an OK reply, onReply parses the stored user id as a long and passes it, with
 * the witness id, to JsonParser to build the bean from the response. Any other status goes to
 * onError with the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Fetches one of my witness requests again (after its record was updated), by witness id.
 * execute(calledFrom).
 */
public class WitnessRequestAfterWitnessrecordUpdateAsynctask extends WebServiceAsyncTask {

    public interface OnWitnessRequestAfterWitnessrecordUpdateListener {
        void onWitnessRequestAfterWitnessrecordUpdateResult(boolean success, String Message, WitnessRequestBean bean);

        void onError(String Message);
    }

    private final OnWitnessRequestAfterWitnessrecordUpdateListener listener;
    /**
     * Sent as the request's witness id and passed again to the parser, so the request and the
     * parsing refer to the same witness.
     */
    private final int witnessId;

    public WitnessRequestAfterWitnessrecordUpdateAsynctask(Context context,
            OnWitnessRequestAfterWitnessrecordUpdateListener listener, int witnessId) {
        super(context, true);
        this.listener = listener;
        this.witnessId = witnessId;
    }

    @Override
    String action() {
        return "witnessRequestAfterWitnessrecordUpdate";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.WITNESS_ID, String.valueOf(witnessId));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The stored user id must be numeric text, because Long.parseLong throws on anything
            // else.
            long myUserId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            listener.onWitnessRequestAfterWitnessrecordUpdateResult(true, reply.message,
                    new JsonParser(context).getWitnessRequestAfterWitnessRecordUpdate(reply.response, myUserId, witnessId));
        } else {
            listener.onError(reply.message);
        }
    }
}
