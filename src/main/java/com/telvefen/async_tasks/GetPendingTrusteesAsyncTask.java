/*
 * Fetches the trustee requests that involve the signed-in user, sending my user id and this
 * device's id, and gives the parsed TrusteeInfoBean list to the listener. The caller's name is
 * carried from putParams to onReply in calledFrom and handed to JsonParser.getPendingTrustees. An
 * OK reply reaches the result method with success true; other statuses reach onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the trustee requests I sent and received. execute(calledFrom): "DialogTrusteeFragment"
 * keeps only the received ones (JsonParser.getPendingTrustees), any other caller gets both.
 */
public class GetPendingTrusteesAsyncTask extends WebServiceAsyncTask {

    public interface OnGetPendingTrusteeRequestsListener {
        void onGetPendingTrusteeRequestResult(boolean success, String Message, List<TrusteeInfoBean> list);

        void onError(String Message);
    }

    private final OnGetPendingTrusteeRequestsListener listener;
    /**
     * Written in putParams and read in onReply, so the parser sees the argument of this task's own
     * execute call.
     */
    private String calledFrom = "";

    public GetPendingTrusteesAsyncTask(Context context, OnGetPendingTrusteeRequestsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getPendingTrustees";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // With no execute argument calledFrom becomes "". This avoids the failure on args[0] that
        // the friend-request task has.
        calledFrom = args.length > 0 ? args[0] : "";
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onGetPendingTrusteeRequestResult(true, reply.message,
                    new JsonParser(context).getPendingTrustees(reply.response, calledFrom));
        } else {
            listener.onError(reply.message);
        }
    }
}
