/*
 * Asks the "deliverNow" service action to deliver my testament at once. Unlike the other tasks,
 * onReply separates a missing response, which goes to onError, from an answered refusal. A refusal
 * arrives as a result with success false.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Delivers my testament to my trustees now. execute("1"). A refusal (no testament) comes as
 * onDeliverNowResult(false, message).
 */
public class DeliverNowAsyntask extends WebServiceAsyncTask {

    public interface OnDeliverNowListener {
        void onDeliverNowResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnDeliverNowListener listener;

    public DeliverNowAsyntask(Context context, OnDeliverNowListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deliverNow";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] goes out under IS_SEND, and callers pass "1".
        params.put(WebServiceKeys.IS_SEND, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // A null response means no usable answer came back. Whenever a response is present, any
        // status, OK or not, reaches onDeliverNowResult.
        if (reply.response == null) {
            listener.onError(reply.message);
        } else {
            listener.onDeliverNowResult(reply.status == ServiceReply.OK, reply.message);
        }
    }
}
