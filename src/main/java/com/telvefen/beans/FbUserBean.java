/*
 * Holds one Facebook contact together with its friend and trustee status. The full constructor
 * derives two flags from those statuses, each true only when its status is NONE. The flags have
 * their own setters and are not recomputed when the statuses change later, so they can fall out of
 * step with them.
 */
package com.telvefen.beans;

import com.telvefen.my_constants.MyConstants;

public class FbUserBean
{
	private long fbid;
	private String fbname;
	private String fbEmail;
	private String fbPicture;
	private boolean isWaUser;
	private MyConstants.WA_FRIEND_STATUS friendStatus;
	private MyConstants.WA_TRUSTEE_STATUS trsuteeStatus;
	private boolean isCbTrusteeEnabled;
	private boolean isCbFriendEnabled;
	/**
	 * Leaves both status fields null and both flags false.
	 */
	public FbUserBean()
	{
		
	}
	public FbUserBean(long fbid, String fbname, String fbEmail,
			String fbPicture, boolean isWaUser,
			MyConstants.WA_FRIEND_STATUS friendStatus,
			MyConstants.WA_TRUSTEE_STATUS trsuteeStatus) {
		super();
		this.fbid = fbid;
		this.fbname = fbname;
		this.fbEmail = fbEmail;
		this.fbPicture = fbPicture;
		this.isWaUser = isWaUser;
		this.friendStatus = friendStatus;
		this.trsuteeStatus = trsuteeStatus;
		
		
		// Example: trsuteeStatus NONE gives isCbTrusteeEnabled true; any other value, including
		// null, gives false.
		if (trsuteeStatus == MyConstants.WA_TRUSTEE_STATUS.NONE) {
			isCbTrusteeEnabled = true;
		}
		else
		{
			isCbTrusteeEnabled = false;
		}
		// Same rule for the friend status: only NONE sets isCbFriendEnabled to true.
		if (friendStatus == MyConstants.WA_FRIEND_STATUS.NONE) {
			isCbFriendEnabled = true;
		}
		else
		{
			isCbFriendEnabled = false;
		}
	}
	public boolean isCbFriendEnabled() {
		return isCbFriendEnabled;
	}
	public void setCbFriendEnabled(boolean isCbFriendEnabled) {
		this.isCbFriendEnabled = isCbFriendEnabled;
	}
	public boolean isCbTrusteeEnabled() {
		return isCbTrusteeEnabled;
	}
	public void setCbTrusteeEnabled(boolean isCbTrusteeEnabled) {
		this.isCbTrusteeEnabled = isCbTrusteeEnabled;
	}
	public long getFbid() {
		return fbid;
	}
	public void setFbid(long fbid) {
		this.fbid = fbid;
	}
	public String getFbname() {
		return fbname;
	}
	public void setFbname(String fbname) {
		this.fbname = fbname;
	}
	public String getFbEmail() {
		return fbEmail;
	}
	public void setFbEmail(String fbEmail) {
		this.fbEmail = fbEmail;
	}
	public String getFbPicture() {
		return fbPicture;
	}
	public void setFbPicture(String fbPicture) {
		this.fbPicture = fbPicture;
	}
	public boolean isWaUser() {
		return isWaUser;
	}
	public void setWaUser(boolean isWaUser) {
		this.isWaUser = isWaUser;
	}
	public MyConstants.WA_FRIEND_STATUS getFriendStatus() {
		return friendStatus;
	}
	public void setFriendStatus(MyConstants.WA_FRIEND_STATUS friendStatus) {
		this.friendStatus = friendStatus;
	}
	public MyConstants.WA_TRUSTEE_STATUS getTrsuteeStatus() {
		return trsuteeStatus;
	}
	/**
	 * Changes only the status; isCbTrusteeEnabled keeps the value set by the constructor or
	 * setCbTrusteeEnabled.
	 */
	public void setTrsuteeStatus(MyConstants.WA_TRUSTEE_STATUS trsuteeStatus) {
		this.trsuteeStatus = trsuteeStatus;
	}
	
}
