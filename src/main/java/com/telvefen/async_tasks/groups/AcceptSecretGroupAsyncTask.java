/*
 * Sends a yes-or-no answer to a secret group invitation through GroupsWebServiceAsyncTask.
 * putRequest fills the request and records in isAccept whether the answer was "1". onResult
 * receives the reply's status, message and response and reads that field. It either parses the
 * joined group with JsonParser.getCreatedSecretGroup and the signed-in user's id, or reports a
 * refusal with no group.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Answers an invitation to a secret group: execute(groupId, "1", pin, mySecretName) joins it with
 * the group's PIN (the secret name may be empty), execute(groupId, "0") turns it down. On joining
 * the listener gets the group as I now see it; on turning down, no group.
 */
public class AcceptSecretGroupAsyncTask extends GroupsWebServiceAsyncTask {

    public interface OnAcceptSecretGroupListener {
        void onAcceptSecretGroupResult(boolean isAccepted, String message, ChatSecretGroupBean secretGroupBean);

        void onError(String message);
    }

    private final OnAcceptSecretGroupListener listener;
    /**
     * Written by putRequest and read by onResult, so it reflects the status argument of this run.
     */
    private boolean isAccept;

    public AcceptSecretGroupAsyncTask(Context context, OnAcceptSecretGroupListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "acceptSecretGroup";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        // Any status other than "1" counts as turning down, and in that case no PIN or secret name
        // is sent.
        isAccept = "1".equals(args[1]);
        putUser(params);
        params.put(WebServiceKeys.SECRET_GROUP_ID, args[0]);
        params.put(WebServiceKeys.STATUS, args[1]);
        if (isAccept) {
            params.put(WebServiceKeys.MEMBER_PASSWORD, args[2]);
            // A missing or null fourth argument is sent as an empty secret name. A joining call
            // must still pass the PIN in args[2], which is read with no length check.
            params.put(WebServiceKeys.USER_SECRET_NAME, args.length > 3 && args[3] != null ? args[3] : "");
        }
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status != OK) {
            listener.onError(message);
        } else if (isAccept) {
            listener.onAcceptSecretGroupResult(true, message,
                    new JsonParser(context).getCreatedSecretGroup(response, myUserId()));
        } else {
            // Turning down succeeds with isAccepted false and a null bean, so callers must check
            // the flag before using the group.
            listener.onAcceptSecretGroupResult(false, message, null);
        }
    }
}
