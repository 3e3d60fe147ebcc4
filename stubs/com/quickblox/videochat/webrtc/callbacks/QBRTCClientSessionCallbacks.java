// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks:
// a plain stand-in. The session events a QBRTCClient reports, on the main looper.
package com.quickblox.videochat.webrtc.callbacks;

import com.quickblox.videochat.webrtc.QBRTCSession;

import java.util.Map;

public interface QBRTCClientSessionCallbacks {

    /** A call from another user rings here. */
    void onReceiveNewSession(QBRTCSession session);

    /** The opponent neither accepted nor rejected within the answer time interval. */
    void onUserNotAnswer(QBRTCSession session, Integer userId);

    void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo);

    void onReceiveHangUpFromUser(QBRTCSession session, Integer userId);

    void onSessionClosed(QBRTCSession session);

    void onSessionStartClose(QBRTCSession session);
}
