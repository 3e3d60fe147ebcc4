/*
 * Fetches the signed-in user's approved trustees using my user id and this device's id, and passes
 * the parsed TrusteeInfoBean list to the listener. Execute arguments are ignored. On OK the parser
 * always gets the fixed caller name "ApprovedTrusteesFragment", whatever screen started the task.
 * Any other status goes to onError with the server's message.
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
 * Fetches my approved trustees. execute(). firstLoad shows the "please wait" dialog.
 */
public class GetTrusteesAsyncTask extends WebServiceAsyncTask {

    public interface OnGetTrusteesListener {
        void onGetTrusteesResult(boolean success, String Message, List<TrusteeInfoBean> list);

        void onError(String Message);
    }

    private final OnGetTrusteesListener listener;

    public GetTrusteesAsyncTask(Context context, OnGetTrusteesListener listener, boolean firstLoad) {
        super(context, firstLoad);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getTrustees";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The success flag is always true here; an empty list from an OK reply still counts as
            // success.
            listener.onGetTrusteesResult(true, reply.message,
                    new JsonParser(context).getTrustees(reply.response, "ApprovedTrusteesFragment"));
        } else {
            listener.onError(reply.message);
        }
    }
}
