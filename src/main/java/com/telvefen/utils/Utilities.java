/*
 * Static text and pixel conversions plus a time formatter that keep no state, so screens may call
 * them in any order.
 */
package com.telvefen.utils;

import android.content.Context;

import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Small text and unit helpers shared by the profile, friends and audio screens.
 */
public class Utilities {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * Returns the text as it reads back after a UTF-8 round trip, so what the profile screen
     * sends is exactly what the server stores and hands back; a character UTF-8 cannot encode
     * (a lone surrogate half) becomes "?". Null stays null.
     */
    public static String convertToUTF8(String text) {
        if (text == null)
            return null;
        return new String(text.getBytes(UTF_8), UTF_8);
    }

    /** Converts density-independent pixels to whole pixels on the context's screen. */
    public static int dpToPx(Context context, int dp) {
        // density is the dp-to-px scale, for example 1.5. Rounding instead of truncating turns 3
        // dp at 1.5 into 5 px, not 4.
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }

    /**
     * Formats a play or record time for the audio labels: "mm:ss", with hours in front
     * ("h:mm:ss") from one hour on. For example 65000 ms reads "01:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division drops the leftover milliseconds. For example 3725999 ms gives 3725 s,
        // which splits into 1 h, 2 min and 5 s and reads "1:02:05"; hours are not zero-padded.
        long totalSeconds = milliseconds / 1000;
        long hours = totalSeconds / 3600;
        long minutes = (totalSeconds % 3600) / 60;
        long seconds = totalSeconds % 60;
        // Locale.US keeps ASCII digits whatever the device language is.
        String minSec = String.format(Locale.US, "%02d:%02d", minutes, seconds);
        if (hours > 0)
            return hours + ":" + minSec;
        return minSec;
    }
}
