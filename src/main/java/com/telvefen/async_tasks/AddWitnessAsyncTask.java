/*
 * Sends one witness invitation for the testament whose server id is stored in WaPreferences, then
 * hands the new witness id and the testament id from the reply to the listener. putParams reads
 * the user and testament ids from preferences when the request is built, so the testament's server
 * id must already be stored before this runs. When a progress bar is given, the bar is shown in
 * onPreExecute and hidden in onReply whatever the outcome.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Invites a witness to the testament WaPreferences.getTestamentServerId().
 * execute(name, email or WA user name, id type, id number). progressBar, when given, shows
 * while the request runs (instead of the "please wait" dialog).
 */
public class AddWitnessAsyncTask extends WebServiceAsyncTask {

    public interface OnAddWitnessListener {
        void OnAddWitnessResult(boolean success, String Message, int witness_id, int testament_id);

        void onError(String Message);
    }

    private final OnAddWitnessListener listener;
    private final ProgressBar progressBar;

    public AddWitnessAsyncTask(Context context, OnAddWitnessListener listener, ProgressBar progressBar) {
        // The base dialog flag is true only when no inline progress bar was passed, so exactly one
        // of the two indicators is used.
        super(context, progressBar == null);
        this.listener = listener;
        this.progressBar = progressBar;
    }

    @Override
    protected void onPreExecute() {
        // The base setup runs first so that its own pre-execute work still happens before the bar
        // is made visible.
        super.onPreExecute();
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    String action() {
        return "addWitness";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.TESTAMENT_ID, String.valueOf(WaPreferences.getInstance(context).getTestamentServerId()));
        // args must hold at least four values, in the order name, email, id type, id number; a
        // shorter array throws ArrayIndexOutOfBoundsException here.
        params.put(WebServiceKeys.NAME, args[0]);
        params.put(WebServiceKeys.EMAIL, args[1]);
        params.put(WebServiceKeys.IDTYPE, args[2]);
        params.put(WebServiceKeys.IDNUMBER, args[3]);
    }

    @Override
    void onReply(ServiceReply reply) {
        // The bar is hidden before the status check so that it disappears on failure as well as on
        // success.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (reply.status != ServiceReply.OK) {
            listener.onError(reply.message);
            return;
        }
        try {
            // An OK reply that lacks the result object or either integer falls into the catch and
            // is reported through onError with the service's message, so OnAddWitnessResult is
            // only ever called with success true.
            JSONObject result = new JSONObject(reply.response).getJSONObject("result");
            listener.OnAddWitnessResult(true, reply.message, result.getInt(WebServiceKeys.WITNESS_ID),
                    result.getInt(WebServiceKeys.TESTAMENT_ID));
        } catch (JSONException e) {
            listener.onError(reply.message);
        }
    }
}
