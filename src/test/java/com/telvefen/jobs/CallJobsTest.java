/*
 * Drives the app through AppDriver while a second QuickBlox chat connection in the same process,
 * built by phone(), places WebRTC calls. It then checks that the incoming and outgoing call
 * screens appear and go away as calls are rejected, taken or hung up. Each test first signs users
 * up or makes them friends, then reads the callee's QuickBlox id from
 * WebServiceStandIn.accounts(), since that id exists only after sign-up. Only after that are
 * sessions created on the second client. Time moves through passTime and settle, so answer periods
 * of tens of seconds elapse without real waiting.
 */
package com.telvefen.jobs;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBSignaling;
import com.quickblox.chat.QBWebRTCSignaling;
import com.quickblox.chat.listeners.QBVideoChatSignalingManagerListener;
import com.quickblox.users.model.QBUser;
import com.quickblox.videochat.webrtc.QBRTCClient;
import com.quickblox.videochat.webrtc.QBRTCSession;
import com.quickblox.videochat.webrtc.QBRTCTypes;
import com.quickblox.videochat.webrtc.callbacks.QBRTCClientSessionCallbacks;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /**
     * Bob's phone calls Ann, who is signed in on the device: a video call rings and she rejects it; an
     * audio call rings and Bob hangs up. Bob's phone is a second chat connection in this process.
     */
    @Test
    public void callsRingAndAreRejectedOrHungUp() throws Exception {
        // Bob is signed up and then signed out first, so the device ends up signed in as Ann, the
        // callee.
        AppDriver d = new AppDriver(System.out);
        d.signUpWithEmail("Bob", "bob@example.com", "secret1");
        d.signOut();
        d.signUpWithEmail("Ann", "ann@example.com", "secret1");
        d.settle(500);

        // The id is cast to int because the opponent list passed to createNewSessionWithOpponents
        // holds Integer values.
        int annId = (int) WebServiceStandIn.accounts().byEmail("ann@example.com").quickBloxId;
        QBRTCClient bobPhone = phone("bob@example.com");

        QBRTCSession video = bobPhone.createNewSessionWithOpponents(Collections.singletonList(annId),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        // The call starts with an empty user-info map, and the callee's device must show the ring
        // text within five seconds.
        video.startCall(new HashMap<String, String>());
        d.waitForText("Incoming video call", 5000);
        d.click(R.id.rejectBtn);
        // Thirty seconds pass after the reject, then findText must return null, showing that no
        // view still carries the ring text.
        d.passTime(30000);
        assertNull(d.findText("Incoming video call"));

        // Bob calls again (audio): it still rings when the rejected call's answer time has run
        // out; he hangs up while it rings, and the incoming call screen goes away.
        QBRTCSession audio = bobPhone.createNewSessionWithOpponents(Collections.singletonList(annId),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_AUDIO);
        audio.startCall(new HashMap<String, String>());
        d.waitForText("Incoming audio call", 5000);
        // Forty seconds pass and then a one-second wait must still find the text, so the screen
        // stayed up through that time and did not just reappear.
        d.passTime(40000);
        d.waitForText("Incoming audio call", 1000);
        // The caller hangs up while the call is still unanswered; two seconds later the ring text
        // must be gone.
        audio.hangUp(new HashMap<String, String>());
        d.passTime(2000);
        assertNull(d.findText("Incoming audio call"));
    }

    /** Bob, Ann's friend, video-calls her; she takes the call and hangs up. */
    @Test
    public void friendsCallIsTakenAndHungUp() throws Exception {
        // friends() ends signed in as Ann at Home, with Bob already her accepted friend.
        AppDriver d = GroupJobsTest.friends("Ann", "Bob");
        int annId = (int) WebServiceStandIn.accounts().byEmail("ann@example.com").quickBloxId;
        QBRTCClient bobPhone = phone("bob@example.com");
        QBRTCSession video = bobPhone.createNewSessionWithOpponents(Collections.singletonList(annId),
                QBRTCTypes.QBConferenceType.QB_CONFERENCE_TYPE_VIDEO);
        video.startCall(new HashMap<String, String>());
        d.waitForText("Incoming video call", 5000);
        d.waitForText("Bob", 2000);
        // After takeBtn, one second passes before the call screen's title and its Connected status
        // are awaited.
        d.click(R.id.takeBtn);
        d.passTime(1000);
        d.waitForText("Video call", 2000);
        d.waitForText("Connected", 2000);
        d.click(R.id.hangUpBtn);
        d.passTime(2000);
        assertNull(d.findText("Video call"));
        // Both the title and the Hang up text must be gone, so neither the call screen nor its
        // button remains.
        assertNull(d.findText("Hang up"));
    }

    /**
     * Ann calls Bob from their private chat: he rejects, and her call screen goes; she calls again and
     * hangs up while it rings, and it goes too.
     */
    @Test
    public void callFromAChatEndsAndItsScreenGoes() throws Exception {
        AppDriver d = GroupJobsTest.friends("Ann", "Bob");
        QBRTCClient bobPhone = phone("bob@example.com");
        // Unlike the other tests, this phone must receive a call, so it is prepared with the app's
        // context before any call is placed.
        bobPhone.prepareToProcessCalls(d.app);
        // The list collects new sessions in arrival order; it is read only after the calling text
        // appears, by which time Ann's call must already be in it.
        final List<QBRTCSession> rings = new ArrayList<QBRTCSession>();
        bobPhone.addSessionCallbacksListener(new QBRTCClientSessionCallbacks() {
            public void onReceiveNewSession(QBRTCSession session) {
                rings.add(session);
            }

            // The remaining callbacks are required by the interface and deliberately do nothing
            // here.
            public void onUserNotAnswer(QBRTCSession session, Integer userId) {
            }

            public void onCallRejectByUser(QBRTCSession session, Integer userId, Map<String, String> userInfo) {
            }

            public void onReceiveHangUpFromUser(QBRTCSession session, Integer userId) {
            }

            public void onSessionClosed(QBRTCSession session) {
            }

            public void onSessionStartClose(QBRTCSession session) {
            }
        });
        d.openSection(R.id.menu_row_my_chat);
        d.click(R.id.headerIB1);
        d.clickText("Bob");
        // Polls for up to ten seconds of wall-clock time, advancing driver time by 200 ms each
        // turn, until the private chat is the current activity.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !(d.current() instanceof PrivateDialogActivity)) {
            d.passTime(200);
        }
        d.current(PrivateDialogActivity.class);
        // The calling status is read from resources, so the check follows the app's own string.
        String calling = d.app.getString(R.string.call_status_calling);

        call(d);
        d.waitForText(calling, 5000);
        // Bob's phone rejects the first session it received; the app must then return to
        // HomeActivity with neither the calling text nor Hang up shown.
        rings.get(0).rejectCall(new HashMap<String, String>());
        d.passTime(2000);
        d.current(HomeActivity.class);
        assertNull(d.findText(calling));
        assertNull(d.findText("Hang up"));

        // The second call reaches the chat through its row in the chat list rather than through
        // the header search.
        d.openSection(R.id.menu_row_my_chat);
        d.clickRow("Bob");
        d.waitFor(PrivateDialogActivity.class, 5000);
        call(d);
        d.waitForText(calling, 5000);
        // This time the caller hangs up from her own screen while the call is still ringing.
        d.click(R.id.hangUpBtn);
        d.passTime(2000);
        assertNull(d.findText(calling));
    }

    /** The chat's call button, then an audio call. */
    private static void call(AppDriver d) {
        // The call button offers a choice of call type, and the audio item is picked by its
        // localized label; HomeActivity must then be current within five seconds.
        d.click(R.id.call_button);
        d.clickItem(d.app.getString(R.string.call_type_audio));
        d.waitFor(HomeActivity.class, 5000);
    }

    /** A second chat connection in this process, signed in as the user: his phone, which places calls. */
    private static QBRTCClient phone(String email) throws Exception {
        // The account is looked up by email to get the user name used for the login.
        Accounts.Account user = WebServiceStandIn.accounts().byEmail(email);
        // The constructor is not public, so reflection with setAccessible creates a fresh
        // QBChatService instance for this phone.
        Constructor<QBChatService> c = QBChatService.class.getDeclaredConstructor();
        c.setAccessible(true);
        QBChatService chat = c.newInstance();
        final QBRTCClient phone = new QBRTCClient(chat);
        // Only signaling that was not created locally, meaning calls arriving from elsewhere, is
        // handed to the client; this listener is registered before login.
        chat.getVideoChatWebRTCSignalingManager().addSignalingManagerListener(new QBVideoChatSignalingManagerListener() {
            @Override
            public void signalingCreated(QBSignaling signaling, boolean createdLocally) {
                if (!createdLocally) {
                    phone.addSignaling((QBWebRTCSignaling) signaling);
                }
            }
        });
        // The login is by user name with a fixed password, and the id argument is left null.
        chat.login(new QBUser(null, "12345678", user.qbUserName()));
        return phone;
    }
}
