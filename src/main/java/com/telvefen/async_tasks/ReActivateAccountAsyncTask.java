/*
 * Requests a fresh activation passcode. putParams sends the user id and, when given, the isEmail
 * text, and it remembers the flag in a field. onReply parses the returned user from the reply and
 * stamps that flag on it. putParams has to run before onReply for the flag to reach the bean.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.UserDetailBean;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Asks for a new activation passcode. execute(userId) or execute(userId, isEmail); isEmail
 * ("true"/"false") says whether the code goes to the email or the phone, and is kept in the
 * returned user for the PIN screen.
 */
public class ReActivateAccountAsyncTask extends WebServiceAsyncTask {

    public interface OnResendAccountActivateListener {
        void OnResendAccountActivateResult(boolean success, String Message, UserDetailBean userDetailBean);

        void onError(String Message);
    }

    private final OnResendAccountActivateListener listener;
    /**
     * Stays false when execute gets only the user id, so the returned user then says the code did
     * not go to the email.
     */
    private boolean isEmail;

    public ReActivateAccountAsyncTask(Context context, OnResendAccountActivateListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "reActivateAccount";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
        if (args.length > 1) {
            params.put(WebServiceKeys.IS_EMAIL, args[1]);
            // Boolean.parseBoolean gives true only for "true" in any letter case. So "1" or "yes"
            // is stored as false, while the raw text still goes to the service unchanged.
            isEmail = Boolean.parseBoolean(args[1]);
        }
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            UserDetailBean userDetailBean = new JsonParser(context).parseResendCodeResponse(reply.response);
            userDetailBean.setIsEmail(isEmail);
            listener.OnResendAccountActivateResult(true, reply.message, userDetailBean);
        } else {
            listener.onError(reply.message);
        }
    }
}
