/*
 * Describes one other user tied to an owner id myId, and serves both as an ORMLite table row and
 * as a Serializable object. The pair userId plus myId must be unique in the table, while gId is
 * the generated primary key. Only fields marked @DatabaseField are stored; isAdmin, isSelected,
 * requestsentTime, isEditLayShown, coverImage, profileStatus, commonGroups and Location are not,
 * so after a query they hold defaults. equals and hashCode use userId alone, compareTo orders by
 * userName ignoring case, and the second constructor and setTrusteeStatusFromServerData derive the
 * checkbox flags from status enums.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.telvefen.my_constants.MyConstants;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class WaUserBean implements Serializable, Comparable<WaUserBean>
{
	/**
	 * Fixed so that serialized forms keep matching; changing it makes previously serialized
	 * objects fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The database generates gId on insert, and allowGeneratedIdInsert also lets an insert supply
	 * its own gId value.
	 */
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private long gId;
	
	/**
	 * Together with myId this forms a composite unique constraint: the same userId may appear once
	 * for each distinct myId, and a second row with the same pair is rejected.
	 */
	@DatabaseField(uniqueCombo = true)	
	private long userId;
	
	@DatabaseField
	private long rowId;
	
	@DatabaseField
	private String userName;
	
	@DatabaseField
	private String userFullName;
	
	@DatabaseField(uniqueCombo = true)
	private long myId;	
		
	@DatabaseField
	private String userImage;
	
	@DatabaseField
	private String userEmail;
	
	@DatabaseField
	private String userPhone;
	
	@DatabaseField
	private String userCountryCode;
	
	/**
	 * ENUM_INTEGER stores the constant's ordinal, so a constant at index 2 is saved as 2;
	 * reordering or inserting constants in WA_FRIEND_STATUS changes what existing rows mean.
	 */
	@DatabaseField(dataType = DataType.ENUM_INTEGER)
	private MyConstants.WA_FRIEND_STATUS friendStatus;
	
	@DatabaseField
	private boolean onlineStatus;
	
	@DatabaseField
	private String lastSeenTime;
	
	@DatabaseField
	private boolean cbTrusteeEnabled;
	@DatabaseField
	private boolean cbFriendEnabled;
	
	/**
	 * Not persisted; these UI-state flags reset to false whenever a bean is loaded from the table.
	 */
	private boolean isAdmin;
	private boolean isSelected;
	@DatabaseField
	private float distance;
	@DatabaseField
	private int status;
	private String requestsentTime;
	/**
	 * No dataType is given, so ORMLite's default enum mapping stores the constant's name; renaming
	 * a WA_TRUSTEE_STATUS constant leaves old rows unreadable.
	 */
	@DatabaseField
	private MyConstants.WA_TRUSTEE_STATUS trusteeStatus;
	private boolean isEditLayShown;
	@DatabaseField
	private int isProfileHide;
	@DatabaseField
	private int isTrustee;
	@DatabaseField
	private long quickBloxId;
	/**
	 * Like Location and commonGroups, these are not persisted and come back null from a query.
	 */
	private String coverImage,profileStatus;
	private ArrayList<ChatGroupBean> commonGroups;
	private String Location;
	@DatabaseField
	private int whoCanSeeMe;
	public WaUserBean()
	{		
	}
	/**
	 * Copies userName into userFullName as well; friendStatus stays null, so cbFriendEnabled keeps
	 * its false default.
	 */
	public WaUserBean(long userId,long rowId,long myUserId, String userImage, String userName)
	{
		super();
		this.userId = userId;
		this.rowId = rowId;
		this.userName = userName;
		this.myId = myUserId;
		this.userImage = userImage;
		this.userFullName = userName;		
	}
	
	/**
	 * rowId, distance, status and trusteeStatus stay at their defaults; requestCreationDate lands
	 * in requestsentTime, which is not persisted.
	 */
	public WaUserBean(long userId, String userName, String userFullName, String userImage, String userEmail,
			String userPhone, String userCountryCode, MyConstants.WA_FRIEND_STATUS friendStatus, boolean onlineStatus,
			String lastSeenTime, long myId,String requestCreationDate)
	{
		super();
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
		this.requestsentTime = requestCreationDate;
		// True only when friendStatus is NONE: NONE gives true, any other value or null gives
		// false.
		this.cbFriendEnabled = friendStatus == MyConstants.WA_FRIEND_STATUS.NONE;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public boolean isAdmin() {
		return isAdmin;
	}
	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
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

	public String getUserCountryCode()
	{
		return userCountryCode;
	}

	public void setUserCountryCode(String userCountryCode)
	{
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
	public int compareTo(WaUserBean another)
	{
		// Case-insensitive, so "anna" sorts before "Bob" and "BOB" against "bob" gives 0; both
		// names must be non-null or compareToIgnoreCase throws NullPointerException.
		return userName.compareToIgnoreCase(another.getUserName());
	}
	
	/**
	 * Null or a non-WaUserBean gives false; two beans with the same userId are equal even when
	 * myId or every other field differs.
	 */
	@Override
	public boolean equals(Object obj)
	{
		boolean res = false;
		if(obj instanceof WaUserBean)
		{
			WaUserBean user = (WaUserBean)obj;
			if(user.getUserId() == userId)
				res = true;
		}
		return res;
	}
	
	@Override
	public int hashCode()
	{
		// Folds the 64-bit userId into an int, matching Long.hashCode: userId 5 gives 5, and
		// userId 4294967297 (high word 1, low word 1) gives 0; equal userIds always hash alike,
		// which keeps it consistent with equals.
		return (int)(userId ^ (userId >>> 32));
	}
	
	public MyConstants.WA_TRUSTEE_STATUS getTrusteeStatus() {
		return trusteeStatus;
	}
	public void setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS trusteeStatus) {
		this.trusteeStatus = trusteeStatus;
	}
	
	/**
	 * Unlike setTrusteeStatus, this also recomputes cbTrusteeEnabled: true only when trusteeStat
	 * is NONE, false for any other value or null.
	 */
	public void setTrusteeStatusFromServerData(MyConstants.WA_TRUSTEE_STATUS trusteeStat) {
		this.trusteeStatus = trusteeStat;
		this.cbTrusteeEnabled = trusteeStat == MyConstants.WA_TRUSTEE_STATUS.NONE;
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
	public int getIsTrustee() {
		return isTrustee;
	}
	public void setIsTrustee(int isTrustee) {
		this.isTrustee = isTrustee;
	}

	public long getQuickBloxId() {
		return quickBloxId;
	}

	public void setQuickBloxId(long quickBloxId) {
		this.quickBloxId = quickBloxId;
	}
	public String getCoverImage() {
		return coverImage;
	}

	public void setCoverImage(String coverIage) {
		this.coverImage = coverIage;
	}

	public String getProfileStatus() {
		return profileStatus;
	}

	public void setProfileStatus(String profileStatus) {
		this.profileStatus = profileStatus;
	}

	public ArrayList<ChatGroupBean> getCommonGroups() {
		return commonGroups;
	}

	public void setCommonGroups(ArrayList<ChatGroupBean> commonGroups) {
		this.commonGroups = commonGroups;
	}

	public String getLocation() {
		return Location;
	}

	public void setLocation(String location) {
		Location = location;
	}
	public int getWhoCanSeeMe() {
		return whoCanSeeMe;
	}

	public void setWhoCanSeeMe(int whoCanSeeMe) {
		this.whoCanSeeMe = whoCanSeeMe;
	}
}
