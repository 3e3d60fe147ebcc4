/*
 * Sends either the country code and phone or the email to the "forgotPassword" service action,
 * chosen by the isPhone flag fixed at construction. onReply reads the status. OK and NOT_ACTIVATED
 * both parse the response into a UserDetailBean and call OnForgotPasswordSuccess, differing only
 * in the flag, and any other status goes to OnForgotPasswordError. Unlike the signed-in tasks, the
 * request carries no user id or device id.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Looks up the account for a forgotten password: execute(countryCode, phone) when isPhone,
 * otherwise execute(email). The service issues a reset passcode and returns the user with it and
 * with the security question and answer. OnForgotPasswordSuccess's isAccountActivated is 0 (the
 * passcode screen follows at once), 1 when the user has a security answer (the screen asks for it
 * and then requests a passcode), or 2 when the account is not activated yet (no passcode then).
 */
public class ForgotPasswordAsyncTask extends WebServiceAsyncTask {

    public interface ForgotPasswordListener {
        void OnForgotPasswordError(String Message);

        void OnForgotPasswordSuccess(UserDetailBean user, int isAccountActivated);
    }

    private final ForgotPasswordListener listener;
    private final boolean isPhone;

    public ForgotPasswordAsyncTask(Context context, ForgotPasswordListener listener, boolean isPhone) {
        super(context, true);
        this.listener = listener;
        this.isPhone = isPhone;
    }

    @Override
    String action() {
        return "forgotPassword";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        // isPhone decides how many execute arguments are read: two for a phone, one for an email.
        if (isPhone) {
            params.put(WebServiceKeys.USER_COUNTRY_CODE, args[0]);
            params.put(WebServiceKeys.USER_PHONE, args[1]);
        } else {
            params.put(WebServiceKeys.USER_EMAIL, args[0]);
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            UserDetailBean user = new JsonParser(context).parseUserDetail(reply.response);
            // A null or empty answer counts as none, so "" gives 0 and any non-empty answer gives
            // 1.
            boolean hasAnswer = user.getSecQuesAnswer() != null && user.getSecQuesAnswer().length() > 0;
            listener.OnForgotPasswordSuccess(user, hasAnswer ? 1 : 0);
        } else if (reply.status == ServiceReply.NOT_ACTIVATED) {
            // A not-activated account is still reported through the success callback with the flag
            // 2, so the caller receives the parsed user as well.
            listener.OnForgotPasswordSuccess(new JsonParser(context).parseUserDetail(reply.response), 2);
        } else {
            listener.OnForgotPasswordError(reply.message);
        }
    }
}
