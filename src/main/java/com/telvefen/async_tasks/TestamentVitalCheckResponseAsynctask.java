/*
 * Posts the creator's own answer to a vital-check alert, keyed by the alert and testament ids from
 * the bean, and on success hands the alert id back to the listener.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * The testament creator answers their vital-check alert (the bean). execute(response: "1" alive,
 * "0" not). Any answer renews the vital check.
 */
public class TestamentVitalCheckResponseAsynctask extends WebServiceAsyncTask {

    public interface OnVitalCheckResponseTestamentListener {
        void onVitalCheckResponseTestamentResult(boolean success, String Message, String eventID);

        void onError(String Message);
    }

    private final OnVitalCheckResponseTestamentListener listener;
    private final TestamentVitalCheckBean bean;

    public TestamentVitalCheckResponseAsynctask(Context context, OnVitalCheckResponseTestamentListener listener,
            TestamentVitalCheckBean bean) {
        super(context, true);
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    String action() {
        return "testamentVitalCheckResponse";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The vital id goes under TESTAMENT_EVENT_ID, the same key the trustee answer uses for its
        // event id.
        params.put(WebServiceKeys.TESTAMENT_EVENT_ID, orEmpty(bean.getTestamentVitalId()));
        params.put(WebServiceKeys.TESTAMENT_ID, orEmpty(bean.getTestamentId()));
        // args[0] is required and sent unchecked.
        params.put(WebServiceKeys.TESTAMENT_EVENT_RESPONSE, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // eventID is the bean's vital id that was sent, not a value read from the reply.
            listener.onVitalCheckResponseTestamentResult(true, reply.message, bean.getTestamentVitalId());
        } else {
            listener.onError(reply.message);
        }
    }
}
