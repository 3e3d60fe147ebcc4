/*
 * Loads the testaments delivered to the signed-in user. putParams stores execute's optional first
 * argument as calledFrom and sends the user and device ids. onReply hands the reply, the user's
 * numeric id and calledFrom to JsonParser.getTestament to build the list. The constructor's
 * firstLoad goes straight to the base task.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.ReceivedTestamentBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the testaments delivered to me as a trustee. execute(calledFrom). firstLoad shows the
 * "please wait" dialog.
 */
public class ReceivedWATestamentAsyncTask extends WebServiceAsyncTask {

    public interface OnReceivedWATestamentListener {
        void onReceivedWATestamentResult(boolean success, String Message, List<ReceivedTestamentBean> testamentList);

        void onError(String Message);
    }

    private final OnReceivedWATestamentListener listener;
    /**
     * Set in putParams and read only in onReply. It is "" when execute gets no arguments, so the
     * parser never receives null here.
     */
    private String calledFrom;

    public ReceivedWATestamentAsyncTask(Context context, OnReceivedWATestamentListener listener, boolean firstLoad) {
        super(context, firstLoad);
        this.listener = listener;
    }

    @Override
    String action() {
        return "receivedWATestament";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        calledFrom = args.length > 0 ? args[0] : "";
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The stored id is parsed as a long only on the success path, so the parser receives
            // the user's own id as a number alongside the reply.
            long myUserId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            listener.onReceivedWATestamentResult(true, reply.message,
                    new JsonParser(context).getTestament(reply.response, myUserId, calledFrom));
        } else {
            listener.onError(reply.message);
        }
    }
}
