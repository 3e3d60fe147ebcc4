/*
 * Asks the server for the witnesses of the testament whose server id is stored in WaPreferences,
 * sending my user id, this device's id and that testament id. Nothing is read from execute's
 * arguments, so the testament id must be stored in preferences before the request is built. On an
 * OK reply the parser gets both the reply text and the Context, and its list goes to the listener.
 * Other statuses go to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WitnessBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the witnesses of the testament WaPreferences.getTestamentServerId() and their answers;
 * the parser also stores them in the local database. execute(). firstLoad shows the
 * "please wait" dialog.
 */
public class GetResultofWitnessRequestAsynctask extends WebServiceAsyncTask {

    public interface OnGetResultofWitnessRequestListener {
        void OnGetResultofWitnessRequestResult(boolean success, String Message, List<WitnessBean> list);

        void onError(String Message);
    }

    private final OnGetResultofWitnessRequestListener listener;

    public GetResultofWitnessRequestAsynctask(Context context, OnGetResultofWitnessRequestListener listener,
            boolean firstLoad) {
        super(context, firstLoad);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getResultofWitnessRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The testament id comes from preferences at request time, not from the constructor or
        // execute arguments.
        params.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(WaPreferences.getInstance(context).getTestamentServerId()));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The parser's list is passed on as is; the success flag is always true because
            // failures take the else branch.
            listener.OnGetResultofWitnessRequestResult(true, reply.message,
                    new JsonParser(context).getResultofWitnessRequest(reply.response, context));
        } else {
            listener.onError(reply.message);
        }
    }
}
