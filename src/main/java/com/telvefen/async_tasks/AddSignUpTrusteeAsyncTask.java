/*
 * Turns the sign-up trustee rows into one JSON array and sends it with the user and device ids.
 * putParams skips rows whose isDataAdded is false, so blank rows never reach the service, and an
 * empty selection still goes out as "[]". onReply reports an OK status as success and sends
 * anything else, message only, to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Sends the trustees filled in at sign-up (the rows with data) as trustee requests:
 * execute(userId). TRUSTEE_DATA is a JSON array of {trusteeName, trusteeEmail, trusteePhone}.
 */
public class AddSignUpTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnAddSignUpTrusteeListener {
        void OnAddSignUpTrusteeResult(boolean success, String Message);

        void onError(String Message);
    }

    private final List<TrusteeInfoBean> trustees;
    private final OnAddSignUpTrusteeListener listener;

    public AddSignUpTrusteeAsyncTask(Context context, List<TrusteeInfoBean> trustees, OnAddSignUpTrusteeListener listener) {
        super(context, true);
        this.trustees = trustees;
        this.listener = listener;
    }

    @Override
    String action() {
        return "addSignUpTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // Built fresh on each call, so rows from an earlier run are never repeated.
        JSONArray data = new JSONArray();
        try {
            for (TrusteeInfoBean bean : trustees) {
                // Example: three rows with only the first and third filled in give an array of two
                // objects, in list order.
                if (bean.isDataAdded()) {
                    JSONObject trustee = new JSONObject();
                    trustee.put(WebServiceKeys.TRUSTEE_NAME, orEmpty(bean.getTrusteeName()));
                    trustee.put(WebServiceKeys.TRUSTEE_EMAIL, orEmpty(bean.getTrusteeEmail()));
                    trustee.put(WebServiceKeys.TRUSTEE_PHONE, orEmpty(bean.getTrusteePhoneNumber()));
                    data.put(trustee);
                }
            }
        } catch (JSONException e) {
            // If a put fails, the loop stops and the objects added so far are still sent. The ids
            // and the array are put outside the try, so the request always carries all three keys.
            e.printStackTrace();
        }
        // The user id comes from the task arguments, not from saved preferences as in the accept
        // tasks.
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.TRUSTEE_DATA, data.toString());
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnAddSignUpTrusteeResult(true, reply.message);
        } else {
            listener.onError(reply.message);
        }
    }
}
