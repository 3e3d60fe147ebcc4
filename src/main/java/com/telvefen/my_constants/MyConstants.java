/*
 * Gathers the app's shared values in one place. Enums name the states that friends, trustees, chat
 * messages and WA messages can be in. Plain static fields are read and written by the rest of the
 * app during a run, and nothing in this class stores them. The folder paths are worked out once,
 * when the class is first loaded, from the external storage directory at that moment.
 */
package com.telvefen.my_constants;

import android.os.Environment;

/**
 * App-wide values: the states that friends, trustees, chat messages and WA messages can be in,
 * a few values kept for the whole run (device id and token, the page shown), and the folders on
 * external storage where the app keeps its media.
 *
 * All folder constants end with "/" so callers can append a file name directly. They all lie
 * under LOCAL_PATH + "Media/", which SplashActivity creates (with mkdirs) when it creates
 * TELVEFEN_THUMB_IMAGES; callers that use plain mkdir rely on that parent being there.
 */
public class MyConstants {

    /** Device id sent with requests; filled at start from Helper.getDeviceID(). */
    public static String DEVICE_ID = "";

    /** Push registration token of this device; empty until registration gives one. */
    public static String DEVICE_TOKEN = "";

    /** True while the sign-in in progress came from Facebook. */
    public static boolean fbLogin = false;

    /** Class name of the page currently shown in a paged screen, or "" when none is tracked. */
    public static String CURRENT_VISIBLE_FRAGMENT = "";

    /** Root folder of the app's files on external storage. */
    public static final String LOCAL_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/Telvefen/";

    /**
     * Private, so callers build paths only from the public folders below; each of those is this
     * prefix plus one folder name ending in "/".
     */
    private static final String MEDIA_PATH = LOCAL_PATH + "Media/";

    /**
     * Example: a thumbnail file is TELVEFEN_THUMB_IMAGES + getThumbPath(), which gives
     * .../Telvefen/Media/WA-App Thumb Images/THUMB_<millis>.png.
     */
    public static final String TELVEFEN_THUMB_IMAGES = MEDIA_PATH + "WA-App Thumb Images/";
    public static final String TELVEFEN_TESTAMENT_IMAGESS = MEDIA_PATH + "WA-App Testament Images/";
    public static final String TELVEFEN_TESTAMENT_DOCUMENTS = MEDIA_PATH + "WA-App Testament Documents/";
    public static final String TELVEFEN_TESTAMENT_AUDIO = MEDIA_PATH + "WA-App Testament Audio/";

    /** Folder holding one sub-folder per testament name (its signature audio goes below it). */
    public static final String MY_TESTAMENT_SIGNATURE_FILE = MEDIA_PATH + "WA-App Testaments/";

    /** Folders of the downloaded WA message media ("wa_go" + id + ".mp3" / ".mp4"). */
    public static final String MY_WA_AUDIO_DOWNLOADED_FILE = MEDIA_PATH + "WA-App Audio/";
    /**
     * Videos and their thumbnails live in sibling folders, so a PNG name from getThumbPath goes
     * under MY_WA_VIDEO_THUMBNAILS_FILE rather than next to the .mp4.
     */
    public static final String MY_WA_VIDEO_DOWNLOADED_FILE = MEDIA_PATH + "WA-App Video/";
    public static final String MY_WA_VIDEO_THUMBNAILS_FILE = MEDIA_PATH + "WA-App Video Thumbnails/";

    /** Folder of recorded witness statements. */
    public static final String MY_WITNESS_AUDIO_DOWNLOADED_FILE = MEDIA_PATH + "WA-App Witness Audio/";

    /**
     * A new file name for a JPEG image, unique per millisecond.
     */
    public static String getImagePath() {
        // Example: at 1234567 ms this returns IMG_1234567.jpg. The name carries no folder, so the
        // caller prefixes one of the folder constants above.
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * A new file name for a PNG video thumbnail, unique per millisecond.
     */
    public static String getThumbPath() {
        // Same scheme as getImagePath; two calls in the same millisecond return the same name.
        return "THUMB_" + System.currentTimeMillis() + ".png";
    }

    /**
     * Friendship between the signed-in user and another user. WaUserBean stores it by ordinal,
     * so new constants go at the end.
     */
    public enum WA_FRIEND_STATUS {
        /**
         * Because the value is stored by ordinal, reordering the constants changes what saved
         * values mean: NONE reads back as 0 and BLOCKED as 4.
         */
        NONE, FRIEND, FRIEND_REQUEST_SENT, FRIEND_REQUEST_RECEIVED, BLOCKED
    }

    /** Whether another user is the signed-in user's trustee (stored by name). */
    public enum WA_TRUSTEE_STATUS {
        /**
         * Because the value is stored by name, renaming a constant leaves saved values that
         * valueOf can no longer turn back into a constant.
         */
        NONE, TRUSTEE, TRUSTEE_REQUEST_SENT
    }

    /** Delivery state of a chat message; kept in the message cache as its name (toString()). */
    public enum CHAT_SEND_STATUS {
        /**
         * Stored as names, so a renamed constant makes cached messages with the old name
         * unreadable through valueOf.
         */
        SENDING, SEND, DELIVERED, READ, FAIL
    }

    /** Kind of WA message; NONE means no kind chosen. */
    public enum WA_TYPE {
        NONE, WA_GO, WA_EVENT, WA_AFTER
    }

    /** Media attached to a WA message or testament. */
    public enum WA_MESSAGE_TYPE {
        IMAGE, VIDEO, AUDIO
    }

    /** What the button of the hold-to-record dialogs does next. */
    public enum AUDIO_BUTTON_TYPE {
        RECORD, STOP_REC, PLAY
    }

    /** Which list a friend profile was opened from; OTHERS when opened from elsewhere. */
    public enum WA_FRIEND_PROFILE {
        FROM_FRIEND, FROM_PENDING_FRIEND, FROM_TRUSTEE, FROM_PENDING_TRUSTEE, OTHERS
    }

    /** Which property of a secret group an edit request changes. */
    public enum EDIT_SECRET_PARAMS {
        SECRET_GP_IMAGE
    }
}
