/*
 * Holds the full profile of a user and maps it to a database table through ORMLite annotations, so
 * one object serves as an in-memory model, a Serializable value and a table row. Only fields
 * marked @DatabaseField become columns. userFbId, trusteeExist, isEmail,
 * subscribedSubscriptionPlan and quickBloxUser live only in memory and in Java serialization, so
 * they come back as null, 0 or false when a row is read. No column names are given, so each column
 * takes its field's name, and renaming an annotated field changes the table schema.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * user detail bean which holds the details of a user
 */
@DatabaseTable
public class UserDetailBean implements Serializable {

    /**
     * serial version id of class
     */
    private final static long serialVersionUID = 1L;

    /**
     * Marked id = true, so userId is the primary key ORMLite uses for queryForId, update and
     * delete. It is not generated, so the caller must set it before create; a bean left unset maps
     * to id 0.
     */
    @DatabaseField(id = true)
    private long userId;
    /**
     * Like every annotated field here, this uses default ORMLite settings, so nulls are allowed
     * and the column is named after the field.
     */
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
    private String securityQuestion;
    @DatabaseField
    private String secQuesAnswer;
    @DatabaseField
    private String userImage;
    @DatabaseField
    private String countryCode;
    /**
     * Held as an int, so an unset theme reads as 0.
     */
    @DatabaseField
    private int themeColor;
    @DatabaseField
    private String userNickName;
    @DatabaseField
    private String userDob;
    @DatabaseField
    private String fbUserName;
    @DatabaseField
    private String fbUserEmail;

    private String userFbId;
    @DatabaseField
    private String userLangauge;
    /**
     * Age is kept as a String column, not a number.
     */
    @DatabaseField
    private String userAge;
    @DatabaseField
    private String userModifieddate;
    @DatabaseField
    private String profileStatus;
    @DatabaseField
    private String userLocation;
    @DatabaseField
    private String userCoverImage;
    @DatabaseField
    private String userTwitterId;
    @DatabaseField
    private String fbUserFullName;
    /**
     * sessionQB and tokenQB are ordinary String columns; whatever is set is written to the table
     * as is.
     */
    @DatabaseField
    private String sessionQB;
    @DatabaseField
    private String tokenQB;

    /**
     * The getter and setter sit above the field they use. isEmail is in-memory only and defaults
     * to false.
     */
    public boolean isEmail() {
        return isEmail;
    }

    public void setIsEmail(boolean isEmail) {
        this.isEmail = isEmail;
    }

    private int trusteeExist;
    private boolean isEmail;
    private int subscribedSubscriptionPlan;

    public String getQuickBloxUser() {
        return quickBloxUser;
    }

    public void setQuickBloxUser(String quickBloxUser) {
        this.quickBloxUser = quickBloxUser;
    }

    /**
     * Only this String is kept in memory. The long userQuickBloxId below is the column, so after a
     * load this field is null while userQuickBloxId holds the stored number.
     */
    private String quickBloxUser;
    @DatabaseField
    private long userQuickBloxId;
    /**
     * Persisted as a String, so leading zeros in a pin code survive.
     */
    @DatabaseField
    private String pinCode;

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

    public void setUserImage(final String userImage) {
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

    public long getUserId() {
        return userId;
    }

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

    public int getTrusteeExist() {
        return trusteeExist;
    }

    public void setTrusteeExist(int trusteeExist) {
        this.trusteeExist = trusteeExist;
    }

    public int getSubscribedSubscriptionPlan() {
        return subscribedSubscriptionPlan;
    }

    public void setSubscribedSubscriptionPlan(int subscribedSubscriptionPlan) {
        this.subscribedSubscriptionPlan = subscribedSubscriptionPlan;
    }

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

    /**
     * The field, the column and the accessors all use the userLangauge spelling, so correcting it
     * in one place breaks the column match.
     */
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

    public void setSessionQB(final String sessionQB) {
        this.sessionQB = sessionQB;
    }

    public String getTokenQB() {
        return tokenQB;
    }

    public void setTokenQB(final String tokenQB) {
        this.tokenQB = tokenQB;
    }
}
