/*
 * Sends one secret group id and reads both the member list and the group's details from the same
 * successful reply, using a single JsonParser. It mirrors the plain group member lookup, with
 * SECRET_GROUP_ID as the key and a ChatSecretGroupBean as the group.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * Fetches a secret group's members (by their secret names) and the group's name, picture, admin
 * and message delete time: execute(groupId).
 */
public class GetSecretGroupsMemberAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnGetSecretGroupsMembersListener {
        void onGetSecretGroupsMembersResult(boolean success, String Message, List<GroupMembersBean> list,
                ChatSecretGroupBean mChatSecretGroupBean);

        void onError(String Message);
    }

    private final OnGetSecretGroupsMembersListener listener;

    public GetSecretGroupsMemberAsyncTask(Context context, OnGetSecretGroupsMembersListener listener,
            boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "getSecretGroupsMember";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        // execute must pass the group id as its first value; nothing else is read from args.
        params.put(WebServiceKeys.SECRET_GROUP_ID, args[0]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            JsonParser parser = new JsonParser(context);
            // getGroupMembers is the same call the plain group lookup makes with myUserId();
            // getSecretGroupInfo takes only the response.
            listener.onGetSecretGroupsMembersResult(true, message, parser.getGroupMembers(response, myUserId()),
                    parser.getSecretGroupInfo(response));
        } else {
            // A failure delivers only the message.
            listener.onError(message);
        }
    }
}
