/*
 * Holds a user's profile, credentials, linked-account identifiers and preferences, and ORMLite
 * stores it as one table row per user keyed by userId. Only fields annotated with DatabaseField
 * are written to the table. isEmail, trusteeExist, quickBloxUser, userFbId and
 * subscribedSubscriptionPlan live only in memory and read back at their defaults (false, 0 or
 * null) after a row is loaded. Because the class is Serializable, Java serialization carries the
 * whole object between components, including those non-persisted fields. Getters and setters are
 * plain, with no validation.
 */
package com.telvefen.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class UserDetailBeanModel implements Serializable {
    /**
     * Explicit serialization version; changing it makes objects serialized under the old value
     * fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Primary key: two objects with the same userId map to the same row, and an id that was never
     * set is 0.
     */
    @DatabaseField(id = true) // primary key
    private long userId;

    @DatabaseField
    private String userFullName;
    @DatabaseField
    private String userName;
    @DatabaseField
    private String emailAddress;
    @DatabaseField
    private String phoneNumber;
    @DatabaseField
    private String password;
    @DatabaseField
    private String userImage;

    @DatabaseField
    private String userNickName;
    @DatabaseField
    private String userDob;

    /**
     * A primitive long, unlike most identifiers here, so an unset value reads back as 0 rather
     * than null.
     */
    @DatabaseField
    private long userQuickBloxId;

    @DatabaseField
    private String userLocation;
    @DatabaseField
    private String fbUserName;
    @DatabaseField
    private String fbUserEmail;
    @DatabaseField
    private String userModifieddate;
    @DatabaseField
    private String profileStatus;
    @DatabaseField
    private String userCoverImage;

    @DatabaseField
    private String fbUserFullName;

    /**
     * Persisted with the rest of the row, so this value and tokenQB survive a reload from the
     * database.
     */
    @DatabaseField
    private String sessionQB;
    @DatabaseField
    private String tokenQB;


    /**
     * Not annotated, so ORMLite skips it; a loaded object always has false here.
     */
    private boolean isEmail;
    /**
     * In memory only; reads back as 0 after a database load.
     */
    private int trusteeExist;

    @DatabaseField
    private String countryCode;

    /**
     * In memory only; null after a database load.
     */
    private String quickBloxUser;

    /**
     * In memory only, unlike fbUserName and fbUserEmail, which are stored; null after a database
     * load.
     */
    private String userFbId;

    @DatabaseField
    private String securityQuestion;
    @DatabaseField
    private String secQuesAnswer;
    /**
     * A primitive int column, so a user without a saved value reads back as 0.
     */
    @DatabaseField
    private int themeColor;
    @DatabaseField
    private String userTwitterId;
    @DatabaseField
    private String userAge;
    @DatabaseField
    private String userLangauge;

    /**
     * In memory only; reads back as 0 after a database load.
     */
    private int subscribedSubscriptionPlan;
    @DatabaseField
    private String pinCode;

    /**
     * Reads only the in-memory flag; it is never filled from the database.
     */
    public boolean isEmail() {
        return isEmail;
    }

    public void setIsEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    public String getQuickBloxUser() {
        return quickBloxUser;
    }

    public void setQuickBloxUser(String quickBloxUser) {
        this.quickBloxUser = quickBloxUser;
    }

    public String getPinCode() {
        return pinCode;
    }

    public void setPinCode(String pinCode) {
        this.pinCode = pinCode;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public void setUserFullName(String userFullName) {
        this.userFullName = userFullName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSecurityQuestion() {
        return securityQuestion;
    }

    public void setSecurityQuestion(String securityQuestion) {
        this.securityQuestion = securityQuestion;
    }

    public String getSecQuesAnswer() {
        return secQuesAnswer;
    }

    public void setSecQuesAnswer(String secQuesAnswer) {
        this.secQuesAnswer = secQuesAnswer;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getUserFbId() {
        return userFbId;
    }

    public void setUserFbId(String userFbId) {
        this.userFbId = userFbId;
    }

    /**
     * The primary key value that ORMLite fills on query results and uses to find the row on update
     * or delete.
     */
    public long getUserId() {
        return userId;
    }

    /**
     * Changing this on a loaded object makes later id-based ORMLite updates target a different
     * row.
     */
    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(int themeColor) {
        this.themeColor = themeColor;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserDob() {
        return userDob;
    }

    public void setUserDob(String userDob) {
        this.userDob = userDob;
    }

    /**
     * Returns the in-memory value only, which is 0 after a database load.
     */
    public int getTrusteeExist() {
        return trusteeExist;
    }

    public void setTrusteeExist(int trusteeExist) {
        this.trusteeExist = trusteeExist;
    }

    /**
     * Returns the in-memory value only, which is 0 after a database load.
     */
    public int getSubscribedSubscriptionPlan() {
        return subscribedSubscriptionPlan;
    }

    public void setSubscribedSubscriptionPlan(int subscribedSubscriptionPlan) {
        this.subscribedSubscriptionPlan = subscribedSubscriptionPlan;
    }


    /**
     * Returns 0 when the id was never set, because the column is a primitive long.
     */
    public long getUserQuickBloxId() {
        return userQuickBloxId;
    }

    public void setUserQuickBloxId(long userQuickBloxId) {
        this.userQuickBloxId = userQuickBloxId;
    }

    public String getFbUserName() {
        return fbUserName;
    }

    public void setFbUserName(String fbUserName) {
        this.fbUserName = fbUserName;
    }

    public String getFbUserEmail() {
        return fbUserEmail;
    }

    public void setFbUserEmail(String fbUserEmail) {
        this.fbUserEmail = fbUserEmail;
    }

    public String getUserLangauge() {
        return userLangauge;
    }

    public void setUserLangauge(String userLangauge) {
        this.userLangauge = userLangauge;
    }

    public String getUserTwitterId() {
        return userTwitterId;
    }

    public void setUserTwitterId(String userTwitterId) {
        this.userTwitterId = userTwitterId;
    }

    public String getUserAge() {
        return userAge;
    }

    public void setUserAge(String userAge) {
        this.userAge = userAge;
    }

    public String getUserModifieddate() {
        return userModifieddate;
    }

    public void setUserModifieddate(String userModifieddate) {
        this.userModifieddate = userModifieddate;
    }

    public String getProfileStatus() {
        return profileStatus;
    }

    public void setProfileStatus(String profileStatus) {
        this.profileStatus = profileStatus;
    }

    public String getUserLocation() {
        return userLocation;
    }

    public void setUserLocation(String userLocation) {
        this.userLocation = userLocation;
    }

    public String getUserCoverImage() {
        return userCoverImage;
    }

    public void setUserCoverImage(String userCoverImage) {
        this.userCoverImage = userCoverImage;
    }

    public String getFbUserFullName() {
        return fbUserFullName;
    }

    public void setFbUserFullName(String fbUserFullName) {
        this.fbUserFullName = fbUserFullName;
    }

    public String getSessionQB() {
        return sessionQB;
    }

    public void setSessionQB(String sessionQB) {
        this.sessionQB = sessionQB;
    }

    public String getTokenQB() {
        return tokenQB;
    }

    public void setTokenQB(String tokenQB) {
        this.tokenQB = tokenQB;
    }
}
