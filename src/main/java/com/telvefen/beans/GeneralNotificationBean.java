/*
 * Carries one server notification for a list row: the constructor takes the server fields, and the
 * WA-alert fields and the row's edit state are set afterwards through setters. Until those setters
 * run, waAlert, alertAfter, alertTrustee and isEditLayShown are false and alertOwnerId is null, so
 * a new bean reads as a plain, non-alert notification. userId and id are separate: one names the
 * user the row is about, the other the notification itself.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * One entry of the general notification list. When the notification is about a WA alert,
 * waAlert is set and the alert fields tell whose alert it is and of which kind.
 */
public class GeneralNotificationBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The user the notification is about. */
    private long userId;
    /** The notification's own id, used to delete it. */
    private long id;
    private String image;
    private String message;
    /**
     * Creation and modification dates stay as the text received; no date parsing happens here.
     */
    private String creationDate;
    private String modicationDate;
    private String userNickName;
    private String userFullName;
    /** Whether the row shows its delete layout; not from the server. */
    private boolean isEditLayShown;
    private boolean waAlert;
    /**
     * The alert owner is kept as text, unlike the numeric userId, so comparing the two needs a
     * conversion.
     */
    private String alertOwnerId;
    private boolean alertAfter;
    private boolean alertTrustee;

    /**
     * The alert fields are not constructor parameters and must be set after construction when the
     * notification is a WA alert.
     */
    public GeneralNotificationBean(long userId, long id, String image, String message, String creationDate,
            String modicationDate, String userNickName, String userFullName) {
        this.userId = userId;
        this.id = id;
        this.image = image;
        this.message = message;
        this.creationDate = creationDate;
        this.modicationDate = modicationDate;
        this.userNickName = userNickName;
        this.userFullName = userFullName;
    }

    public long getUserId() {
        return userId;
    }

    public long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getModicationDate() {
        return modicationDate;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public boolean isEditLayShown() {
        return isEditLayShown;
    }

    public void setEditLayShown(boolean isEditLayShown) {
        this.isEditLayShown = isEditLayShown;
    }

    public boolean isWaAlert() {
        return waAlert;
    }

    public void setWaAlert(boolean waAlert) {
        this.waAlert = waAlert;
    }

    public String getAlertOwnerId() {
        return alertOwnerId;
    }

    public void setAlertOwnerId(String alertOwnerId) {
        this.alertOwnerId = alertOwnerId;
    }

    public boolean isAlertAfter() {
        return alertAfter;
    }

    public void setAlertAfter(boolean alertAfter) {
        this.alertAfter = alertAfter;
    }

    public boolean isAlertTrustee() {
        return alertTrustee;
    }

    public void setAlertTrustee(boolean alertTrustee) {
        this.alertTrustee = alertTrustee;
    }
}
