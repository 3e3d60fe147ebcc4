/*
 * Shared string constants, each equal to its own name; interface fields are implicitly public,
 * static and final.
 */
package com.telvefen.chatting.model;

public interface SerializableKeys {
    String GROUP_CONVERSATION = "GROUP_CONVERSATION";
    String ONE_TO_ONE_CONVERSATION = "ONE_TO_ONE_CONVERSATION";
    String GROUP_TO_CREATE = "GROUP_TO_CREATE";
    String SMILE_ID = "SMILE_ID";

    String IDS_SELECTED_OPPONENTS = "IDS_SELECTED_OPPONENTS";

}
