/*
 * Runs call flows between devices in one process and checks, in order, the callbacks each device's
 * client reports: ringing, accepting, connecting, video tracks, rejecting, hanging up from either
 * side, offering again while the answer time runs, and giving up after it. After each step the
 * Robolectric main looper is idled, or its clock advanced by a set time, so queued signalling and
 * timers run. Each device's events are drained with take, so an assertion sees only what happened
 * since the previous one. QBRTCConfig intervals are global, so each timing test sets them itself.
 */
package com.quickblox.videochat.webrtc;

import android.os.Looper;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBSignaling;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientConnectionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientVideoTracksCallbacks;
import com.quickblox.videochat.webrtc.view.QBRTCVideoTrack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video chat stand-in between two users' devices in one process (each its own chat connection
 * and QBRTCClient, set up as HomeActivity.initVOIPSetup does): a call rings the opponent, who accepts
 * or rejects; either side hangs up; an unanswered call is offered again and then given up.
 */
@RunWith(RobolectricTestRunner.class)
public class QBRTCCallStandInTest {

    /** One user's device: a chat connection, its RTC client, and the callbacks the client reported. */
    static class Device implements QBRTCClientSessionCallbacks, QBRTCClientConnectionCallbacks, QBRTCClientVideoTracksCallbacks {
        final int id;
        final QBChatService chat;
        final QBRTCClient client;
        /**
         * Callback names, with the reporting user id where there is one (for example
         * "connected:9702"), in arrival order.
         */
        final List<String> events = new ArrayList<String>();
        /**
         * The most recent incoming session, which the test answers, rejects or hangs up.
         */
        QBRTCSession lastSession;
        /**
         * User info of the last rejection, compared with what the callee passed to rejectCall.
         */
        Map<String, String> lastUserInfo;

        /** A signed-up user's device, signed out. */
        Device(int id) throws Exception {
            this.id = id;
            QBUser user = new QBUser("rtc" + id, "rtc-password", "rtc" + id + "@example.com");
            user.setId(id);
            // The user must exist before signIn can log in with the same email and password.
            QBUsers.signUp(user);
            // The chat service is built through its non-public constructor, so every device gets
            // its own connection instead of the one getInstance shares.
            Constructor<QBChatService> constructor = QBChatService.class.getDeclaredConstructor();
            constructor.setAccessible(true);
            chat = constructor.newInstance();
            client = new QBRTCClient(chat);
            chat.getVideoChatWebRTCSignalingManager().addSignalingManagerListener(new QBVideoChatSignalingManagerListener() {
                @Override
                public void signalingCreated(QBSignaling signaling, boolean createdLocally) {
                    // Only signalings opened by another device are handed to the client, so it
                    // hears the calls other devices start.
                    if (!createdLocally) {
                        client.addSignaling((QBWebRTCSignaling) signaling);
                    }
                }
            });
            client.addSessionCallbacksListener(this);
            client.addConnectionCallbacksListener(this);
            client.addVideoTrackCallbacksListener(this);
            client.prepareToProcessCalls(RuntimeEnvironment.getApplication());
        }

        void signIn() throws Exception {
            // Logs in with no login name, by the email and password the constructor signed up
            // with.
            chat.login(new QBUser(null, "rtc-password", "rtc" + id + "@example.com"));
        }

        /**
         * Each callback only records a label, so tests compare whole ordered sequences.
         */
        public void onReceiveNewSession(QBRTCSession session) { lastSession = session; events.add("newSession"); }
        public void onUserNotAnswer(QBRTCSession session, Integer userId) { events.add("notAnswer:" + userId); }
        public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
            lastUserInfo = userInfo;
            events.add("rejectBy:" + userId);
        }
        public void onReceiveHangUpFromUser(QBRTCSession session, Integer userId) { events.add("hangUpFrom:" + userId); }
        public void onSessionClosed(QBRTCSession session) { events.add("closed"); }
        public void onSessionStartClose(QBRTCSession session) { events.add("startClose"); }
        public void onStartConnectToUser(QBRTCSession session, Integer userId) { events.add("startConnect:" + userId); }
        public void onConnectedToUser(QBRTCSession session, Integer userId) { events.add("connected:" + userId); }
        public void onConnectionClosedForUser(QBRTCSession session, Integer userId) { events.add("connectionClosed:" + userId); }
        public void onDisconnectedFromUser(QBRTCSession session, Integer userId) { events.add("disconnected:" + userId); }
        public void onDisconnectedTimeoutFromUser(QBRTCSession session, Integer userId) { events.add("timeout:" + userId); }
        public void onConnectionFailedWithUser(QBRTCSession session, Integer userId) { events.add("failed:" + userId); }
        public void onError(QBRTCSession session, QBRTCException e) { events.add("error"); }
        public void onLocalVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack track) { events.add("localTrack"); }
        public void onRemoteVideoTrackReceive(QBRTCSession session, QBRTCVideoTrack track, Integer userId) {
            events.add("remoteTrack:" + userId);
        }

        List<String> take() {
            // A copy is returned before clearing, so the caller keeps its list while new events
            // collect.
            List<String> taken = new ArrayList<String>(events);
            events.clear();
            return taken;
        }
    }

    /**
     * A signed-in device; tests that need an offline opponent call the constructor alone.
     */
    private static Device device(int id) throws Exception {
        Device device = new Device(id);
        device.signIn();
        return device;
    }

    private static void idle() {
        // Runs only what is already queued, without moving the clock; idleFor is used where timers
        // must fire.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Map<String, String> info(String key, String value) {
        Map<String, String> info = new HashMap<String, String>();
        info.put(key, value);
        return info;
    }

    @Test
    public void videoCallRingsIsAcceptedAndHungUpByTheCallee() throws Exception {
        // Unanswered opponents are offered the call every 10 s until 60 s have passed.
        QBRTCConfig.setAnswerTimeInterval(60L);
        QBRTCConfig.setDialingTimeInterval(10L);
        Device alice = device(9701);
        Device bob = device(9702);

        QBRTCSession call = alice.client.createNewSessionWithOpponents(Collections.singletonList(9702),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        call.startCall(info("kind", "video"));
        idle();

        // The callee's session carries the caller's session id, caller, opponent list, type and
        // user info.
        assertEquals(Arrays.asList("newSession"), bob.take());
        QBRTCSession ringing = bob.lastSession;
        assertEquals(call.getSessionID(), ringing.getSessionID());
        assertEquals(Integer.valueOf(9701), ringing.getCallerID());
        assertEquals(Arrays.asList(9702), ringing.getOpponents());
        assertEquals(QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO, ringing.getConferenceType());
        assertEquals("video", ringing.getUserInfo().get("kind"));
        assertEquals(Integer.valueOf(9701), ringing.getSessionDescription().getCallerID());

        // Accepting with null user info is allowed.
        ringing.acceptCall(null);
        idle();
        // Connection callbacks, then video track callbacks, on both sides.
        assertEquals(Arrays.asList("startConnect:9701", "connected:9701", "localTrack", "remoteTrack:9701"), bob.take());
        assertEquals(Arrays.asList("startConnect:9702", "connected:9702", "localTrack", "remoteTrack:9702"), alice.take());

        // Offers after the answer do not ring again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(Collections.emptyList(), bob.take());
        assertEquals(Collections.emptyList(), alice.take());

        // The side that hangs up reports startClose before its connection closes. The other side
        // first learns of the hang-up, closes its connection and only then starts closing.
        ringing.hangUp(new HashMap<String, String>());
        idle();
        assertEquals(Arrays.asList("startClose", "connectionClosed:9701", "closed"), bob.take());
        assertEquals(Arrays.asList("hangUpFrom:9702", "connectionClosed:9702", "startClose", "closed"), alice.take());
    }

    @Test
    public void rejectedCallClosesBothSessions() throws Exception {
        QBRTCConfig.setAnswerTimeInterval(60L);
        QBRTCConfig.setDialingTimeInterval(10L);
        Device alice = device(9711);
        Device bob = device(9712);

        alice.client.createNewSessionWithOpponents(Collections.singletonList(9712),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO).startCall(null);
        idle();
        assertEquals(Arrays.asList("newSession"), bob.take());

        // No connection was ever made, so neither side reports connection events, and the reason
        // reaches the caller as user info.
        bob.lastSession.rejectCall(info("reason", "busy"));
        idle();
        assertEquals(Arrays.asList("startClose", "closed"), bob.take());
        assertEquals(Arrays.asList("rejectBy:9712", "startClose", "closed"), alice.take());
        assertEquals("busy", alice.lastUserInfo.get("reason"));

        // The call is over: later offers neither ring nor time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        assertEquals(Collections.emptyList(), bob.take());
        assertEquals(Collections.emptyList(), alice.take());
    }

    @Test
    public void callerHangsUpWhileTheCallRings() throws Exception {
        // Timing is not checked here, so no intervals are set. Hanging up while ringing closes
        // both sides without connection events.
        Device alice = device(9721);
        Device bob = device(9722);

        QBRTCSession call = alice.client.createNewSessionWithOpponents(Collections.singletonList(9722),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        call.startCall(new HashMap<String, String>());
        idle();
        assertEquals(Arrays.asList("newSession"), bob.take());

        call.hangUp(new HashMap<String, String>());
        idle();
        assertEquals(Arrays.asList("startClose", "closed"), alice.take());
        assertEquals(Arrays.asList("hangUpFrom:9721", "startClose", "closed"), bob.take());
    }

    @Test
    public void callIsOfferedAgainUntilTheAnswerTimeRunsOut() throws Exception {
        // Offers go out at 0, 10 and 20 s. The opponent who signs in at 15 s is rung by the 20 s
        // offer, which has arrived by 25 s.
        QBRTCConfig.setAnswerTimeInterval(60L);
        QBRTCConfig.setDialingTimeInterval(10L);
        Device alice = device(9731);
        // Only constructed, so both opponents start signed out.
        Device bob = new Device(9732);
        Device carol = new Device(9733);

        // Bob's and Carol's devices are signed out when the call starts; Carol signs in 15 s later
        // and the next offer rings her; Bob never answers.
        QBRTCSession call = alice.client.createNewSessionWithOpponents(Arrays.asList(9732, 9733),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        call.startCall(new HashMap<String, String>());
        idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        carol.signIn();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(Arrays.asList("newSession"), carol.take());
        assertNotNull(carol.lastSession);
        // Every opponent sees the full opponent list, not only itself.
        assertEquals(Arrays.asList(9732, 9733), carol.lastSession.getOpponents());

        carol.lastSession.acceptCall(new HashMap<String, String>());
        idle();
        // This is an audio call, so the connection events come without the track events of the
        // first test.
        assertEquals(Arrays.asList("startConnect:9733", "connected:9733"), alice.take());

        // At 60 s Bob is given up; the call with Carol goes on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(40));
        assertEquals(Arrays.asList("notAnswer:9732"), alice.take());
        assertEquals(Collections.emptyList(), bob.take());

        carol.lastSession.hangUp(new HashMap<String, String>());
        idle();
        // Same order as the callee hang-up in the first test; with its last connected opponent
        // gone, the session closes.
        assertEquals(Arrays.asList("hangUpFrom:9733", "connectionClosed:9733", "startClose", "closed"), alice.take());
    }

    @Test
    public void lonelyCallIsGivenUpAfterTheAnswerTime() throws Exception {
        QBRTCConfig.setAnswerTimeInterval(60L);
        QBRTCConfig.setDialingTimeInterval(10L);
        Device alice = device(9741);

        // No device exists for this opponent at all.
        QBRTCSession call = alice.client.createNewSessionWithOpponents(Collections.singletonList(9742),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        call.startCall(new HashMap<String, String>());
        // No idle comes before this, because idleFor also runs queued work. Nothing is reported up
        // to 59 s; the 60th second brings the no-answer, and since the only opponent is gone, the
        // session closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals(Collections.emptyList(), alice.take());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("notAnswer:9742", "startClose", "closed"), alice.take());
    }

    @Test(expected = IllegalStateException.class)
    public void signedOutDeviceCannotCall() throws Exception {
        // Signed up but never signed in, so creating a session must throw IllegalStateException.
        Device dave = new Device(9751);
        dave.client.createNewSessionWithOpponents(Collections.singletonList(9752),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
    }

    @Test
    public void deviceClientFollowsTheChatConnection() {
        // getInstance ties one client to the shared chat service: the same object while the
        // service lives, a new one after destroy.
        QBRTCClient client = QBRTCClient.getInstance();
        assertSame(client, QBRTCClient.getInstance());
        QBChatService.getInstance().destroy();
        assertNotSame(client, QBRTCClient.getInstance());
    }
}
