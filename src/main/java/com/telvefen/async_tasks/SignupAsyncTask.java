/*
 * Copies the sign-up fields of a UserDetailBean into the signup request and, on status OK, hands
 * the listener the user parsed from the reply.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Registers a new account from the sign-up form. The reply's user carries the activation
 * passcode (userPasscode) that the PIN screen compares against.
 */
public class SignupAsyncTask extends WebServiceAsyncTask {

    public interface OnSignedUpListener {
        void OnSignedUpResult(boolean success, String Message, UserDetailBean userDetailBean);

        void onError(String Message);
    }

    private final OnSignedUpListener listener;
    private final UserDetailBean userDetailBean;
    private final boolean isEmail;

    public SignupAsyncTask(Context context, OnSignedUpListener listener, UserDetailBean userDetailBean, boolean isEmail) {
        super(context, true);
        this.listener = listener;
        this.userDetailBean = userDetailBean;
        this.isEmail = isEmail;
    }

    @Override
    String action() {
        return "signup";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // Every bean field is sent whether it is filled or not; nothing is validated here.
        params.put(WebServiceKeys.USER_FULL_NAME, orEmpty(userDetailBean.getUserFullName()));
        params.put(WebServiceKeys.USER_NICK_NAME, orEmpty(userDetailBean.getUserNickName()));
        params.put(WebServiceKeys.USER_DOB, orEmpty(userDetailBean.getUserDob()));
        params.put(WebServiceKeys.USER_NAME, orEmpty(userDetailBean.getUserName()));
        params.put(WebServiceKeys.USER_EMAIL, orEmpty(userDetailBean.getEmailAddress()));
        params.put(WebServiceKeys.USER_COUNTRY_CODE, orEmpty(userDetailBean.getCountryCode()));
        params.put(WebServiceKeys.USER_PHONE, orEmpty(userDetailBean.getPhoneNumber()));
        params.put(WebServiceKeys.USER_PASSWORD, orEmpty(userDetailBean.getPassword()));
        params.put(WebServiceKeys.USER_FB_ID, orEmpty(userDetailBean.getUserFbId()));
        // isEmail goes as "true" or "false", not as "1"/"0" the way SaveWaMessageAsyncTask sends
        // its annual flag.
        params.put(WebServiceKeys.IS_EMAIL, String.valueOf(isEmail));
        putDevice(params);
    }

    @Override
    void onReply(ServiceReply reply) {
        // Only status OK parses a user; no reply, NOT_ACTIVATED and every other status all go to
        // the single onError, with no split like SigninAsyncTask's.
        if (reply.status == ServiceReply.OK) {
            listener.OnSignedUpResult(true, reply.message, new JsonParser(context).parseUserDetail(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
