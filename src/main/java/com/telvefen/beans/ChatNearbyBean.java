/*
 * Holds one nearby user's profile and chat details as values fixed by the constructor, and sorts
 * by the numeric value of its distance text. compareTo parses both distances again on every
 * comparison; no parsed value is kept, so a sort re-parses each entry several times.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * A user near the signed-in user who can be chatted with, as listed by the nearby search.
 * Lists of these sort nearest first. Its name, picture, phone, e-mail and online state are what
 * DatabaseManager.getFriendFromWaUserBean copies into a chat Friend.
 */
public class ChatNearbyBean implements Serializable, Comparable<ChatNearbyBean> {

    /**
     * Kept fixed so that a serialized bean still reads back while the field set stays compatible.
     */
    private static final long serialVersionUID = 1L;

    private long userId;
    private String userName;
    private String userFullName;
    private String userEmail;
    private String userImage;
    private String userCountryCode;
    private String userPhone;
    private boolean isFriend;
    private boolean isTrustee;
    /**
     * Age is kept as the text it arrives as; nothing here parses it.
     */
    private String userAge;
    /** Distance in metres, as the server sends it. */
    private String distance;
    private boolean isOnline;
    private String lastSeenTime;
    private long quickBloxId;
    private boolean availableForDates;

    public ChatNearbyBean(long userId, String userName, String userFullName, String userEmail, String userImage,
            String userCountryCode, String userPhone, boolean isFriend, boolean isTrustee, String userAge,
            String distance, boolean isOnline, String lastSeenTime, long quickBloxId, boolean availableForDates) {
        this.userId = userId;
        this.userName = userName;
        this.userFullName = userFullName;
        this.userEmail = userEmail;
        this.userImage = userImage;
        this.userCountryCode = userCountryCode;
        this.userPhone = userPhone;
        this.isFriend = isFriend;
        this.isTrustee = isTrustee;
        this.userAge = userAge;
        this.distance = distance;
        this.isOnline = isOnline;
        this.lastSeenTime = lastSeenTime;
        this.quickBloxId = quickBloxId;
        this.availableForDates = availableForDates;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserImage() {
        return userImage;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public boolean isFriend() {
        return isFriend;
    }

    public String getDistance() {
        return distance;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public long getQuickBloxId() {
        return quickBloxId;
    }

    /**
     * Orders by distance, nearest first. A distance that is not a number sorts last.
     */
    @Override
    public int compareTo(ChatNearbyBean another) {
        // Compares parsed values: "80" against "120.5" gives 80.0 < 120.5, so the "80" user comes
        // first. Two unparsable distances both become Double.MAX_VALUE and compare equal, so a
        // stable sort such as Collections.sort keeps them in their incoming order at the end.
        return Double.compare(distanceValue(), another.distanceValue());
    }

    /**
     * Trimming lets " 45 " parse as 45.0. A null distance throws NullPointerException and text
     * such as "" throws NumberFormatException; both are RuntimeExceptions, so both end up as
     * Double.MAX_VALUE.
     */
    private double distanceValue() {
        try {
            return Double.parseDouble(distance.trim());
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
    }
}
