/*
 * Builds group rows from server replies through two constructors, the longer one delegating to the
 * shorter and then adding modifyDate. membersCount is derived from the comma-separated names at
 * construction, never passed in. The no-argument constructor and the annotated fields let ORMLite
 * store and load rows, and compareTo lets callers sort group lists.
 */
package com.telvefen.beans;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chat group as seen by one local user (myUserId); ORMLite keeps one row per group and user.
 * groupId is the group's QuickBlox dialog id as the server sends it ("quick_blox_group_id").
 * Lists of groups sort by modifyDate, most recently changed first.
 */
@DatabaseTable
public class ChatGroupBean implements Serializable, Comparable<ChatGroupBean> {

    private static final long serialVersionUID = 1L;

    /**
     * allowGeneratedIdInsert lets a row keep a gid already set on the bean; left at 0, the gid is
     * generated by ORMLite.
     */
    @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
    private long gid;
    /**
     * groupId and myUserId form one unique combination: a group is stored once per local user.
     */
    @DatabaseField(uniqueCombo = true)
    private String groupId;
    @DatabaseField(uniqueCombo = true)
    private long myUserId;
    @DatabaseField
    private long groupAdminId;
    @DatabaseField
    private String groupName;
    @DatabaseField
    private String groupImage;
    @DatabaseField
    private int unreadChatCount;
    /**
     * Member names joined by commas, as the server sends them in "members".
     */
    @DatabaseField
    private String memebersNames;
    /**
     * The constructors derive this from memebersNames, but setMemebersNames does not update it, so
     * change both together to keep them in step.
     */
    @DatabaseField
    private int membersCount;
    @DatabaseField
    private String modifyDate;
    @DatabaseField
    private String gpQuickBloxId;
    @DatabaseField
    private String gpRoomJID;
    /**
     * Stored as one serialized blob, so GroupMembersBean must stay Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private ArrayList<GroupMembersBean> grpMemberList;

    /**
     * ORMLite needs this to create the bean before filling its fields from a row; every field
     * starts at its default.
     */
    public ChatGroupBean() {
    }

    /**
     * A newly created group. membersCount is the number of names in memebersNames.
     */
    public ChatGroupBean(String groupId, long myUserId, long groupAdminId, String groupName, String groupImage,
            int unreadChatCount, String memebersNames, String gpQuickBloxId, String gpRoomJID) {
        this.groupId = groupId;
        this.myUserId = myUserId;
        this.groupAdminId = groupAdminId;
        this.groupName = groupName;
        this.groupImage = groupImage;
        this.unreadChatCount = unreadChatCount;
        this.memebersNames = memebersNames;
        this.membersCount = countNames(memebersNames);
        this.gpQuickBloxId = gpQuickBloxId;
        this.gpRoomJID = gpRoomJID;
    }

    /**
     * A group from the group list, with the date it was last changed.
     */
    public ChatGroupBean(String groupId, long myUserId, long groupAdminId, String groupName, String groupImage,
            int unreadChatCount, String memebersNames, String modifyDate, String gpQuickBloxId, String gpRoomJID) {
        // Delegating keeps the count logic in one place, and modifyDate is the only field this
        // constructor adds; the shorter constructor leaves it null.
        this(groupId, myUserId, groupAdminId, groupName, groupImage, unreadChatCount, memebersNames, gpQuickBloxId,
                gpRoomJID);
        this.modifyDate = modifyDate;
    }

    /**
     * Splits on commas and counts the entries that are not blank after trimming. For example, "a,
     * ,b," splits into "a", " " and "b", since String.split drops the trailing empty entry; the
     * blank one is skipped, so the count is 2. Null or an empty string gives 0.
     */
    private static int countNames(String names) {
        int count = 0;
        if (names != null) {
            for (String name : names.split(",")) {
                if (name.trim().length() > 0) {
                    count++;
                }
            }
        }
        return count;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public long getMyUserId() {
        return myUserId;
    }

    public long getGroupAdminId() {
        return groupAdminId;
    }

    public void setGroupAdminId(long groupAdminId) {
        this.groupAdminId = groupAdminId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImage() {
        return groupImage;
    }

    public void setGroupImage(String groupImage) {
        this.groupImage = groupImage;
    }

    public String getMemebersNames() {
        return memebersNames;
    }

    public void setMemebersNames(String memebersNames) {
        this.memebersNames = memebersNames;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public String getModifyDate() {
        return modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        this.modifyDate = modifyDate;
    }

    public String getGpQuickBloxId() {
        return gpQuickBloxId;
    }

    public void setGpQuickBloxId(String gpQuickBloxId) {
        this.gpQuickBloxId = gpQuickBloxId;
    }

    public String getGpRoomJID() {
        return gpRoomJID;
    }

    public void setGpRoomJID(String gpRoomJID) {
        this.gpRoomJID = gpRoomJID;
    }

    /**
     * Returns the stored list itself, so changes by the caller change this bean; it is null unless
     * setGrpMemberList was called or a loaded row held a list.
     */
    public List<GroupMembersBean> getGrpMemberList() {
        return grpMemberList;
    }

    /**
     * Takes an ArrayList to match the field's concrete Serializable type, which the SERIALIZABLE
     * column stores.
     */
    public void setGrpMemberList(ArrayList<GroupMembersBean> grpMemberList) {
        this.grpMemberList = grpMemberList;
    }

    /**
     * Most recently changed first. modifyDate is "yyyy-MM-dd HH:mm:ss", whose text order is its
     * time order; groups without a date come last.
     */
    @Override
    public int compareTo(ChatGroupBean another) {
        // Two nulls compare equal; a null on this side only places this group after the other.
        if (modifyDate == null) {
            return another.modifyDate == null ? 0 : 1;
        }
        if (another.modifyDate == null) {
            return -1;
        }
        // The arguments are reversed for descending order: if this modifyDate is later, the
        // other's text is smaller, the result is negative, and this group sorts first.
        return another.modifyDate.compareTo(modifyDate);
    }
}
