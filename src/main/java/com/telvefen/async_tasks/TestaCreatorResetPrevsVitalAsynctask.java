/*
 * Sends the creator's renewal choice and, on success, reads the new event's id and response from
 * the reply's result object for the listener.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * The testament creator, alive, renews the vital check: execute("1") with the previous period,
 * or execute("0", "months/days/hours/minutes") with a new one (ActivityResetVitalCheck).
 */
public class TestaCreatorResetPrevsVitalAsynctask extends WebServiceAsyncTask {

    public interface OnTestaCreatorResetPrevsVitalListener {
        void onTestaCreatorResetPrevsVitalResult(boolean success, String Message, String eventID, String eventResponse);

        void onError(String Message);
    }

    private final OnTestaCreatorResetPrevsVitalListener listener;

    public TestaCreatorResetPrevsVitalAsynctask(Context context, OnTestaCreatorResetPrevsVitalListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "testaCreatorResetPrevsVital";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // args[0] is required, and its flag text is not checked.
        params.put(WebServiceKeys.TESTAMENT_AUTO_RESET_VITAL_CHECK, args[0]);
        // The new period is sent only when a second argument exists; with a single argument the
        // key is left out entirely.
        if (args.length > 1) {
            params.put(WebServiceKeys.TESTAMENT_NEW_VITAL_CHECK, args[1]);
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        // Past this check the response is non-null, because ServiceReply sets it only when its
        // parse succeeds.
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message);
            return;
        }
        try {
            // "result" must be a JSON object that holds both keys; a missing key or a result that
            // is not an object throws JSONException.
            JSONObject result = new JSONObject(reply.response).getJSONObject("result");
            listener.onTestaCreatorResetPrevsVitalResult(true, reply.message,
                    result.getString(WebServiceKeys.TESTAMENT_EVENT_ID), result.getString(WebServiceKeys.TESTAMENT_EVENT_RESPONSE));
        } catch (JSONException e) {
            // In that case onError gets the service's own message, even though it came with status
            // OK.
            listener.onError(reply.message);
        }
    }
}
