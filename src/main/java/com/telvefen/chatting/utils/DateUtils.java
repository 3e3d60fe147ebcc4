/*
 * Converts between the seconds in which chat times are stored and the milliseconds Date needs, and
 * formats times for messages and day headers; it also reads the length of a media file. A new
 * SimpleDateFormat is built on each call, since that class is not thread-safe.
 */
package com.telvefen.chatting.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Chat times. Message and dialog times are stored in seconds, as QuickBlox sends them.
 */
public class DateUtils {

    private DateUtils() {
    }

    /** Now, in seconds. */
    public static long getCurrentTime() {
        // Integer division drops the rest: 1999 ms gives 1.
        return System.currentTimeMillis() / 1000;
    }

    /** A stored time (seconds) as milliseconds, for Date. */
    public static long getMessageSentTime(long seconds) {
        return seconds * 1000;
    }

    /** The time of day of a message, in the device's 12/24-hour format. */
    public static String longToMessageDate(long seconds, Context context) {
        // With "hh:mm a", 13:05 shows as 01:05 PM in English, while "HH:mm" keeps 13:05.
        String pattern = DateFormat.is24HourFormat(context) ? "HH:mm" : "hh:mm a";
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(getMessageSentTime(seconds)));
    }

    /** The day of a message, for the date headers of a chat. */
    public static String longToMessageDateInDayFormat(long seconds) {
        return new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(new Date(getMessageSentTime(seconds)));
    }

    /** The length of an audio or video file (path or URL) as "m:ss"; "" when it can't be read. */
    public static String getMediaDurationFromUrl(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // This prefix test covers https too; remote sources are opened with an empty header
            // map.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url.startsWith("file://") ? url.substring("file://".length()) : url);
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (duration == null) {
                return "";
            }
            // The duration key is in milliseconds: 125400 gives 125 s, shown as 2:05.
            long totalSeconds = Long.parseLong(duration) / 1000;
            // Locale.US keeps ASCII digits whatever the device language is.
            return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
        } catch (RuntimeException e) {
            // A missing or unreadable source, a null url and a non-numeric duration all end here
            // as "".
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing was opened
            }
        }
    }
}
