/*
 * Posts the witness id, id type and id number from a WitnessRequestBean, then passes on the
 * witness id the service returns. putParams reads the bean's values in the background, and orEmpty
 * sends any null as an empty string. onReply returns early on a non-OK status, then parses the
 * result object. A result without the WITNESS_ID value, or with one that getInt cannot read as a
 * number, ends in onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WitnessRequestBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The witness corrects the id type and number of a pending witness request (from the bean).
 * execute().
 */
public class UpdateWitnessRecordAsynctask extends WebServiceAsyncTask {

    public interface OnUpdateRecordListener {
        void OnUpdateRecordResult(boolean success, String Message, int witness_id);

        void onError(String Message);
    }

    private final OnUpdateRecordListener listener;
    /**
     * Held by reference and read only when putParams runs, not at construction.
     */
    private final WitnessRequestBean bean;

    public UpdateWitnessRecordAsynctask(Context context, OnUpdateRecordListener listener, WitnessRequestBean bean) {
        super(context, true);
        this.listener = listener;
        this.bean = bean;
    }

    @Override
    String action() {
        return "updateWitnessRecord";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.WITNESS_ID, orEmpty(bean.getRequestWitnessId()));
        params.put(WebServiceKeys.IDTYPE, orEmpty(bean.getRequestWitnessIdType()));
        params.put(WebServiceKeys.IDNUMBER, orEmpty(bean.getRequestWitnessIdNo()));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message);
            return;
        }
        try {
            JSONObject result = new JSONObject(reply.response).getJSONObject("result");
            // The success flag is always true here, and the witness id comes from the reply rather
            // than from the bean.
            listener.OnUpdateRecordResult(true, reply.message, result.getInt(WebServiceKeys.WITNESS_ID));
        } catch (JSONException e) {
            listener.onError(reply.message);
        }
    }
}
