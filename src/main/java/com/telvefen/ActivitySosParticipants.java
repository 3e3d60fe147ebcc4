/*
 * Reuses the friends picker for SOS recipients; only the layout, title, result extra and one flag
 * passed to the superclass constructor differ.
 */
package com.telvefen;

import com.telvefen.beans.TrusteeInfoBean;

/**
 * Picks the SOS recipients from the friends stored on the phone, plus people typed in through
 * AddNewTrusteeFriendDialog. The people picked in an earlier visit come in as "already_selected"
 * (ArrayList of WaUserBean); Done returns the picked ones as "sos_participants" (the same form).
 */
public class ActivitySosParticipants extends ActivityWaFriendsParticipants {

    public ActivitySosParticipants() {
        super(R.layout.activity_sos_participants, R.string.sos_recipients, "sos_participants", false);
    }

    /** A person typed into AddNewTrusteeFriendDialog (its name for addNewParticipant on this screen). */
    public void addNewSosParticipant(TrusteeInfoBean trusteeInfoBean) {
        // Forwards to the inherited addNewParticipant under the name this screen uses.
        addNewParticipant(trusteeInfoBean);
    }
}
