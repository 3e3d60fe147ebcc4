/*
 * Runs a subclass's background work in an AsyncTaskLoader and wraps the outcome in a LoaderResult
 * holding either the data or the caught exception, so failures reach the UI as values rather than
 * crashing the worker thread.
 */
package com.telvefen.chatting.core.ui;

import android.content.AsyncTaskLoader;
import android.content.Context;

public abstract class BaseLoader<T> extends AsyncTaskLoader<LoaderResult<T>> {

    /**
     * Null until setArgs is called.
     */
    protected Args args;

    public BaseLoader(Context context) {
        super(context);
    }


    @Override
    public LoaderResult<T> loadInBackground() {
        LoaderResult<T> loaderResult;

        try {
            T data = performInBackground();
            loaderResult = new LoaderResult<T>(data);
        } catch (Exception e) {

            loaderResult = new LoaderResult<T>(e);
        }

        return loaderResult;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    public abstract T performInBackground() throws Exception;

    public static class Arguments extends Args {
        public int page;
        public int perPage;
    }

    public static class Args {

    }
}
