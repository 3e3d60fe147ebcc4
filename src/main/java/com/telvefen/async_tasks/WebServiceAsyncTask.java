/*
 * Subclasses supply action(), putParams and onReply. AsyncTask runs onPreExecute and onPostExecute
 * on the main thread and doInBackground on a worker thread. The progress dialog is the only state
 * shared across these steps: it is created before the request and dismissed and cleared after the
 * request ends or is cancelled. A failed connection is logged, not thrown, so onReply gets a
 * ServiceReply built from a null reply and must cope with it.
 */
package com.telvefen.async_tasks;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.telvefen.R;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * One web-service request: POSTs the keys put by putParams to base_url + action() in the
 * background and hands the reply to onReply on the main thread. With showProgress, a "please wait"
 * dialog covers an Activity while the request runs.
 */
abstract class WebServiceAsyncTask extends AsyncTask<String, Void, ServiceReply> {

    protected final Context context;
    private final boolean showProgress;
    private ProgressDialog progressDialog;

    WebServiceAsyncTask(Context context, boolean showProgress) {
        this.context = context;
        this.showProgress = showProgress;
    }

    /** The request's path, e.g. "signin". */
    abstract String action();

    /** Puts the request keys; runs in the background. */
    abstract void putParams(Map<String, String> params, String[] args);

    /**
     * Runs on the main thread after the dialog is gone, for every finished request including one
     * with no reply. It never runs for a cancelled task, because onCancelled only dismisses the
     * dialog.
     */
    abstract void onReply(ServiceReply reply);

    @Override
    protected void onPreExecute() {
        // A ProgressDialog needs an Activity window, so with any other context the request runs
        // without a dialog.
        if (showProgress && context instanceof Activity) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getString(R.string.please_wait));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    protected ServiceReply doInBackground(String... args) {
        // LinkedHashMap keeps the keys in the order putParams put them.
        Map<String, String> params = new LinkedHashMap<>();
        putParams(params, args);
        String reply = null;
        try {
            reply = Network.getInstance().postData(Network.getServiceUrl(context, action()), params);
        } catch (IOException e) {
            // The exception is not passed on; the null reply below is the only sign of the
            // failure.
            Log.e(getClass().getSimpleName(), "no reply from " + action(), e);
        }
        return new ServiceReply(context, reply);
    }

    @Override
    protected void onPostExecute(ServiceReply reply) {
        dismissProgress();
        onReply(reply);
    }

    @Override
    protected void onCancelled() {
        dismissProgress();
    }

    /** The sending device: its id, type, push token and language. */
    static void putDevice(Map<String, String> params) {
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.USER_DEVICE_TYPE, "android");
        params.put(WebServiceKeys.USER_DEVICE_TOKEN, orEmpty(MyConstants.DEVICE_TOKEN));
        params.put(WebServiceKeys.USER_DEVICE_LANGUAGE, Locale.getDefault().getLanguage());
    }

    static String orEmpty(String value) {
        // Lets callers put optional values, such as a missing device token, without putting null
        // into the request map.
        return value == null ? "" : value;
    }

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // the activity's window is already gone
            }
        }
        // Clearing the field makes any later call do nothing, whether or not the dialog was
        // showing.
        progressDialog = null;
    }
}
