/*
 * Plain mutable bean with one getter and setter per field, serializable with Java serialization.
 */
package com.telvefen.chatting.model;

import java.io.Serializable;

/**
 * A chat partner as the chat screens see it. id is the partner's QuickBlox user id. When the
 * partner is online, onlineStatus is the text shown for that; otherwise status holds the last
 * seen time ("yyyy-MM-dd HH:mm:ss", GMT), or is empty when unknown.
 */
public class Friend implements Serializable {

    /**
     * Declared explicitly so the stream identity does not depend on a compiler-computed value;
     * changing it makes previously serialized Friends unreadable.
     */
    private static final long serialVersionUID = 1L;

    private int id;
    private String fullname;
    private String avatarUrl;
    private String phone;
    private String email;
    /**
     * Decides which of onlineStatus and status applies; setting it does not clear or change either
     * text field.
     */
    private boolean online;
    private String onlineStatus;
    private String status;

    /**
     * Leaves every field at its default: id 0, online false and the strings null, so status is
     * null rather than empty until setStatus is called.
     */
    public Friend() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFullname() {
        return fullname;
    }

    public void setFullname(String fullname) {
        this.fullname = fullname;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
