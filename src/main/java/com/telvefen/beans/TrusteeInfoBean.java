/*
 * Holds the data of one trustee as plain fields with getters and setters, and orders trustees by
 * name for sorting. Instances can be written with Java serialization because the class is
 * Serializable. No field is checked or derived from another, so each setter stores exactly what it
 * is given, null included.
 */
package com.telvefen.beans;

import com.telvefen.my_constants.MyConstants;

import java.io.Serializable;

/**
 * This class is used as model to hold trustee data
 */
public class TrusteeInfoBean implements Serializable , Comparable<TrusteeInfoBean>{

    /**
     * serial version id of class
     */
    private final static long serialVersionUID = 1L;

    private String trusteeFullName;
    private String trusteeName;
    private String trusteeEmail;
    private String trusteePhoneNumber;
    private String trusteeImage;
    /**
     * Kept as a String here, unlike the long user ids in the other beans, so comparing it with
     * those needs a conversion.
     */
    private String trusteeId; //userId
    /**
     * Plain flag with no logic attached; its setter is setDataAdded, following the boolean naming
     * convention rather than the field name.
     */
    private boolean isDataAdded;
    private boolean isOnline;
    private String trusteeFbId;
    private String trusteeTwitterId;
    private String trusteeLastseenTime;
    /**
     * Friend relation taken from the shared WA_FRIEND_STATUS enum; null until setFriendStatus is
     * called.
     */
    private MyConstants.WA_FRIEND_STATUS friendStatus;
    private String trusteeRowId ;
    private String trusteeRequestTime;
    private boolean isEditLayShown;
    /**
     * Primitive long, so an unset id reads as 0 rather than null.
     */
    private long quickBloxId;
    /**
     * Held as an int, not a boolean; the bean passes the value through unchanged and gives no
     * meaning to any number.
     */
    private int isProfileHide;

    public long getQuickBloxId() {
        return quickBloxId;
    }

    public void setQuickBloxId(long quickBloxId) {
        this.quickBloxId = quickBloxId;
    }

    public String getTrusteeFullName() {
        return trusteeFullName;
    }

    public void setTrusteeFullName(String trusteeFullName) {
        this.trusteeFullName = trusteeFullName;
    }

    public String getTrusteeName() {
        return trusteeName;
    }

    public void setTrusteeName(String trusteeName) {
        this.trusteeName = trusteeName;
    }

    public String getTrusteeEmail() {
        return trusteeEmail;
    }

    public void setTrusteeEmail(String trusteeEmail) {
        this.trusteeEmail = trusteeEmail;
    }

    public String getTrusteePhoneNumber() {
        return trusteePhoneNumber;
    }

    public void setTrusteePhoneNumber(String trusteePhoneNumber) {
        this.trusteePhoneNumber = trusteePhoneNumber;
    }

    public boolean isDataAdded() {
        return isDataAdded;
    }

    public void setDataAdded(boolean isDataAdded) {
        this.isDataAdded = isDataAdded;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean isOnline) {
        this.isOnline = isOnline;
    }

    public String getTrusteeId() {
        return trusteeId;
    }

    public void setTrusteeId(String trusteeId) {
        this.trusteeId = trusteeId;
    }

    public String getTrusteeImage() {
        return trusteeImage;
    }

    public void setTrusteeImage(final String trusteeImage) {
        this.trusteeImage = trusteeImage;
    }

    public String getTrusteeFbId() {
        return trusteeFbId;
    }

    public void setTrusteeFbId(String trusteeFbId) {
        this.trusteeFbId = trusteeFbId;
    }

    public String getTrusteeTwitterId() {
        return trusteeTwitterId;
    }

    public void setTrusteeTwitterId(String trusteeTwitterId) {
        this.trusteeTwitterId = trusteeTwitterId;
    }

    public String getTrusteeLastseenTime() {
        return trusteeLastseenTime;
    }

    public void setTrusteeLastseenTime(String trusteeLastseenTime) {
        this.trusteeLastseenTime = trusteeLastseenTime;
    }

    public MyConstants.WA_FRIEND_STATUS getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(MyConstants.WA_FRIEND_STATUS friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getTrusteeRowId() {
        return trusteeRowId;
    }

    public void setTrusteeRowId(String trusteeRowId) {
        this.trusteeRowId = trusteeRowId;
    }

    public String getTrusteeRequestTime() {
        return trusteeRequestTime;
    }

    public void setTrusteeRequestTime(String trusteeRequestTime) {
        this.trusteeRequestTime = trusteeRequestTime;
    }

    public boolean isEditLayShown() {
        return isEditLayShown;
    }

    public void setEditLayShown(boolean isEditLayShown) {
        this.isEditLayShown = isEditLayShown;
    }

    public int getIsProfileHide() {
        return isProfileHide;
    }

    public void setIsProfileHide(int isProfileHide) {
        this.isProfileHide = isProfileHide;
    }

    @Override
    public int compareTo(TrusteeInfoBean another) {
        // Orders by trusteeName ignoring case, so "alice" sorts before "Bob" (negative result) and
        // "BOB" against "bob" gives zero. A null trusteeName on this bean or on the other one
        // throws NullPointerException, so every bean needs a name before Collections.sort or a
        // sorted collection is used. equals is not overridden, so beans that compare as 0 are
        // still distinct for equals.
        return trusteeName.compareToIgnoreCase(another.getTrusteeName());
    }
}
