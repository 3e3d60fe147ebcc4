package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;

import android.content.Intent;
import android.content.IntentFilter;

import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.TrusteeHandlers;
import com.telvefen.webservice.standin.WaHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The WA message tasks against the in-process web-service stand-in, through their listeners, and
 * the server's rules: WA Go delivery at its time (checked with the time passed in), the All/My
 * filter, trustees as the only Event/After recipients, (de)activation, edit and delete.
 */
@RunWith(RobolectricTestRunner.class)
public class WaTasksTest {

    /** 2099-06-01 10:00 in Tokyo. */
    private static final long DUE = ZonedDateTime.parse("2099-06-01T10:00+09:00[Asia/Tokyo]").toInstant().toEpochMilli();

    private Context context;
    /**
     * One Recorder serves as the listener for every task; JUnit builds a new test instance per
     * test, so its state never carries over between tests.
     */
    private final Recorder rec = new Recorder();
    private Accounts.Account ann;
    private Accounts.Account bob;
    private Accounts.Account carl;

    @Before
    public void setUp() throws Exception {
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        MyConstants.DEVICE_ID = "device-A";
        ann = user("Ann", "ann@mail.example", "7700900001");
        bob = user("Bob", "bob@mail.example", "7700900002");
        carl = user("Carl", "carl@mail.example", "7700900003");
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void waGoIsDeliveredAtItsTimeInItsZone() throws Exception {
        as(ann);
        // Bob is named by user id and Carl only by email with id 0, so the two pushes asserted
        // below also show that an email-only recipient is resolved to its account.
        WaGoBean go = goBean("Birthday", "Happy birthday", false, recipient(bob.userId, ""), recipient(0, "carl@mail.example"));
        run(new SaveWaMessageAsyncTask(context, rec, go, null, null));
        assertEquals("onSaveWaMessageResult true Your WA message is saved", rec.last);

        WaHandlers.Wa wa = WaHandlers.wa();
        // One minute before the due instant, so nothing may be delivered yet and Bob's incoming
        // list must stay empty.
        wa.deliverDue(DUE - 60000, WebServiceStandIn.accounts());
        as(bob);
        // In these tests the "1" filter returns messages received and "0" returns messages the
        // current user created, as the assertions on Bob's and Ann's lists show.
        run(new GetWaGoAsyncTask(context, rec, false, 0, "1", ""));
        assertTrue(rec.list.isEmpty());

        // Exactly at the due instant both recipients get a push, in the order they were listed.
        wa.deliverDue(DUE, WebServiceStandIn.accounts());
        assertEquals(2, wa.pushes.size());
        Map<?, ?> payload = (Map<?, ?>) wa.pushes.get(0).get("payload");
        assertEquals("incoming_wa", payload.get("type"));
        assertEquals(bob.userId, wa.pushes.get(0).get("to"));
        assertEquals(carl.userId, wa.pushes.get(1).get("to"));

        run(new GetWaGoAsyncTask(context, rec, false, 0, "1", ""));
        assertEquals(1, rec.list.size());
        WaGoBean got = rec.list.get(0);
        assertTrue(got.isIncomingRequest());
        assertFalse(got.isRead());
        assertEquals("Ann", got.getSenderName());
        assertEquals("2099-06-01", got.getDeliverDate());
        // Bob created nothing, so his "0" list is empty even though he has one incoming message.
        run(new GetWaGoAsyncTask(context, rec, false, 0, "0", ""));
        assertTrue(rec.list.isEmpty());

        as(ann);
        run(new GetWaGoAsyncTask(context, rec, false, 0, "0", ""));
        assertTrue(rec.list.get(0).isSent());
        // Re-saving the delivered message as an edit of its own id must be refused, because its
        // sent flag is already set.
        go.setFromEdit(true);
        go.setWaId(rec.list.get(0).getWaId());
        run(new SaveWaMessageAsyncTask(context, rec, go, null, null));
        assertEquals("onError This message has been sent already", rec.last);
    }

    @Test
    public void annualWaGoMovesToNextYear() throws Exception {
        as(ann);
        run(new SaveWaMessageAsyncTask(context, rec, goBean("Anniversary", "Again", true, recipient(bob.userId, "")), null, null));
        WaHandlers.Wa wa = WaHandlers.wa();
        // For an annual message, delivery pushes once and then moves the date a year on instead of
        // marking it sent.
        wa.deliverDue(DUE, WebServiceStandIn.accounts());
        assertEquals(1, wa.pushes.size());
        assertEquals("2100-06-01", wa.messages.get(0).deliveryDate);
        assertFalse(wa.messages.get(0).sent);
        // One second later the date is already 2100, so no second push is made.
        wa.deliverDue(DUE + 1000, WebServiceStandIn.accounts());
        assertEquals(1, wa.pushes.size());
    }

    @Test
    public void saveRefusesPastTimeAndNoRecipient() throws Exception {
        as(ann);
        WaGoBean past = goBean("Late", "Too late", false, recipient(bob.userId, ""));
        // Replaces goBean's 2099 date with one in the past, which the save must reject.
        past.setDeliverDate("2001-01-01");
        run(new SaveWaMessageAsyncTask(context, rec, past, null, null));
        assertEquals("onError Date and time should be greater than the current time", rec.last);
        // No recipients are passed, so the participant list is empty.
        run(new SaveWaMessageAsyncTask(context, rec, goBean("Nobody", "Hello", false), null, null));
        assertEquals("onError Select at least one recipient", rec.last);
    }

    @Test
    public void detailEditFilterAndDelete() throws Exception {
        final List<Intent> uploaded = new ArrayList<>();
        // Registered before any save so both upload broadcasts are caught; LocalBroadcastManager
        // delivers them on the main looper, which run() idles.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                uploaded.add(intent);
            }
        }, new IntentFilter("wa_message_uploaded"));
        as(ann);
        // A three-byte file stands in for a photo; its length is checked again after it is fetched
        // back through the returned image link.
        File image = File.createTempFile("photo", ".jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[] {1, 2, 3});
        out.close();
        run(new SaveWaMessageAsyncTask(context, rec, goBean("Photo", "", false, recipient(bob.userId, "")),
                MyConstants.WA_MESSAGE_TYPE.IMAGE, image));
        run(new SaveWaMessageAsyncTask(context, rec, goBean("Note", "Just text", false, recipient(bob.userId, "")), null, null));
        assertEquals(2, uploaded.size());
        assertEquals(MyConstants.WA_TYPE.WA_GO, uploaded.get(0).getSerializableExtra("wa_type"));

        // The last argument filters by message kind, so "image" returns only the photo and "text"
        // returns only the note.
        run(new GetWaGoAsyncTask(context, rec, false, 0, "0", "image"));
        assertEquals(1, rec.list.size());
        WaGoBean photo = rec.list.get(0);
        assertEquals(3, Network.getInstance().networkHit(photo.getImageLink()).length());
        run(new GetWaGoAsyncTask(context, rec, false, 0, "0", "text"));
        assertEquals("Note", rec.list.get(0).getWaTitle());

        // The position 4 passed in comes back unchanged in the callback, as the asserted text
        // shows.
        run(new GetWaGoDetailAsyncTask(context, rec, photo.getWaId() + "", false, 4));
        assertEquals("onGetWaGoDetailRequestResult true 4", rec.last);
        assertEquals("Bob", rec.bean.getParticipants().get(0).getUserName());
        assertEquals("10:00", rec.bean.getDeliveryTime());
        assertEquals("Asia/Tokyo", rec.bean.getTimeZone());

        photo.setFromEdit(true);
        photo.setText("Now with text");
        photo.setDeliveryTime("11:30");
        photo.setTimeZone("Asia/Tokyo");
        // The edit moves the recipient from Bob to Carl and the time from 10:00 to 11:30, without
        // sending a new file.
        photo.setParticipants(new ArrayList<>(Arrays.asList(recipient(carl.userId, ""))));
        run(new SaveWaMessageAsyncTask(context, rec, photo, null, null));
        assertEquals("onSaveWaMessageResult true Your WA message is updated", rec.last);
        run(new GetWaGoAsyncTask(context, rec, false, 0, "0", "image"));
        assertEquals("Now with text", rec.list.get(0).getText());
        // The image link survives the edit even though no file was passed this time.
        assertEquals(photo.getImageLink(), rec.list.get(0).getImageLink());

        // Two hours after 10:00 Tokyo is 12:00, past the edited 11:30, so the edited message is
        // delivered to Carl only.
        WaHandlers.wa().deliverDue(DUE + 2 * 3600000L, WebServiceStandIn.accounts());
        as(bob);
        run(new GetWaGoDetailAsyncTask(context, rec, photo.getWaId() + "", false, 0));
        assertEquals("onError This WA message does not exist any more", rec.last);
        as(carl);
        // Opening the detail as the recipient is what marks the message read in the following
        // list.
        run(new GetWaGoDetailAsyncTask(context, rec, photo.getWaId() + "", false, 0));
        run(new GetWaGoAsyncTask(context, rec, false, 0, "1", ""));
        assertTrue(rec.list.get(0).isRead());
        // Carl's delete removes the message from Carl's list only; Ann still finds it afterwards.
        run(new DeleteWaGoAsyncTask(context, rec, photo.getWaId() + "", false));
        assertEquals("onDeleteWaGoResult true", rec.last);
        run(new GetWaGoAsyncTask(context, rec, false, 0, "1", ""));
        assertTrue(rec.list.isEmpty());

        as(ann);
        run(new DeleteWaGoAsyncTask(context, rec, photo.getWaId() + "", false));
        run(new GetWaGoAsyncTask(context, rec, false, 0, "1", ""));
        assertEquals(1, rec.list.size());
        // A second delete by Ann is refused as if the message were gone.
        run(new DeleteWaGoAsyncTask(context, rec, photo.getWaId() + "", false));
        assertEquals("onError This WA message does not exist any more", rec.last);
    }

    @Test
    public void eventAndAfterGoToTrusteesAndCanBeSwitched() throws Exception {
        // Event and After messages go only to trustees, so Bob must first be made Ann's trustee.
        makeTrustee(ann, bob);
        as(ann);
        WaGoBean event = new WaGoBean();
        event.setWaType(MyConstants.WA_TYPE.WA_EVENT);
        event.setWaTitle("If I miss checks");
        event.setText("Look after the cat");
        event.setTrsuteeList(new ArrayList<>(Arrays.asList(recipient(bob.userId, ""))));
        event.setVitalCheckWaEvent("days");
        event.setVitalCheckWaEventValue(3);
        run(new SaveWaMessageAsyncTask(context, rec, event, null, null));
        assertEquals("onSaveWaMessageResult true Your WA message is saved", rec.last);

        run(new GetWaEventAsyncTask(context, rec, false, 0, "1", ""));
        WaGoBean got = rec.list.get(0);
        // A newly saved Event starts activated.
        assertTrue(got.isActivated());
        assertEquals(3, got.getVitalCheckWaEventValue());
        assertEquals("days", got.getVitalCheckWaEvent());
        run(new GetWaEventAfterDetailAsyncTask(context, rec, got.getWaId() + "", false, 0));
        assertEquals("Bob", rec.bean.getTrsuteeList().get(0).getUserName());

        // The task switches the state away from the bean's current flag: activated true yields
        // false, and after setActivated(false) it yields true.
        run(new ActivateDeactivateEventAfterAsyncTask(context, rec, true, got));
        assertEquals("onGetResponseActiVateDeactivateResult true false", rec.last);
        got.setActivated(false);
        run(new ActivateDeactivateEventAfterAsyncTask(context, rec, true, got));
        assertEquals("onGetResponseActiVateDeactivateResult true true", rec.last);
        as(bob);
        // Bob is not the creator, so he cannot switch Ann's Event.
        run(new ActivateDeactivateEventAfterAsyncTask(context, rec, true, got));
        assertEquals("onError This WA message does not exist any more", rec.last);

        as(ann);
        WaGoBean after = new WaGoBean();
        after.setWaType(MyConstants.WA_TYPE.WA_AFTER);
        after.setWaTitle("After me");
        after.setText("Goodbye");
        after.setVitalCheckWaAfter("1 month");
        // Carl never became Ann's trustee, so this save is refused.
        after.setTrsuteeList(new ArrayList<>(Arrays.asList(recipient(carl.userId, ""))));
        run(new SaveWaMessageAsyncTask(context, rec, after, null, null));
        assertEquals("onError A recipient is not your trustee", rec.last);
        after.setTrsuteeList(new ArrayList<>(Arrays.asList(recipient(bob.userId, ""))));
        run(new SaveWaMessageAsyncTask(context, rec, after, null, null));
        // The After list holds only the After message, not the earlier Event.
        run(new GetWaAfterAsyncTask(context, rec, false, 0, "0", ""));
        assertEquals("1 month", rec.list.get(0).getVitalCheckWaAfter());
        assertEquals(1, rec.list.size());
    }

    // ---- helpers

    private WaGoBean goBean(String title, String text, boolean annual, WaUserBean... recipients) {
        // Builds a WA Go message due at 10:00 on 1 June 2099 in Tokyo, the same instant as DUE.
        WaGoBean bean = new WaGoBean();
        bean.setWaType(MyConstants.WA_TYPE.WA_GO);
        bean.setWaTitle(title);
        bean.setText(text);
        // The deprecated Date constructor counts years from 1900 and months from 0, so (199, 5, 1)
        // is 1 June 2099.
        bean.setDeliverDate(new java.text.SimpleDateFormat("dd MMMM yyyy ").format(new java.util.Date(199, 5, 1)));
        bean.setDeliveryTime("10:00");
        bean.setTimeZone("Asia/Tokyo");
        bean.setAnnual(annual);
        bean.setParticipants(new ArrayList<>(Arrays.asList(recipients)));
        return bean;
    }

    /**
     * A user id of 0 with an email names a recipient by email alone; an empty email names one by
     * id alone.
     */
    private static WaUserBean recipient(long userId, String email) {
        WaUserBean user = new WaUserBean();
        user.setUserId(userId);
        user.setUserEmail(email);
        return user;
    }

    /** The creator asks the trustee, who accepts. */
    private void makeTrustee(Accounts.Account creator, Accounts.Account trustee) throws Exception {
        // The creator sends the trustee request with its own user id as the task argument; the
        // trustee then accepts it with "1".
        as(creator);
        TrusteeInfoBean bean = new TrusteeInfoBean();
        bean.setTrusteeName(trustee.nickName);
        bean.setTrusteeEmail(trustee.email);
        bean.setDataAdded(true);
        run(new AddSignUpTrusteeAsyncTask(context, Arrays.asList(bean), rec), creator.userId + "");
        as(trustee);
        // Takes the first trustee row, which is the only one each test creates.
        String row = "" + TrusteeHandlers.trustees().rows.get(0).id;
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        assertEquals(Arrays.asList(trustee.userId),
                TrusteeHandlers.trustees().trusteesOf(creator.userId));
    }

    private Accounts.Account user(String name, String email, String phone) {
        // Each account is activated and registered on "device-A", the device id set in setUp().
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.fullName = name + " Lee";
        a.nickName = name;
        a.email = email;
        a.phone = phone;
        a.activated = true;
        a.devices.put("device-A", new Accounts.Device());
        return a;
    }

    private void as(Accounts.Account a) {
        // Stores the account's id as the current user id in WaPreferences, which is how the
        // following tasks are made to act as that account.
        WaPreferences.getInstance(context).setUserId(a.userId + "");
    }

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // Cleared first, so an assertion never passes on the result of an earlier task.
        rec.last = null;
        // Blocks up to 20 seconds for the background work to finish.
        task.execute(args).get(20, TimeUnit.SECONDS);
        // The result callbacks run on the main looper, which has to be idled before the Recorder
        // holds the result.
        shadowOf(getMainLooper()).idle();
    }

    /** Implements every listener; keeps the last call as text, the last list and the last bean. */
    private static class Recorder implements SaveWaMessageAsyncTask.OnSaveWaMessageListener,
            GetWaGoAsyncTask.OnGetWaGoRequestsListener,
            GetWaEventAsyncTask.OnGetWaEventsListener,
            GetWaAfterAsyncTask.OnGetWaAfterRequestsListener,
            GetWaGoDetailAsyncTask.OnGetWaGoDetailRequestsListener,
            GetWaEventAfterDetailAsyncTask.OnGetWaEventAfterDetailRequestsListener,
            DeleteWaGoAsyncTask.OnDeleteWaGoListener,
            ActivateDeactivateEventAfterAsyncTask.OnResponseActiVateDeactivateListener,
            AddSignUpTrusteeAsyncTask.OnAddSignUpTrusteeListener,
            AcceptRejectTrusteeAsyncTask.OnAcceptRejectTrusteeRequestListener {

        /**
         * Holds the callback name followed by the fields that the tests compare.
         */
        String last;
        List<WaGoBean> list;
        WaGoBean bean;

        public void onError(String message) {
            last = "onError " + message;
        }

        public void onSaveWaMessageResult(boolean success, String message) {
            last = "onSaveWaMessageResult " + success + " " + message;
        }

        public void onGetWaGoRequestResult(boolean success, String message, List<WaGoBean> l) {
            last = "onGetWaGoRequestResult " + success;
            list = l;
        }

        public void onGetWaEventRequestResult(boolean success, String message, List<WaGoBean> l) {
            last = "onGetWaEventRequestResult " + success;
            list = l;
        }

        public void onGetWaAfterRequestResult(boolean success, String message, List<WaGoBean> l) {
            last = "onGetWaAfterRequestResult " + success;
            list = l;
        }

        public void onGetWaGoDetailRequestResult(boolean success, String message, WaGoBean b, int position) {
            last = "onGetWaGoDetailRequestResult " + success + " " + position;
            bean = b;
        }

        public void onGetWaEventAfterDetailRequestResult(boolean success, String message, WaGoBean b, int position) {
            last = "onGetWaEventAfterDetailRequestResult " + success + " " + position;
            bean = b;
        }

        public void onDeleteWaGoResult(boolean success, String message) {
            last = "onDeleteWaGoResult " + success;
        }

        public void onGetResponseActiVateDeactivateResult(boolean success, String message, boolean isActivated) {
            last = "onGetResponseActiVateDeactivateResult " + success + " " + isActivated;
        }

        public void OnAddSignUpTrusteeResult(boolean success, String message) {
            last = "OnAddSignUpTrusteeResult " + success;
        }

        public void onAcceptRejectTrusteeRequestResult(boolean success, String message, boolean isAccept) {
            last = "onAcceptRejectTrusteeRequestResult " + success;
        }
    }
}
