/*
 * Maps one push notification onto an ORMLite row with a generated key and text columns for its
 * type, message and the user it concerns. ORMLite builds beans from rows through the empty
 * constructor, and the setters fill a new bean before it is saved.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * One received push notification. DatabaseHelper keeps one row per notification not yet seen,
 * and counts the rows of a pushType to show badge numbers.
 */
@DatabaseTable
public class PushNotificationBadgeCountBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Set on insert; no column is unique, so saving the same push twice makes two rows and counts
     * twice.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /** Kind of push, e.g. "incoming_friend_request"; DatabaseHelper queries this column. */
    @DatabaseField
    private String pushType;
    @DatabaseField
    private String message;
    /** Id of the user the push is about. */
    @DatabaseField
    private String userId;
    /**
     * The user's name and picture can only be written through setters; this class offers no getter
     * for them.
     */
    @DatabaseField
    private String userName;
    @DatabaseField
    private String userImage;

    public PushNotificationBadgeCountBean() {
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }
}
