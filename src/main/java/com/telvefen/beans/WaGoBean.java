/*
 * Holds one WA record as a plain Serializable value that is passed between layers: its id,
 * WA_TYPE, title, text, delivery date and time, media links, sender, participants, trustees,
 * repeat flags, vital-check settings and testament attachments. No method computes anything: each
 * getter returns its field as stored and each setter overwrites it. The long constructor fills
 * only the message-style fields, and every other field keeps its Java default (false, 0 or null)
 * until a setter runs. List fields are held by reference, so the bean and its callers share the
 * same list objects.
 */
package com.telvefen.beans;

import com.telvefen.my_constants.MyConstants;

import java.io.Serializable;
import java.util.ArrayList;

public class WaGoBean implements Serializable
{

	/**
	 * Leaves every field at its default, so all strings and lists read as null until set; code
	 * reading a bean built this way must handle null.
	 */
	public WaGoBean()
	{
	}

	/**
	 * The initializer matches a boolean's default, so a bean from either constructor starts with
	 * isTestament false until setTestament is called.
	 */
	private boolean	isTestament	= false;
	private String	testamentpdfLink, testamentaudioLink, testamentvideoLink;
	private String trusteeAlarm;
	
	private ArrayList<String> testamentImagesLink;
	private ArrayList<WaUserBean>	trsuteeList;
	
	/**
	 * quarterly, biannual and annual are independent flags; nothing in this class stops more than
	 * one being true at once, so any exclusivity is up to callers.
	 */
	private boolean	quarterly;
	private boolean	biannual;
	private boolean	annual;
	private boolean	local;
	private boolean	fromEdit, isFromChat;

	private boolean	activated;

	/**
	 * Kept as raw strings and never parsed here; deliveryTime and timeZone are separate from
	 * deliverDate, so callers must combine all three themselves.
	 */
	private String deliveryTime, timeZone;
	private boolean incomingRequest;
	/**
	 * Stays 0 unless given through the long constructor or setWaId.
	 */
	private long waId;

	private MyConstants.WA_TYPE waType;

	private String	waTitle,text;
	private String deliverDate;
	private String videoLink, audioLink, thumbnailLink, imageLink;

	private ArrayList<WaUserBean> participants;
	private String senderName, senderImage;
	private String existImage, existAudio, existVideo;
	private boolean sent;
	private boolean read;
	/**
	 * The accessors for these three fields are named getVitalCheckWaAfter, getVitalCheckWaEvent
	 * and getVitalCheckWaEventValue, with a Wa the field names lack, so a search by field name
	 * misses their callers.
	 */
	private int vitalCheckEventValue;
	private String vitalCheckAfter, vitalCheckEvent;
	private ArrayList<String> vitalCheck;


	/**
	 * Maps messageTitle to waTitle and userNickName to senderName; participants, senderImage,
	 * deliveryTime, timeZone, the repeat flags, the vital-check fields and the testament fields
	 * stay at their defaults.
	 */
	public WaGoBean(long waId, MyConstants.WA_TYPE waType, String messageTitle, String text, String deliverDate, boolean sent, boolean incomingRequest,
					String videoLink, String audioLink, String thumbnailLink, String imageLink, String userNickName, boolean read)
	{
		super();
		this.waId = waId;
		this.waType = waType;
		this.waTitle = messageTitle;
		this.text = text;
		this.deliverDate = deliverDate;
		this.incomingRequest = incomingRequest;
		this.sent = sent;
		this.videoLink = videoLink;
		this.audioLink = audioLink;
		this.thumbnailLink = thumbnailLink;
		this.imageLink = imageLink;
		this.senderName = userNickName;
		this.read = read;
	}

	public long getWaId()
	{
		return waId;
	}

	public void setWaId(long waId)
	{
		this.waId = waId;
	}

	public MyConstants.WA_TYPE getWaType()
	{
		return waType;
	}

	public void setWaType(MyConstants.WA_TYPE waType)
	{
		this.waType = waType;
	}

	public String getWaTitle()
	{
		return waTitle;
	}

	public void setWaTitle(String messageTitle)
	{
		this.waTitle = messageTitle;
	}
	
	public String getText()
	{
		return text;
	}
	
	public void setText(String text)
	{
		this.text = text;
	}

	public String getDeliverDate()
	{
		return deliverDate;
	}

	public void setDeliverDate(String deliverDate)
	{
		this.deliverDate = deliverDate;
	}

	public boolean isSent()
	{
		return sent;
	}

	public void setSent(boolean sent)
	{
		this.sent = sent;
	}

	public String getVideoLink()
	{
		return videoLink;
	}

	public void setVideoLink(String videoLink)
	{
		this.videoLink = videoLink;
	}

	public String getAudioLink()
	{
		return audioLink;
	}

	public void setAudioLink(String audioLink)
	{
		this.audioLink = audioLink;
	}

	public String getThumbnailLink()
	{
		return thumbnailLink;
	}

	public void setThumbnailLink(String thumbnailLink)
	{
		this.thumbnailLink = thumbnailLink;
	}

	public String getImageLink()
	{
		return imageLink;
	}

	public void setImageLink(String imageLink)
	{
		this.imageLink = imageLink;
	}

	public boolean isIncomingRequest() {
		return incomingRequest;
	}

	public void setIncomingRequest(boolean incomingRequest) {
		this.incomingRequest = incomingRequest;
	}

	/**
	 * Returns the stored list itself, not a copy, so changes made through it show up in this bean;
	 * null until setParticipants is called.
	 */
	public ArrayList<WaUserBean> getParticipants()
	{
		return participants;
	}

	/**
	 * Keeps the caller's list reference, so later changes the caller makes to that list are seen
	 * here too.
	 */
	public void setParticipants(ArrayList<WaUserBean> waReceiverSet)
	{
		this.participants = waReceiverSet;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getSenderImage() {
		return senderImage;
	}

	public void setSenderImage(String senderImage) {
		this.senderImage = senderImage;
	}
	
	
	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getTimeZone() {
		return timeZone;
	}

	public void setTimeZone(String timeZone) {
		this.timeZone = timeZone;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isAnnual() {
		return annual;
	}

	public void setAnnual(boolean annual) {
		this.annual = annual;
	}

	public boolean isBiannual() {
		return biannual;
	}

	public void setBiannual(boolean biannual) {
		this.biannual = biannual;
	}

	public boolean isQuarterly() {
		return quarterly;
	}

	public void setQuarterly(boolean quarterly) {
		this.quarterly = quarterly;
	}
	
	public boolean isFromChat()
	{
		return isFromChat;
	}
	
	public void setFromChat(boolean isFromChat)
	{
		this.isFromChat = isFromChat;
	}
	
	public boolean isFromEdit()
	{
		return fromEdit;
	}
	
	public void setFromEdit(boolean fromEdit)
	{
		this.fromEdit = fromEdit;
	}

	public String getExistImage()
	{
		return existImage;
	}

	public void setExistImage(String existImage)
	{
		this.existImage = existImage;
	}

	public String getExistAudio() {
		return existAudio;
	}

	public void setExistAudio(String existAudio) {
		this.existAudio = existAudio;
	}

	public String getExistVideo()
	{
		return existVideo;
	}

	public void setExistVideo(String existVideo)
	{
		this.existVideo = existVideo;
	}

	/**
	 * Like participants, this list is shared by reference and is null until setTrsuteeList runs.
	 */
	public ArrayList<WaUserBean> getTrsuteeList()
	{
		return trsuteeList;
	}

	public void setTrsuteeList(ArrayList<WaUserBean> trsuteeList)
	{
		this.trsuteeList = trsuteeList;
	}

	public boolean isRead()
	{
		return read;
	}

	public void setRead(boolean read)
	{
		this.read = read;
	}
	public String getVitalCheckWaAfter()
	{
		return vitalCheckAfter;
	}

	public void setVitalCheckWaAfter(String vitalCheckAfter)
	{
		this.vitalCheckAfter = vitalCheckAfter;
	}
	
	public String getVitalCheckWaEvent()
	{
		return vitalCheckEvent;
	}

	public void setVitalCheckWaEvent(String vitalCheckEvent)
	{
		this.vitalCheckEvent = vitalCheckEvent;
	}

	public int getVitalCheckWaEventValue()
	{
		return vitalCheckEventValue;
	}

	public void setVitalCheckWaEventValue(int vitalCheckEventValue)
	{
		this.vitalCheckEventValue = vitalCheckEventValue;
	}

	public boolean isActivated()
	{
		return activated;
	}

	public void setActivated(boolean activated)
	{
		this.activated = activated;
	}

	public boolean isTestament() {
		return isTestament;
	}

	public void setTestament(boolean isTestament) {
		this.isTestament = isTestament;
	}

	public String getTestamentpdfLink() {
		return testamentpdfLink;
	}

	public void setTestamentpdfLink(String testamentpdfLink) {
		this.testamentpdfLink = testamentpdfLink;
	}

	public String getTestamentaudioLink() {
		return testamentaudioLink;
	}

	public void setTestamentaudioLink(String testamentaudioLink) {
		this.testamentaudioLink = testamentaudioLink;
	}

	public String getTestamentvideoLink() {
		return testamentvideoLink;
	}

	public void setTestamentvideoLink(String testamentvideoLink) {
		this.testamentvideoLink = testamentvideoLink;
	}

	/**
	 * Shared by reference like the other list fields; null until set.
	 */
	public ArrayList<String> getTestamentImagesLink() {
		return testamentImagesLink;
	}

	public void setTestamentImagesLink(ArrayList<String> testamentImagesLink) {
		this.testamentImagesLink = testamentImagesLink;
	}
	public ArrayList<String> getVitalCheck() {
		return vitalCheck;
	}

	public void setVitalCheck(ArrayList<String> vitalCheck) {
		this.vitalCheck = vitalCheck;
	}

	public String getTrusteeAlarm() {
		return trusteeAlarm;
	}

	public void setTrusteeAlarm(String trusteeAlarm) {
		this.trusteeAlarm = trusteeAlarm;
	}
}
