// Stand-in for the QuickBlox SDK's com.quickblox.videochat.webrtc.QBRTCClient: a plain stand-in (the
// QuickBlox video chat SDK and WebRTC are served by no registry; they would draw video and use the
// microphone and camera). One client per chat connection (QBChatService instance): it makes the
// calls this user starts and, once prepareToProcessCalls has been called, takes the calls that other
// users' clients offer over the signalling channels added to it (QBWebRTCSignaling; the opponent's
// connection is found through the in-memory cloud by user id). It reports sessions, connections and
// video tracks to its listeners on the main looper. No media flows.
package com.quickblox.videochat.webrtc;

import android.content.Context;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.core.QBBackend;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class QBRTCClient {

    private static QBRTCClient instance;

    private final QBChatService chat;
    private boolean processCalls;
    private final List<QBRTCClientSessionCallbacks> sessionCallbacks = new CopyOnWriteArrayList<QBRTCClientSessionCallbacks>();
    private final List<QBRTCClientConnectionCallbacks> connectionCallbacks = new CopyOnWriteArrayList<QBRTCClientConnectionCallbacks>();
    private final List<QBRTCClientVideoTracksCallbacks> videoTracksCallbacks = new CopyOnWriteArrayList<QBRTCClientVideoTracksCallbacks>();
    private final Map<String, QBRTCSession> sessions = new HashMap<String, QBRTCSession>();
    private final Set<String> closedSessionIds = new HashSet<String>();

    private final QBWebRTCSignaling.MessageListener signalingListener = new QBWebRTCSignaling.MessageListener() {
        @Override
        public void processSignalingMessage(QBWebRTCSignaling signaling, Integer fromUserId, Serializable message) {
            receive(fromUserId, (RTCSignal) message);
        }
    };

    /** A client for this chat connection (getInstance() makes the device's own; a test may play another user's device). */
    public QBRTCClient(QBChatService chat) {
        this.chat = chat;
    }

    /** The client of the device's chat connection; a new chat connection (after destroy) gets a new client. */
    public static synchronized QBRTCClient getInstance() {
        // Takes no Context, unlike the SDK's QBRTCClient.getInstance(Context), which needs one to
        // build its client.
        QBChatService current = QBChatService.getInstance();
        if (instance == null || instance.chat != current) {
            instance = new QBRTCClient(current);
        }
        return instance;
    }

    /** Takes the call signalling that arrives on this channel. */
    public void addSignaling(QBWebRTCSignaling signaling) {
        signaling.addMessageListener(signalingListener);
    }

    public void addSessionCallbacksListener(QBRTCClientSessionCallbacks callbacks) {
        add(sessionCallbacks, callbacks);
    }

    public void addConnectionCallbacksListener(QBRTCClientConnectionCallbacks callbacks) {
        add(connectionCallbacks, callbacks);
    }

    public void addVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callbacks) {
        add(videoTracksCallbacks, callbacks);
    }

    /**
     * Only video track listeners can be removed in this stub; the SDK also lets session and
     * connection listeners be removed.
     */
    public void removeVideoTrackCallbacksListener(QBRTCClientVideoTracksCallbacks callbacks) {
        videoTracksCallbacks.remove(callbacks);
    }

    /** From now on, calls offered to this user ring here (onReceiveNewSession). */
    public void prepareToProcessCalls(Context context) {
        processCalls = true;
    }

    /** A new call from the signed-in user; throws IllegalStateException when the chat is signed out. */
    public QBRTCSession createNewSessionWithOpponents(List<Integer> opponents, QBRTCTypes.QBConferenceType conferenceType) {
        QBUser me = chat.getUser();
        if (me == null) {
            throw new IllegalStateException("Chat is not logged in");
        }
        QBRTCSessionDescription description = new QBRTCSessionDescription(UUID.randomUUID().toString(), me.getId(),
                opponents, conferenceType, null);
        QBRTCSession session = new QBRTCSession(this, description, true);
        sessions.put(description.getSessionId(), session);
        return session;
    }

    // ---- used by the sessions

    /** The channel to this user, taken by this client so that the user's answers reach it. */
    QBWebRTCSignaling signalingWith(Integer userId) {
        QBWebRTCSignaling signaling = chat.getVideoChatWebRTCSignalingManager().createSignaling(userId);
        addSignaling(signaling);
        return signaling;
    }

    void sessionClosed(QBRTCSession session) {
        sessions.remove(session.getSessionID());
        closedSessionIds.add(session.getSessionID());
    }

    private void receive(Integer fromUserId, RTCSignal signal) {
        String sessionId = signal.description.getSessionId();
        QBRTCSession session = sessions.get(sessionId);
        if (signal.kind != RTCSignal.Kind.CALL) {
            if (session != null) {
                session.receive(fromUserId, signal);
            }
            return;
        }
        // A call offered again, or after this side ended it, rings no more.
        if (session != null || closedSessionIds.contains(sessionId) || !processCalls) {
            return;
        }
        final QBRTCSession incoming = new QBRTCSession(this, signal.description.copy(), false);
        sessions.put(sessionId, incoming);
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onReceiveNewSession(incoming);
                }
            }
        });
    }

    void fireUserNotAnswer(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onUserNotAnswer(session, userId);
                }
            }
        });
    }

    void fireCallRejectByUser(final QBRTCSession session, final Integer userId, final Map<String, String> userInfo) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onCallRejectByUser(session, userId, userInfo);
                }
            }
        });
    }

    void fireReceiveHangUpFromUser(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onReceiveHangUpFromUser(session, userId);
                }
            }
        });
    }

    void fireSessionStartClose(final QBRTCSession session) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onSessionStartClose(session);
                }
            }
        });
    }

    void fireSessionClosed(final QBRTCSession session) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientSessionCallbacks callbacks : sessionCallbacks) {
                    callbacks.onSessionClosed(session);
                }
            }
        });
    }

    void fireStartConnectToUser(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onStartConnectToUser(session, userId);
                }
            }
        });
    }

    void fireConnectedToUser(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnectedToUser(session, userId);
                }
            }
        });
    }

    void fireConnectionClosedForUser(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientConnectionCallbacks callbacks : connectionCallbacks) {
                    callbacks.onConnectionClosedForUser(session, userId);
                }
            }
        });
    }

    void fireLocalVideoTrackReceive(final QBRTCSession session) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientVideoTracksCallbacks callbacks : videoTracksCallbacks) {
                    // Each listener gets its own new track object made with no arguments, whereas
                    // the SDK hands every listener the one track that wraps the local WebRTC
                    // video.
                    callbacks.onLocalVideoTrackReceive(session, new QBRTCVideoTrack());
                }
            }
        });
    }

    void fireRemoteVideoTrackReceive(final QBRTCSession session, final Integer userId) {
        post(new Runnable() {
            @Override
            public void run() {
                for (QBRTCClientVideoTracksCallbacks callbacks : videoTracksCallbacks) {
                    // As with the local track, each listener gets a separate new object rather
                    // than the SDK's track that wraps the opponent's WebRTC video.
                    callbacks.onRemoteVideoTrackReceive(session, new QBRTCVideoTrack(), userId);
                }
            }
        });
    }

    private static <T> void add(List<T> listeners, T listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private static void post(Runnable callback) {
        QBBackend.postToMain(callback);
    }
}
