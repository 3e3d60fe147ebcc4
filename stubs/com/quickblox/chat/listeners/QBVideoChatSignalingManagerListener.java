// Stand-in for the QuickBlox SDK's com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener: a
// plain stand-in. Told of each signalling channel the chat connection opens with another user:
// createdLocally is true when this side's call opened it, false when a call from the other user did.
package com.quickblox.chat.listeners;

import com.quickblox.chat.QBSignaling;

public interface QBVideoChatSignalingManagerListener {

    void signalingCreated(QBSignaling signaling, boolean createdLocally);
}
