/*
 * Holds one chat group as seen by one local user and maps it to an ORMLite table in which the pair
 * of groupId and myUserId must be unique. Most fields are persisted columns, but
 * messageDeleteTime, userSecretName and userSecretImage have no @DatabaseField and live only on
 * the object. The member list is kept in a single column as a Java-serialized list of
 * GroupMembersBean. compareTo parses modifyDate through parseModifyDate, so sorting a list of
 * groups puts the most recently modified ones first.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * With no table name given, ORMLite derives the table name from the class name.
 */
@DatabaseTable
public class ChatSecretGroupBean implements Serializable, Comparable<ChatSecretGroupBean> {
	/**
	 * Generated on insert; allowGeneratedIdInsert lets an object that already carries a non-zero
	 * gid be inserted with that id instead of a new one.
	 */
	@DatabaseField(generatedId = true ,allowGeneratedIdInsert=true)
	private int gid;
	@DatabaseField
	private String qbGroupId; // quick blox id of group
	@DatabaseField
	private String qbRoomJid; // jid of room used for chat
	/**
	 * groupId and myUserId form one uniqueCombo, so the table can hold the same group once per
	 * local user but never twice for the same user.
	 */
	@DatabaseField (uniqueCombo = true)
	private long groupId;
	@DatabaseField (uniqueCombo = true)
	private long myUserId;
	/**
	 * Not a column, like userSecretName and userSecretImage, so its value is lost when the row is
	 * read back from the table.
	 */
	private String messageDeleteTime;
	@DatabaseField
	private long groupAdminId;
	@DatabaseField
	private String groupName;
	private String userSecretName;
	@DatabaseField
	private String groupImage;
	private String userSecretImage;
	@DatabaseField
	private int unreadChatCount;
	@DatabaseField
	private String modifyDate;
	@DatabaseField
	private String description;
	@DatabaseField
	private String memberStatus;
	@DatabaseField
	private boolean isAdmin ;
	@DatabaseField
	private String memberPassword;
	/**
	 * Stored as one Java-serialized value, so GroupMembersBean must stay Serializable for rows to
	 * be written and read.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	private ArrayList<GroupMembersBean> grpMemberList;

	/**
	 * ORMLite builds objects through this no-arg constructor when reading rows; every field starts
	 * at its default.
	 */
	public ChatSecretGroupBean() {
	}

	

	/**
	 * modifyDate stays null here, so compareTo treats this group as time 0 until a date is set.
	 */
	public ChatSecretGroupBean(long groupId, long myUserId, long groupAdminId, String groupName, String groupImage,
			int unreadChatCount) {
		super();
		this.groupId = groupId;
		this.myUserId = myUserId;
		this.groupAdminId = groupAdminId;
		this.groupName = groupName;
		this.groupImage = groupImage;
		this.unreadChatCount = unreadChatCount;
	}



	/**
	 * Sets every persisted field except gid, qbGroupId, qbRoomJid and grpMemberList, which keep
	 * their defaults.
	 */
	public ChatSecretGroupBean(long groupId, long myUserId, long groupAdminId, String groupName, String groupImage,
			int unreadChatCount, String modifyDate, String description, String memberStatus, boolean isAdmin,
			String memberPassword) {
		super();
		this.groupId = groupId;
		this.myUserId = myUserId;
		this.groupAdminId = groupAdminId;
		this.groupName = groupName;
		this.groupImage = groupImage;
		this.unreadChatCount = unreadChatCount;
		this.modifyDate = modifyDate;
		this.description = description;
		this.memberStatus = memberStatus;
		this.isAdmin = isAdmin;
		this.memberPassword = memberPassword;
	}


	



	public String getQbGroupId() {
		return qbGroupId;
	}



	public void setQbGroupId(String qbGroupId) {
		this.qbGroupId = qbGroupId;
	}



	public String getQbRoomJid() {
		return qbRoomJid;
	}



	public void setQbRoomJid(String qbRoomJid) {
		this.qbRoomJid = qbRoomJid;
	}



	public String getMemberPassword() {
		return memberPassword;
	}



	public void setMemberPassword(String memberPassword) {
		this.memberPassword = memberPassword;
	}



	public String getUserSecretName() {
		return userSecretName;
	}



	public void setUserSecretName(String userSecretName) {
		this.userSecretName = userSecretName;
	}



	public String getUserSecretImage() {
		return userSecretImage;
	}



	public void setUserSecretImage(String userSecretImage) {
		this.userSecretImage = userSecretImage;
	}



	public String getMessageDeleteTime() {
		return messageDeleteTime;
	}



	public void setMessageDeleteTime(String messageDeleteTime) {
		this.messageDeleteTime = messageDeleteTime;
	}



	public boolean isAdmin() {
		return isAdmin;
	}



	public void setAdmin(boolean isAdmin) {
		this.isAdmin = isAdmin;
	}



	public long getGroupId() {
		return groupId;
	}

	public void setGroupId(long groupId) {
		this.groupId = groupId;
	}

	public long getMyUserId() {
		return myUserId;
	}

	public void setMyUserId(long myUserId) {
		this.myUserId = myUserId;
	}

	public long getGroupAdminId() {
		return groupAdminId;
	}

	public void setGroupAdminId(long groupAdminId) {
		this.groupAdminId = groupAdminId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupImage() {
		return groupImage;
	}

	public void setGroupImage(String groupImage) {
		this.groupImage = groupImage;
	}

	public String getModifyDate() {
		return modifyDate;
	}

	public void setModifyDate(String modifyDate) {
		this.modifyDate = modifyDate;
	}

	public int getUnreadChatCount() {
		return unreadChatCount;
	}

	public void setUnreadChatCount(int unreadChatCount) {
		this.unreadChatCount = unreadChatCount;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMemberStatus() {
		return memberStatus;
	}

	public void setMemberStatus(String memberStatus) {
		this.memberStatus = memberStatus;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<GroupMembersBean> getGrpMemberList() {
		return grpMemberList;
	}

	public void setGrpMemberList(ArrayList<GroupMembersBean> grpMemberList) {
		this.grpMemberList = grpMemberList;
	}

	// Newest modify date first
	@Override
	public int compareTo(ChatSecretGroupBean another) {
		// The pattern uses "HH", a 24-hour field, as the dates are stored. A new formatter is
		// built per call because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// A null or unparseable modifyDate is printed and treated as the oldest possible date.
		Date d1 = parseModifyDate(sdf, getModifyDate());
		// Each call parses both dates again, so sorting n groups parses about 2·n·log n strings.
		Date d2 = parseModifyDate(sdf, another.getModifyDate());
		// A missing date becomes time 0, below any parsed date after the epoch, so such groups
		// sort last; for example t1 = 5000 and t2 = 3000 give -1 and put this group first.
		long t1 = d1 == null ? 0L : d1.getTime();
		long t2 = d2 == null ? 0L : d2.getTime();

		// Equal times give 0, keeping the Comparable contract.
		return t1 > t2 ? -1 : (t1 < t2 ? 1 : 0);
	}

	/**
	 * Null input returns null without touching the formatter; a ParseException prints its stack
	 * trace and also yields null. DateFormat.parse reads from the start of the string, so text
	 * after the seconds field is ignored.
	 */
	private static Date parseModifyDate(SimpleDateFormat sdf, String date) {
		if (date == null) {
			return null;
		}
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}
}
