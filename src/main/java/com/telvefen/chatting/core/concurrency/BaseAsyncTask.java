/*
 * Bridges AsyncTask's two phases through one private field: the worker-thread phase records any
 * exception thrown by performInBackground, and the main-thread phase reads it to choose which
 * subclass callback to call.
 */
package com.telvefen.chatting.core.concurrency;

import android.os.AsyncTask;

/**
 * An AsyncTask whose background work may throw: the result goes to onResult, a thrown exception
 * to onException, both on the main thread.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private Exception exception;

    @Override
    protected final Result doInBackground(Params... params) {
        try {
            return performInBackground(params);
        } catch (Exception e) {
            exception = e;
            return null;
        }
    }

    @Override
    protected final void onPostExecute(Result result) {
        // The branch tests the stored exception, not the result, so a null returned by
        // performInBackground still reaches onResult.
        if (exception != null) {
            onException(exception);
        } else {
            onResult(result);
        }
    }

    public abstract Result performInBackground(Params... params) throws Exception;

    public abstract void onResult(Result result);

    public abstract void onException(Exception e);
}
