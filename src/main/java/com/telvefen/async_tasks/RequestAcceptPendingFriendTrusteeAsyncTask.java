/*
 * Fetches the friend and trustee list for a user. putParams keeps execute's first argument both as
 * text for the request and as a long in userId. onReply gives the reply and that number to
 * JsonParser.getAllFriendTrustees to build the list; any non-OK status goes to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserAllFriendTrusteeBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * Fetches the users of my uploaded phone book and those I have a trustee relation with, each with
 * its friend and trustee status (JsonParser.getAllFriendTrustees): execute(userId).
 */
public class RequestAcceptPendingFriendTrusteeAsyncTask extends WebServiceAsyncTask {

    public interface OnAllRequestAcceptPendingRequestListener {
        void onAllRequestAcceptPendingRequestResult(boolean status, String Message, List<UserAllFriendTrusteeBean> all_ft_list);

        void onError(String Message);
    }

    private final OnAllRequestAcceptPendingRequestListener listener;
    /**
     * Written in putParams and read in onReply, so it holds the id from this task's own execute
     * call.
     */
    private long userId;

    public RequestAcceptPendingFriendTrusteeAsyncTask(Context context, OnAllRequestAcceptPendingRequestListener listener) {
        super(context, false);
        this.listener = listener;
    }

    @Override
    String action() {
        return "requestAcceptPendingFriendTrustee";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        try {
            userId = Long.parseLong(args[0]);
        } catch (NumberFormatException e) {
            userId = 0;
        }
        params.put(WebServiceKeys.USER_ID, args[0]);
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onAllRequestAcceptPendingRequestResult(true, reply.message,
                    new JsonParser(context).getAllFriendTrustees(reply.response, userId));
        } else {
            listener.onError(reply.message);
        }
    }
}
