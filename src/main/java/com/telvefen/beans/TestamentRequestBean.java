/*
 * Stores how a testament is split among beneficiaries as one ORMLite row keyed by a caller-set
 * testamentId. It holds an int RestPercentage and two lists of String[] entries, each serialized
 * whole into a single column.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.util.ArrayList;

public class TestamentRequestBean implements Serializable {

	private static final long serialVersionUID = 1L;
	@DatabaseField(id = true)
	private int testamentId;
	/**
	 * Plain int with no range check; values outside 0 to 100 are stored as given.
	 */
	@DatabaseField
	private int RestPercentage;
	/**
	 * The two lists are independent, and nothing here keeps their sizes or order in step.
	 */
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String[]> requestBeneficiairy;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ArrayList<String[]> requestPercentageBeneficiairy;
	
	public int getRestPercentage() {
		return RestPercentage;
	}
	public void setRestPercentage(int restPercentage) {
		RestPercentage = restPercentage;
	}
	public int getTestamentId() {
		return testamentId;
	}
	public void setTestamentId(int testamentId) {
		this.testamentId = testamentId;
	}
	public ArrayList<String[]> getRequestBeneficiairy() {
		return requestBeneficiairy;
	}
	public void setRequestBeneficiairy(ArrayList<String[]> requestBeneficiairy) {
		this.requestBeneficiairy = requestBeneficiairy;
	}
	public ArrayList<String[]> getRequestPercentageBeneficiairy() {
		return requestPercentageBeneficiairy;
	}
	public void setRequestPercentageBeneficiairy(
			ArrayList<String[]> requestPercentageBeneficiairy) {
		this.requestPercentageBeneficiairy = requestPercentageBeneficiairy;
	}

}
