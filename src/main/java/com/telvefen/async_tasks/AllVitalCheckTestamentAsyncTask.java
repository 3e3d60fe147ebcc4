/*
 * Asks the allVitalCheckTestament action for the signed-in user's vital-check data, then parses
 * the single reply body into two lists with JsonParser. Only the user id and device id are sent,
 * and putParams ignores execute's arguments. On OK the listener receives both lists together,
 * because getAllVitalCheck and getWhomItrusteeList each read the same response text. Any other
 * status goes to onError with the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TestamentTrusteeBean;
import com.telvefen.beans.TestamentVitalCheckBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches my vital-check alert (as a testament creator) and the alerts about the creators whose
 * trustee I am. execute(calledFrom). firstLoad shows the "please wait" dialog.
 */
public class AllVitalCheckTestamentAsyncTask extends WebServiceAsyncTask {

    public interface OnVitalCheckTestamentListener {
        void onVitalCheckTestamentResult(boolean success, String Message, List<TestamentVitalCheckBean> vitalCheckList,
                List<TestamentTrusteeBean> trusteeList);

        void onError(String Message);
    }

    private final OnVitalCheckTestamentListener listener;

    public AllVitalCheckTestamentAsyncTask(Context context, OnVitalCheckTestamentListener listener, boolean firstLoad) {
        // firstLoad is passed straight through as the base class's dialog flag, so later refreshes
        // can run without the dialog.
        super(context, firstLoad);
        this.listener = listener;
    }

    @Override
    String action() {
        return "allVitalCheckTestament";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            JsonParser parser = new JsonParser(context);
            listener.onVitalCheckTestamentResult(true, reply.message, parser.getAllVitalCheck(reply.response),
                    parser.getWhomItrusteeList(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
