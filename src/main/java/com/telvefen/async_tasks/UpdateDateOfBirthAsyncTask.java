/*
 * Posts a date of birth for the signed-in user and, on success, echoes the same date back to an
 * OnDOBUpdatedListener. putParams keeps the date passed to execute in the dob field. onReply runs
 * later on the main thread and returns that string, so the service does not need to send the date
 * back.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Saves the signed-in user's date of birth: execute(dob as yyyy-MM-dd). A refusal or no reply
 * comes to onError with the service's status code.
 */
public class UpdateDateOfBirthAsyncTask extends WebServiceAsyncTask {

    public interface OnDOBUpdatedListener {
        void onDOBUpdateResult(boolean success, String Message, String DOB);

        void onError(String Message, int response_error_key_code);
    }

    private final OnDOBUpdatedListener listener;
    /**
     * Set by putParams in the background and read by onReply afterwards; it is null until the task
     * has run.
     */
    private String dob;

    public UpdateDateOfBirthAsyncTask(Context context, OnDOBUpdatedListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "updateDateOfBirth";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        dob = args[0];
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.USER_DOB, dob);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onDOBUpdateResult(true, reply.message, dob);
        } else {
            // The raw status code goes along with the message, so callers can tell different
            // refusals apart.
            listener.onError(reply.message, reply.status);
        }
    }
}
