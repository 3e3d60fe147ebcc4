/*
 * Maps one address-book contact onto an ORMLite table, with a generated key, the name and photo as
 * plain columns, and the phone and mail lists as serialized blobs. ORMLite rebuilds a bean from a
 * row through the no-argument constructor and the annotated fields, so a new stored field needs
 * its own @DatabaseField.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One contact of the phone's address book, saved by DatabaseHelper.insertContactData so that the
 * contact screens need not read the address book again.
 */
@DatabaseTable
public class ContactListBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Assigned by the database when the row is inserted; a bean not yet saved holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;
    /** The address book's (raw) contact id. */
    @DatabaseField
    private long contactId;
    @DatabaseField
    private String contactName;
    /** Stored as one serialized blob. */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> phoneNumber;
    /** Stored as one serialized blob. */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<String> contactMail;
    /** Photo URI of the contact, or null. */
    @DatabaseField
    private String contactImage;
    /**
     * isDeleted, isDirty and version are plain int columns, 0 until set and written exactly as
     * given.
     */
    @DatabaseField
    private int isDeleted;
    @DatabaseField
    private int isDirty;
    @DatabaseField
    private int version;

    /**
     * ORMLite needs this no-argument constructor to create beans when it reads rows.
     */
    public ContactListBean() {
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    /**
     * Returns the field itself, not a copy, so changing the list changes this bean and what a
     * later save writes.
     */
    public ArrayList<String> getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(ArrayList<String> phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public ArrayList<String> getContactMail() {
        return contactMail;
    }

    public void setContactMail(ArrayList<String> contactMail) {
        this.contactMail = contactMail;
    }

    public String getContactImage() {
        return contactImage;
    }

    public void setContactImage(String contactImage) {
        this.contactImage = contactImage;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setIsDirty(int isDirty) {
        this.isDirty = isDirty;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
