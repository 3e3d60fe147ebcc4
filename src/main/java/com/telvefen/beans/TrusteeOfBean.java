/*
 * Holds one trustee-of relation as values set by the constructor, with the chat id added later
 * through setQuickBloxId.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * A user who has made the signed-in user their trustee.
 */
public class TrusteeOfBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Row id of the trustee relation on the server. */
    private long trusteeRowId;
    private long userId;
    private String userName;
    private String userFullName;
    private String userImage;
    /**
     * Not a constructor parameter: stays 0 until setQuickBloxId is called.
     */
    private long quickBloxId;

    public TrusteeOfBean(long trusteeRowId, long userId, String userName, String userFullName, String userImage) {
        this.trusteeRowId = trusteeRowId;
        this.userId = userId;
        this.userName = userName;
        this.userFullName = userFullName;
        this.userImage = userImage;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setQuickBloxId(long quickBloxId) {
        this.quickBloxId = quickBloxId;
    }
}
