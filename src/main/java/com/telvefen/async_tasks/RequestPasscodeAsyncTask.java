/*
 * Asks the service for a password-reset passcode for the user id given to execute, and hands the
 * parsed code back to the listener.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;

import java.util.Map;

/**
 * Asks for a new password-reset passcode. execute(userId).
 */
public class RequestPasscodeAsyncTask extends WebServiceAsyncTask {

    public interface RequestPasscodeListener {
        void OnRequestPasscodeError(String Message);

        void OnRequestPasscodeSuccess(String passcode);
    }

    private final RequestPasscodeListener listener;

    public RequestPasscodeAsyncTask(Context context, RequestPasscodeListener listener) {
        super(context, true);
        this.listener = listener;
    }

    @Override
    String action() {
        return "requestPasscode";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, args[0]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            // Reuses the resend-code parser and passes on only its pin code. Any non-OK status,
            // including no reply, goes to OnRequestPasscodeError with the service's message.
            listener.OnRequestPasscodeSuccess(new JsonParser(context).parseResendCodeResponse(reply.response).getPinCode());
        } else {
            listener.OnRequestPasscodeError(reply.message);
        }
    }
}
