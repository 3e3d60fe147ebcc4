/*
 * Sends one group id and reads two things from the same successful reply: the members and the
 * group's own details as a ChatGroupBean. A single JsonParser instance serves both reads.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.List;
import java.util.Map;

/**
 * Fetches a group's members and its name, picture, admin, dialog id and room:
 * execute(groupId).
 */
public class GetGroupsMembersAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnGetGroupsMembersListener {
        void onGetGroupsMembersResult(boolean success, String Message, List<GroupMembersBean> list,
                ChatGroupBean chatgroupBean);

        void onError(String Message);
    }

    private final OnGetGroupsMembersListener listener;

    public GetGroupsMembersAsyncTask(Context context, OnGetGroupsMembersListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "getGroupsMembers";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        // args[0] goes under GROUP_QB_ID, the same key that DeleteGroupsMembers and EditGroup use
        // for the group.
        params.put(WebServiceKeys.GROUP_QB_ID, args[0]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // Both parser calls read the same response string; getGroupInfoWithMembers takes no
            // user id, unlike getGroupMembers.
            JsonParser parser = new JsonParser(context);
            listener.onGetGroupsMembersResult(true, message, parser.getGroupMembers(response, myUserId()),
                    parser.getGroupInfoWithMembers(response));
        } else {
            // Any status other than OK yields neither a list nor a group, only the message.
            listener.onError(message);
        }
    }
}
