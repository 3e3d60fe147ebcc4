/*
 * Hands out one shared instance, created on the first call; synchronized keeps two threads that
 * call at once from each making their own.
 */
package com.telvefen.asyncLoader;

import android.content.Context;

/**
 * The app's one loader of users' online states for list rows, shared by the adapters that show
 * them (getAsyncContactImageLoader gives the shared instance, made on first use).
 */
public class AsyncOnlineStatusLoader {

    private static AsyncOnlineStatusLoader instance;

    private AsyncOnlineStatusLoader() {
    }

    public static synchronized AsyncOnlineStatusLoader getAsyncContactImageLoader(Context context) {
        if (instance == null) {
            instance = new AsyncOnlineStatusLoader();
        }
        return instance;
    }
}
