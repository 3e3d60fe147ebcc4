/*
 * Requests from the "getAllTestamentCreatorOnTrusteeRequest" action the testament creators that
 * name the signed-in user as trustee. putParams sends only the user's id and the device id, so
 * execute() takes no arguments. On OK, onReply parses the response with JsonParser and passes the
 * list along with the message. Otherwise only the message goes to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.AllTestamentCreatorWhomITrusteeBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches the testament creators whose trustee I am. execute().
 */
public class GetAllTestamentCreatorOnTrusteeRequestAsynctask extends WebServiceAsyncTask {

    public interface OnGetAllTestamentCreatorOnTrusteeRequestListener {
        void onGetAllTestamentCreatorOnTrusteeRequestResult(boolean success, String Message,
                List<AllTestamentCreatorWhomITrusteeBean> list);

        void onError(String Message);
    }

    private final OnGetAllTestamentCreatorOnTrusteeRequestListener listener;

    public GetAllTestamentCreatorOnTrusteeRequestAsynctask(Context context,
            OnGetAllTestamentCreatorOnTrusteeRequestListener listener) {
        // Progress is always shown, since the constructor offers no flag to turn it off.
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getAllTestamentCreatorOnTrusteeRequest";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // Parsing happens inside onReply before the listener sees anything, and success is
            // always true on this path.
            listener.onGetAllTestamentCreatorOnTrusteeRequestResult(true, reply.message,
                    new JsonParser(context).getAllTestamentCreatorWhomItrustee(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
