/*
 * Declares how incoming call signalling reaches its handler, with one method per message kind.
 * Only the offer and the acceptance carry a WebRTC SessionDescription with the SDP; rejection and
 * hang-up carry the QBRTCSessionDescription alone.
 */
package com.telvefen.interfaces;

import com.quickblox.videochat.webrtc.QBRTCSessionDescription;

import org.webrtc.IceCandidate;
import org.webrtc.SessionDescription;

import java.util.List;

/**
 * Receives the call signalling messages from another user, one callback per message kind: a call
 * offer, its acceptance or rejection, the ICE candidates of the connection, and a hang-up. Each
 * names the sending user and the session description of the call.
 */
public interface RTCSignallingMessageProcessorCallback {

    void onReceiveCallFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription, SessionDescription sdp);

    void onReceiveAcceptFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription, SessionDescription sdp);

    void onReceiveRejectFromUser(Integer userId, QBRTCSessionDescription qbRtcSessionDescription);

    /**
     * Candidates arrive as a list, and here the list comes before userId, unlike in the other
     * methods.
     */
    void onReceiveIceCandidatesFromUser(List<IceCandidate> iceCandidateList, Integer userId, QBRTCSessionDescription qbRtcSessionDescription);

    void onReceiveUserHungUpCall(Integer userId, QBRTCSessionDescription qbRtcSessionDescription);
}
