// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBPresence: a small working replacement
// (the QuickBlox SDK is served by no registry). A user's presence: online/offline, status text.
package com.quickblox.chat.model;

public class QBPresence {

    public enum Type { online, offline }

    public enum Mode { chat, available, away, xa, dnd }

    private final Type type;
    private final String status;
    private final int priority;
    private final Mode mode;
    private Integer userId;

    public QBPresence(Type type, String status, int priority, Mode mode) {
        this.type = type;
        this.status = status;
        this.priority = priority;
        this.mode = mode;
    }

    public Type getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }
}
