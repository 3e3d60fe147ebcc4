/*
 * Sends a group id and PIN and splits the reply three ways on its status: OK, NO_GROUP, or
 * anything else. Only an OK reply is parsed, into a ChatSecretGroupBean, through the same parser
 * method used for created secret groups. The constructor always requests the progress indicator.
 */
package com.telvefen.async_tasks.groups;

import android.content.Context;

import com.telvefen.async_tasks.GroupsWebServiceAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Checks the PIN of a secret group I have joined before its chat opens: execute(groupId, pin).
 * A wrong PIN comes back through onError; a group that is gone (deleted, or I am no longer in
 * it) through onSecretGroupDeleted.
 */
public class VerifySecretGroupPasswordAsyncTask extends GroupsWebServiceAsyncTask {

    /** The service's status for a secret group that no longer exists. */
    private static final int NO_GROUP = 30;

    public interface OnVerifySecretGroupPasswordListener {
        void onVerifySecretGroupPasswordResult(String message, ChatSecretGroupBean secretGroupBean);

        void onSecretGroupDeleted(String message);

        void onError(String message);
    }

    private final OnVerifySecretGroupPasswordListener listener;

    public VerifySecretGroupPasswordAsyncTask(Context context, OnVerifySecretGroupPasswordListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    protected String path() {
        return "verifySecretGroupPassword";
    }

    @Override
    protected void putRequest(Map<String, String> params, String[] args) {
        putUser(params);
        params.put(WebServiceKeys.SECRET_GROUP_ID, args[0]);
        // The PIN goes under MEMBER_PASSWORD, the key CreateSecretGroupAsyncTask uses to set it;
        // args needs two values.
        params.put(WebServiceKeys.MEMBER_PASSWORD, args[1]);
    }

    @Override
    protected void onResult(int status, String message, String response) {
        if (status == OK) {
            // There is no success flag here: reaching this callback means the PIN was accepted.
            listener.onVerifySecretGroupPasswordResult(message,
                    new JsonParser(context).getCreatedSecretGroup(response, myUserId()));
        } else if (status == NO_GROUP) {
            listener.onSecretGroupDeleted(message);
        } else {
            listener.onError(message);
        }
    }
}
