/*
 * Holds a testament's optional extras as one ORMLite row keyed by testamentId. These cover where
 * various documents are kept, free-text investments and possessions, and three lists of account
 * entries. Scalar fields are ordinary text columns, while each list is stored whole in one
 * serialized column, so the getters and setters pass whole lists in and out.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class TestamentOptionalBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The key is assigned by the caller, not generated, so it must be set before the row is
	 * created; creating a second row with the same value is rejected as a duplicate key.
	 */
	@DatabaseField(id = true)
	private int testamentId;
	@DatabaseField
	private String birthandmarriageCrtfPlace;
	@DatabaseField
	private String lifeinsurancePlace;
	@DatabaseField
	private String depositebookPlace;
	@DatabaseField
	private String propertyAgreement;
	@DatabaseField
	private String otherDocPlaceFirst;
	@DatabaseField
	private String otherDocPlaceSecond;
	@DatabaseField
	private String investmentsDetails;
	@DatabaseField
	private String otherPossessions;
	/**
	 * DataType.SERIALIZABLE makes ORMLite write the whole ArrayList with Java serialization into
	 * one byte column. Its contents can't be queried in SQL, and editing the list in memory
	 * changes nothing stored until the bean is updated. Each entry is a String[] whose layout is
	 * not defined in this class.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String[]> banksAccountdeatails;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String[]> othersAccountdeatails;
	/**
	 * ORMLite takes the column name from the field name by default, so this capitalised name is
	 * also the column name and renaming it changes the column.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String[]> SocialAccountdeatails;
	public int getTestamentId() {
		return testamentId;
	}
	public void setTestamentId(int testamentId) {
		this.testamentId = testamentId;
	}
	public String getBirthandmarriageCrtfPlace() {
		return birthandmarriageCrtfPlace;
	}
	public void setBirthandmarriageCrtfPlace(String birthandmarriageCrtfPlace) {
		this.birthandmarriageCrtfPlace = birthandmarriageCrtfPlace;
	}
	public String getLifeinsurancePlace() {
		return lifeinsurancePlace;
	}
	public void setLifeinsurancePlace(String lifeinsurancePlace) {
		this.lifeinsurancePlace = lifeinsurancePlace;
	}
	public String getDepositebookPlace() {
		return depositebookPlace;
	}
	public void setDepositebookPlace(String depositebookPlace) {
		this.depositebookPlace = depositebookPlace;
	}
	public String getPropertyAgreement() {
		return propertyAgreement;
	}
	public void setPropertyAgreement(String propertyAgreement) {
		this.propertyAgreement = propertyAgreement;
	}
	public String getOtherDocPlaceFirst() {
		return otherDocPlaceFirst;
	}
	public void setOtherDocPlaceFirst(String otherDocPlaceFirst) {
		this.otherDocPlaceFirst = otherDocPlaceFirst;
	}
	public String getOtherDocPlaceSecond() {
		return otherDocPlaceSecond;
	}
	public void setOtherDocPlaceSecond(String otherDocPlaceSecond) {
		this.otherDocPlaceSecond = otherDocPlaceSecond;
	}
	public String getInvestmentsDetails() {
		return investmentsDetails;
	}
	public void setInvestmentsDetails(String investmentsDetails) {
		this.investmentsDetails = investmentsDetails;
	}
	public String getOtherPossessions() {
		return otherPossessions;
	}
	public void setOtherPossessions(String otherPossessions) {
		this.otherPossessions = otherPossessions;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this bean; it is null
	 * until a setter assigns one.
	 */
	public ArrayList<String[]> getBanksAccountdeatails() {
		return banksAccountdeatails;
	}
	public void setBanksAccountdeatails(ArrayList<String[]> banksAccountdeatails) {
		this.banksAccountdeatails = banksAccountdeatails;
	}
	public ArrayList<String[]> getOthersAccountdeatails() {
		return othersAccountdeatails;
	}
	public void setOthersAccountdeatails(ArrayList<String[]> othersAccountdeatails) {
		this.othersAccountdeatails = othersAccountdeatails;
	}
	public ArrayList<String[]> getSocialAccountdeatails() {
		return SocialAccountdeatails;
	}
	/**
	 * Assigns without this. because the capitalised field name already differs from the parameter.
	 */
	public void setSocialAccountdeatails(ArrayList<String[]> socialAccountdeatails) {
		SocialAccountdeatails = socialAccountdeatails;
	}
	
	
	
}
