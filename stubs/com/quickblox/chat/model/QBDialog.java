// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBDialog: a small working replacement
// (the QuickBlox SDK is served by no registry). A chat dialog: private (two occupants) or group
// (a room with occupants). Dates are in seconds, as the SDK's.
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBDialog implements Serializable {

    private String dialogId;
    private String name;
    private String photo;
    private String roomJid;
    private QBDialogType type;
    private ArrayList<Integer> occupantsIds = new ArrayList<Integer>();
    private String lastMessage;
    private long lastMessageDateSent;
    private Integer lastMessageUserId;
    private int unreadMessageCount;
    private Integer userId;

    public QBDialog() {
    }

    public QBDialog(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRoomJid() {
        return roomJid;
    }

    public void setRoomJid(String roomJid) {
        this.roomJid = roomJid;
    }

    public QBDialogType getType() {
        return type;
    }

    public void setType(QBDialogType type) {
        this.type = type;
    }

    public List<Integer> getOccupants() {
        return occupantsIds;
    }

    public void setOccupantsIds(ArrayList<Integer> occupantsIds) {
        this.occupantsIds = occupantsIds == null ? new ArrayList<Integer>() : new ArrayList<Integer>(occupantsIds);
    }

    public String getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(String lastMessage) {
        this.lastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return lastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        this.lastMessageDateSent = lastMessageDateSent;
    }

    public Integer getLastMessageUserId() {
        return lastMessageUserId;
    }

    public void setLastMessageUserId(Integer lastMessageUserId) {
        this.lastMessageUserId = lastMessageUserId;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    /** The id of the dialog's creator. */
    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    /** In a private dialog, the occupant who is not the signed-in chat user; else null. */
    public Integer getRecipientId() {
        if (type != QBDialogType.PRIVATE) {
            return null;
        }
        Integer me = QBChatService.isInitialized() && QBChatService.getInstance().getUser() != null
                ? QBChatService.getInstance().getUser().getId() : null;
        for (Integer occupant : occupantsIds) {
            if (!occupant.equals(me)) {
                return occupant;
            }
        }
        return null;
    }
}
