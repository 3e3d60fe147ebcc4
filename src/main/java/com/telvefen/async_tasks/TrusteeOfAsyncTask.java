/*
 * Fetches the trustee-of list for the stored user id and this device's id, and hands it to an
 * OnTrusteeOfListener. The base task runs putParams in the background, then runs onReply on the
 * main thread. There an OK status is parsed by JsonParser.getTrusteeOf, and any other status goes
 * to onError with the service's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TrusteeOfBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the users who made me their trustee. execute().
 */
public class TrusteeOfAsyncTask extends WebServiceAsyncTask {

    public interface OnTrusteeOfListener {
        void onTrusteeOfResult(boolean success, String Message, List<TrusteeOfBean> list);

        void onError(String Message);
    }

    private final OnTrusteeOfListener listener;

    public TrusteeOfAsyncTask(Context context, OnTrusteeOfListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "trusteeOf";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The success flag is always true here, because a refusal never reaches
            // onTrusteeOfResult.
            listener.onTrusteeOfResult(true, reply.message, new JsonParser(context).getTrusteeOf(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
