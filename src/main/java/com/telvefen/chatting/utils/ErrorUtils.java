/*
 * Writes errors to the log under this class's name; showError also logs the error first and then
 * shows it as a long toast.
 */
package com.telvefen.chatting.utils;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * Reports chat errors: to the log, or to the user as a short toast.
 */
public class ErrorUtils {

    private static final String TAG = ErrorUtils.class.getSimpleName();

    private ErrorUtils() {
    }

    public static void logError(Exception e) {
        Log.e(TAG, "chat error", e);
    }

    public static void showError(Context context, Exception e) {
        logError(e);
        // An exception without a message shows its class name instead, for example
        // "NullPointerException".
        showError(context, e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName());
    }

    public static void showError(Context context, String error) {
        Toast.makeText(context, error, Toast.LENGTH_LONG).show();
    }
}
