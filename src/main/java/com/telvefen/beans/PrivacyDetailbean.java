/*
 * Stores one user's privacy settings as an ORMLite row, mostly as int codes and boolean switches.
 * The two lists are saved as Java-serialized columns, and the fields have package access, so code
 * in the same package can change them without the setters. Java serialization of the whole object
 * relies on the fixed serialVersionUID below.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

@DatabaseTable
public class PrivacyDetailbean implements Serializable{
	/**
	 * Fixed value, so the version check during deserialization does not depend on a hash computed
	 * from the class.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Assigned by ORMLite on insert; unlike the group beans, an id set by the caller is not kept
	 * on insert.
	 */
	@DatabaseField (generatedId = true)
	 int id;
	 @DatabaseField 
	 int userId;
	 
	/**
	 * The capitalized name is also the column name; getStatus and setStatus reach it.
	 */
	@DatabaseField
	int Status;
	/**
	 * Saved as one serialized value, so any change to the list is stored only when the whole row
	 * is written again.
	 */
	@DatabaseField(dataType=DataType.SERIALIZABLE)
	ArrayList<Integer> howWantToSearched;
	 @DatabaseField
	int lastSeen;
	 @DatabaseField
	int profilePicture;
	 @DatabaseField
	boolean isAvailableForDates;
	 @DatabaseField
	boolean isExtraPrivacy;
	 @DatabaseField
	boolean isNearBy;
	 @DatabaseField
	boolean isAddFriendAuto;
	 @DatabaseField
	int range;
	 /**
	  * Holds Long values, while userId is an int.
	  */
	 @DatabaseField(dataType=DataType.SERIALIZABLE)
	ArrayList<Long> customizedWhoCanNotSeeMe; 
	@DatabaseField
	int whoCanSeeMe;

	public int getWhoCanSeeMe() {
		return whoCanSeeMe;
	}

	public void setWhoCanSeeMe(int whoCanSeeMe) {
		this.whoCanSeeMe = whoCanSeeMe;
	}

	public int getLastSeen() {
		return lastSeen;
	}

	public void setLastSeen(int lastSeen) {
		this.lastSeen = lastSeen;
	}

	public int getProfilePicture() {
		return profilePicture;
	}

	public void setProfilePicture(int profilePicture) {
		this.profilePicture = profilePicture;
	}

	/**
	 * The parameter is lowercase, so the assignment targets the field Status without needing this.
	 */
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isAvailableForDates() {
		return isAvailableForDates;
	}

	public void setAvailableForDates(boolean isAvailableForDates) {
		this.isAvailableForDates = isAvailableForDates;
	}

	public boolean isExtraPrivacy() {
		return isExtraPrivacy;
	}

	public void setExtraPrivacy(boolean isExtraPrivacy) {
		this.isExtraPrivacy = isExtraPrivacy;
	}

	public boolean isNearBy() {
		return isNearBy;
	}

	public void setNearBy(boolean isNearBy) {
		this.isNearBy = isNearBy;
	}

	public boolean isAddFriendAuto() {
		return isAddFriendAuto;
	}

	public void setAddFriendAuto(boolean isAddFriendAuto) {
		this.isAddFriendAuto = isAddFriendAuto;
	}

	public int getRange() {
		return range;
	}

	public void setRange(int range) {
		this.range = range;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public ArrayList<Integer> getHowWantToSearched() {
		return howWantToSearched;
	}

	public void setHowWantToSearched(ArrayList<Integer> howWantToSearched) {
		this.howWantToSearched = howWantToSearched;
	}

	public ArrayList<Long> getCustomizedWhoCanNotSeeMe() {
		return customizedWhoCanNotSeeMe;
	}

	public void setCustomizedWhoCanNotSeeMe(ArrayList<Long> customizedWhoCanNotSeeMe) {
		this.customizedWhoCanNotSeeMe = customizedWhoCanNotSeeMe;
	}
	
}
