package com.telvefen.chatting.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.telvefen.R;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Values shared by the chat screens: the kinds of chat message, the image options for user and
 * group pictures, and the ids of media transfers the user has cancelled.
 */
public class Consts {

    /**
     * Kind of a chat message. The message cache keeps it as the constant's name in its
     * content_type column and reads it back with valueOf, so constants must not be renamed.
     * DATE rows are day separators, the call kinds are call log rows and NOTIFICATION rows are
     * group notices.
     */
    public enum CONTENT_TYPE {
        NORMAL, PHOTO, VIDEO, AUDIO, LOCATION, CONTACT, DOCUMENT, DATE, OUTGOING_CALL, INCOMING_CALL,
        NOTIFICATION
    }

    /** A user's picture: the default profile picture while loading, with no URL or on failure. */
    public static final DisplayImageOptions UIL_AVATAR_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.profile_default)
            .showImageForEmptyUri(R.drawable.profile_default)
            .showImageOnFail(R.drawable.profile_default)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /** A group's picture: the default group picture while loading, with no URL or on failure. */
    public static final DisplayImageOptions UIL_GROUP_DISPLAY_OPTIONS = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.drawable.creategroup_profile)
            .showImageForEmptyUri(R.drawable.creategroup_profile)
            .showImageOnFail(R.drawable.creategroup_profile)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    /**
     * Message ids whose media upload or download the user has cancelled. The adapters add and
     * remove ids on the main thread; the loaders check it from their worker threads.
     */
    public static final Set<String> mCancelMessageID = Collections.synchronizedSet(new HashSet<String>());
}
