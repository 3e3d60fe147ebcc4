/*
 * Fetches the requests for the signed-in user to witness a testament, sending my user id and this
 * device's id. The optional first execute argument is kept in calledFrom between putParams and
 * onReply, then passed with my numeric id to JsonParser.getWitnessRequest. An OK reply gives the
 * listener the parsed list with success true; other statuses go to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the requests to me to witness a testament. execute(calledFrom). firstLoad shows the
 * "please wait" dialog.
 */
public class GetWitnessRequestAsynctask extends WebServiceAsyncTask {

    public interface OnGetWitnessRequestsListener {
        void onGetWitnessRequestResult(boolean success, String Message, List<WitnessRequestBean> list);

        void onError(String Message);
    }

    private final OnGetWitnessRequestsListener listener;
    private String calledFrom;

    public GetWitnessRequestAsynctask(Context context, OnGetWitnessRequestsListener listener, boolean firstLoad) {
        super(context, firstLoad);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getWitnessRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // With no execute argument calledFrom becomes "" rather than failing on args[0].
        calledFrom = args.length > 0 ? args[0] : "";
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // Long.parseLong throws NumberFormatException on a non-numeric stored id, and then the
            // listener is never called.
            long myUserId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            listener.onGetWitnessRequestResult(true, reply.message,
                    new JsonParser(context).getWitnessRequest(reply.response, myUserId, calledFrom));
        } else {
            listener.onError(reply.message);
        }
    }
}
