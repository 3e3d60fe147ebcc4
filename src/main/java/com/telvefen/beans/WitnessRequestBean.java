/*
 * Holds one witness request as plain string fields: the witness identifiers, the testator and
 * testament it concerns, seven question slots (each an id, a text and a status), and a
 * confirmation PDF link. An object is either built all at once by the full constructor, or built
 * empty and filled by setters. Serializable lets the object be written as a whole. Comparable
 * orders requests by testament id without regard to case, so a list of them can be sorted
 * directly.
 */
package com.telvefen.beans;

import java.io.Serializable;

public class WitnessRequestBean implements Serializable,Comparable<WitnessRequestBean> {

	/**
	 * Set explicitly so that Java serialization checks this fixed value rather than one computed
	 * from the class's shape, which any edit to its fields or methods would change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The three witness identifier strings are stored exactly as given; nothing here parses or
	 * checks them, and null is accepted.
	 */
	private String requestWitnessId,requestWitnessIdType,requestWitnessIdNo;

	/**
	 * Question data sits in seven slots of three fields each (id, text, status). The text fields
	 * are named by ordinal (questionFirst through questionSeventh, with questionFivth spelled as
	 * it is), so slot n's text pairs with questionIdn and questionStatusn.
	 */
	private String requestTestatorName, requestTestatorGender,
			requestTestamentId, questionId1, questionFirst,
			questionStatus1,questionId2, questionSecond, questionStatus2,
			questionId3, questionThird, questionStatus3,questionId4,
			questionFourth, questionStatus4, questionId5,
			questionFivth, questionStatus5, questionId6,
			questionSixth, questionStatus6,
			questionId7, questionSeventh, questionStatus7,confirmPdfLink;
	/**
	 * Kept apart from the per-question statuses; the full constructor sets it through setIsStatus
	 * rather than by direct assignment.
	 */
	private String isStatus;

	/**
	 * The parameter order does not follow the field order: isStatus comes fifth, between the
	 * testator name and the gender, and each question then follows as id, text, status. Because
	 * every parameter is a String, swapping two arguments still compiles.
	 */
	public WitnessRequestBean(String requestWitnessId,
			String requestWitnessIdType, String requestWitnessIdNo,
			String requestTestatorName, String isStatus,
			String requestTestatorGender, String requestTestamentId,
			String questionId1, String questionFirst, String questionStatus1,
			String questionId2, String questionSecond, String questionStatus2,
			String questionId3, String questionThird, String questionStatus3,
			String questionId4, String questionFourth, String questionStatus4,
			String questionId5, String questionFivth, String questionStatus5,
			String questionId6, String questionSixth, String questionStatus6,
			String questionId7, String questionSeventh, String questionStatus7,
			String confirmPdfLink) {
		super();
		this.requestWitnessId = requestWitnessId;
		this.requestWitnessIdType = requestWitnessIdType;
		this.requestWitnessIdNo = requestWitnessIdNo;
		this.requestTestatorName = requestTestatorName;
		this.setIsStatus(isStatus);
		this.requestTestatorGender = requestTestatorGender;
		this.requestTestamentId = requestTestamentId;
		this.questionId1 = questionId1;
		this.questionFirst = questionFirst;
		this.questionStatus1 = questionStatus1;
		this.questionId2 = questionId2;
		this.questionSecond = questionSecond;
		this.questionStatus2 = questionStatus2;
		this.questionId3 = questionId3;
		this.questionThird = questionThird;
		this.questionStatus3 = questionStatus3;
		this.questionId4 = questionId4;
		this.questionFourth = questionFourth;
		this.questionStatus4 = questionStatus4;
		this.questionId5 = questionId5;
		this.questionFivth = questionFivth;
		this.questionStatus5 = questionStatus5;
		this.questionId6 = questionId6;
		this.questionSixth = questionSixth;
		this.questionStatus6 = questionStatus6;
		this.questionId7 = questionId7;
		this.questionSeventh = questionSeventh;
		this.questionStatus7 = questionStatus7;
		this.confirmPdfLink = confirmPdfLink;
	}

	/**
	 * Leaves every field null until setters fill it; requestTestamentId must be set before the
	 * object is compared or sorted.
	 */
	public WitnessRequestBean() {
		super();
	}

	public String getRequestWitnessId() {
		return requestWitnessId;
	}

	public void setRequestWitnessId(String requestWitnessId) {
		this.requestWitnessId = requestWitnessId;
	}

	public String getRequestWitnessIdType() {
		return requestWitnessIdType;
	}

	public void setRequestWitnessIdType(String requestWitnessIdType) {
		this.requestWitnessIdType = requestWitnessIdType;
	}

	public String getRequestWitnessIdNo() {
		return requestWitnessIdNo;
	}

	public void setRequestWitnessIdNo(String requestWitnessIdNo) {
		this.requestWitnessIdNo = requestWitnessIdNo;
	}

	
		public String getRequestTestatorName() {
		return requestTestatorName;
	}

	public void setRequestTestatorName(String requestTestatorName) {
		this.requestTestatorName = requestTestatorName;
	}


	public String getRequestTestatorGender() {
		return requestTestatorGender;
	}

	public void setRequestTestatorGender(String requestTestatorGender) {
		this.requestTestatorGender = requestTestatorGender;
	}

	


	public String getRequestTestamentId() {
		return requestTestamentId;
	}

	public void setRequestTestamentId(String requestTestamentId) {
		this.requestTestamentId = requestTestamentId;
	}

	public String getQuestionId1() {
		return questionId1;
	}

	public void setQuestionId1(String questionId1) {
		this.questionId1 = questionId1;
	}

	public String getQuestionFirst() {
		return questionFirst;
	}

	public void setQuestionFirst(String questionFirst) {
		this.questionFirst = questionFirst;
	}

	

	public String getQuestionId2() {
		return questionId2;
	}

	public void setQuestionId2(String questionId2) {
		this.questionId2 = questionId2;
	}

	public String getQuestionSecond() {
		return questionSecond;
	}

	public void setQuestionSecond(String questionSecond) {
		this.questionSecond = questionSecond;
	}

	public String getQuestionId3() {
		return questionId3;
	}

	public void setQuestionId3(String questionId3) {
		this.questionId3 = questionId3;
	}

	public String getQuestionThird() {
		return questionThird;
	}

	public void setQuestionThird(String questionThird) {
		this.questionThird = questionThird;
	}

	public String getQuestionId4() {
		return questionId4;
	}

	public void setQuestionId4(String questionId4) {
		this.questionId4 = questionId4;
	}

	public String getQuestionFourth() {
		return questionFourth;
	}

	public void setQuestionFourth(String questionFourth) {
		this.questionFourth = questionFourth;
	}

	public String getQuestionId5() {
		return questionId5;
	}

	public void setQuestionId5(String questionId5) {
		this.questionId5 = questionId5;
	}

	public String getQuestionFivth() {
		return questionFivth;
	}

	public void setQuestionFivth(String questionFivth) {
		this.questionFivth = questionFivth;
	}

	

	
	public String getQuestionId6() {
		return questionId6;
	}

	public void setQuestionId6(String questionId6) {
		this.questionId6 = questionId6;
	}

	public String getQuestionSixth() {
		return questionSixth;
	}

	public void setQuestionSixth(String questionSixth) {
		this.questionSixth = questionSixth;
	}

	/**
	 * Compares by requestTestamentId alone, ignoring case. For example, "T10" against "t10"
	 * returns 0, and "abc" against "ABD" returns a negative number, so "abc" sorts first. Both
	 * objects need a non-null testament id, or the call throws NullPointerException.
	 */
	@Override
	public int compareTo(WitnessRequestBean another) {
			return ( this.requestTestamentId.compareToIgnoreCase(another.getRequestTestamentId()) );
		} // Increasing

	public String getIsStatus() {
		return isStatus;
	}

	public void setIsStatus(String isStatus) {
		this.isStatus = isStatus;
	}

	/**
	 * The link is returned exactly as stored; nothing in this class checks its format.
	 */
	public String getConfirmPdfLink() {
		return confirmPdfLink;
	}

	public void setConfirmPdfLink(String confirmPdfLink) {
		this.confirmPdfLink = confirmPdfLink;
	}

	public String getQuestionSeventh() {
		return questionSeventh;
	}

	public void setQuestionSeventh(String questionSeventh) {
		this.questionSeventh = questionSeventh;
	}

	public String getQuestionId7() {
		return questionId7;
	}

	public void setQuestionId7(String questionId7) {
		this.questionId7 = questionId7;
	}

	/**
	 * Like every field here, the status fields have no validation and return null until they are
	 * set.
	 */
	public String getQuestionStatus1() {
		return questionStatus1;
	}

	public void setQuestionStatus1(String questionStatus1) {
		this.questionStatus1 = questionStatus1;
	}

	public String getQuestionStatus2() {
		return questionStatus2;
	}

	public void setQuestionStatus2(String questionStatus2) {
		this.questionStatus2 = questionStatus2;
	}

	public String getQuestionStatus3() {
		return questionStatus3;
	}

	public void setQuestionStatus3(String questionStatus3) {
		this.questionStatus3 = questionStatus3;
	}

	public String getQuestionStatus4() {
		return questionStatus4;
	}

	public void setQuestionStatus4(String questionStatus4) {
		this.questionStatus4 = questionStatus4;
	}

	public String getQuestionStatus5() {
		return questionStatus5;
	}

	public void setQuestionStatus5(String questionStatus5) {
		this.questionStatus5 = questionStatus5;
	}

	public String getQuestionStatus6() {
		return questionStatus6;
	}

	public void setQuestionStatus6(String questionStatus6) {
		this.questionStatus6 = questionStatus6;
	}

	public String getQuestionStatus7() {
		return questionStatus7;
	}

	public void setQuestionStatus7(String questionStatus7) {
		this.questionStatus7 = questionStatus7;
	}	
	
	
	
}
