/*
 * Runs a subclass's perform step and reports the outcome as a local broadcast. The returned Bundle
 * goes out under the success action. Any exception is logged, sent under the fail action with the
 * error attached, and then rethrown to the caller.
 */
package com.telvefen.chatting.core.command;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.quickblox.core.exception.QBResponseException;
import com.telvefen.chatting.utils.ErrorUtils;

public abstract class ServiceCommand implements Command {

    protected final Context context;
    protected final String successAction;
    protected final String failAction;


    public ServiceCommand(Context context, String successAction, String failAction) {
        this.context = context;
        this.successAction = successAction;
        this.failAction = failAction;
    }

    /**
     * LocalBroadcastManager keeps the broadcast inside the app's process; a null data Bundle sends
     * an intent that carries only the action.
     */
    protected void sendResult(Bundle data, String action) {
        Intent intent = new Intent(action);

        if (data != null) {
            intent.putExtras(data);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void execute(Bundle extras) throws Exception {
        try {
            Bundle data = perform(extras);
            sendResult(data, successAction);
        } catch (QBResponseException e) {
            ErrorUtils.logError(e);

            Bundle bundle = new Bundle();
            bundle.putSerializable("error", e);
            // Only the QuickBlox branch adds an HTTP status, so receivers find "error_code" just
            // for that kind of failure.
            bundle.putInt("error_code", e.getHttpStatusCode());
            bundle.putString("action", failAction);
            // Echoing "local_id" lets receivers match the failure to the request that caused it;
            // if extras is null or lacks the key, it is left out.
            if (extras != null && extras.containsKey("local_id")) {
                bundle.putLong("local_id", extras.getLong("local_id"));
            }
            sendResult(bundle, failAction);

            throw e;
        } catch (Exception e) {
            ErrorUtils.logError(e);

            Bundle data = new Bundle();
            data.putSerializable("error", e);
            data.putString("action", failAction);
            if (extras != null && extras.containsKey("local_id")) {
                data.putLong("local_id", extras.getLong("local_id"));
            }
            sendResult(data, failAction);

            throw e;
        }
    }

    protected abstract Bundle perform(Bundle extras) throws Exception;
}
