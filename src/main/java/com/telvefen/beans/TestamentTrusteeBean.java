/*
 * Carries one trustee event record for a testament as seven plain strings, ids and times included.
 * It has no ORMLite annotations and no no-argument constructor, so it is built only through the
 * seven-argument constructor and then read or changed through getters and setters. Beyond Java
 * serialization it has no behaviour.
 */
package com.telvefen.beans;

import java.io.Serializable;

public class TestamentTrusteeBean implements Serializable {

	private static final long serialVersionUID = 1L;
	private String testamentTrusteeId;
	private String testamentCreatorName;
	private String testamentId;
	private String testamentTrusteeEventId;
	/**
	 * Alert time is text; its format is not checked here.
	 */
	private String testamentTrusteeAlertTime;
	private String eventResponse;
	private String isStatus;

	/**
	 * Arguments are assigned by position and all share type String, so passing two in swapped
	 * order still compiles; null is accepted for any of them.
	 */
	public TestamentTrusteeBean(String testamentTrusteeId,
			String testamentCreatorName, String testamentId,
			String testamentTrusteeEventId, String testamentTrusteeAlertTime,
			String eventResponse, String isStatus) {
		this.testamentTrusteeId = testamentTrusteeId;
		this.testamentCreatorName = testamentCreatorName;
		this.testamentId = testamentId;
		this.testamentTrusteeEventId = testamentTrusteeEventId;
		this.testamentTrusteeAlertTime = testamentTrusteeAlertTime;
		this.eventResponse = eventResponse;
		this.isStatus = isStatus;
	}

	public String getTestamentTrusteeId() {
		return testamentTrusteeId;
	}

	public void setTestamentTrusteeId(String testamentTrusteeId) {
		this.testamentTrusteeId = testamentTrusteeId;
	}

	public String getTestamentTrusteeAlertTime() {
		return testamentTrusteeAlertTime;
	}

	public void setTestamentTrusteeAlertTime(String testamentTrusteeAlertTime) {
		this.testamentTrusteeAlertTime = testamentTrusteeAlertTime;
	}

	public String getTestamentId() {
		return testamentId;
	}

	public void setTestamentId(String testamentId) {
		this.testamentId = testamentId;
	}

	public String getIsStatus() {
		return isStatus;
	}

	public void setIsStatus(String isStatus) {
		this.isStatus = isStatus;
	}

	public String getEventResponse() {
		return eventResponse;
	}

	public void setEventResponse(String eventResponse) {
		this.eventResponse = eventResponse;
	}

	public String getTestamentTrusteeEventId() {
		return testamentTrusteeEventId;
	}

	public void setTestamentTrusteeEventId(String testamentTrusteeEventId) {
		this.testamentTrusteeEventId = testamentTrusteeEventId;
	}

	public String getTestamentCreatorName() {
		return testamentCreatorName;
	}

	public void setTestamentCreatorName(String testamentCreatorName) {
		this.testamentCreatorName = testamentCreatorName;
	}


}
