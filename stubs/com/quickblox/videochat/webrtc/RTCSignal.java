// Part of the stand-in for the QuickBlox video chat SDK (a plain stand-in): one call signalling
// message between two users' QBRTCClients, carried by com.quickblox.chat.QBWebRTCSignaling.
package com.quickblox.videochat.webrtc;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

final class RTCSignal implements Serializable {

    private static final long serialVersionUID = 1L;

    enum Kind { CALL, ACCEPT, REJECT, HANG_UP }

    final Kind kind;
    final QBRTCSessionDescription description;
    /** The user info of the side that sends the message. */
    final HashMap<String, String> userInfo;

    RTCSignal(Kind kind, QBRTCSessionDescription description, Map<String, String> userInfo) {
        this.kind = kind;
        this.description = description.copy();
        this.userInfo = userInfo == null ? new HashMap<String, String>() : new HashMap<String, String>(userInfo);
    }
}
