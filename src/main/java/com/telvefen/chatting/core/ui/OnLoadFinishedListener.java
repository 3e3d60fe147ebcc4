/*
 * Callbacks that receive either a loader's result or its exception, keyed by loader id.
 */
package com.telvefen.chatting.core.ui;

public interface OnLoadFinishedListener<T> {
    public void onLoaderResult(int loaderId, T result);
    public void onLoaderException(int loaderId, Exception e);
}
