/*
 * Serializable holder for what is attached to a testament: links to image, audio, PDF, video and
 * thumbnail, a title, a flag for attachments made from a chat, and two user lists. It has no
 * constructor beyond the default, so every field starts null, false or 0 until a setter runs.
 */
package com.telvefen.beans;

import java.io.Serializable;
import java.util.ArrayList;

public class TestamentAttachBean
		implements Serializable
{
	private boolean isFromChat;

	private String imageLink;

	private String audioLink;

	private String pdfLink;

	private String videoLink;

	private String waTitle;

	private String thumbnailLink;
	
	/**
	 * Serializing an instance also serializes each WaUserBean in both lists, so those elements
	 * must be Serializable as well.
	 */
	private ArrayList<WaUserBean> participants;
	
	private ArrayList<WaUserBean> trsuteeList;
	
	/**
	 * An int, while ReceivedTestamentBean keeps its testament id as a String.
	 */
	private int testamentId;
	
	public int getTestamentId() {
		return testamentId;
	}

	public void setTestamentId(int testamentId) {
		this.testamentId = testamentId;
	}

	public String getVideoLink() {
		return videoLink;
	}

	public void setVideoLink(String videoLink) {
		this.videoLink = videoLink;
	}

	public String getPdfLink()
	{
		return pdfLink;
	}

	public void setPdfLink(String pdfLink)
	{
		this.pdfLink = pdfLink;
	}

	public String getAudioLink()
	{
		return audioLink;
	}

	public void setAudioLink(String audioLink)
	{
		this.audioLink = audioLink;
	}

	public String getImageLink()
	{
		return imageLink;
	}

	public void setImageLink(String imageLink)
	{
		this.imageLink = imageLink;
	}

	public String getWaTitle()
	{
		return waTitle;
	}

	public void setWaTitle(String waTitle)
	{
		this.waTitle = waTitle;
	}

	public String getThumbnailLink()
	{
		return thumbnailLink;
	}

	public void setThumbnailLink(String thumbnailLink)
	{
		this.thumbnailLink = thumbnailLink;
	}

	public boolean isFromChat()
	{
		return isFromChat;
	}

	public void setFromChat(boolean isFromChat)
	{
		this.isFromChat = isFromChat;
	}

	/**
	 * Returns the stored list itself, so changes made through it change this object.
	 */
	public ArrayList<WaUserBean> getParticipants() {
		return participants;
	}

	public void setParticipants(ArrayList<WaUserBean> participants) {
		this.participants = participants;
	}

	/**
	 * Like getParticipants, returns the stored list rather than a copy.
	 */
	public ArrayList<WaUserBean> getTrsuteeList() {
		return trsuteeList;
	}

	public void setTrsuteeList(ArrayList<WaUserBean> trsuteeList) {
		this.trsuteeList = trsuteeList;
	}
}
