/*
 * Posts one trustee's answer about a testament creator, naming the alert by the event and
 * testament ids read from the bean, and reports success or the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * A trustee answers a vital-check alert about a testament creator (the bean).
 * execute(response: "1" passed away, "0" alive).
 */
public class TestamentTrusteeVitalCheckResponseAsynctask extends WebServiceAsyncTask {

    public interface OnTrusteeVitalCheckResponseTestamentListener {
        void onTrusteeVitalCheckResponseTestamentResult(boolean success, String Message);

        void onError(String Message);
    }

    private final OnTrusteeVitalCheckResponseTestamentListener listener;
    private final TestamentTrusteeBean bean;

    public TestamentTrusteeVitalCheckResponseAsynctask(Context context,
            OnTrusteeVitalCheckResponseTestamentListener listener, TestamentTrusteeBean bean) {
        super(context, true);
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    String action() {
        return "testamentTrusteeVitalCheckResponse";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The ids are read from the bean when the parameters are built;
        // TestamentVitalCheckResponseAsynctask sends the same two keys, with its bean's vital id
        // as the event id.
        params.put(WebServiceKeys.TESTAMENT_EVENT_ID, orEmpty(bean.getTestamentTrusteeEventId()));
        params.put(WebServiceKeys.TESTAMENT_ID, orEmpty(bean.getTestamentId()));
        // args[0] is required and sent unchecked.
        params.put(WebServiceKeys.TESTAMENT_EVENT_RESPONSE, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Only the status decides the callback; the reply body is not read.
        if (reply.status == ServiceReply.OK) {
            listener.onTrusteeVitalCheckResponseTestamentResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
