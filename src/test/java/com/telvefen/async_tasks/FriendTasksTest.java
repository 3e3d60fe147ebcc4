/*
 * Runs the friend, block, contact, nearby and online-status tasks against a WebServiceStandIn
 * started fresh for every test. The activated accounts ann, bob and carl are created directly in
 * the service's Accounts. The as helper switches the app's signed-in user by writing the user id
 * to WaPreferences and setting MyConstants.DEVICE_ID to that account's registered device, so each
 * task acts as whoever was set last. Tasks go through run or runNearby, which clear the shared
 * Recorder, wait for the background work and idle the main looper. Assertions check both the
 * callback text and the service's own state through FriendHandlers and ProfileHandlers.
 */
package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import com.telvefen.async_tasks.groups.GetNearByChatAsyncTask;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.FriendHandlers;
import com.telvefen.webservice.standin.ProfileHandlers;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each friends task against the in-process web-service stand-in, through its listener, and the
 * service's rules: requests both ways, cancel and resend, blocks, contacts matched by phone and
 * email, nearby users from positions.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendTasksTest {

    private Context context;
    private final Recorder rec = new Recorder();
    /**
     * Created in setUp; their userId and quickBloxId are compared with what the tasks return.
     */
    private Accounts.Account ann;
    private Accounts.Account bob;
    private Accounts.Account carl;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the service choose a free port; the returned URL carries it.
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        ann = user("Ann Lee", "ann@mail.example", "+44", "7700900001");
        bob = user("Bob Stone", "bob@mail.example", "+44", "7700900123");
        carl = user("Carl Hill", "carl@mail.example", "+1", "5550100");
        // Every test starts with Ann as the signed-in user.
        as(ann);
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void searchByNameEmailPhoneInPages() throws Exception {
        // The constructor's number is the start offset. The callback text is result count, more
        // flag and returned offset: one match for bob, no more pages, offset 1.
        run(new SearchWaUserAsyncTask(context, rec, 0), "bob");
        assertEquals("onSearchwaUserResult 1 false 1", rec.last);
        assertEquals(bob.userId, rec.users.get(0).getUserId());
        // Bob has no relation to Ann yet.
        assertEquals(MyConstants.WA_FRIEND_STATUS.NONE, rec.users.get(0).getFriendStatus());
        // Search by the full international number, the country code joined to the number.
        run(new SearchWaUserAsyncTask(context, rec, 0), "+447700900123");
        assertEquals(bob.userId, rec.users.get(0).getUserId());
        // With Bob's searchPhone privacy flag off, the same phone search finds nobody.
        ProfileHandlers.profiles().privacyOf(bob.userId).searchPhone = false;
        run(new SearchWaUserAsyncTask(context, rec, 0), "+447700900123");
        assertEquals(0, rec.users.size());
        run(new SearchWaUserAsyncTask(context, rec, 0, true), "CARL@mail.example");
        assertEquals(carl.userId, rec.users.get(0).getUserId());

        // 25 accounts named Dora 0 to Dora 24, with no email or phone, so only name search can
        // find them.
        for (int i = 0; i < 25; i++) {
            user("Dora " + i, "", "", "");
        }
        // A page holds at most 20: from offset 0 the first page gives 20 results, more true and
        // next offset 20; from 20 the rest gives 5, more false and 20 + 5 = 25.
        run(new SearchWaUserAsyncTask(context, rec, 0), "dora");
        assertEquals("onSearchwaUserResult 20 true 20", rec.last);
        run(new SearchWaUserAsyncTask(context, rec, 20), "dora");
        assertEquals("onSearchwaUserResult 5 false 25", rec.last);

        // An empty search string is refused before any lookup, with a missing-parameter message.
        run(new SearchWaUserAsyncTask(context, rec, 0), "");
        assertEquals("onError Missing parameter: search", rec.last);
    }

    @Test
    public void requestIsPendingUntilAccepted() throws Exception {
        // addFriend sends a request from the signed-in user; it stays pending and does not make
        // them friends.
        addFriend(bob);
        assertEquals("onAddWaFriendTrusteeResult true", rec.last);
        run(new GetFriendRequestsAsyncTask(context, rec, false), "FragmentFriendRequests");
        assertEquals(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT, rec.users.get(0).getFriendStatus());
        assertFalse(FriendHandlers.friends().areFriends(ann.userId, bob.userId));

        // Bob sees the same request as received, and its row id is what accept acts on.
        as(bob);
        run(new GetFriendRequestsAsyncTask(context, rec, false), "DialogWaFriendFragment");
        WaUserBean request = rec.users.get(0);
        assertEquals(ann.userId, request.getUserId());
        assertEquals(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED, request.getFriendStatus());
        // "1" accepts; the callback reports success with isAccept true, and the service now holds
        // the friendship.
        run(new AcceptRejectFriendByRowIdAsyncTask(context, rec), request.getRowId() + "", "1");
        assertEquals("onAcceptRejectFriendRequestResult true true", rec.last);
        assertTrue(FriendHandlers.friends().areFriends(ann.userId, bob.userId));
        // Accepting the same row again fails with code 21, and the two-argument onError records
        // only the code.
        run(new AcceptRejectFriendByRowIdAsyncTask(context, rec), request.getRowId() + "", "1");
        assertEquals("onError 21", rec.last);

        as(ann);
        run(new GetWaCurrentFriendsAsyncTask(context, rec, false));
        assertEquals(MyConstants.WA_FRIEND_STATUS.FRIEND, rec.users.get(0).getFriendStatus());
        // After the list task, the local database holds Bob under Ann's id with his full name.
        assertEquals("Bob Stone", DatabaseHelper.getInstance(context).getWaFriends(ann.userId).get(0).getUserName());
    }

    @Test
    public void requestBackMakesFriendsAndRejectEndsRequest() throws Exception {
        addFriend(bob);
        as(bob);
        // A request back while the first is still pending makes them friends at once, with no
        // accept step.
        addFriend(ann);
        assertTrue(FriendHandlers.friends().areFriends(ann.userId, bob.userId));

        as(carl);
        addFriend(ann);
        as(ann);
        // Ann rejects Carl's request by his user id; "0" gives isAccept false.
        run(new AcceptRejectFriendReqByIdAsyncTask(context, rec), carl.userId + "", "0");
        assertEquals("onAcceptRejectFriendRequestByIdResult true false", rec.last);
        as(carl);
        // After the reject, Carl resending by ids fails with code 6.
        run(new ResendFriendReqByIdAsyncTask(context, rec), carl.userId + "", ann.userId + "");
        assertEquals("onResendFriendRequestByIdResult false 6", rec.last);
    }

    @Test
    public void cancelAndResend() throws Exception {
        addFriend(bob);
        run(new GetFriendRequestsAsyncTask(context, rec, false), "FragmentFriendRequests");
        // The row id of Ann's sent request, read from her own request list, drives resend and
        // cancel.
        String rowId = rec.users.get(0).getRowId() + "";
        // Resending a pending request succeeds with code 0.
        run(new ResendFriendRequestByRowIdAsyncTask(context, rec), ann.userId + "", rowId);
        assertEquals("onResendFriendRequestResult true 0", rec.last);
        run(new CancelFriendRequestAsyncTask(context, rec), rowId);
        assertEquals("onCancelFriendRequestResult true", rec.last);
        // Cancelling the same row twice gives 21, as a double accept does; resending the cancelled
        // row then fails with 6.
        run(new CancelFriendRequestAsyncTask(context, rec), rowId);
        assertEquals("onError 21", rec.last);
        run(new ResendFriendRequestByRowIdAsyncTask(context, rec), ann.userId + "", rowId);
        assertEquals("onResendFriendRequestResult false 6", rec.last);
    }

    @Test
    public void blockedUserCannotSendRequest() throws Exception {
        // makeFriends leaves Ann signed in, so Bob is switched to before blocking.
        makeFriends(ann, bob);
        as(bob);
        // "1" blocks, and blocking also ends the friendship.
        run(new BlockUserAsyncTask(context, rec, true), ann.userId + "", "1");
        assertEquals("onBlockResult true true", rec.last);
        assertFalse(FriendHandlers.friends().areFriends(ann.userId, bob.userId));
        run(new GetBlockedUserListAsyncTask(context, rec, true), "PendingTrusteesFragment");
        assertEquals(ann.userId, rec.users.get(0).getUserId());
        assertEquals(MyConstants.WA_FRIEND_STATUS.BLOCKED, rec.users.get(0).getFriendStatus());
        // Friend detail also reports BLOCKED for the blocked user.
        run(new GetFriendDetailAsyncTask(context, rec, false), ann.userId + "");
        assertEquals(MyConstants.WA_FRIEND_STATUS.BLOCKED, rec.bean.getFriendStatus());

        as(ann);
        // Once blocked, Ann cannot send Bob a request and no longer finds him by name.
        addFriend(bob);
        assertEquals("onError You can't send a friend request to this user", rec.last);
        run(new SearchWaUserAsyncTask(context, rec, 0), "bob");
        assertEquals(0, rec.users.size());

        as(bob);
        // "0" unblocks; after that Ann's request to Bob goes through again.
        run(new BlockUserAsyncTask(context, rec, true), ann.userId + "", "0");
        assertEquals("onBlockResult true false", rec.last);
        as(ann);
        addFriend(bob);
        assertEquals("onAddWaFriendTrusteeResult true", rec.last);
    }

    @Test
    public void editAndDeleteFriend() throws Exception {
        makeFriends(ann, bob);
        // Arguments are friend id, new name, "1" (which the list then shows as isProfileHide 1)
        // and three empty values.
        run(new EditFriendAsyncTask(context, rec), bob.userId + "", "Bobby", "1", "", "", "");
        assertEquals("onEditFriendResult true", rec.last);
        run(new GetWaCurrentFriendsAsyncTask(context, rec, true));
        WaUserBean friend = rec.users.get(0);
        assertEquals("Bobby", friend.getUserName());
        assertEquals(1, friend.getIsProfileHide());
        run(new GetFriendDetailAsyncTask(context, rec, false), bob.userId + "");
        assertEquals("Bobby", rec.bean.getUserName());
        // The detail carries Bob's own QuickBlox id together with the name Ann gave him.
        assertEquals(bob.quickBloxId, rec.bean.getQuickBloxId());

        run(new DeleteFriendByRowIdAsyncTask(context, rec), friend.getRowId() + "");
        assertEquals("onDeleteFriendResult true", rec.last);
        // After delete by row id, delete by user id finds no friendship and gives code 23; an edit
        // is then refused with a message.
        run(new DeleteFriendByIdAsyncTask(context, rec), bob.userId + "");
        assertEquals("onError 23", rec.last);
        run(new EditFriendAsyncTask(context, rec), bob.userId + "", "Bobby", "0", "", "", "");
        assertEquals("onError You are not friends", rec.last);

        // The two become friends again, so that delete by id can be checked on an existing
        // friendship.
        makeFriends(ann, bob);
        run(new DeleteFriendByIdAsyncTask(context, rec), bob.userId + "");
        assertEquals("onDeleteFriendByIdResult true", rec.last);
    }

    @Test
    public void phoneContactsMatchedByPhoneAndEmail() throws Exception {
        JSONArray dataset = new JSONArray();
        // Bob is given only in national form, "07700 900123", and the service is expected to match
        // him to +44 7700900123.
        dataset.put(contact("Bob", "", "07700 900123", true, false));
        // Carl is matched by email and is also marked as a trustee.
        dataset.put(contact("Carl", "carl@mail.example", "", true, true));
        // Nobody matches no account, so this contact gets an invitation instead of a request.
        dataset.put(contact("Nobody", "nobody@mail.example", "+15550199", true, false));
        JSONObject json = new JSONObject();
        json.put("userId", ann.userId + "");
        json.put("requestDataset", dataset);
        run(new AddPhoneContactFriendTrusteeAsyncTask(context, rec, json));
        assertEquals("onAddContactFriendTrusteeResult true 2 requests and 1 invitations sent", rec.last);
        // Ann has two pending requests, to Bob and Carl; the single trustee request holds Carl's
        // user id at index 1.
        assertEquals(2, pending(ann));
        assertEquals(1, FriendHandlers.friends().trusteeRequests().size());
        assertEquals(carl.userId, FriendHandlers.friends().trusteeRequests().get(0)[1]);
        assertEquals(1, FriendHandlers.friends().invitations().size());

        TrusteeInfoBean person = new TrusteeInfoBean();
        person.setTrusteeName("Bob");
        person.setTrusteeEmail("");
        person.setTrusteePhoneNumber("+447700900123");
        // With the flag true, a person given only by phone gets a trustee request, addressed by
        // the name set on the bean.
        run(new AddNewTrusteeOrFriendRequestAsyncTask(context, rec, true, person), ann.userId + "");
        assertEquals("onFriendOrTrusteeRequestResult true Trustee request sent to Bob", rec.last);
        // An unknown number still succeeds, and the callback reports that an invitation was sent.
        person.setTrusteePhoneNumber("+449999999999");
        run(new AddNewTrusteeOrFriendRequestAsyncTask(context, rec, false, person), ann.userId + "");
        assertEquals("onFriendOrTrusteeRequestResult true Bob is not on the app yet: an invitation has been sent",
                rec.last);
        // With both email and phone empty, the request is refused.
        person.setTrusteePhoneNumber("");
        run(new AddNewTrusteeOrFriendRequestAsyncTask(context, rec, false, person), ann.userId + "");
        assertEquals("onError Enter an email address or a phone number", rec.last);
    }

    @Test
    public void refreshContactsSendsRequestsWithAutoFriendsOn() throws Exception {
        // Bob's number has spaces and a country code; Carl is given by email only. Refresh reads
        // both from the local database.
        ContactListBean bobContact = contactBean("Bob", "+44 7700 900123", "");
        ContactListBean carlContact = contactBean("Carl", "", "carl@mail.example");
        DatabaseHelper.getInstance(context).insertContactData(Arrays.asList(bobContact, carlContact));
        // Before any auto-friend setting, refresh succeeds but reports isSent false and creates no
        // requests.
        run(new RefreshContactWaFriendsAsyncTask(context, rec));
        assertEquals("onRefreshContactsRequestResult true false", rec.last);
        assertEquals(0, pending(ann));

        // Turning the setting on sends requests to both contacts, so Ann's list then holds 2.
        run(new AutoFriendSettingAsyncTask(context, rec), "on", "off");
        assertEquals("onAutoFriendSettingRequestResult true", rec.last);
        assertEquals(2, pending(ann));

        Accounts.Account dora = user("Dora", "", "+49", "1701234567");
        DatabaseHelper.getInstance(context).insertContactData(
                Arrays.asList(bobContact, carlContact, contactBean("Dora", "0049 170 1234567", "")));
        run(new RefreshContactWaFriendsAsyncTask(context, rec));
        assertEquals("onRefreshContactsRequestResult true true", rec.last);
        as(dora);
        assertEquals(1, pending(dora));

        // From a device no account knows, both refresh and the setting change report false.
        MyConstants.DEVICE_ID = "device-unknown";
        run(new RefreshContactWaFriendsAsyncTask(context, rec));
        assertEquals("onRefreshContactsRequestResult false false", rec.last);
        run(new AutoFriendSettingAsyncTask(context, rec), "off", "off");
        assertEquals("onAutoFriendSettingRequestResult false", rec.last);
    }

    @Test
    public void nearbyUsersFromPositions() throws Exception {
        as(bob);
        // Each nearby call records a position for the signed-in user. Carl is far away, and Eve is
        // close but has nearBy turned off, so Ann's result holds only Bob.
        nearby(51.5007, -0.1246);
        as(carl);
        nearby(48.8566, 2.3522);
        Accounts.Account eve = user("Eve", "", "", "");
        ProfileHandlers.profiles().privacyOf(eve.userId).nearBy = false;
        as(eve);
        nearby(51.5010, -0.1300);
        as(ann);
        nearby(51.5014, -0.1419);
        assertEquals("onGetNearbyResult 1", rec.last);
        ChatNearbyBean near = rec.nearby.get(0);
        assertEquals("Bob Stone", near.getUserName());
        assertEquals(bob.quickBloxId, near.getQuickBloxId());
        // The distance is in metres. From Ann at 51.5014,-0.1419 to Bob at 51.5007,-0.1246:
        // 0.0173° of longitude × cos 51.5° × 111 km ≈ 1,200 m, and the 0.0007° of latitude adds
        // little, which falls inside 1100–1300.
        int metres = Integer.parseInt(near.getDistance());
        assertTrue(String.valueOf(metres), metres > 1100 && metres < 1300);

        Accounts.Account dora = user("Dora", "", "", "");
        as(dora);
        // Dora never reported a position, and with no last known GPS location the task reports
        // that the location is not known.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        runNearby();
        assertEquals("onError Your location is not known", rec.last);
    }

    @Test
    public void onlineStatusAndCustomizedFriends() throws Exception {
        makeFriends(ann, bob);
        as(bob);
        // Bob sets status "1" from his own registered device, and Ann's friend list then shows him
        // online.
        run(new UpdateOnlineStatusAsyncTask(context), "1", MyConstants.DEVICE_ID);
        as(ann);
        run(new GetWaCurrentFriendsAsyncTask(context, rec, false));
        assertTrue(rec.users.get(0).isOnlineStatus());
        // Sent with a device no account knows, the update must not mark the signed-in Ann as
        // online.
        run(new UpdateOnlineStatusAsyncTask(context), "1", "device-unknown");
        assertFalse(FriendHandlers.friends().isOnline(ann.userId));

        // Picks for the "last_seen" list may only be friends: Bob is accepted and Carl is refused.
        run(new UpdateCustomizedFriendsAsyncTask(context, rec, Arrays.asList(bob.userId + ""),
                Collections.<String>emptyList()), "last_seen");
        assertEquals("onUpdateCustomizedFriendsResult true", rec.last);
        run(new GetCustomizedFriendsAsyncTask(context, rec), "last_seen");
        // The ids are printed with the list's toString, so one id reads as "[id]".
        assertEquals("onGetCustomizedFriendsResult [" + bob.userId + "]", rec.last);
        run(new UpdateCustomizedFriendsAsyncTask(context, rec, Arrays.asList(carl.userId + ""),
                Collections.<String>emptyList()), "last_seen");
        assertEquals("onError Only friends can be picked", rec.last);
    }

    // ---- helpers

    private Accounts.Account user(String name, String email, String countryCode, String phone) {
        // Creates an activated account directly in the service with one device named "device-" +
        // its id, which as later uses as the current device.
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.fullName = name;
        a.email = email;
        a.countryCode = countryCode;
        a.phone = phone;
        a.activated = true;
        a.devices.put("device-" + a.userId, new Accounts.Device());
        return a;
    }

    /** Makes the app's signed-in user this account. */
    private void as(Accounts.Account a) {
        // Both are set because tasks send the stored user id along with the current device, and
        // the device must be one this account has.
        WaPreferences.getInstance(context).setUserId(a.userId + "");
        MyConstants.DEVICE_ID = "device-" + a.userId;
    }

    private void addFriend(Accounts.Account other) throws Exception {
        JSONObject json = new JSONObject();
        // The id comes from preferences, so the request always comes from the user set by the last
        // call to as.
        json.put("userId", WaPreferences.getInstance(context).getUserId());
        json.put("friendsIds", new JSONArray(Arrays.asList(other.userId + "")));
        run(new AddWaFriendTrusteeAsyncTask(context, rec, json));
    }

    private void makeFriends(Accounts.Account a, Accounts.Account b) throws Exception {
        // A request in each direction; the second makes them friends. It ends with a signed in.
        as(a);
        addFriend(b);
        as(b);
        addFriend(a);
        as(a);
        assertTrue(FriendHandlers.friends().areFriends(a.userId, b.userId));
    }

    /** How many friend requests this user has pending; he stays the signed-in user. */
    private int pending(Accounts.Account a) throws Exception {
        // Switches the signed-in user to a, and that switch stays in place after the count.
        as(a);
        run(new GetFriendRequestsAsyncTask(context, rec, false), "FragmentFriendRequests");
        return rec.users.size();
    }

    private ContactListBean contactBean(String name, String phone, String email) {
        ContactListBean contact = new ContactListBean();
        contact.setContactName(name);
        // Empty lists instead of null when no phone or email is given.
        contact.setPhoneNumber(new ArrayList<String>());
        contact.setContactMail(new ArrayList<String>());
        if (!phone.isEmpty()) {
            contact.getPhoneNumber().add(phone);
        }
        if (!email.isEmpty()) {
            contact.getContactMail().add(email);
        }
        return contact;
    }

    /**
     * Parameters come in the order name, email, phone, unlike contactBean's name, phone, email.
     */
    private JSONObject contact(String name, String email, String phone, boolean isFriend, boolean isTrustee)
            throws Exception {
        JSONObject item = new JSONObject();
        item.put("email", email);
        item.put("phone", phone);
        item.put("name", name);
        item.put("isTrustee", isTrustee);
        item.put("isFriend", isFriend);
        return item;
    }

    private void nearby(double latitude, double longitude) throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // The position is read from the GPS provider's last known location, so each call replaces
        // the previous user's position.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        runNearby();
    }

    private void runNearby() throws Exception {
        rec.last = null;
        // Takes no string arguments, so it cannot go through run; otherwise it does the same three
        // steps.
        new GetNearByChatAsyncTask(context, rec, false).execute().get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // Cleared so that a task that fires no callback cannot pass on the previous text; the
        // looper idle then delivers the callback.
        rec.last = null;
        task.execute(args).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** Implements every listener; keeps the last call as text and the last list or bean. */
    private static class Recorder implements SearchWaUserAsyncTask.OnSearchwaUserListener,
            AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener,
            AddNewTrusteeOrFriendRequestAsyncTask.OnFriendOrTrusteeRequestListener,
            AddPhoneContactFriendTrusteeAsyncTask.OnAddContactFriendTrusteeListener,
            GetFriendRequestsAsyncTask.OnGetWaFriendRequestsListener,
            AcceptRejectFriendByRowIdAsyncTask.OnAcceptRejectFriendRequestListener,
            AcceptRejectFriendReqByIdAsyncTask.OnAcceptRejectFriendRequestByIdListener,
            CancelFriendRequestAsyncTask.OnCancelFriendRequestListener,
            ResendFriendRequestByRowIdAsyncTask.OnResendFriendRequestListener,
            ResendFriendReqByIdAsyncTask.OnResendFriendRequestByIdListener,
            DeleteFriendByRowIdAsyncTask.OnDeleteFriendListener,
            DeleteFriendByIdAsyncTask.OnDeleteFriendByIdListener,
            EditFriendAsyncTask.OnEditFriendListener,
            GetFriendDetailAsyncTask.OnGetFriendDetailsListener,
            RefreshContactWaFriendsAsyncTask.OnRefreshContactsSettingRequestListener,
            AutoFriendSettingAsyncTask.OnAutoFriendSettingRequestListener,
            BlockUserAsyncTask.OnBlockListener,
            GetBlockedUserListAsyncTask.OnGetBlockedUsersListener,
            GetNearByChatAsyncTask.OnGetNearbyListener,
            GetWaCurrentFriendsAsyncTask.OnGetCurrentWaFriendsListener,
            GetCustomizedFriendsAsyncTask.OnGetCustomizedFriendsListener,
            UpdateCustomizedFriendsAsyncTask.OnUpdateCustomizedFriendsListener {

        // Name of the last callback plus the values the tests compare; null if none has fired
        // since the last run.
        String last;
        // Shared by every list callback, so it holds whichever list arrived last.
        List<WaUserBean> users;
        List<ChatNearbyBean> nearby;
        WaUserBean bean;

        public void onError(String message) {
            last = "onError " + message;
        }

        public void onError(String message, int code) {
            // Only the code is kept, so tests compare codes such as 21 and 23, not messages.
            last = "onError " + code;
        }

        public void onSearchwaUserResult(boolean success, String message, ArrayList<WaUserBean> list, boolean more,
                int offset) {
            // Result count, more flag and the offset the service returned.
            last = "onSearchwaUserResult " + list.size() + " " + more + " " + offset;
            users = list;
        }

        public void onAddWaFriendTrusteeResult(boolean success, String message) {
            last = "onAddWaFriendTrusteeResult " + success;
        }

        public void onFriendOrTrusteeRequestResult(boolean success, String message) {
            last = "onFriendOrTrusteeRequestResult " + success + " " + message;
        }

        public void onAddContactFriendTrusteeResult(boolean success, String message) {
            last = "onAddContactFriendTrusteeResult " + success + " " + message;
        }

        public void onGetFriendRequestResult(boolean success, String message, List<WaUserBean> list) {
            last = "onGetFriendRequestResult " + list.size();
            users = list;
        }

        public void onAcceptRejectFriendRequestResult(boolean success, String message, boolean isAccept) {
            last = "onAcceptRejectFriendRequestResult " + success + " " + isAccept;
        }

        public void onAcceptRejectFriendRequestByIdResult(boolean success, String message, boolean isAccept) {
            last = "onAcceptRejectFriendRequestByIdResult " + success + " " + isAccept;
        }

        public void onCancelFriendRequestResult(boolean success, String message) {
            last = "onCancelFriendRequestResult " + success;
        }

        public void onResendFriendRequestResult(boolean success, String message, int code) {
            last = "onResendFriendRequestResult " + success + " " + code;
        }

        public void onResendFriendRequestByIdResult(boolean success, String message, int code) {
            last = "onResendFriendRequestByIdResult " + success + " " + code;
        }

        public void onDeleteFriendResult(boolean success, String message) {
            last = "onDeleteFriendResult " + success;
        }

        public void onDeleteFriendByIdResult(boolean success, String message) {
            last = "onDeleteFriendByIdResult " + success;
        }

        public void onEditFriendResult(boolean success, String message) {
            last = "onEditFriendResult " + success;
        }

        public void onGetFriendDetailsResult(boolean success, String message, WaUserBean friendBean) {
            last = "onGetFriendDetailsResult " + success;
            bean = friendBean;
        }

        public void onRefreshContactsRequestResult(boolean success, String message, boolean isSent) {
            last = "onRefreshContactsRequestResult " + success + " " + isSent;
        }

        public void onAutoFriendSettingRequestResult(boolean success, String message) {
            last = "onAutoFriendSettingRequestResult " + success;
        }

        public void onBlockResult(boolean success, String message, boolean isBlock) {
            last = "onBlockResult " + success + " " + isBlock;
        }

        public void onGetBlockedUsersResult(boolean success, String message, List<WaUserBean> list) {
            last = "onGetBlockedUsersResult " + list.size();
            users = list;
        }

        public void onGetNearbyResult(boolean success, String message, List<ChatNearbyBean> list) {
            last = "onGetNearbyResult " + list.size();
            nearby = list;
        }

        public void onGetCurrentWaResult(boolean success, String message, List<WaUserBean> list) {
            last = "onGetCurrentWaResult " + list.size();
            users = list;
        }

        public void onGetCustomizedFriendsResult(boolean success, String message, ArrayList<String> userIds) {
            last = "onGetCustomizedFriendsResult " + userIds;
        }

        public void onUpdateCustomizedFriendsResult(boolean success, String message) {
            last = "onUpdateCustomizedFriendsResult " + success;
        }
    }
}
