package com.telvefen.chatting.ui.media;

/**
 * Chat audio playback manager. The two thumb-hold recording dialogs only declare a field of this
 * type and play nothing through it, so no member is needed here yet.
 */
public class MediaPlayerManager {
}
