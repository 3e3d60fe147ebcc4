/*
 * Holds exactly one outcome of a load: each constructor sets one field and leaves the other null,
 * so callers test getException() to tell failure from a null success.
 */
package com.telvefen.chatting.core.ui;

/**
 * What a loader produced: its data, or the exception that stopped it.
 */
public class LoaderResult<T> {

    private final T data;
    private final Exception exception;

    public LoaderResult(T data) {
        this.data = data;
        this.exception = null;
    }

    public LoaderResult(Exception exception) {
        this.data = null;
        this.exception = exception;
    }

    public T getData() {
        return data;
    }

    public Exception getException() {
        return exception;
    }
}
