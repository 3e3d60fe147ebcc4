// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBWebRTCSignaling: a plain stand-in for the
// video chat signalling channel between this chat connection and one other user. A message sent on
// it goes through the in-memory cloud (QBBackend) to that user's chat connection, when connected,
// and arrives there on the main looper at the channel with this user; the channel hands it to its
// message listeners (the QBRTCClient the app added it to).
package com.quickblox.chat;

import com.quickblox.core.QBBackend;
import com.quickblox.users.model.QBUser;

import java.io.Serializable;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBWebRTCSignaling implements QBSignaling {

    /** Receives the messages that the other user sends on this channel. */
    public interface MessageListener {
        void processSignalingMessage(QBWebRTCSignaling signaling, Integer fromUserId, Serializable message);
    }

    private final QBChatService chat;
    private final int participantId;
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<MessageListener>();

    QBWebRTCSignaling(QBChatService chat, int participantId) {
        this.chat = chat;
        this.participantId = participantId;
    }

    /** The other user's id. */
    public int getParticipantId() {
        return participantId;
    }

    public void addMessageListener(MessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Sends to the other user; false when this side is signed out or the other user is not connected. */
    public boolean sendMessage(final Serializable message) {
        QBUser me = chat.getUser();
        final QBChatService participant = QBBackend.get().getConnection(participantId);
        if (me == null || participant == null) {
            return false;
        }
        final int fromUserId = me.getId();
        QBBackend.postToMain(new Runnable() {
            @Override
            public void run() {
                participant.getVideoChatWebRTCSignalingManager().receive(fromUserId, message);
            }
        });
        return true;
    }

    void deliver(Serializable message) {
        for (MessageListener listener : listeners) {
            listener.processSignalingMessage(this, participantId, message);
        }
    }
}
