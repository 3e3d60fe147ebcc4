/*
 * Requests the user's secret groups with only the user's fields and reads two lists from one
 * successful reply, sharing a single JsonParser. execute's values are ignored.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * Fetches my secret groups (those I am invited to and those I have joined) and the ids of
 * secret groups I am no longer in (deleted, or I was removed or left): execute().
 */
public class GetSecretGroupsAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnGetSecretGroupsListener {
        void onGetSecretGroupsResult(boolean success, String Message, List<ChatSecretGroupBean> list,
                List<String> deletedGroupslist);

        void onError(String Message);
    }

    private final OnGetSecretGroupsListener listener;

    public GetSecretGroupsAsyncTask(Context context, OnGetSecretGroupsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "getSecretGroups";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        // Nothing beyond putUser is sent.
        putUser(params);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            JsonParser parser = new JsonParser(context);
            // Both lists come from the same response, and both parser calls receive myUserId();
            // deleted groups arrive only as id strings, not as beans.
            listener.onGetSecretGroupsResult(true, message, parser.getSecretGroups(response, myUserId()),
                    parser.getDeletedSecretGroups(response, myUserId()));
        } else {
            // On failure neither list is delivered, only the service's message.
            listener.onError(message);
        }
    }
}
