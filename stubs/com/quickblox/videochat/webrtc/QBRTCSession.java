// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCSession: a plain stand-in for
// one call, as one side sees it (no media flows). The caller's session offers the call to each
// opponent (startCall), again every dialing interval, until the opponent accepts or rejects or the
// answer interval runs out; a callee's session rings until it is accepted, rejected or hung up.
// Either side may hang up; a session closes when no opponent is still ringing or connected. Its
// client reports each step to the app on the main looper: session callbacks, then, once an opponent
// is connected, connection callbacks, then (video calls) video track callbacks.
package com.quickblox.videochat.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QBRTCSession {

    private enum Peer { CALLING, CONNECTED, ENDED }

    private final QBRTCClient client;
    private final QBRTCSessionDescription description;
    private final boolean outgoing;
    /** Each opponent of this side: the callees for the caller, the caller for a callee. */
    private final Map<Integer, Peer> peers = new LinkedHashMap<Integer, Peer>();
    private boolean started;
    private boolean closed;
    private boolean localTrackReported;
    private Handler timers;

    QBRTCSession(QBRTCClient client, QBRTCSessionDescription description, boolean outgoing) {
        this.client = client;
        this.description = description;
        this.outgoing = outgoing;
        if (!outgoing) {
            started = true;
            peers.put(description.getCallerID(), Peer.CALLING);
        }
    }

    public List<Integer> getOpponents() {
        return new ArrayList<Integer>(description.getOpponents());
    }

    public Integer getCallerID() {
        return description.getCallerID();
    }

    public QBRTCTypes.QBConferenceType getConferenceType() {
        return description.getConferenceType();
    }

    public String getSessionID() {
        return description.getSessionId();
    }

    public QBRTCSessionDescription getSessionDescription() {
        return description;
    }

    /** The caller's user info. */
    public Map<String, String> getUserInfo() {
        return description.getUserInfo();
    }

    /** Caller: offers the call to every opponent. */
    public void startCall(Map<String, String> userInfo) {
        if (!outgoing || started || closed) {
            return;
        }
        started = true;
        description.setUserInfo(userInfo);
        for (Integer opponent : description.getOpponents()) {
            peers.put(opponent, Peer.CALLING);
        }
        offer();
        timers = new Handler(Looper.getMainLooper());
        final long dialingMillis = QBRTCConfig.getDialingTimeInterval() * 1000;
        if (dialingMillis > 0) {
            Runnable redial = new Runnable() {
                @Override
                public void run() {
                    offer();
                    timers.postDelayed(this, dialingMillis);
                }
            };
            timers.postDelayed(redial, dialingMillis);
        }
        Runnable answerTimeout = new Runnable() {
            @Override
            public void run() {
                notAnswered();
            }
        };
        timers.postDelayed(answerTimeout, QBRTCConfig.getAnswerTimeInterval() * 1000);
    }

    /** Callee: answers the ringing call and connects to the caller. */
    public void acceptCall(Map<String, String> userInfo) {
        Integer caller = description.getCallerID();
        if (outgoing || closed || peers.get(caller) != Peer.CALLING) {
            return;
        }
        send(caller, RTCSignal.Kind.ACCEPT, userInfo);
        connect(caller);
    }

    /** Callee: declines the ringing call; the session closes. */
    public void rejectCall(Map<String, String> userInfo) {
        Integer caller = description.getCallerID();
        if (outgoing || closed || peers.get(caller) != Peer.CALLING) {
            return;
        }
        send(caller, RTCSignal.Kind.REJECT, userInfo);
        peers.put(caller, Peer.ENDED);
        close();
    }

    /** Either side: tells every opponent still ringing or connected, and closes the session. */
    public void hangUp(Map<String, String> userInfo) {
        if (closed) {
            return;
        }
        for (Map.Entry<Integer, Peer> peer : peers.entrySet()) {
            if (peer.getValue() != Peer.ENDED) {
                send(peer.getKey(), RTCSignal.Kind.HANG_UP, userInfo);
            }
        }
        close();
    }

    /** A message from an opponent, on the main looper. */
    void receive(Integer fromUserId, RTCSignal signal) {
        Peer state = peers.get(fromUserId);
        if (closed || state == null || state == Peer.ENDED) {
            return;
        }
        switch (signal.kind) {
            case ACCEPT:
                if (outgoing && state == Peer.CALLING) {
                    connect(fromUserId);
                    stopDialingWhenAllAnswered();
                }
                break;
            case REJECT:
                if (state == Peer.CALLING) {
                    peers.put(fromUserId, Peer.ENDED);
                    client.fireCallRejectByUser(this, fromUserId, signal.userInfo);
                    stopDialingWhenAllAnswered();
                    closeWhenNobodyLeft();
                }
                break;
            case HANG_UP:
                peers.put(fromUserId, Peer.ENDED);
                client.fireReceiveHangUpFromUser(this, fromUserId);
                if (state == Peer.CONNECTED) {
                    client.fireConnectionClosedForUser(this, fromUserId);
                }
                stopDialingWhenAllAnswered();
                closeWhenNobodyLeft();
                break;
            default:
                break;
        }
    }

    private void offer() {
        for (Map.Entry<Integer, Peer> peer : peers.entrySet()) {
            if (peer.getValue() == Peer.CALLING) {
                send(peer.getKey(), RTCSignal.Kind.CALL, description.getUserInfo());
            }
        }
    }

    private void notAnswered() {
        stopDialing();
        for (Map.Entry<Integer, Peer> peer : peers.entrySet()) {
            if (peer.getValue() == Peer.CALLING) {
                peer.setValue(Peer.ENDED);
                // The callee's phone stops ringing.
                send(peer.getKey(), RTCSignal.Kind.HANG_UP, description.getUserInfo());
                client.fireUserNotAnswer(this, peer.getKey());
            }
        }
        closeWhenNobodyLeft();
    }

    private void connect(Integer userId) {
        peers.put(userId, Peer.CONNECTED);
        // Start-connect and connected are reported back to back, with no ICE negotiation between
        // them, so onConnectionFailedWithUser, onDisconnectedFromUser and onError are never
        // reached from this stub; in the SDK a WebRTC peer connection is negotiated after the
        // accept and can fail or drop.
        client.fireStartConnectToUser(this, userId);
        client.fireConnectedToUser(this, userId);
        if (description.getConferenceType() == QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO) {
            if (!localTrackReported) {
                localTrackReported = true;
                client.fireLocalVideoTrackReceive(this);
            }
            client.fireRemoteVideoTrackReceive(this, userId);
        }
    }

    private void send(Integer userId, RTCSignal.Kind kind, Map<String, String> userInfo) {
        client.signalingWith(userId).sendMessage(new RTCSignal(kind, description, userInfo));
    }

    private void stopDialingWhenAllAnswered() {
        if (!peers.containsValue(Peer.CALLING)) {
            stopDialing();
        }
    }

    private void stopDialing() {
        if (timers != null) {
            timers.removeCallbacksAndMessages(null);
        }
    }

    private void closeWhenNobodyLeft() {
        if (!peers.containsValue(Peer.CALLING) && !peers.containsValue(Peer.CONNECTED)) {
            close();
        }
    }

    private void close() {
        closed = true;
        stopDialing();
        client.fireSessionStartClose(this);
        for (Map.Entry<Integer, Peer> peer : peers.entrySet()) {
            if (peer.getValue() == Peer.CONNECTED) {
                client.fireConnectionClosedForUser(this, peer.getKey());
            }
            peer.setValue(Peer.ENDED);
        }
        client.fireSessionClosed(this);
        client.sessionClosed(this);
    }
}
