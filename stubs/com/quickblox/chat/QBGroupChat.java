// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBGroupChat: a small working replacement (the
// QuickBlox SDK is served by no registry). A group dialog's room; only its occupants may join.
// Messages sent in the room reach its other occupants (listening ones at once, the others when
// they next join); incoming ones reach the room's listeners.
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBBackend;
import com.quickblox.core.exception.QBResponseException;

import org.jivesoftware.smack.SmackException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBGroupChat {

    private final QBChatService service;
    private final String roomJid;
    private boolean joined;
    private final List<QBMessageListener<QBGroupChat>> listeners = new CopyOnWriteArrayList<QBMessageListener<QBGroupChat>>();

    QBGroupChat(QBChatService service, String roomJid) {
        this.service = service;
        this.roomJid = roomJid;
    }

    public String getJid() {
        return roomJid;
    }

    public void join() throws SmackException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        if (!QBBackend.get().isOccupant(roomJid, service.getUser().getId())) {
            throw new SmackException("Not an occupant of " + roomJid);
        }
        joined = true;
        QBBackend.get().flushGroupOffline(service.getUser().getId(), roomJid);
    }

    public boolean isJoined() {
        return joined && service.isLoggedIn();
    }

    public void addMessageListener(QBMessageListener<QBGroupChat> listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        if (isJoined()) {
            QBBackend.get().flushGroupOffline(service.getUser().getId(), roomJid);
        }
    }

    boolean hasJoined() {
        return joined;
    }

    boolean hasListeners() {
        return !listeners.isEmpty();
    }

    /**
     * Sets the sender and sends to the room; the message then carries its dialog id and date.
     * The room must be joined, and the user still one of its occupants.
     */
    public void sendMessage(QBChatMessage message) throws SmackException {
        if (!isJoined()) {
            throw new SmackException.NotConnectedException();
        }
        message.setSenderId(service.getUser().getId());
        try {
            QBBackend.get().sendGroup(roomJid, message);
        } catch (QBResponseException e) {
            throw new SmackException(e.getMessage());
        }
    }

    void receive(QBChatMessage message) {
        for (QBMessageListener<QBGroupChat> listener : new ArrayList<QBMessageListener<QBGroupChat>>(listeners)) {
            listener.processMessage(this, message);
        }
    }
}
