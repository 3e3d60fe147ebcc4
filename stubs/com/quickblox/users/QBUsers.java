// Stand-in for the QuickBlox SDK's com.quickblox.users.QBUsers: a small working replacement (the
// QuickBlox SDK is served by no registry). Synchronous sign-up, sign-in and look-up against the
// in-memory QuickBlox cloud (QBBackend). A user signed up with an id set keeps that id, so the web
// service stand-in can register each account under the quickBloxId it hands out.
package com.quickblox.users;

import com.quickblox.core.QBBackend;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    private QBUsers() {
    }

    public static QBUser signUp(QBUser user) throws QBResponseException {
        return QBBackend.get().signUp(user);
    }

    /** Signs in by login when it is set, else by email; a wrong password answers 401. */
    public static QBUser signIn(QBUser user) throws QBResponseException {
        return QBBackend.get().signIn(user);
    }

    public static QBUser getUser(int id) throws QBResponseException {
        return QBBackend.get().getUser(id);
    }
}
