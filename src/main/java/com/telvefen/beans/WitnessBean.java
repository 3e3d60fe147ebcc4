/*
 * Holds one witness attached to a testament, mapped by ORMLite and Serializable. witnessID is the
 * id column and its value comes from the object, not from the database, so it must be set through
 * the constructor or setWitnessID before the row is created. witnessTestamentId links the witness
 * to its testament by number. compareTo orders by name ignoring case, and since equals and
 * hashCode are not overridden, two beans with the same witnessID are still distinct objects in
 * sets and maps.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class WitnessBean implements Serializable, Comparable<WitnessBean> {
	@DatabaseField(id = true)
	private int witnessID;
	@DatabaseField
	private int witnessTestamentId;
	@DatabaseField
	private String witnessEmail;
	@DatabaseField
	private String witnessIdtype;
	@DatabaseField
	private String witnessIdNo;
	@DatabaseField
	private String witnessName;
	@DatabaseField
	private String addWitnessStatus;
	@DatabaseField
	private String witnessAudioLink;
	@DatabaseField
	private String witnessPdfLink;
	private static final long serialVersionUID = 1L;

	/**
	 * witness_id goes to witnessID and status goes to addWitnessStatus; witnessEmail stays null
	 * until setWitnessEmail is called.
	 */
	public WitnessBean(int witness_id, int testament_id, String witnessName, String witnessIdtype, String witnessIdNo,
			String status, String witnessAudioLink, String witnessPdfLink) {
		super();
		this.witnessID = witness_id;
		this.witnessTestamentId = testament_id;
		this.witnessName = witnessName;
		this.witnessIdtype = witnessIdtype;
		this.witnessIdNo = witnessIdNo;
		this.addWitnessStatus = status;
		this.witnessAudioLink = witnessAudioLink;
		this.witnessPdfLink = witnessPdfLink;
	}

	/**
	 * ORMLite needs a no-argument constructor to build objects from query results; fields are then
	 * filled from the columns.
	 */
	public WitnessBean() {

	}

	public int getWitnessTestamentId() {
		return witnessTestamentId;
	}

	public void setWitnessTestamentId(int witnessTestamentId) {
		this.witnessTestamentId = witnessTestamentId;
	}

	public int getWitnessID() {
		return witnessID;
	}

	public void setWitnessID(int witnessID) {
		this.witnessID = witnessID;
	}

	public String getWitnessEmail() {
		return witnessEmail;
	}

	public void setWitnessEmail(String witnessEmail) {
		this.witnessEmail = witnessEmail;
	}

	public String getWitnessIdtype() {
		return witnessIdtype;
	}

	public void setWitnessIdtype(String witnessIdtype) {
		this.witnessIdtype = witnessIdtype;
	}

	public String getWitnessIdNo() {
		return witnessIdNo;
	}

	public void setWitnessIdNo(String witnessIdNo) {
		this.witnessIdNo = witnessIdNo;
	}

	public String getWitnessName() {
		return witnessName;
	}

	public void setWitnessName(String witnessName) {
		this.witnessName = witnessName;
	}

	public String getAddWitnessStatus() {
		return addWitnessStatus;
	}

	public void setAddWitnessStatus(String addWitnessStatus) {
		this.addWitnessStatus = addWitnessStatus;
	}

	@Override
	public int compareTo(WitnessBean another) {
		// "alice" sorts before "Bob" and "BOB" against "bob" gives 0; both witnessName values must
		// be non-null or a NullPointerException is thrown.
		return witnessName.compareToIgnoreCase(another.getWitnessName());
	}

	public String getWitnessAudioLink() {
		return witnessAudioLink;
	}

	public void setWitnessAudioLink(String witnessAudioLink) {
		this.witnessAudioLink = witnessAudioLink;
	}

	public String getWitnessPdfLink() {
		return witnessPdfLink;
	}

	public void setWitnessPdfLink(String witnessPdfLink) {
		this.witnessPdfLink = witnessPdfLink;
	}
}
