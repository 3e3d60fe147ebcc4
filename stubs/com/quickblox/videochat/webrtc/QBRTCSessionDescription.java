// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCSessionDescription: a plain
// stand-in. What the caller's side tells the callees about a call: session id, caller, opponents,
// conference type and the caller's user info. It travels in the call signalling and is handed to the
// incoming call screen as a Serializable argument.
package com.quickblox.videochat.webrtc;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRTCSessionDescription implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String sessionId;
    private final Integer callerId;
    private final ArrayList<Integer> opponents;
    private final QBRTCTypes.QBConferenceType conferenceType;
    private HashMap<String, String> userInfo;

    QBRTCSessionDescription(String sessionId, Integer callerId, List<Integer> opponents,
                            QBRTCTypes.QBConferenceType conferenceType, Map<String, String> userInfo) {
        this.sessionId = sessionId;
        this.callerId = callerId;
        this.opponents = new ArrayList<Integer>(opponents);
        this.conferenceType = conferenceType;
        setUserInfo(userInfo);
    }

    public Integer getCallerID() {
        return callerId;
    }

    public String getSessionId() {
        return sessionId;
    }

    List<Integer> getOpponents() {
        return opponents;
    }

    QBRTCTypes.QBConferenceType getConferenceType() {
        return conferenceType;
    }

    Map<String, String> getUserInfo() {
        return userInfo;
    }

    void setUserInfo(Map<String, String> userInfo) {
        this.userInfo = userInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(userInfo);
    }

    /** The copy that the other side receives (sides share no objects, as over a network). */
    QBRTCSessionDescription copy() {
        return new QBRTCSessionDescription(sessionId, callerId, opponents, conferenceType, userInfo);
    }
}
