/*
 * Fetches the signed-in user's blocked users from the "getBlockedUserList" action. putParams sends
 * the user's id and the device id and keeps args[0] in calledFrom. onReply later passes
 * calledFrom, with the user's numeric id, to JsonParser.getWaFriends. Every parsed user is then
 * marked BLOCKED before the list reaches the listener.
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
 * Fetches the users I blocked: execute(callerName). Each comes back with the friend status
 * BLOCKED.
 */
public class GetBlockedUserListAsyncTask extends WebServiceAsyncTask {

    public interface OnGetBlockedUsersListener {
        void onGetBlockedUsersResult(boolean success, String Message, List<WaUserBean> list);

        void onError(String Message);
    }

    private final OnGetBlockedUsersListener listener;
    /**
     * Set in putParams and read in onReply, so it holds a value only after execute has run; this
     * is why it is not final.
     */
    private String calledFrom;

    public GetBlockedUserListAsyncTask(Context context, OnGetBlockedUsersListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getBlockedUserList";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        calledFrom = args[0];
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // Long.parseLong throws NumberFormatException if the stored user id is not a plain
            // decimal number.
            long myId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            List<WaUserBean> list = new JsonParser(context).getWaFriends(reply.response, myId, calledFrom);
            // Overwrites whatever status the parser set, so every entry reads as BLOCKED.
            for (WaUserBean bean : list) {
                bean.setFriendStatus(MyConstants.WA_FRIEND_STATUS.BLOCKED);
            }
            listener.onGetBlockedUsersResult(true, reply.message, list);
        } else {
            listener.onError(reply.message);
        }
    }
}
