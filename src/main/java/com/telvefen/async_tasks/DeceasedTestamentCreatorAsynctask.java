/*
 * Sends a trustee's death report to the "deceasedTestamentCreator" service action and passes the
 * answer to a listener. The base task calls action() for the endpoint, then putParams() to fill
 * the request from the signed-in user's id, the device id and the two execute arguments, and
 * finally onReply() with the ServiceReply built from the answer.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * As a trustee, reports a testament creator deceased. execute("1", creator's user id). The
 * testament is delivered once more than half of the creator's trustees have reported.
 */
public class DeceasedTestamentCreatorAsynctask extends WebServiceAsyncTask {

    public interface OnDeceasedTestamentCreatorListener {
        void onDeceasedTestamentCreatorResult(boolean success, String message);

        void onError(String Message);
    }

    private final OnDeceasedTestamentCreatorListener listener;

    public DeceasedTestamentCreatorAsynctask(Context context, OnDeceasedTestamentCreatorListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "deceasedTestamentCreator";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] goes out as the status flag, and callers pass "1"; with fewer than two arguments
        // args[1] below throws ArrayIndexOutOfBoundsException.
        params.put(WebServiceKeys.IS_STATUS, args[0]);
        params.put(WebServiceKeys.TESTAMENT_USER_ID, args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Any status other than OK reaches onError, so onDeceasedTestamentCreatorResult is only
        // ever called with true.
        if (reply.status == ServiceReply.OK) {
            listener.onDeceasedTestamentCreatorResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
