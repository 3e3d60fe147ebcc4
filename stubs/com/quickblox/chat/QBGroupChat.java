// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBGroupChat: a small working replacement (the
// QuickBlox SDK is served by no registry). A group dialog's room; only its occupants may join.
package com.quickblox.chat;

import com.quickblox.core.QBBackend;

import org.jivesoftware.smack.SmackException;

public class QBGroupChat {

    private final QBChatService service;
    private final String roomJid;
    private boolean joined;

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
    }

    public boolean isJoined() {
        return joined && service.isLoggedIn();
    }
}
