package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.os.AsyncTask;

import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.TrusteeOfBean;
import com.telvefen.beans.UserAllFriendTrusteeBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.FriendHandlers;
import com.telvefen.webservice.standin.TrusteeHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The trustee tasks against the in-process web-service stand-in, through their listeners, and the
 * server's trustee rules: requests both ways, approval, resend, cancel, edit, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class TrusteeTasksTest {

    private Context context;
    private final Recorder rec = new Recorder();
    private Accounts.Account ann;
    private Accounts.Account bob;

    @Before
    public void setUp() throws Exception {
        // Port 0 picks a free port, and the returned base URL becomes the context's base_url.
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        // Accounts register device-A only. The last test changes this id to show the session
        // check.
        MyConstants.DEVICE_ID = "device-A";
        // Phone numbers are stored without a country code.
        ann = user("Ann", "ann@mail.example", "7700900001");
        bob = user("Bob", "bob@mail.example", "7700900002");
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void signUpTrusteesReachAccountsAndLaterSignUps() throws Exception {
        as(ann);
        // The list holds one bean with only an email, one with only a phone, and an empty bean.
        // The result counts two requests, so the empty one is not sent.
        run(new AddSignUpTrusteeAsyncTask(context, Arrays.asList(trustee("Bobby", "bob@mail.example", ""),
                trustee("Carl", "", "+447700900003"), new TrusteeInfoBean()), rec), ann.userId + "");
        assertEquals("OnAddSignUpTrusteeResult true 2 trustee requests sent", rec.last);
        // After the requests are sent, Ann's account is flagged as having trustees.
        assertEquals(1, ann.trusteeExist);

        // From the sender's side, both requests are listed as sent.
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "PendingTrusteesFragment");
        assertEquals(2, rec.trustees.size());
        assertEquals(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT, rec.trustees.get(0).getFriendStatus());

        as(bob);
        // Bob sees the request addressed to his email as received, with Ann's id as the trustee
        // id, and his latest push is incoming_trustee_request.
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "DialogTrusteeFragment");
        assertEquals(1, rec.trustees.size());
        assertEquals(ann.userId + "", rec.trustees.get(0).getTrusteeId());
        assertEquals(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED, rec.trustees.get(0).getFriendStatus());
        assertEquals("incoming_trustee_request", pushTypeTo(bob.userId));

        // Carl signs up later with the invited phone: the request is waiting for him.
        Accounts.Account carl = user("Carl", "carl@mail.example", "7700900003");
        carl.countryCode = "+44";
        as(carl);
        // Country code +44 with phone 7700900003 corresponds to the invited +447700900003, and the
        // waiting request is found for Carl.
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "DialogTrusteeFragment");
        assertEquals(1, rec.trustees.size());

        as(ann);
        // An empty list is refused.
        run(new AddSignUpTrusteeAsyncTask(context, new ArrayList<TrusteeInfoBean>(), rec), ann.userId + "");
        assertEquals("onError Add at least one trustee", rec.last);
    }

    @Test
    public void acceptMakesTrusteeBothWaysAndRejectEndsRequest() throws Exception {
        String row = requestBobAsTrustee();
        as(bob);
        // Bob accepts by row id with "1". Ann's trustee list becomes [bob], and Ann's latest push
        // is accept_trustee_request.
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        assertEquals("onAcceptRejectTrusteeRequestResult true true", rec.last);
        assertEquals(Collections.singletonList(bob.userId), TrusteeHandlers.trustees().trusteesOf(ann.userId));
        assertEquals("accept_trustee_request", pushTypeTo(ann.userId));

        // From Bob's side, Ann is listed among the users he is trustee of.
        run(new TrusteeOfAsyncTask(context, rec, false));
        assertEquals(1, rec.trusteeOf.size());
        assertEquals("Ann", rec.trusteeOf.get(0).getUserName());

        as(ann);
        run(new GetTrusteesAsyncTask(context, rec, true));
        assertEquals(1, rec.trustees.size());
        assertEquals("Bob", rec.trustees.get(0).getTrusteeName());
        // Ann's list carries the QuickBlox id from Bob's account.
        assertEquals(bob.quickBloxId, rec.trustees.get(0).getQuickBloxId());

        as(bob);
        // Accepting the same row again is refused.
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        assertEquals("onError You are already a trustee", rec.last);

        // Bob asks Ann through the add-friend-or-trustee request; Ann rejects by his id.
        as(bob);
        // The JSON body names Bob, on device-A, as the sender and Ann as the asked trustee.
        JSONObject json = new JSONObject().put("userId", bob.userId + "").put("userDeviceId", "device-A")
                .put("trusteesIds", new JSONArray().put(ann.userId + ""));
        run(new AddWaFriendTrusteeAsyncTask(context, rec, json));
        as(ann);
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "DialogTrusteeFragment");
        assertEquals(bob.userId + "", rec.trustees.get(0).getTrusteeId());
        run(new AcceptRejectTrusteeByIdAsyncTask(context, rec), bob.userId + "", "0");
        assertEquals("onAcceptRejectTrusteeRequestByIdResult true false", rec.last);
        assertTrue(FriendHandlers.friends().trusteeRequests().isEmpty());
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "PendingTrusteesFragment");
        assertTrue(rec.trustees.isEmpty());
        // Answering a request that was removed fails.
        run(new AcceptRejectTrusteeByIdAsyncTask(context, rec), bob.userId + "", "1");
        assertEquals("onError This trustee request does not exist any more", rec.last);
    }

    @Test
    public void resendAndCancelOnlyWhilePending() throws Exception {
        String row = requestBobAsTrustee();
        // While the request is pending, resending by row returns code 0, and resending by Bob's id
        // also succeeds.
        run(new ResendTrusteeRequestAsyncTask(context, rec), ann.userId + "", row);
        assertEquals("onResendTrusteeRequestResult true 0", rec.last);
        run(new ResendTrusteeRequestByTrusteeIdAsyncTask(context, rec), bob.userId + "");
        assertEquals("onResendTrusteeRequestByTrusteeIdResult true", rec.last);

        // Cancelling removes the request. Resending it then returns false with code 6, and a
        // second cancel fails.
        run(new CancelSendTrusteesRequestAsyncTask(context, rec), row);
        assertEquals("onCancelTrusteeSendRequestResult true Trustee request cancelled", rec.last);
        run(new ResendTrusteeRequestAsyncTask(context, rec), ann.userId + "", row);
        assertEquals("onResendTrusteeRequestResult false 6", rec.last);
        run(new CancelSendTrusteesRequestAsyncTask(context, rec), row);
        assertEquals("onError This trustee request does not exist any more", rec.last);

        // A fresh request that Bob accepts can't be resent either; this time the code is 5.
        row = requestBobAsTrustee();
        as(bob);
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        as(ann);
        run(new ResendTrusteeRequestAsyncTask(context, rec), ann.userId + "", row);
        assertEquals("onResendTrusteeRequestResult false 5", rec.last);
    }

    @Test
    public void editAndDeleteApprovedTrustee() throws Exception {
        String row = requestBobAsTrustee();
        as(bob);
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        as(ann);
        // Edit takes the trustee's user id, the new name and the hide-profile flag. The flag "1"
        // comes back as getIsProfileHide 1.
        run(new EditTrusteeAsyncTask(context, rec), bob.userId + "", "Uncle Bob", "1");
        assertEquals("onEditTrusteeResult true", rec.last);
        run(new GetTrusteesAsyncTask(context, rec, false));
        assertEquals("Uncle Bob", rec.trustees.get(0).getTrusteeName());
        assertEquals(1, rec.trustees.get(0).getIsProfileHide());
        // Ann is not her own trustee, so editing by her id fails.
        run(new EditTrusteeAsyncTask(context, rec), ann.userId + "", "Me", "0");
        assertEquals("onError This trustee does not exist any more", rec.last);

        // Deleting by row id empties Ann's trustee list, after which deleting by Bob's id has
        // nothing to remove.
        run(new DeleteTrusteeAsyncTask(context, rec), row);
        assertEquals("onDeleteTrusteeResult true", rec.last);
        assertTrue(TrusteeHandlers.trustees().trusteesOf(ann.userId).isEmpty());
        run(new DeleteTrusteeByUserIdAsyncTask(context, rec), bob.userId + "");
        assertEquals("onError This trustee does not exist any more", rec.last);

        row = requestBobAsTrustee();
        as(bob);
        run(new AcceptRejectTrusteeAsyncTask(context, rec), row, "1");
        as(ann);
        // Deleting by user id also works, and Bob is then trustee of no one.
        run(new DeleteTrusteeByUserIdAsyncTask(context, rec), bob.userId + "");
        assertEquals("onDeleteTrusteeByUserIdResult true", rec.last);
        assertTrue(TrusteeHandlers.trustees().trusteeOf(bob.userId).isEmpty());
    }

    @Test
    public void phoneBookUsersCarryTrusteeStatus() throws Exception {
        // Ann's phone book holds one contact whose number is Bob's, written in spaced
        // international form.
        Map<String, Object> contact = new HashMap<>();
        contact.put("name", "Bob");
        contact.put("phone", new ArrayList<Object>(Arrays.asList("+44 7700 900002")));
        ann.contacts = new ArrayList<Object>(Collections.singletonList(contact));
        // Dan has an account but is not in Ann's contacts, so only Bob is returned.
        user("Dan", "dan@mail.example", "7700900009");
        requestBobAsTrustee();
        run(new RequestAcceptPendingFriendTrusteeAsyncTask(context, rec), ann.userId + "");
        assertEquals(1, rec.phoneUsers.size());
        assertEquals(bob.userId, rec.phoneUsers.get(0).getUserId());
        // Even with the pending trustee request, the test expects Bob's status here to be NONE.
        assertEquals(MyConstants.WA_FRIEND_STATUS.NONE, rec.phoneUsers.get(0).getFriendStatus());

        // An unregistered device id ends the session.
        MyConstants.DEVICE_ID = "device-X";
        run(new RequestAcceptPendingFriendTrusteeAsyncTask(context, rec), ann.userId + "");
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    // ---- helpers

    /** Ann asks Bob to be her trustee; returns the request's row id. Ann is the user afterwards. */
    private String requestBobAsTrustee() throws Exception {
        as(ann);
        run(new AddSignUpTrusteeAsyncTask(context, Arrays.asList(trustee("Bob", "bob@mail.example", "")), rec), ann.userId + "");
        run(new GetPendingTrusteesAsyncTask(context, rec, false), "PendingTrusteesFragment");
        // Assumes Ann has no other pending request, so the first row is Bob's.
        return rec.trustees.get(0).getTrusteeRowId();
    }

    private Accounts.Account user(String name, String email, String phone) {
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
        // The tasks act as whichever user id is stored in the preferences, so this switches the
        // acting account.
        WaPreferences.getInstance(context).setUserId(a.userId + "");
    }

    /**
     * Each bean built here is marked as added with setDataAdded(true).
     */
    private static TrusteeInfoBean trustee(String name, String email, String phone) {
        TrusteeInfoBean bean = new TrusteeInfoBean();
        bean.setTrusteeName(name);
        bean.setTrusteeEmail(email);
        bean.setTrusteePhoneNumber(phone);
        bean.setDataAdded(true);
        return bean;
    }

    private static String pushTypeTo(long userId) {
        List<Map<String, Object>> pushes = TrusteeHandlers.trustees().pushes;
        for (int i = pushes.size() - 1; i >= 0; i--) {
            if (pushes.get(i).get("to").equals(userId)) {
                return (String) ((Map<?, ?>) pushes.get(i).get("payload")).get("type");
            }
        }
        return null;
    }

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // Clearing last lets a task that never calls its listener show up as null. get waits up to
        // 20 seconds, and idling the main looper then delivers the listener call.
        rec.last = null;
        task.execute(args).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** Implements every listener; keeps the last call as text and the last list. */
    private static class Recorder implements AddSignUpTrusteeAsyncTask.OnAddSignUpTrusteeListener,
            GetTrusteesAsyncTask.OnGetTrusteesListener,
            GetPendingTrusteesAsyncTask.OnGetPendingTrusteeRequestsListener,
            AcceptRejectTrusteeAsyncTask.OnAcceptRejectTrusteeRequestListener,
            AcceptRejectTrusteeByIdAsyncTask.OnAcceptRejectTrusteeRequestByIdListener,
            ResendTrusteeRequestAsyncTask.OnResendTrusteeRequestListener,
            ResendTrusteeRequestByTrusteeIdAsyncTask.OnResendTrusteeRequestByTrusteeIdListener,
            CancelSendTrusteesRequestAsyncTask.OnCancelTrusteeSendRequestListener,
            DeleteTrusteeAsyncTask.OnDeleteTrusteeListener,
            DeleteTrusteeByUserIdAsyncTask.OnDeleteTrusteeByUserIdListener,
            EditTrusteeAsyncTask.OnEditTrusteeListener,
            RequestAcceptPendingFriendTrusteeAsyncTask.OnAllRequestAcceptPendingRequestListener,
            TrusteeOfAsyncTask.OnTrusteeOfListener,
            AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener {

        /**
         * Text of the most recent callback, overwritten by each callback and reset by run.
         */
        String last;
        /**
         * Filled by both the approved-trustee and the pending-trustee callbacks, so it holds
         * whichever list arrived last.
         */
        List<TrusteeInfoBean> trustees;
        List<TrusteeOfBean> trusteeOf;
        List<UserAllFriendTrusteeBean> phoneUsers;

        public void onError(String message) {
            last = "onError " + message;
        }

        public void OnAddSignUpTrusteeResult(boolean success, String message) {
            last = "OnAddSignUpTrusteeResult " + success + " " + message;
        }

        public void onGetTrusteesResult(boolean success, String message, List<TrusteeInfoBean> list) {
            last = "onGetTrusteesResult " + success;
            trustees = list;
        }

        public void onGetPendingTrusteeRequestResult(boolean success, String message, List<TrusteeInfoBean> list) {
            last = "onGetPendingTrusteeRequestResult " + success;
            trustees = list;
        }

        public void onAcceptRejectTrusteeRequestResult(boolean success, String message, boolean isAccept) {
            last = "onAcceptRejectTrusteeRequestResult " + success + " " + isAccept;
        }

        public void onAcceptRejectTrusteeRequestByIdResult(boolean success, String message, boolean isAccept) {
            last = "onAcceptRejectTrusteeRequestByIdResult " + success + " " + isAccept;
        }

        public void onResendTrusteeRequestResult(boolean success, String message, int code) {
            last = "onResendTrusteeRequestResult " + success + " " + code;
        }

        public void onResendTrusteeRequestByTrusteeIdResult(boolean success, String message) {
            last = "onResendTrusteeRequestByTrusteeIdResult " + success;
        }

        public void onCancelTrusteeSendRequestResult(boolean success, String message) {
            last = "onCancelTrusteeSendRequestResult " + success + " " + message;
        }

        public void onDeleteTrusteeResult(boolean success, String message) {
            last = "onDeleteTrusteeResult " + success;
        }

        public void onDeleteTrusteeByUserIdResult(boolean success, String message) {
            last = "onDeleteTrusteeByUserIdResult " + success;
        }

        public void onEditTrusteeResult(boolean success, String message) {
            last = "onEditTrusteeResult " + success;
        }

        public void onAllRequestAcceptPendingRequestResult(boolean success, String message, List<UserAllFriendTrusteeBean> list) {
            last = "onAllRequestAcceptPendingRequestResult " + success;
            phoneUsers = list;
        }

        public void onTrusteeOfResult(boolean success, String message, List<TrusteeOfBean> list) {
            last = "onTrusteeOfResult " + success;
            trusteeOf = list;
        }

        public void onAddWaFriendTrusteeResult(boolean success, String message) {
            last = "onAddWaFriendTrusteeResult " + success;
        }
    }
}
