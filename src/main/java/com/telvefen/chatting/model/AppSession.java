/*
 * Keeps one process-wide current session in a static field guarded by the class lock; startSession
 * replaces any earlier one and closeSession clears it.
 */
package com.telvefen.chatting.model;

import com.quickblox.users.model.QBUser;

import java.io.Serializable;

/**
 * The chat session of the signed-in user: the QuickBlox user (with the password it signed in
 * with, so that the chat can sign in again after a logout on leaving the app).
 */
public class AppSession implements Serializable {

    private static AppSession activeSession;

    private final QBUser user;

    private AppSession(QBUser user) {
        this.user = user;
    }

    public static synchronized void startSession(QBUser user) {
        activeSession = new AppSession(user);
    }

    /** The running session, or null when nobody is signed in to chat. */
    public static synchronized AppSession getActiveSession() {
        return activeSession;
    }

    /** The running session; with nobody signed in, a session without a user. */
    public static synchronized AppSession getSession() {
        // The fallback is created fresh on each call and never stored, so getUser() on it returns
        // null, and only startSession makes a session current.
        return activeSession != null ? activeSession : new AppSession(null);
    }

    public static synchronized void closeSession() {
        activeSession = null;
    }

    public QBUser getUser() {
        return user;
    }
}
