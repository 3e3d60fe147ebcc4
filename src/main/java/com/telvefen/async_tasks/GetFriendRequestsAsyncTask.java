/*
 * Fetches the signed-in user's pending friend requests and passes the parsed list to the listener.
 * The caller's name, the first execute argument, is kept in calledFrom during putParams and read
 * back in onReply. There it goes to JsonParser.getWaFriends along with my numeric id, so putParams
 * must run before the reply is handled. Non-OK replies go to onError with the server's message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaUserBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches my pending friend requests, sent and received: execute(callerName). The caller's name
 * goes to JsonParser.getWaFriends ("DialogWaFriendFragment" keeps only the received ones).
 */
public class GetFriendRequestsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetWaFriendRequestsListener {
        void onGetFriendRequestResult(boolean success, String Message, List<WaUserBean> list);

        void onError(String Message);
    }

    private final OnGetWaFriendRequestsListener listener;
    private String calledFrom;

    public GetFriendRequestsAsyncTask(Context context, OnGetWaFriendRequestsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getFriendRequests";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // Unlike GetPendingTrusteesAsyncTask there is no length check, so execute() with no
        // argument fails here.
        calledFrom = args[0];
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The stored user id must be a decimal number. Otherwise Long.parseLong throws
            // NumberFormatException and the listener is never called.
            long myId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            listener.onGetFriendRequestResult(true, reply.message,
                    new JsonParser(context).getWaFriends(reply.response, myId, calledFrom));
        } else {
            listener.onError(reply.message);
        }
    }
}
