/*
 * Looks up an account by its fb id through checkFbId, sends the device fields with it, and sorts
 * the reply three ways. OK parses the body into a UserDetailBean. NO_ACCOUNT is not treated as an
 * error but reported through OnFbIdResult with success false and a new empty bean. Any other
 * status goes to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Signs in the account registered with a Facebook id. execute(fbId). OnFbIdResult's
 * isExistingUser is 0 when the account exists (and is signed in), 1 when no account has this id.
 */
public class CheckFbIdAsyncTask extends WebServiceAsyncTask {

    public interface OnFbIdListener {
        void OnFbIdResult(boolean success, String Message, UserDetailBean bean, int isExistingUser);

        void onError(String Message);
    }

    private final OnFbIdListener listener;

    public CheckFbIdAsyncTask(Context context, OnFbIdListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "checkFbId";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_FB_ID, args[0]);
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.OnFbIdResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response), 0);
        } else if (reply.status == ServiceReply.NO_ACCOUNT) {
            // A fresh bean is passed rather than null, so callers can call its getters without
            // first checking for null.
            listener.OnFbIdResult(false, reply.message, new UserDetailBean(), 1);
        } else {
            listener.onError(reply.message);
        }
    }
}
