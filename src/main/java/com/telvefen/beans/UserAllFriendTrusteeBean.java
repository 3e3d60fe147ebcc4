/*
 * Holds one user found as a possible friend or trustee, with the relation statuses to the current
 * user and two enable flags derived from those statuses. The full constructor fills the fields
 * from its arguments and works out cbFriendEnabled from friendStatus.
 * setTrusteeStatusFromServerData does the same for cbTrusteeEnabled from trusteeStatus. Equality
 * depends on userId alone and ordering depends on userFullName.
 */
package com.telvefen.beans;

import com.telvefen.my_constants.MyConstants;

import java.io.Serializable;

/**
 * this class is used as pojo class to hold the data of a found friend or trustee
 */
public class UserAllFriendTrusteeBean implements Serializable, Comparable<UserAllFriendTrusteeBean> {

    /**
     * serial version id of class
     */
    private final static long serialVersionUID = 1L;

    /**
     * This is the only field equals looks at; two beans with the same userId are equal whatever
     * their other fields hold.
     */
    private long userId;
    private String userName;
    private String userFullName;
    private String userImage;
    private String userEmail;
    private String userPhone;
    private String userCountryCode;
    private MyConstants.WA_FRIEND_STATUS friendStatus;
    private boolean onlineStatus;
    private String lastSeenTime;
    private long myId;
    /**
     * Stays false unless it is set directly or by setTrusteeStatusFromServerData, which sets it
     * true only when the trustee status is NONE.
     */
    private boolean cbTrusteeEnabled;
    /**
     * Computed once in the full constructor; later calls to setFriendStatus do not update it.
     */
    private boolean cbFriendEnabled;
    private float distance;

    /**
     * Leaves every field at its default, so both enable flags start false and both statuses start
     * null.
     */
    public UserAllFriendTrusteeBean() {
    }

    private long gId;

    private long rowId;
    private String requestsentTime;

    /**
     * constructor
     *
     * @param userId          user id of searcher friend or trustee
     * @param userName        user name of searcher friend or trustee
     * @param userFullName    user full name of searcher friend or trustee
     * @param userImage       user image of searcher friend or trustee
     * @param userEmail       user email of searcher friend or trustee
     * @param userPhone       user phone number of searcher friend or trustee
     * @param userCountryCode user country code of searcher friend or trustee
     */
    public UserAllFriendTrusteeBean(
            long rowId,
            long userId,
            String userName,
            String userFullName,
            String userImage,
            String userEmail,
            String userPhone,
            String userCountryCode,
            MyConstants.WA_FRIEND_STATUS friendStatus,
            boolean onlineStatus,
            String lastSeenTime,
            long myId,
            String requestCreationDate) {
        // Note the argument order: rowId comes first but is stored near the end, and
        // requestCreationDate is stored as requestsentTime.
        this.userId = userId;
        this.userName = userName;
        this.userFullName = userFullName;
        this.userImage = userImage;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
        this.userCountryCode = userCountryCode;
        this.friendStatus = friendStatus;
        this.onlineStatus = onlineStatus;
        this.lastSeenTime = lastSeenTime;
        this.myId = myId;
        this.rowId = rowId;
        this.requestsentTime = requestCreationDate;
        // True only for NONE. Any other constant, or null, gives false, and the == comparison on
        // the enum cannot throw on null.
        this.cbFriendEnabled = friendStatus == MyConstants.WA_FRIEND_STATUS.NONE;
    }


    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public MyConstants.WA_FRIEND_STATUS getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(MyConstants.WA_FRIEND_STATUS friendStatus) {
        this.friendStatus = friendStatus;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getLastSeenTime() {
        return lastSeenTime;
    }

    public void setLastSeenTime(String lastSeenTime) {
        this.lastSeenTime = lastSeenTime;
    }

    public long getMyId() {
        return myId;
    }

    public void setMyId(long myId) {
        this.myId = myId;
    }

    public boolean isCbTrusteeEnabled() {
        return cbTrusteeEnabled;
    }

    public void setCbTrusteeEnabled(boolean cbTrusteeEnabled) {
        this.cbTrusteeEnabled = cbTrusteeEnabled;
    }

    public boolean isCbFriendEnabled() {
        return cbFriendEnabled;
    }

    public void setCbFriendEnabled(boolean cbFriendEnabled) {
        this.cbFriendEnabled = cbFriendEnabled;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getRowId() {
        return rowId;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public String getRequestsentTime() {
        return requestsentTime;
    }

    public void setRequestsentTime(String requestsentTime) {
        this.requestsentTime = requestsentTime;
    }

    @Override
    public int compareTo(final UserAllFriendTrusteeBean another) {
        // Sorts by full name ignoring case; a null userFullName here or on the other bean throws
        // NullPointerException. Because equals uses userId, two different users with the same name
        // compare as 0 but are not equal.
        return userFullName.compareToIgnoreCase(another.getUserFullName());
    }

    @Override
    public boolean equals(Object object) {
        boolean isEqual = false;
        // A null argument fails instanceof and returns false, as does an object of any other type.
        if (object instanceof UserAllFriendTrusteeBean) {
            final UserAllFriendTrusteeBean newUser = (UserAllFriendTrusteeBean) object;
            // Only ids are compared: beans with userId 42 but different names or statuses are
            // equal, so List.contains and remove match on the user alone.
            isEqual = newUser.getUserId() == userId;
        }
        return isEqual;
    }

    public MyConstants.WA_TRUSTEE_STATUS getTrusteeStatus() {
        return trusteeStatus;
    }

    public void setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS trusteeStatus) {
        this.trusteeStatus = trusteeStatus;
    }

    /**
     * Unlike setTrusteeStatus, this also recomputes cbTrusteeEnabled: NONE gives true, and any
     * other value or null gives false.
     */
    public void setTrusteeStatusFromServerData(MyConstants.WA_TRUSTEE_STATUS trusteeStatus) {
        this.trusteeStatus = trusteeStatus;
        cbTrusteeEnabled = trusteeStatus == MyConstants.WA_TRUSTEE_STATUS.NONE;
    }

    /**
     * Declared after the methods but is an ordinary field; it is null until one of the trustee
     * status setters runs.
     */
    private MyConstants.WA_TRUSTEE_STATUS trusteeStatus;
}
