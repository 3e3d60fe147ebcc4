/*
 * Works directly on AsyncTask rather than on the groups base task, so it builds its own request,
 * posts it through Network, and reads the status and message itself. The background step gathers
 * the user id, the device id and the newest last-known fix; the main thread then parses the reply.
 * Status 0 is success, and anything else, including no reply or unreadable JSON, goes to onError.
 */
package com.telvefen.async_tasks.groups;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import org.json.JSONObject;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Fetches the people near me to chat with, nearest first, each with the distance in metres:
 * execute(). The request carries the device's last known position (the freshest of all location
 * providers); without one the service uses the position I sent last. A progress dialog covers an
 * Activity when asked for.
 */
public class GetNearByChatAsyncTask extends AsyncTask<Void, Void, String> {

    public interface OnGetNearbyListener {
        void onGetNearbyResult(boolean success, String Message, List<ChatNearbyBean> list);

        void onError(String Message);
    }

    private final Context context;
    private final OnGetNearbyListener listener;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    public GetNearByChatAsyncTask(Context context, OnGetNearbyListener listener, boolean showProgress) {
        this.context = context;
        this.listener = listener;
        this.showProgress = showProgress;
    }

    @Override
    protected void onPreExecute() {
        // ProgressDialog needs an Activity window, so with any other Context no dialog is shown
        // even when showProgress is true.
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected String doInBackground(Void... args) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        // A null device id is sent as an empty string, so the key is always present.
        params.put(WebServiceKeys.USER_DEVICE_ID, MyConstants.DEVICE_ID == null ? "" : MyConstants.DEVICE_ID);
        Location location = lastKnownLocation();
        // Without a fix, the coordinate keys are left out entirely rather than sent empty.
        if (location != null) {
            params.put(WebServiceKeys.LATTITUDE, String.valueOf(location.getLatitude()));
            params.put(WebServiceKeys.LONGITUDE, String.valueOf(location.getLongitude()));
        }
        try {
            // An IOException yields a null response, which onPostExecute treats as a failed call.
            return Network.getInstance().postData(Network.getServiceUrl(context, "getNearByChat"), params);
        } catch (IOException e) {
            Log.e("GetNearByChatAsyncTask", "no reply from getNearByChat", e);
            return null;
        }
    }

    @Override
    protected void onPostExecute(String response) {
        dismissProgress();
        // -1 marks a failed call; it stays -1 when there is no reply or when the JSON has no
        // integer status.
        int status = -1;
        String message = null;
        if (response != null) {
            try {
                JSONObject json = new JSONObject(response);
                status = json.getInt("status");
                // optString returns an empty string, not null, when message is absent, so the
                // fallback text below applies only when there was no reply or the status could not
                // be read.
                message = json.optString("message");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (message == null) {
            message = context.getString(R.string.Toast_web_service_could_not_accessed);
        }
        // Success here is status 0 itself; the stored user id must be a decimal number, or
        // parseLong throws NumberFormatException.
        if (status == 0) {
            long myId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            listener.onGetNearbyResult(true, message, new JsonParser(context).getNearByList(response, myId));
        } else {
            listener.onError(message);
        }
    }

    @Override
    protected void onCancelled() {
        // AsyncTask calls onCancelled instead of onPostExecute after a cancel, so the dialog must
        // be closed here too; the listener hears nothing in that case.
        dismissProgress();
    }

    private Location lastKnownLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager == null) {
            return null;
        }
        // getProviders(false) lists disabled providers too, so their cached fixes also compete.
        // For example, fixes at times 1000 and 2000 leave best holding the one at 2000.
        for (String provider : manager.getProviders(false)) {
            try {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            } catch (SecurityException e) {
                // no permission for this provider
            }
        }
        return best;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
        // The field is cleared even when the dialog was not showing, so a second call does
        // nothing.
        progressDialog = null;
    }
}
