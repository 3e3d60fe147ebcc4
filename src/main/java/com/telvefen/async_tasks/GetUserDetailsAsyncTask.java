/*
 * Fetches the signed-in user's profile, sending only my user id and this device's id; execute
 * arguments are not read. An OK reply is parsed by JsonParser.parseUserDetail into a
 * UserDetailBean and handed to the listener with success true. Every other status goes to onError
 * with the server's message, so the listener's boolean never carries false from this class.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Fetches the signed-in user's own profile: execute().
 */
public class GetUserDetailsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetUserDetailsListener {
        void onGetUserDetailsResult(boolean sucess, String Message, UserDetailBean userDetailBean);

        void onError(String Message);
    }

    private final OnGetUserDetailsListener listener;

    public GetUserDetailsAsyncTask(Context context, OnGetUserDetailsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getUserDetails";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // A new JsonParser is built for each reply; nothing is kept between runs.
            listener.onGetUserDetailsResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
