// Stand-in for the QuickBlox SDK's video chat signalling manager of a chat connection
// (QBChatService.getVideoChatWebRTCSignalingManager()): a plain stand-in. It keeps one signalling
// channel per other user and tells its listeners when a channel opens, by a call this side starts
// (createdLocally) or by the first message from the other user.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBVideoChatWebRTCSignalingManager {

    private final QBChatService chat;
    private final List<QBVideoChatSignalingManagerListener> listeners = new CopyOnWriteArrayList<QBVideoChatSignalingManagerListener>();
    private final Map<Integer, QBWebRTCSignaling> signalings = new HashMap<Integer, QBWebRTCSignaling>();

    QBVideoChatWebRTCSignalingManager(QBChatService chat) {
        this.chat = chat;
    }

    public void addSignalingManagerListener(QBVideoChatSignalingManagerListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** The channel with this user, opened here when there is none yet. */
    public QBWebRTCSignaling createSignaling(int participantId) {
        return obtain(participantId, true);
    }

    /** A message from another user's connection, on the main looper. */
    void receive(int fromUserId, Serializable message) {
        obtain(fromUserId, false).deliver(message);
    }

    private QBWebRTCSignaling obtain(int participantId, boolean createdLocally) {
        QBWebRTCSignaling signaling;
        synchronized (signalings) {
            signaling = signalings.get(participantId);
            if (signaling != null) {
                return signaling;
            }
            signaling = new QBWebRTCSignaling(chat, participantId);
            signalings.put(participantId, signaling);
        }
        for (QBVideoChatSignalingManagerListener listener : listeners) {
            listener.signalingCreated(signaling, createdLocally);
        }
        return signaling;
    }
}
