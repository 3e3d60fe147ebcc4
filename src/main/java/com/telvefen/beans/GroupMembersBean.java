/*
 * Describes one member of a chat group for one local user, stored in its own ORMLite table and
 * also carried inside ChatSecretGroupBean's serialized member list, which is why it is
 * Serializable. Rows are unique only on the combination of memberUserId, memberRowId, myUserId and
 * quickBloxId.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable
public class GroupMembersBean implements Serializable {
	/**
	 * allowGeneratedIdInsert keeps a gid already set through setGid on insert; a zero gid gets a
	 * new generated value.
	 */
	@DatabaseField(generatedId = true ,allowGeneratedIdInsert=true)
	private int gid;
	/**
	 * All four uniqueCombo fields form one key, so two rows may share a member user id if any
	 * other part differs.
	 */
	@DatabaseField (uniqueCombo = true)
	private long memberUserId;
	@DatabaseField (uniqueCombo = true)
	private long memberRowId;
	@DatabaseField
	private String memberName;
	@DatabaseField
	private String memberImage;
	@DatabaseField (uniqueCombo = true)
	private long myUserId;
	@DatabaseField (uniqueCombo = true)
	private long quickBloxId; // quick blox id of member

	public GroupMembersBean() {
		super();
	}

	public GroupMembersBean(long memberUserId, long memberRowId,
			String memberName, String memberImage, long myUserId, long quickBloxId) {
		super();
		this.memberUserId = memberUserId;
		this.memberRowId = memberRowId;
		this.memberName = memberName;
		this.memberImage = memberImage;
		this.myUserId = myUserId;
		this.quickBloxId = quickBloxId;
	}

	/**
	 * Sets only myUserId, leaving the member fields zero or null.
	 */
	public GroupMembersBean(long userId) {
		super();
		myUserId = userId;
	}

	/**
	 * getUserId and setUserId read and write the same myUserId field as getMyUserId and
	 * setMyUserId.
	 */
	public long getUserId() {
		return myUserId;
	}

	public void setUserId(long userId) {
		this.myUserId = userId;
	}

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public long getMemberUserId() {
		return memberUserId;
	}

	public void setMemberUserId(long memberUserId) {
		this.memberUserId = memberUserId;
	}

	public long getMemberRowId() {
		return memberRowId;
	}

	public void setMemberRowId(long memberRowId) {
		this.memberRowId = memberRowId;
	}

	public String getMemberName() {
		return memberName;
	}

	public void setMemberName(String memberName) {
		this.memberName = memberName;
	}

	public String getMemberImage() {
		return memberImage;
	}

	public void setMemberImage(String memberImage) {
		this.memberImage = memberImage;
	}

	public long getMyUserId() {
		return myUserId;
	}

	public void setMyUserId(long myUserId) {
		this.myUserId = myUserId;
	}

	public long getQuickBloxId() {
		return quickBloxId;
	}

	public void setQuickBloxId(long quickBloxId) {
		this.quickBloxId = quickBloxId;
	}
}
