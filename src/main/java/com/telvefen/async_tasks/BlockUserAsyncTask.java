/*
 * Sends a block or unblock request about another user and, once the service agrees, tells the
 * listener which of the two was asked for. putParams reads the direction from args[1] and keeps it
 * in isBlock until onReply, so the task object carries that state between the two calls.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.Map;

/**
 * Blocks ("1") or unblocks ("0") a user: execute(userId, "1" or "0"). Blocking also ends our
 * friendship and the requests between us.
 */
public class BlockUserAsyncTask extends WebServiceAsyncTask {

    public interface OnBlockListener {
        void onBlockResult(boolean success, String Message, boolean isBlock);

        void onError(String Message);
    }

    private final OnBlockListener listener;
    /**
     * This field is not final because it is set only in putParams, and it stays false until the
     * parameters have been built.
     */
    private boolean isBlock;

    public BlockUserAsyncTask(Context context, OnBlockListener listener, boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
    }

    @Override
    String action() {
        return "blockUser";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.BLOCK_USER_ID, args[0]);
        params.put(WebServiceKeys.IS_BLOCK, args[1]);
        // Only the exact text "1" counts as a block here, so "true" or " 1" are treated as an
        // unblock, although the service still receives the raw text.
        isBlock = "1".equals(args[1]);
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            listener.onBlockResult(true, reply.message, isBlock);
        } else {
            listener.onError(reply.message);
        }
    }
}
