// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBPrivateChat: a small working replacement (the
// QuickBlox SDK is served by no registry). A one-to-one chat with one participant: messages sent
// go through the in-memory cloud (history, then the recipient), incoming ones reach the listeners.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBBackend;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBPrivateChat {

    private final QBChatService service;
    private final int participant;
    private final List<QBMessageListener<QBPrivateChat>> listeners = new CopyOnWriteArrayList<QBMessageListener<QBPrivateChat>>();

    QBPrivateChat(QBChatService service, int participant) {
        this.service = service;
        this.participant = participant;
    }

    public int getParticipant() {
        return participant;
    }

    public void addMessageListener(QBMessageListener<QBPrivateChat> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /** Sets sender and recipient and sends; the message then carries its dialog id and date. */
    public void sendMessage(QBChatMessage message) throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        message.setSenderId(service.getUser().getId());
        message.setRecipientId(participant);
        QBBackend.get().sendPrivate(message);
    }

    /** Tells the participant that their message was read. */
    public void readMessage(String messageId) throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        QBBackend.get().markRead(messageId, service.getUser().getId());
    }

    void receive(QBChatMessage message) {
        for (QBMessageListener<QBPrivateChat> listener : new ArrayList<QBMessageListener<QBPrivateChat>>(listeners)) {
            listener.processMessage(this, message);
        }
    }
}
