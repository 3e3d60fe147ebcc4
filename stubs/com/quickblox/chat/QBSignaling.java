// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBSignaling: a plain stand-in for a signalling
// channel carried over the chat connection (see QBWebRTCSignaling, the one kind the app handles).
package com.quickblox.chat;

public interface QBSignaling {
}
