// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBChatMessage: a small working replacement
// (the QuickBlox SDK is served by no registry). A chat message: id, body, custom properties,
// attachments, sender, recipient, dialog, date sent (seconds).
package com.quickblox.chat.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class QBChatMessage implements Serializable {

    private String id;
    private String body;
    private final HashMap<String, String> properties = new HashMap<String, String>();
    private final ArrayList<QBAttachment> attachments = new ArrayList<QBAttachment>();
    private Integer senderId;
    private Integer recipientId;
    private String dialogId;
    private long dateSent;
    private boolean markable;

    public QBChatMessage() {
        this.id = UUID.randomUUID().toString().replace("-", "");
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setProperty(String name, String value) {
        properties.put(name, value);
    }

    public String getProperty(String name) {
        return properties.get(name);
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void addAttachment(QBAttachment attachment) {
        attachments.add(attachment);
    }

    public Collection<QBAttachment> getAttachments() {
        return attachments;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public Integer getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(Integer recipientId) {
        this.recipientId = recipientId;
    }

    /** The dialog the chat server filed it under, else the "dialog_id" property its sender set. */
    public String getDialogId() {
        return dialogId != null ? dialogId : properties.get("dialog_id");
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }

    public boolean isMarkable() {
        return markable;
    }

    public void setMarkable(boolean markable) {
        this.markable = markable;
    }

    /** A copy, so that sender and recipient never share one object. */
    public QBChatMessage copy() {
        QBChatMessage copy = new QBChatMessage();
        copy.id = id;
        copy.body = body;
        copy.properties.putAll(properties);
        for (QBAttachment attachment : attachments) {
            QBAttachment a = new QBAttachment(attachment.getType());
            a.setId(attachment.getId());
            a.setUrl(attachment.getUrl());
            copy.attachments.add(a);
        }
        copy.senderId = senderId;
        copy.recipientId = recipientId;
        copy.dialogId = dialogId;
        copy.dateSent = dateSent;
        copy.markable = markable;
        return copy;
    }
}
