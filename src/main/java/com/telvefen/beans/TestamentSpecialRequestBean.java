/*
 * Keeps one free-text special request per testament as an ORMLite row whose key testamentId is set
 * by the caller rather than generated.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class TestamentSpecialRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private int testamentId;
	@DatabaseField
	private String testaSpecialRequest;

	public int getTestamentId() {
		return testamentId;
	}

	public void setTestamentId(int testamentId) {
		this.testamentId = testamentId;
	}

	public String getTestaSpecialRequest() {
		return testaSpecialRequest;
	}

	public void setTestaSpecialRequest(String testaSpecialRequest) {
		this.testaSpecialRequest = testaSpecialRequest;
	}

}
