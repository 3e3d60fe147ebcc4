/*
 * Posts the credentials to the signin service and sorts the reply by status into one success
 * callback, which carries a parsed user and a code, or into one of two error callbacks.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Signs in with execute(countryCode, phone, "", password) or execute("", "", userNameOrEmail,
 * password). OnSignedInResult's isAccountActivated is 0 (signed in), 2 (account not activated yet)
 * or 3 (signed in on another device too). A refusal (e.g. wrong password) comes to
 * onError(message, code) with the service's status code; no reply comes to onError(message).
 */
public class SigninAsyncTask extends WebServiceAsyncTask {

    public interface OnSignedInListener {
        void OnSignedInResult(boolean success, String Message, UserDetailBean userDetailBean, int isAccountActivated);

        void onError(String Message);

        void onError(String Message, int responseCode);
    }

    private final OnSignedInListener listener;

    /** userDetailBean: not used (callers pass null). */
    public SigninAsyncTask(Context context, OnSignedInListener listener, UserDetailBean userDetailBean) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "signin";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // execute() needs all four arguments in this order; the form of sign-in that is not used
        // passes empty strings, and these are sent as they are.
        params.put(WebServiceKeys.USER_COUNTRY_CODE, args[0]);
        params.put(WebServiceKeys.USER_PHONE, args[1]);
        params.put(WebServiceKeys.USER_NAME, args[2]);
        params.put(WebServiceKeys.USER_PASSWORD, args[3]);
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        // The check for no readable reply comes first, so a NOT_SERVED made by ServiceReply uses
        // the one-argument onError, while a status 3 sent by the service itself goes to the
        // two-argument one.
        if (reply.response == null) {
            listener.onError(reply.message);
        } else if (reply.status == ServiceReply.OK) {
            listener.OnSignedInResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response), 0);
        } else if (reply.status == ServiceReply.NOT_ACTIVATED) {
            // Status NOT_ACTIVATED (6) maps to code 2, still with success true and a parsed user.
            listener.OnSignedInResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response), 2);
        } else if (reply.status == ServiceReply.SIGNED_IN_ELSEWHERE) {
            // SIGNED_IN_ELSEWHERE (7) maps to code 3.
            listener.OnSignedInResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response), 3);
        } else {
            // Any other status, for example NO_ACCOUNT (2), reaches onError with that status as
            // its code.
            listener.onError(reply.message, reply.status);
        }
    }
}
