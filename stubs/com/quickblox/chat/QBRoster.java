// Stand-in for the QuickBlox SDK's com.quickblox.chat.QBRoster: a small working replacement (the
// QuickBlox SDK is served by no registry). The signed-in user's contacts and presence, kept by the
// in-memory cloud across logins.
package com.quickblox.chat;

import com.quickblox.chat.model.QBPresence;
import com.quickblox.chat.model.QBRosterEntry;
import com.quickblox.core.QBBackend;

import org.jivesoftware.smack.SmackException;

public class QBRoster {

    private final QBChatService service;

    QBRoster(QBChatService service) {
        this.service = service;
    }

    public void sendPresence(QBPresence presence) throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        QBBackend.get().setPresence(service.getUser().getId(), presence);
    }

    /** The contact with this id, or null when the user is not in the roster. */
    public QBRosterEntry getEntry(int userId) {
        if (!service.isLoggedIn()) {
            return null;
        }
        return QBBackend.get().getRosterEntry(service.getUser().getId(), userId);
    }

    public void createEntry(int userId, String name) throws SmackException.NotConnectedException {
        if (!service.isLoggedIn()) {
            throw new SmackException.NotConnectedException();
        }
        QBBackend.get().addRosterEntry(service.getUser().getId(), userId, name);
    }

    /**
     * This stub returns any user's presence, whether or not the user is in the roster, and with no
     * sign-in check. The SDK's roster is built on Smack's, which knows only the presence of
     * contacts it is subscribed to.
     */
    public QBPresence getPresence(int userId) {
        return QBBackend.get().getPresence(userId);
    }
}
