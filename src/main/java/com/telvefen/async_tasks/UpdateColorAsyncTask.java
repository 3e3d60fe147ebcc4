/*
 * Posts the stored seek-bar colour for the signed-in user and passes the outcome to an
 * OnUpdateColorListener. putParams reads the user id and seek-bar value from WaPreferences only
 * when the task runs, so the value saved before execute() is the one sent. onReply passes the
 * status check straight through as the success flag, with no separate error callback.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Saves the theme colour chosen on the settings seek bar: execute(). The service numbers the
 * colours from 1 (seek bar position + 1; sign-in maps them back).
 */
public class UpdateColorAsyncTask extends WebServiceAsyncTask {

    public interface OnUpdateColorListener {
        void OnUpdateColorResult(boolean success, String Message);
    }

    private final OnUpdateColorListener listener;

    public UpdateColorAsyncTask(Context context, OnUpdateColorListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    String action() {
        return "updateColor";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        WaPreferences pref = WaPreferences.getInstance(context);
        params.put(WebServiceKeys.USER_ID, pref.getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // For example, seek-bar position 0 sends "1" and position 4 sends "5".
        params.put(WebServiceKeys.UPDATED_COLOR, String.valueOf(pref.getSeekbarvalue() + 1));
    }

    @Override
    void onReply(ServiceReply reply) {
        listener.OnUpdateColorResult(reply.status == ServiceReply.OK, reply.message);
    }
}
