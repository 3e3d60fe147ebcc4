/*
 * Mutable, serializable holder for one broadcast list: its id and name, member user beans,
 * occupant ids and names, a map from integer ids to dialog ids, and a last-message summary with an
 * unread count. The list setters add to lists created with the object, so callers fill them after
 * construction. The getters return the live collections.
 */
package com.telvefen.chatting.model;

import com.telvefen.beans.WaUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of an instance also writes every WaUserBean in the list, so it fails with
 * NotSerializableException if those beans are not serializable.
 */
public class BroadcastBean implements Serializable {

    public static final int BROADCAST = 10;
    /**
     * Created once and never reassigned; setWaUserBeanList only adds to it.
     */
    private List<WaUserBean> WaUserBeanList = new ArrayList<WaUserBean>();
    private List<Integer> occupantQBIdList = new ArrayList<Integer>();
    private String name;
    private Long id;
    private String LastMessage;
    private long LastMessageDateSent;
    private int UnreadMessageCount;
    private Map<Integer, String> mMapQuickBloxIdAndDialogId = new HashMap<Integer, String>();
    private String occupantsName;

    public BroadcastBean()
    {

    }

    // The user bean list is not stored here; use setWaUserBeanList to fill it.
    public BroadcastBean(Long id, String name, List<WaUserBean> waUserBeanList
            , List<Integer> invitedPairUsersQBId,String occupantsName) {
        this.id = id;
        this.name = name;
        // Copies the element references into the existing list, so later changes to the caller's
        // list are not seen here; a null list throws NullPointerException from addAll.
        occupantQBIdList.addAll(invitedPairUsersQBId);

        this.occupantsName = occupantsName;
    }

    public Map<Integer, String> getmMapQuickBloxIdAndDialogId() {
        return mMapQuickBloxIdAndDialogId;
    }

    /**
     * Unlike the list setters, this replaces the map reference, so the caller's map is shared from
     * then on and may be null.
     */
    public void setmMapQuickBloxIdAndDialogId(Map<Integer, String> mMapQuickBloxIdAndDialogId) {
        this.mMapQuickBloxIdAndDialogId = mMapQuickBloxIdAndDialogId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, so a caller's changes alter this bean.
     */
    public List<WaUserBean> getWaUserBeanList() {
        return WaUserBeanList;
    }

    /**
     * Appends rather than replaces: calling it with 2 users and then with 3 leaves 5 entries,
     * duplicates included; a null argument throws NullPointerException.
     */
    public void setWaUserBeanList(List<WaUserBean> waUserBeanList) {
        this.WaUserBeanList.addAll(waUserBeanList);
    }

    public List<Integer> getOccupantQbIdList() {
        return occupantQBIdList;
    }

    /**
     * Appends like setWaUserBeanList, so repeated calls accumulate ids.
     */
    public void setOccupantQbIdList(List<Integer> occupantId) {
        occupantQBIdList.addAll(occupantId);
    }

    public String getLastMessage() {
        return LastMessage;
    }

    public void setLastMessage(String lastMessage) {
        LastMessage = lastMessage;
    }

    public long getLastMessageDateSent() {
        return LastMessageDateSent;
    }

    public void setLastMessageDateSent(long lastMessageDateSent) {
        LastMessageDateSent = lastMessageDateSent;
    }

    public int getUnreadMessageCount() {
        return UnreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        UnreadMessageCount = unreadMessageCount;
    }

    public String getOccupantsName() {
        return occupantsName;
    }

    public void setOccupantsName(String occupantsName) {
        this.occupantsName = occupantsName;
    }
}
