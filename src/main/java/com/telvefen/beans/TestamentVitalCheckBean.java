/*
 * Carries one vital-check record for a testament as seven strings: ids, a user type, a time, a
 * response and a status. It is not mapped by ORMLite. Unlike the trustee record, it also has an
 * empty constructor, so the fields can be filled one by one through setters.
 */
package com.telvefen.beans;

import java.io.Serializable;

public class TestamentVitalCheckBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String testamentVitalId;
	private String testamentUserId;
	private String testamentId;
	private String usertype;
	/**
	 * Time and response are kept as text, with no parsing or format check.
	 */
	private String testamentVitalTime;
	private String testamentVitalResponse;
	private String isStatus;
	
	/**
	 * Assigns all seven fields in parameter order; because every one is a String, argument order
	 * is the only guard against mixing them up.
	 */
	public TestamentVitalCheckBean(String testamentVitalId, String testamentUserId,
			String testamentId, String usertype, String testamentVitalTime,
			String testamentVitalResponse,String isStatus) {

		this.testamentVitalId = testamentVitalId;
		this.testamentUserId = testamentUserId;
		this.testamentId = testamentId;
		this.usertype = usertype;
		this.testamentVitalTime = testamentVitalTime;
		this.testamentVitalResponse = testamentVitalResponse;
		this.isStatus=isStatus;
	}
	
	/**
	 * Leaves every field null until the setters are called.
	 */
	public TestamentVitalCheckBean() {
		
	}
	
	public String getIsStatus() {
		return isStatus;
	}
	
	public void setIsStatus(String isStatus) {
		this.isStatus = isStatus;
	}

	public String getTestamentId() {
		return testamentId;
	}

	public void setTestamentId(String testamentId) {
		this.testamentId = testamentId;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getTestamentUserId() {
		return testamentUserId;
	}

	public void setTestamentUserId(String testamentUserId) {
		this.testamentUserId = testamentUserId;
	}

	public String getTestamentVitalTime() {
		return testamentVitalTime;
	}

	public void setTestamentVitalTime(String testamentVitalTime) {
		this.testamentVitalTime = testamentVitalTime;
	}

	public String getTestamentVitalId() {
		return testamentVitalId;
	}

	public void setTestamentVitalId(String testamentVitalId) {
		this.testamentVitalId = testamentVitalId;
	}

	public String getTestamentVitalResponse() {
		return testamentVitalResponse;
	}

	public void setTestamentVitalResponse(String testamentVitalResponse) {
		this.testamentVitalResponse = testamentVitalResponse;
	}
	
}
