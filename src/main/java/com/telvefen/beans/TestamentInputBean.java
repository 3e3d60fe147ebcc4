/*
 * Holds the main details of one testament as a single ORMLite-mapped row. The row covers the
 * testator's identity, address and ID document, two representatives, the date, and server links
 * and local file paths. Every column is a private field reached only through a plain getter and
 * setter with no validation or defaulting, so whatever a caller stores is what gets persisted. The
 * row key testamentId is generated by the database unless already set, while servertestamentID is
 * a separate value set by hand or by the one-argument constructor. Instances sort by
 * testamentName, ignoring case.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

/**
 * Comparable lets lists of these beans be ordered with Collections.sort or kept in a sorted
 * collection, and Serializable lets a whole bean be written with Java object serialization.
 */
public class TestamentInputBean implements Serializable,Comparable<TestamentInputBean> {

	/**
	 * Fixed version stamp for Java serialization; changing it makes previously serialized
	 * instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Sort key for compareTo; it must be non-null on any bean that is compared, because
	 * compareToIgnoreCase is called on it directly.
	 */
	@DatabaseField
	private String testamentName;
	/**
	 * Primary key: while it still holds the default 0, ORMLite lets the database assign it on
	 * insert, and because allowGeneratedIdInsert is set, a non-zero value already stored through
	 * setTestamentId is inserted as is instead of being replaced.
	 */
	@DatabaseField(allowGeneratedIdInsert = true, generatedId = true)
	private int testamentId;
	/**
	 * Testator fields are free-form strings with no format check, so empty or null values are
	 * persisted unchanged.
	 */
	@DatabaseField
	private String testatorGender;
	@DatabaseField
	private String testatorName;
	@DatabaseField
	private String testatorAddress1;
	@DatabaseField
	private String testatorAddress2;
	@DatabaseField
	private String testatorCity;
	@DatabaseField
	private String testatorPostcode;
	@DatabaseField
	private String testatorCountry;
	/**
	 * ID type and ID number are two independent strings; nothing here ties a number to its type.
	 */
	@DatabaseField
	private String testatorIdTypeName;
	@DatabaseField
	private String testatorIdNo;
	@DatabaseField
	private String testatorWAUserName;
	/**
	 * The first and second representatives share the same eight columns (gender, name, two address
	 * lines, postcode, phone number, country, WA user name), and neither group has a city column,
	 * unlike the testator.
	 */
	@DatabaseField
	private String firstRepresentativeGender;
	@DatabaseField
	private String firstRepresentativeName;
	@DatabaseField
	private String firstRepresentativeAddress1;
	@DatabaseField
	private String firstRepresentativeAddress2;
	@DatabaseField
	private String firstRepresentativePostcode;
	@DatabaseField
	private String firstRepresentativePhoneno;
	@DatabaseField
	private String firstRepresentativeCountry;
	@DatabaseField
	private String firstRepresentativeWAUserName;
	/**
	 * Mirrors the first representative group field for field.
	 */
	@DatabaseField
	private String secondRepresentativeGender;
	@DatabaseField
	private String secondRepresentativeName;
	@DatabaseField
	private String secondRepresentativeAddress1;
	@DatabaseField
	private String secondRepresentativeAddress2;
	@DatabaseField
	private String secondRepresentativePostcode;
	@DatabaseField
	private String secondRepresentativePhoneno;
	@DatabaseField
	private String secondRepresentativeCountry;
	@DatabaseField
	private String secondRepresentativeWAUserName;
	/**
	 * Kept as text rather than a date type, in whatever format the caller supplies, so
	 * chronological comparison needs parsing first.
	 */
	@DatabaseField
	private String testamentDate;
	/**
	 * Stored apart from testatorNationality and testatorCountry; the setters do not keep the three
	 * in step.
	 */
	@DatabaseField
	private String testatorCountryofCitizenShip;
	@DatabaseField
	private String testatorNationality;
	/**
	 * Distinct from testamentId: it is never generated, stays 0 by default, and is filled only by
	 * the one-argument constructor or setServertestamentID.
	 */
	@DatabaseField
	private int servertestamentID;
	/**
	 * A long, unlike the int ids, so ORMLite maps it to a wider integer column.
	 */
	@DatabaseField
	private long userId;
	/**
	 * Remote locations and local paths below are plain strings; nothing checks that a URL or file
	 * exists.
	 */
	@DatabaseField
	private String serverPdfUrl;
	@DatabaseField
	private String serverAudioUrl;
	@DatabaseField
	private String audiofilePath;
	@DatabaseField
	private String digitalSignaturePath;

	/**
	 * Leaves every field at its default (null strings, zero numbers); ORMLite needs a no-argument
	 * constructor to build objects from query results.
	 */
	public TestamentInputBean(){
		
	}
	/**
	 * Sets only servertestamentID and leaves testamentId at 0, so an insert still gets a generated
	 * key. For example, new TestamentInputBean(42) persists with servertestamentID 42 and a
	 * database-assigned testamentId.
	 */
	public TestamentInputBean(int servertestamentid) {

		this.servertestamentID = servertestamentid;
	}
	public int getTestamentId() {
		return testamentId;
	}
	/**
	 * Setting a non-zero value before create makes ORMLite keep it as the key, while leaving it 0
	 * lets the database choose one.
	 */
	public void setTestamentId(int testamentId) {
		this.testamentId = testamentId;
	}
	public String getTestatorGender() {
		return testatorGender;
	}
	public void setTestatorGender(String tesstatorGender) {
		this.testatorGender = tesstatorGender;
	}
	public String getTestatorName() {
		return testatorName;
	}
	public void setTestatorName(String testatorName) {
		this.testatorName = testatorName;
	}
	public String getTestatorAddress1() {
		return testatorAddress1;
	}
	public void setTestatorAddress1(String testatorAddress1) {
		this.testatorAddress1 = testatorAddress1;
	}
	public String getTestatorAddress2() {
		return testatorAddress2;
	}
	public void setTestatorAddress2(String testatorAddress2) {
		this.testatorAddress2 = testatorAddress2;
	}
	public String getTestatorPostcode() {
		return testatorPostcode;
	}
	public void setTestatorPostcode(String testatorPostcode) {
		this.testatorPostcode = testatorPostcode;
	}
	public String getTestatorCity() {
		return testatorCity;
	}
	public void setTestatorCity(String testatorCity) {
		this.testatorCity = testatorCity;
	}
	public String getTestatorCountry() {
		return testatorCountry;
	}
	public void setTestatorCountry(String testatorCountry) {
		this.testatorCountry = testatorCountry;
	}
	public String getTestatorNationality() {
		return testatorNationality;
	}
	public void setTestatorNationality(String testatorNationality) {
		this.testatorNationality = testatorNationality;
	}
	public String getTestatorIdTypeName() {
		return testatorIdTypeName;
	}
	public void setTestatorIdTypeName(String testatorIdTypeName) {
		this.testatorIdTypeName = testatorIdTypeName;
	}
	public String getTestatorIdNo() {
		return testatorIdNo;
	}
	public void setTestatorIdNo(String testatorIdNo) {
		this.testatorIdNo = testatorIdNo;
	}
	public String getTestatorWAUserName() {
		return testatorWAUserName;
	}
	public void setTestatorWAUserName(String testatorWAUserName) {
		this.testatorWAUserName = testatorWAUserName;
	}
	public String getFirstRepresentativeGender() {
		return firstRepresentativeGender;
	}

	public void setFirstRepresentativeGender(String firstRepresentativeGender) {
		this.firstRepresentativeGender = firstRepresentativeGender;
	}

	public String getFirstRepresentativeName() {
		return firstRepresentativeName;
	}

	public void setFirstRepresentativeName(String firstRepresentativeName) {
		this.firstRepresentativeName = firstRepresentativeName;
	}

	public String getFirstRepresentativeAddress1() {
		return firstRepresentativeAddress1;
	}

	public void setFirstRepresentativeAddress1(
			String firstRepresentativeAddress1) {
		this.firstRepresentativeAddress1 = firstRepresentativeAddress1;
	}

	public String getFirstRepresentativeAddress2() {
		return firstRepresentativeAddress2;
	}

	public void setFirstRepresentativeAddress2(
			String firstRepresentativeAddress2) {
		this.firstRepresentativeAddress2 = firstRepresentativeAddress2;
	}

	public String getFirstRepresentativePostcode() {
		return firstRepresentativePostcode;
	}

	public void setFirstRepresentativePostcode(String firstRepresentativePostcode) {
		this.firstRepresentativePostcode = firstRepresentativePostcode;
	}

	public String getFirstRepresentativeCountry() {
		return firstRepresentativeCountry;
	}

	public void setFirstRepresentativeCountry(String firstRepresentativeCountry) {
		this.firstRepresentativeCountry = firstRepresentativeCountry;
	}

	public String getFirstRepresentativePhoneno() {
		return firstRepresentativePhoneno;
	}

	public void setFirstRepresentativePhoneno(String firstRepresentativePhoneno) {
		this.firstRepresentativePhoneno = firstRepresentativePhoneno;
	}

	public String getFirstRepresentativeWAUserName() {
		return firstRepresentativeWAUserName;
	}

	public void setFirstRepresentativeWAUserName(
			String firstRepresentativeWAUserName) {
		this.firstRepresentativeWAUserName = firstRepresentativeWAUserName;
	}

	public String getSecondRepresentativeGender() {
		return secondRepresentativeGender;
	}

	public void setSecondRepresentativeGender(String secondRepresentativeGender) {
		this.secondRepresentativeGender = secondRepresentativeGender;
	}

	public String getSecondRepresentativeName() {
		return secondRepresentativeName;
	}

	public void setSecondRepresentativeName(String secondRepresentativeName) {
		this.secondRepresentativeName = secondRepresentativeName;
	}

	public String getSecondRepresentativeAddress1() {
		return secondRepresentativeAddress1;
	}

	public void setSecondRepresentativeAddress1(
			String secondRepresentativeAddress1) {
		this.secondRepresentativeAddress1 = secondRepresentativeAddress1;
	}

	public String getSecondRepresentativeAddress2() {
		return secondRepresentativeAddress2;
	}

	public void setSecondRepresentativeAddress2(
			String secondRepresentativeAddress2) {
		this.secondRepresentativeAddress2 = secondRepresentativeAddress2;
	}

	public String getSecondRepresentativePostcode() {
		return secondRepresentativePostcode;
	}

	public void setSecondRepresentativePostcode(
			String secondRepresentativePostcode) {
		this.secondRepresentativePostcode = secondRepresentativePostcode;
	}

	public String getSecondRepresentativeCountry() {
		return secondRepresentativeCountry;
	}

	public void setSecondRepresentativeCountry(
			String secondRepresentativeCountry) {
		this.secondRepresentativeCountry = secondRepresentativeCountry;
	}

	public String getSecondRepresentativePhoneno() {
		return secondRepresentativePhoneno;
	}

	public void setSecondRepresentativePhoneno(
			String secondRepresentativePhoneno) {
		this.secondRepresentativePhoneno = secondRepresentativePhoneno;
	}

	public String getSecondRepresentativeWAUserName() {
		return secondRepresentativeWAUserName;
	}

	public void setSecondRepresentativeWAUserName(
			String secondRepresentativeWAUserName) {
		this.secondRepresentativeWAUserName = secondRepresentativeWAUserName;
	}

	public String getTestamentDate() {
		return testamentDate;
	}

	public void setTestamentDate(String testamentDate) {
		this.testamentDate = testamentDate;
	}
    /**
     * Orders by testamentName ignoring case: "alpha" sorts before "Beta", and "Will" against
     * "will" returns 0, so a sorted set would keep only one of them. A null name on either bean
     * throws NullPointerException.
     */
    @Override
    public int compareTo(TestamentInputBean another) {
    	return this.testamentName.compareToIgnoreCase(another.getTestamentName());
    }
	public String getTestamentName() {
		return testamentName;
	}
	public void setTestamentName(String testamentName) {
		this.testamentName = testamentName;
	}
	/**
	 * Returns the server number kept apart from the local key; it reads 0 unless something
	 * assigned it.
	 */
	public int getServertestamentID() {
		return servertestamentID;
	}
	public void setServertestamentID(int servertestamentID) {
		this.servertestamentID = servertestamentID;
	}
	public long getUserId() {
		return userId;
	}
	/**
	 * Plain assignment; no check links this id to any user record.
	 */
	public void setUserId(long userId) {
		this.userId = userId;
	}
	public String getTestatorCountryofCitizenShip() {
		return testatorCountryofCitizenShip;
	}
	public void setTestatorCountryofCitizenShip(
			String testatorCountryofCitizenShip) {
		this.testatorCountryofCitizenShip = testatorCountryofCitizenShip;
	}
	public String getServerPdfUrl() {
		return serverPdfUrl;
	}
	public void setServerPdfUrl(String serverPdfUrl) {
		this.serverPdfUrl = serverPdfUrl;
	}
	public String getServerAudioUrl() {
		return serverAudioUrl;
	}
	public void setServerAudioUrl(String serverAudioUrl) {
		this.serverAudioUrl = serverAudioUrl;
	}
	public String getAudiofilePath() {
		return audiofilePath;
	}
	public void setAudiofilePath(String audiofilePath) {
		this.audiofilePath = audiofilePath;
	}
	public String getDigitalSignaturePath() {
		return digitalSignaturePath;
	}
	public void setDigitalSignaturePath(String digitalSignaturePath) {
		this.digitalSignaturePath = digitalSignaturePath;
	}

	

	
}
