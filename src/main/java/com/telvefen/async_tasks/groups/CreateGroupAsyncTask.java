/*
 * Maps four positional execute values onto the createGroup request and, on success, parses the
 * reply into a ChatGroupBean. The constructor always asks the base class for a progress indicator.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Creates a group of which I am the admin: execute(groupName, memberUserIdsCsv,
 * memberQuickBloxIdsCsv, imagePath or null). The service gives the group its chat dialog id and
 * room (gpQuickBloxId, gpRoomJID); the members, me first, come in the group's member list.
 */
public class CreateGroupAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnCreateGroupListener {
        void OnCreateGroupResult(boolean success, ChatGroupBean group);

        void onError(String Message);
    }

    private final OnCreateGroupListener listener;

    public CreateGroupAsyncTask(Context context, OnCreateGroupListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "createGroup";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        params.put(WebServiceKeys.GROUP_NAME, args[0]);
        // Both id lists arrive as comma-separated strings and are put converted by csvToJsonArray,
        // not as given.
        params.put(WebServiceKeys.GROUP_MEMBERS, csvToJsonArray(args[1]));
        params.put(WebServiceKeys.GROUP_MEMBERS_QUICKBLOX, csvToJsonArray(args[2]));
        // args[3] is read unconditionally, so execute must get four values even without an image;
        // a shorter array throws ArrayIndexOutOfBoundsException.
        putFile(WebServiceKeys.GROUP_IMAGE, args[3]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // Failures reach only onError, so OnCreateGroupResult's success flag is always true;
            // the bean comes from getCreatedGroup with myUserId().
            listener.OnCreateGroupResult(true, new JsonParser(context).getCreatedGroup(response, myUserId()));
        } else {
            listener.onError(message);
        }
    }
}
