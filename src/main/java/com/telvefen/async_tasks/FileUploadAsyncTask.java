/*
 * Overrides the base task's background step to send a multipart upload instead of the usual
 * request. It still calls putParams and action() like any other task, and it adds args[0] as the
 * file. Whatever comes back, or null after an IOException, is wrapped in a ServiceReply and
 * returned as the task's result.
 */
package com.telvefen.async_tasks;

import android.content.Context;
import android.util.Log;

import com.telvefen.network.Network;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A web-service request that sends a file: execute(filePath, ...). The keys put by putParams go
 * as text parts and the file under fileKey(), as multipart/form-data.
 */
abstract class FileUploadAsyncTask extends WebServiceAsyncTask {

    FileUploadAsyncTask(Context context, boolean showProgress) {
        super(context, showProgress);
    }

    /** The request key of the file part. */
    abstract String fileKey();

    @Override
    protected ServiceReply doInBackground(String... args) {
        // LinkedHashMap keeps the keys in the order putParams added them.
        Map<String, String> params = new LinkedHashMap<>();
        putParams(params, args);
        String reply = null;
        try {
            reply = Network.getInstance().uploadFile(Network.getServiceUrl(context, action()), params, fileKey(),
                    new File(args[0]));
        } catch (IOException e) {
            // The error is only logged here; the ServiceReply built from a null reply carries the
            // failure onward.
            Log.e(getClass().getSimpleName(), "no reply from " + action(), e);
        }
        return new ServiceReply(context, reply);
    }
}
