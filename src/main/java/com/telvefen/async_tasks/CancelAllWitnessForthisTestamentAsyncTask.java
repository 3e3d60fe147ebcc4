/*
 * Asks cancelAllWitnessForthisTestament to drop every witness request of one testament, and passes
 * the bean given at construction through to the success callback untouched. The testament id comes
 * from args[0], not from the bean, so the caller must pass the matching server id. On OK the
 * service's message is handed over twice, as both Message and responsemsg, and other statuses go
 * to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TestamentInputBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Cancels every witness request of a testament so that it can be changed.
 * execute(server testament id). The bean is handed back to the listener.
 */
public class CancelAllWitnessForthisTestamentAsyncTask extends WebServiceAsyncTask {

    public interface OnCancelAllWitnessForthisTestamentListener {
        void OnCancelAllWitnessForthisTestamentResult(boolean success, String Message, String responsemsg,
                TestamentInputBean bean);

        void onError(String Message);
    }

    private final OnCancelAllWitnessForthisTestamentListener listener;
    private final TestamentInputBean bean;

    public CancelAllWitnessForthisTestamentAsyncTask(Context context,
            OnCancelAllWitnessForthisTestamentListener listener, TestamentInputBean bean) {
        super(context, true);
        this.listener = listener;
        // Nothing here reads or changes the bean, so the callback receives the same instance the
        // caller passed in.
        this.bean = bean;
    }

    @Override
    String action() {
        return "cancelAllWitnessForthisTestament";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.TESTAMENT_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnCancelAllWitnessForthisTestamentResult(true, reply.message, reply.message, bean);
        } else {
            listener.onError(reply.message);
        }
    }
}
