/*
 * Plain Serializable holder for one received testament: its id, the name and id of its creator,
 * and links to its PDF and audio. It has no ORMLite annotations and no no-arg constructor, so
 * every instance comes from the single five-string constructor.
 */
package com.telvefen.beans;

import java.io.Serializable;

public class ReceivedTestamentBean implements Serializable {
	/**
	 * Fixed, so the version check during deserialization does not depend on a hash computed from
	 * the class.
	 */
	private static final long serialVersionUID = 1L;

	private String testamentId;

	private String testamentPdfLink;

	private String testamentAudioLink;

	private String testamentCreatorId;

	private String testamentCreatorName;

	/**
	 * The argument order, creator id, creator name, testament id, PDF link, audio link, differs
	 * from the field order; every argument is a String, so the compiler cannot catch swapped
	 * arguments.
	 */
	public ReceivedTestamentBean(String testamentCreatorId, String testamentCreatorName, String testamentId, String testamentPdfLink, String testamentAudioLink) {
		super();
		this.testamentCreatorId = testamentCreatorId;
		this.testamentCreatorName = testamentCreatorName;
		this.testamentId = testamentId;
		this.testamentPdfLink = testamentPdfLink;
		this.testamentAudioLink = testamentAudioLink;
	}

	public String getTestamentCreatorId() {
		return testamentCreatorId;
	}

	public void setTestamentCreatorId(String testamentCreatorId) {
		this.testamentCreatorId = testamentCreatorId;
	}

	public String getTestamentId() {
		return testamentId;
	}

	public void setTestamentId(String testamentId) {
		this.testamentId = testamentId;
	}

	public String getTestamentPdfLink() {
		return testamentPdfLink;
	}

	public void setTestamentPdfLink(String testamentPdfLink) {
		this.testamentPdfLink = testamentPdfLink;
	}

	public String getTestamentAudioLink() {
		return testamentAudioLink;
	}

	public void setTestamentAudioLink(String testamentAudioLink) {
		this.testamentAudioLink = testamentAudioLink;
	}

	public String getTestamentCreatorName() {
		return testamentCreatorName;
	}

	public void setTestamentCreatorName(String testamentCreatorName) {
		this.testamentCreatorName = testamentCreatorName;
	}

}
