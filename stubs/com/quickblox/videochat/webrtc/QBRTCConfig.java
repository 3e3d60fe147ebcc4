// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCConfig: a plain stand-in. Holds
// the call settings: ICE servers (kept; no media is connected through them), how long a callee may
// take to answer, and how often a call not yet answered is offered again.
package com.quickblox.videochat.webrtc;

import org.webrtc.PeerConnection;

import java.util.ArrayList;
import java.util.List;

public class QBRTCConfig {

    private static List<PeerConnection.IceServer> iceServerList = new ArrayList<PeerConnection.IceServer>();
    private static long answerTimeInterval = 60L;
    private static long dialingTimeInterval = 5L;

    public static synchronized void setIceServerList(List<PeerConnection.IceServer> iceServers) {
        iceServerList = new ArrayList<PeerConnection.IceServer>(iceServers);
    }

    /** Seconds a callee has to accept or reject before the caller is told the user did not answer. */
    public static synchronized void setAnswerTimeInterval(long seconds) {
        answerTimeInterval = seconds;
    }

    public static synchronized long getAnswerTimeInterval() {
        return answerTimeInterval;
    }

    /** Seconds between the offers of a call to a callee that has not answered yet. */
    public static synchronized void setDialingTimeInterval(long seconds) {
        dialingTimeInterval = seconds;
    }

    static synchronized long getDialingTimeInterval() {
        return dialingTimeInterval;
    }
}
