/*
 * Mutable record of one cached chat message: its dialog and room, its sender and time, whether it
 * was read, its content type, and detail strings and URLs for contact, location, document and
 * attachment content, plus send and download status strings. The constructor fills every field
 * except the broadcast flag and notification type, which start as false and 0 and are set later
 * through their setters. Every field except thumbnailUrl has a plain setter, so thumbnailUrl is
 * fixed at construction.
 */
package com.telvefen.chatting.model;

import com.telvefen.chatting.utils.Consts;

public class DialogMessageCache {

    private String id;
    private String message, dialogId;
    /**
     * Boxed so it can hold null, but getSenderId unboxes it, so reading a null sender throws
     * NullPointerException.
     */
    private Integer senderId;
    private long time;
    private boolean isRead;
    private Consts.CONTENT_TYPE contentType;
    private String contactDetail, locationDetail, documentDetail, attachServerUrl, attachLocalUrl;
    private String thumbNail;
    private String fileSendStatus;
    private String downloadStatus;
    /**
     * Stored as an int rather than a boolean; the class places no range on the value.
     */
    private int isWASnap;
    private String messageId;
    private String thumbnailUrl;
    private String roomId;
    private boolean isBroadcast;
    /**
     * Also an int flag with no range enforced here.
     */
    private int isDelayedMsg;
    private int notificationType;

    /**
     * Parameter order differs from field order (roomid comes third, isDelayedMsg last), and many
     * adjacent parameters are Strings, so swapped arguments still compile; match positions
     * carefully when calling.
     */
    public DialogMessageCache(String id, String dialogId, String roomid, Integer senderId, String message, long time,
                              boolean isRead, Consts.CONTENT_TYPE contentType, String contactDetail, String locationDetail,
                              String documentDetail, String attachServerUrl, String attachLocalUrl, String thumbNail,
                              String fileSendStatus, String downloadStatus, int isWASnap, String messageId, String thumbnailUrl,
                              int isDelayedMsg) {
        this.id = id;
        this.dialogId = dialogId;
        // The setter only assigns, so the effect is the same as the direct assignments around it.
        setRoomId(roomid);
        this.senderId = senderId;
        this.message = message;
        this.time = time;
        this.isRead = isRead;
        this.contentType = contentType;
        this.contactDetail = contactDetail;
        this.locationDetail = locationDetail;
        this.documentDetail = documentDetail;
        this.attachServerUrl = attachServerUrl;
        this.attachLocalUrl = attachLocalUrl;
        this.thumbNail = thumbNail;
        this.fileSendStatus = fileSendStatus;
        this.downloadStatus = downloadStatus;
        this.isWASnap = isWASnap;
        this.messageId = messageId;
        this.thumbnailUrl = thumbnailUrl;
        this.isDelayedMsg = isDelayedMsg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Boolean accessor pair follows the JavaBeans pattern: isRead to read, setRead to write.
     */
    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        this.isRead = read;
    }

    /**
     * Two overloads share the field: an int argument selects the int version, while an Integer,
     * including null, selects this one.
     */
    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Unboxes the stored Integer; after setSenderId((Integer) null) this call throws
     * NullPointerException.
     */
    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public Consts.CONTENT_TYPE getContentType() {
        return contentType;
    }

    public void setContentType(Consts.CONTENT_TYPE contentType) {
        this.contentType = contentType;
    }

    public String getContactDetail() {
        return contactDetail;
    }

    public void setContactDetail(String contactDetail) {
        this.contactDetail = contactDetail;
    }

    public String getLocationDetail() {
        return locationDetail;
    }

    public void setLocationDetail(String locationDetail) {
        this.locationDetail = locationDetail;
    }

    public String getDocumentDetail() {
        return documentDetail;
    }

    public void setDocumentDetail(String documentDetail) {
        this.documentDetail = documentDetail;
    }

    public String getAttachServerUrl() {
        return attachServerUrl;
    }

    public void setAttachServerUrl(String attachServerUrl) {
        this.attachServerUrl = attachServerUrl;
    }

    public String getAttachLocalUrl() {
        return attachLocalUrl;
    }

    public void setAttachLocalUrl(String attachLocalUrl) {
        this.attachLocalUrl = attachLocalUrl;
    }

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public String getFileSendStatus() {
        return fileSendStatus;
    }

    public void setFileSendStatus(String fileSendStatus) {
        this.fileSendStatus = fileSendStatus;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }

    public void setDownloadStatus(String downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public int getIsWASnap() {
        return isWASnap;
    }

    public void setIsWASnap(int isWASnap) {
        this.isWASnap = isWASnap;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    /**
     * The only accessor for thumbnailUrl; its value comes solely from the constructor.
     */
    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * The constructor does not set this flag, so it stays false until setBroadcast is called.
     */
    public boolean isBroadcast() {
        return isBroadcast;
    }

    public void setBroadcast(boolean broadcast) {
        isBroadcast = broadcast;
    }

    public int getIsDelayedMsg() {
        return isDelayedMsg;
    }

    public void setIsDelayedMsg(int isDelayedMsg) {
        this.isDelayedMsg = isDelayedMsg;
    }

    /**
     * The constructor does not set this, so it is 0 until setNotificationType is called.
     */
    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }
}
