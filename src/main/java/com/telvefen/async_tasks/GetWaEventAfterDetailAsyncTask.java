/*
 * Fetches one WA Event or After message by the id given to the constructor, sending my user id and
 * this device's id with it. Unlike the list tasks, the message id and list position are fixed at
 * construction, and execute arguments are ignored. On OK the parsed WaGoBean comes back with the
 * unchanged position, so the caller can update that row. Other statuses go to onError, which gets
 * no position.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * The media, time and recipients of a WA Event or After message (JsonParser.getWaMessageDetails); reading a message
 * delivered to me marks it read. execute(). The list position is handed back with the result.
 */
public class GetWaEventAfterDetailAsyncTask extends WebServiceAsyncTask {

    public interface OnGetWaEventAfterDetailRequestsListener {
        void onGetWaEventAfterDetailRequestResult(boolean success, String Message, WaGoBean bean, int positionInList);

        void onError(String Message);
    }

    private final OnGetWaEventAfterDetailRequestsListener listener;
    private final String waId;
    /**
     * Never sent to the server; it is only echoed back in the result callback so the caller knows
     * which row the bean belongs to.
     */
    private final int position;

    public GetWaEventAfterDetailAsyncTask(Context context, OnGetWaEventAfterDetailRequestsListener listener, String waId, boolean showProgress, int position) {
        super(context, showProgress);
        this.listener = listener;
        this.waId = waId;
        this.position = position;
    }

    @Override
    String action() {
        return "getWaEventAfterDetail";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.WA_ID, waId);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // Success is always true on this path, because failures take the else branch.
            listener.onGetWaEventAfterDetailRequestResult(true, reply.message, new JsonParser(context).getWaMessageDetails(reply.response), position);
        } else {
            listener.onError(reply.message);
        }
    }
}
