/*
 * Requests the group list with only the user's fields and hands the parsed list to the listener;
 * execute's values are not read.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/** Fetches the groups I am a member of, most recently changed first: execute(). */
public class GetGroupsAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnGetGroupsListener {
        void onGetGroupsResult(boolean status, String Message, List<ChatGroupBean> arrGroupsBeans);

        void onError(String Message);
    }

    private final OnGetGroupsListener listener;

    public GetGroupsAsyncTask(Context context, OnGetGroupsListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "getGroups";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        // No other fields are added, so the request names only the user.
        putUser(params);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // The success flag is always true; the list comes from getGroups with myUserId(), and
            // a failure carries only the service's message.
            listener.onGetGroupsResult(true, message, new JsonParser(context).getGroups(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
