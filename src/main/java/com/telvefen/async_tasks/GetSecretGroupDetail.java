/*
 * Requests the signed-in user's details in one secret group through the group base class. putUser
 * supplies the user and device keys, and the group id is the first execute argument. On OK the
 * same reply text is parsed twice with one JsonParser: once into the member list and once into the
 * group bean, both given my id from myUserId(). Other statuses go to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.ArrayList;
import java.util.Map;

/**
 * Fetches my own part of a secret group, my secret name and picture and the message delete time:
 * execute(groupId). The list holds my member entry.
 */
public class GetSecretGroupDetail extends GroupsWebServiceAsyncTask {

    public interface OnGetSecretGroupDetailsListener {
        void onGetSecretGroupDetailResult(boolean success, String Message, ArrayList<GroupMembersBean> groupMembers,
                ChatSecretGroupBean groupBean);

        void onError(String Message);
    }

    private final OnGetSecretGroupDetailsListener listener;

    public GetSecretGroupDetail(Context context, OnGetSecretGroupDetailsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "getSecretGroupDetail";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        // args[0] must be present; execute() with no argument throws
        // ArrayIndexOutOfBoundsException here.
        params.put(WebServiceKeys.SECRET_GROUP_ID, args[0]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            JsonParser parser = new JsonParser(context);
            // myUserId() yields 0 for a missing or non-numeric stored id instead of throwing, so
            // both parses then run with 0.
            listener.onGetSecretGroupDetailResult(true, message, parser.getGroupMembers(response, myUserId()),
                    parser.getSecretGroupMemberDetail(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
