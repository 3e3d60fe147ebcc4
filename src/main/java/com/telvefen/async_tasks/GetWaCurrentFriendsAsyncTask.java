/*
 * Fetches the signed-in user's friends and parses them with JsonParser.getWaFriends, using my
 * numeric id and the fixed caller name "GetWaCurrentFriendsAsyncTask". It writes them with
 * DatabaseHelper.addWaFriends and only then calls the listener with the same list object. Execute
 * arguments are not read. Any non-OK status goes to onError, and the database is then left
 * untouched.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * Fetches my friends with their online status: execute(). The friends are saved to the local
 * database (DatabaseHelper.addWaFriends) before the listener hears of them, so screens that read
 * friends from there see them.
 */
public class GetWaCurrentFriendsAsyncTask extends WebServiceAsyncTask {

    public interface OnGetCurrentWaFriendsListener {
        void onGetCurrentWaResult(boolean success, String Message, List<WaUserBean> list);

        void onError(String Message);
    }

    private final OnGetCurrentWaFriendsListener listener;

    public GetWaCurrentFriendsAsyncTask(Context context, OnGetCurrentWaFriendsListener listener,
            boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getWaCurrentFriends";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // The stored id must parse as a long. A non-number throws NumberFormatException before
            // either the database write or the listener call.
            long myId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            List<WaUserBean> list = new JsonParser(context).getWaFriends(reply.response, myId,
                    "GetWaCurrentFriendsAsyncTask");
            // Nothing checks the list first, so an empty parsed list is still passed to
            // addWaFriends and then to the listener.
            DatabaseHelper.getInstance(context).addWaFriends(list);
            listener.onGetCurrentWaResult(true, reply.message, list);
        } else {
            listener.onError(reply.message);
        }
    }
}
