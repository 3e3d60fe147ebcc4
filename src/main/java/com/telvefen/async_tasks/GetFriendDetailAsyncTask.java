/*
 * Asks the server for one user's profile as the signed-in user sees it, sending my user id, this
 * device's id and the other user's id, and gives the parsed WaUserBean to the listener. The
 * showProgress flag goes straight to the base constructor. An OK reply reaches
 * onGetFriendDetailsResult; any other status reaches onError with the server's message and no
 * bean.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaUserBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Fetches a user's profile as I see it (friend, trustee and block status, pictures, status text,
 * location, common groups): execute(userId).
 */
public class GetFriendDetailAsyncTask extends WebServiceAsyncTask {

    public interface OnGetFriendDetailsListener {
        void onGetFriendDetailsResult(boolean success, String Message, WaUserBean friendBean);

        void onError(String Message);
    }

    private final OnGetFriendDetailsListener listener;

    public GetFriendDetailAsyncTask(Context context, OnGetFriendDetailsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getFriendDetail";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // The other user's id is the first execute argument and must be present; execute() with no
        // argument throws ArrayIndexOutOfBoundsException here.
        params.put(WebServiceKeys.FRIEND_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The success flag is always true here, because failures never reach this branch.
            listener.onGetFriendDetailsResult(true, reply.message, new JsonParser(context).getFriendDetail(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
