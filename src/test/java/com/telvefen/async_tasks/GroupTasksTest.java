/*
 * Drives the group and secret-group async tasks end to end against an in-process web service, and
 * checks what each task reports back through its listener. Every test follows the same path: it
 * picks the signed-in account with as(), runs a task through run(), and then asserts on the
 * Recorder. The run() helper waits for the background work to finish and then drains the main
 * looper, so the listener callbacks have fired before any assertion reads them. Some requests go
 * straight to the service through post(), which stores the raw JSON reply in the same Recorder.
 * Shared state lives in the service's accounts, the preferences user id and the static
 * MyConstants.DEVICE_ID, and setUp rebuilds all of it before each test.
 */
package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.os.AsyncTask;

import com.telvefen.async_tasks.groups.AddDeleteGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.AddDeleteSecretGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.AddGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.AddSecretGroupMemberAsyncTask;
import com.telvefen.async_tasks.groups.CreateGroupAsyncTask;
import com.telvefen.async_tasks.groups.CreateSecretGroupAsyncTask;
import com.telvefen.async_tasks.groups.DeleteGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.DeleteSecretGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.EditGroupAsyncTask;
import com.telvefen.async_tasks.groups.EditSecretGroupAsyncTask;
import com.telvefen.async_tasks.groups.GetGroupsAsyncTask;
import com.telvefen.async_tasks.groups.GetGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.GetSecretGroupsAsyncTask;
import com.telvefen.async_tasks.groups.GetSecretGroupsMemberAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The group and secret-group tasks against the in-process web-service stand-in, through their
 * listeners: the good cases, refusals, and the service's member and password rules.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupTasksTest {

    /**
     * A context built from the service base URL, so the tasks send their requests to the server
     * started in setUp.
     */
    private Context context;
    /**
     * The service root as returned by start. The code appends paths such as "files/" or a method
     * name directly to it, so it already ends with the path separator.
     */
    private String baseUrl;
    /**
     * One listener shared by every task and post() call in a test; each result overwrites the
     * fields the previous one wrote.
     */
    private final Recorder rec = new Recorder();
    /**
     * Four activated accounts with one registered device each. Ann is friends with all three
     * others, Bob is also friends with Dee, and Cy and Dee are not friends with each other or with
     * Bob beyond that.
     */
    private Accounts.Account ann;
    private Accounts.Account bob;
    private Accounts.Account cy;
    private Accounts.Account dee;

    @Before
    public void setUp() throws Exception {
        // Port 0 is passed to start, which returns the base URL the server actually listens on.
        // Every other helper builds its URLs from that value.
        baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        ann = user("Ann Lee");
        bob = user("Bob Ray");
        cy = user("Cy Fox");
        dee = user("Dee Kim");
        // The friend graph is fixed here because the service refuses to let a creator or member
        // bring in someone who is not their friend. For example, Bob cannot create a group with
        // Cy, but he can add Dee.
        befriend(ann, bob);
        befriend(ann, cy);
        befriend(ann, dee);
        befriend(bob, dee);
        // Restores Ann as the signed-in user and resets DEVICE_ID, which signedOutDeviceIsRefused
        // changes.
        as(ann);
    }

    @After
    public void tearDown() {
        // Stops the server so the next setUp starts with fresh accounts and no groups.
        WebServiceStandIn.stop();
    }

    // ------------------------------------------------------------------------- groups

    @Test
    public void createGroupWithPictureAndRefusals() throws Exception {
        // The member user ids and quickBlox ids are passed as parallel comma-separated lists,
        // followed by a local picture path that the task uploads.
        run(new CreateGroupAsyncTask(context, rec), "Trip", bob.userId + "," + cy.userId,
                bob.quickBloxId + "," + cy.quickBloxId, picture());
        assertEquals("OnCreateGroupResult true", rec.last);
        ChatGroupBean g = rec.group;
        // The group's quickBlox id is a 24-character string and doubles as its group id. This is
        // why createGroup can hand the quickBlox id to tasks that take a group id.
        assertEquals(24, g.getGpQuickBloxId().length());
        assertEquals(g.getGpQuickBloxId(), g.getGroupId());
        assertEquals("stand_in_" + g.getGpQuickBloxId() + "@muc.chat.quickblox.com", g.getGpRoomJID());
        assertEquals(ann.userId, g.getGroupAdminId());
        // The creator always comes first in the names, the count and the member list, followed by
        // the chosen members in the order given. Here that gives three members from two picks.
        assertEquals("Ann Lee, Bob Ray, Cy Fox", g.getMemebersNames());
        assertEquals(3, g.getMembersCount());
        assertEquals(Arrays.asList(ann.quickBloxId, bob.quickBloxId, cy.quickBloxId), qbIds(g.getGrpMemberList()));
        assertTrue(g.getGroupImage().startsWith(baseUrl + "files/"));
        // Downloads the uploaded image and expects back exactly the bytes picture() wrote, which
        // proves the file made the round trip through the upload.
        assertEquals("png-bytes", Network.getInstance().networkHit(g.getGroupImage()));

        // One chosen member is refused even though the creator would make two. The minimum counts
        // only the members picked, not the creator.
        run(new CreateGroupAsyncTask(context, rec), "Solo", "" + bob.userId, "" + bob.quickBloxId, null);
        assertEquals("onError Select at least 2 members for the group", rec.last);
        as(bob);
        // Bob is friends with Dee but not with Cy. The refusal names Cy, who is listed first; the
        // empty quickBlox list does not change that outcome.
        run(new CreateGroupAsyncTask(context, rec), "Strangers", cy.userId + "," + dee.userId, "", null);
        assertEquals("onError Cy Fox is not your friend", rec.last);
    }

    @Test
    public void membersEditAndList() throws Exception {
        String id = createGroup();
        as(bob);
        // Bob is an ordinary member, yet he can both list the members and, below, rename the group
        // and change its picture.
        run(new GetGroupsMembersAsyncTask(context, rec, true), id);
        assertEquals("onGetGroupsMembersResult true", rec.last);
        assertEquals(Arrays.asList(ann.userId, bob.userId, cy.userId), userIds(rec.members));
        assertEquals("Trip", rec.group.getGroupName());
        assertEquals(ann.userId, rec.group.getGroupAdminId());
        assertEquals(id, rec.group.getGroupId());

        run(new EditGroupAsyncTask(context, rec), "Trip 2015", id, picture());
        assertEquals("OnEditGroupResult true Trip 2015", rec.last);
        // For a plain group, the new image URL arrives as the third callback argument, which the
        // Recorder keeps in text.
        assertTrue(rec.text.startsWith(baseUrl + "files/"));

        run(new GetGroupsAsyncTask(context, rec, false));
        assertEquals("onGetGroupsResult true", rec.last);
        assertEquals(1, rec.groups.size());
        assertEquals("Trip 2015", rec.groups.get(0).getGroupName());
        assertEquals(id, rec.groups.get(0).getGpQuickBloxId());

        as(dee);
        run(new GetGroupsMembersAsyncTask(context, rec, true), id);
        assertEquals("onError You are not a member of this group", rec.last);
        // Dee is refused on the existing group for not being a member. An id of 24 zeros matches
        // no group and gets the missing-group message instead.
        run(new GetGroupsMembersAsyncTask(context, rec, true), "000000000000000000000000");
        assertEquals("onError This group no longer exists", rec.last);
    }

    @Test
    public void membersAddFriendsOnlyAdminRemovesOthers() throws Exception {
        String id = createGroup();
        as(bob);
        // A non-admin may add members as long as they are his friends; Dee is Bob's friend.
        run(new AddGroupMembersAsyncTask(context, rec, true, json(bob, WebServiceKeys.GROUP_QB_ID, id,
                WebServiceKeys.REQUEST_MEMBER_SET, dee.userId)));
        assertEquals("onAddGroupMemberResult true The members have been added", rec.last);

        // Both removal routes refuse a non-admin in the same way, whether through the dedicated
        // delete task or the combined add/delete request.
        run(new DeleteGroupsMembersAsyncTask(context, rec, true, false), id, "" + cy.userId);
        assertEquals("onError Only the group admin can remove members", rec.last);
        run(new AddDeleteGroupMembersAsyncTask(context, rec, true, json(bob, WebServiceKeys.GROUP_QB_ID, id,
                WebServiceKeys.DELETE_MEMBER_SET, cy.userId)));
        assertEquals("onError Only the group admin can remove members", rec.last);

        as(ann);
        run(new AddDeleteGroupMembersAsyncTask(context, rec, true, json(ann, WebServiceKeys.GROUP_QB_ID, id,
                WebServiceKeys.DELETE_MEMBER_SET, cy.userId)));
        assertEquals("onAddDeleteGroupMemberResult true", rec.last);
        assertEquals(Arrays.asList(ann.userId, bob.userId, dee.userId), userIds(rec.members));
        run(new AddDeleteGroupMembersAsyncTask(context, rec, true, json(ann, WebServiceKeys.GROUP_QB_ID, id,
                WebServiceKeys.ADD_MEMBER_SET, cy.userId)));
        // A member who is added back goes to the end of the list, not back to their earlier
        // position.
        assertEquals(Arrays.asList(ann.userId, bob.userId, dee.userId, cy.userId), userIds(rec.members));

        run(new DeleteGroupsMembersAsyncTask(context, rec, true, false), id, "" + dee.userId);
        // The fourth constructor argument comes back as the last callback value, false here,
        // alongside the removal message.
        assertEquals("onDeleteGroupMemberResult true The member has been removed false", rec.last);
    }

    @Test
    public void adminLeavingHandsGroupOn() throws Exception {
        String id = createGroup();
        // The creator removes herself with the flag set to true, which yields the "left" message
        // instead of the removal one.
        run(new DeleteGroupsMembersAsyncTask(context, rec, true, true), id, "" + ann.userId);
        assertEquals("onDeleteGroupMemberResult true You have left the group true", rec.last);
        run(new GetGroupsAsyncTask(context, rec, false));
        assertEquals(0, rec.groups.size());

        as(cy);
        run(new GetGroupsMembersAsyncTask(context, rec, true), id);
        // After the admin leaves, the group survives: Bob, the first remaining member, becomes
        // admin, and Ann no longer appears in her own group list.
        assertEquals(bob.userId, rec.group.getGroupAdminId());
        assertEquals(Arrays.asList(bob.userId, cy.userId), userIds(rec.members));
    }

    // ------------------------------------------------------------------------- secret groups

    @Test
    public void createSecretGroupInvitesMembersAndHidesPin() throws Exception {
        ChatSecretGroupBean g = createSecretGroup();
        assertEquals("OnCreateSecretGroupResult true", rec.last);
        assertEquals(ann.userId, g.getGroupAdminId());
        // A secret group has a numeric id, and its quickBlox id is that number written as a
        // string.
        assertEquals(String.valueOf(g.getGroupId()), g.getQbGroupId());
        assertEquals("stand_in_secret_" + g.getGroupId() + "@muc.chat.quickblox.com", g.getQbRoomJid());
        assertTrue(g.isAdmin());
        assertEquals("1", g.getMemberStatus());
        // The pin is never echoed back, not even to the creator whose member status is already
        // "1". An invited member sees status "0" and also gets an empty password.
        assertEquals("", g.getMemberPassword());
        assertTrue(g.getGroupImage().startsWith(baseUrl + "files/"));

        as(bob);
        run(new GetSecretGroupsAsyncTask(context, rec, true));
        assertEquals("onGetSecretGroupsResult true", rec.last);
        assertEquals(1, rec.secretGroups.size());
        assertEquals("0", rec.secretGroups.get(0).getMemberStatus());
        assertFalse(rec.secretGroups.get(0).isAdmin());
        assertEquals("", rec.secretGroups.get(0).getMemberPassword());

        as(ann);
        // With no member ids, the service refuses with a minimum of one member, lower than the two
        // a plain group needs.
        run(new CreateSecretGroupAsyncTask(context, rec), "Nobody", "", null, "Boss", null, "", "1234");
        assertEquals("onError Select at least 1 member for the secret group", rec.last);
    }

    @Test
    public void joiningAndOpeningNeedThePin() throws Exception {
        long id = createSecretGroup().getGroupId();
        as(bob);
        // Before Bob accepts, the service answers a pin check with a non-zero status (35),
        // distinct from the wrong-pin status seen below.
        post("verifySecretGroupPassword", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.MEMBER_PASSWORD, "4321");
        assertEquals(35, rec.status);
        // Accepting with a wrong pin fails with status 4, the same status a wrong pin gets on
        // verify later. Only the right pin "4321" accepts the invitation and sets his member
        // status to "1".
        post("acceptSecretGroup", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.STATUS, "1",
                WebServiceKeys.MEMBER_PASSWORD, "1111", WebServiceKeys.USER_SECRET_NAME, "Shadow");
        assertEquals(4, rec.status);
        post("acceptSecretGroup", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.STATUS, "1",
                WebServiceKeys.MEMBER_PASSWORD, "4321", WebServiceKeys.USER_SECRET_NAME, "Shadow");
        assertEquals(0, rec.status);
        assertEquals("1", rec.json.getString(WebServiceKeys.GROUP_MEMBER_STATUS));

        post("verifySecretGroupPassword", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.MEMBER_PASSWORD, "0000");
        assertEquals("4 Wrong password", rec.status + " " + rec.json.getString("message"));
        post("verifySecretGroupPassword", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.MEMBER_PASSWORD, "4321");
        assertEquals(0, rec.status);

        run(new GetSecretGroupsMemberAsyncTask(context, rec, true), "" + id);
        assertEquals("onGetSecretGroupsMembersResult true", rec.last);
        assertEquals(ann.userId, rec.secretGroup.getGroupAdminId());
        // Members are listed in the order admin, Bob, Cy. Each is named by their secret name where
        // one was chosen, and Cy, who has not accepted, appears under her full name.
        assertEquals(Arrays.asList("Boss", "Shadow", "Cy Fox"), names(rec.members));

        run(new GetSecretGroupDetail(context, rec, true), "" + id);
        assertEquals("onGetSecretGroupDetailResult true", rec.last);
        assertEquals("Shadow", rec.secretGroup.getUserSecretName());
        // The detail call reports the caller's own secret name. Its member list holds only Bob's
        // own entry, not the whole group.
        assertEquals(Arrays.asList(bob.userId), userIds(rec.members));

        as(cy);
        // Cy declines by accepting with status "0". The group then vanishes from her secret-group
        // list and its id is reported in the deleted list.
        post("acceptSecretGroup", cy, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.STATUS, "0");
        assertEquals(0, rec.status);
        run(new GetSecretGroupsAsyncTask(context, rec, false));
        assertEquals(0, rec.secretGroups.size());
        assertEquals(Arrays.asList("" + id), rec.deleted);
    }

    @Test
    public void secretMembersEditAndAdminLeavingDeletes() throws Exception {
        long id = createSecretGroup().getGroupId();
        as(bob);
        // Bob was invited but never accepted in this test, so he can neither invite others nor
        // change the group picture.
        run(new AddSecretGroupMemberAsyncTask(context, rec, true, json(bob, WebServiceKeys.SECRET_GROUP_ID, id,
                WebServiceKeys.REQUEST_MEMBER_SET, dee.userId)));
        assertEquals("onError Accept the invitation to this secret group first", rec.last);
        run(new EditSecretGroupAsyncTask(context, rec, MyConstants.EDIT_SECRET_PARAMS.SECRET_GP_IMAGE, "" + id), picture());
        assertEquals("onError Only the group admin can change the group picture", rec.last);

        as(ann);
        run(new AddSecretGroupMemberAsyncTask(context, rec, true, json(ann, WebServiceKeys.SECRET_GROUP_ID, id,
                WebServiceKeys.REQUEST_MEMBER_SET, dee.userId)));
        assertEquals("onAddSecretGroupMemberResult true The members have been invited", rec.last);
        // An invited member is added to the list straight away, after the existing members.
        assertEquals(Arrays.asList(ann.userId, bob.userId, cy.userId, dee.userId), userIds(rec.members));
        // This request carries the group id under GROUP_QB_ID, whereas the invite above used
        // SECRET_GROUP_ID.
        run(new AddDeleteSecretGroupMembersAsyncTask(context, rec, true, json(ann, WebServiceKeys.GROUP_QB_ID, id,
                WebServiceKeys.DELETE_MEMBER_SET, dee.userId)));
        assertEquals("onAddDeleteSecretGroupMemberResult true", rec.last);
        assertEquals(Arrays.asList(ann.userId, bob.userId, cy.userId), userIds(rec.members));
        run(new EditSecretGroupAsyncTask(context, rec, MyConstants.EDIT_SECRET_PARAMS.SECRET_GP_IMAGE, "" + id), picture());
        assertEquals("OnEditGroupResult true The secret group has been updated", rec.last);
        // The secret edit callback returns the whole group bean, still showing the caller's secret
        // name, rather than a name and image pair.
        assertEquals("Boss", rec.secretGroup.getUserSecretName());
        assertTrue(rec.secretGroup.getGroupImage().startsWith(baseUrl + "files/"));

        run(new DeleteSecretGroupsMembersAsyncTask(context, rec, true, false), "" + id, "" + cy.userId);
        assertEquals("onDeleteSecretGroupMemberResult true The member has been removed false", rec.last);
        assertEquals(Arrays.asList(ann.userId, bob.userId), userIds(rec.members));
        // When the admin of a secret group leaves, the group is deleted rather than handed on, so
        // the returned member list is empty.
        run(new DeleteSecretGroupsMembersAsyncTask(context, rec, true, true), "" + id, "" + ann.userId);
        assertEquals("onDeleteSecretGroupMemberResult true You have left the secret group true", rec.last);
        assertEquals(0, rec.members.size());

        as(bob);
        run(new GetSecretGroupsAsyncTask(context, rec, false));
        // Bob's next list call reports the group id as deleted. A pin check then gets non-zero
        // status 30, and any further action on the group is refused as a missing group.
        assertEquals(Arrays.asList("" + id), rec.deleted);
        post("verifySecretGroupPassword", bob, WebServiceKeys.SECRET_GROUP_ID, id, WebServiceKeys.MEMBER_PASSWORD, "4321");
        assertEquals(30, rec.status);
        run(new DeleteSecretGroupsMembersAsyncTask(context, rec, true, true), "" + id, "" + bob.userId);
        assertEquals("onError This secret group no longer exists", rec.last);
    }

    @Test
    public void signedOutDeviceIsRefused() throws Exception {
        // This device id is not registered for Ann, so the service treats the session as over.
        // setUp of the next test puts the right id back.
        MyConstants.DEVICE_ID = "other-device";
        run(new GetGroupsAsyncTask(context, rec, false));
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    // ------------------------------------------------------------------------- helpers

    private String createGroup() throws Exception {
        // Creates Ann's group "Trip" with Bob and Cy and no picture, then returns the quickBlox id
        // that the other tasks use as the group id.
        run(new CreateGroupAsyncTask(context, rec), "Trip", bob.userId + "," + cy.userId,
                bob.quickBloxId + "," + cy.quickBloxId, null);
        return rec.group.getGpQuickBloxId();
    }

    private ChatSecretGroupBean createSecretGroup() throws Exception {
        // Ann invites Bob and Cy under the secret name "Boss" with pin "4321", the pin that
        // joiningAndOpeningNeedThePin checks against.
        run(new CreateSecretGroupAsyncTask(context, rec), "Hush", bob.userId + "," + cy.userId, picture(), "Boss",
                picture(), "", "4321");
        return rec.secretGroup;
    }

    private Accounts.Account user(String name) {
        // Each account gets a device keyed "device-" plus its user id. That is the same id that
        // as(), post() and json() send, which lets the service accept their requests.
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.fullName = name;
        a.activated = true;
        a.devices.put("device-" + a.userId, new Accounts.Device());
        return a;
    }

    /** The signed-in user of the tasks that follow. */
    private void as(Accounts.Account a) {
        // The tasks take the user from these preferences and the device from the static DEVICE_ID,
        // so both must change together when switching users.
        WaPreferences.getInstance(context).setUserId("" + a.userId);
        MyConstants.DEVICE_ID = "device-" + a.userId;
    }

    /** Friend requests both ways make the two friends. */
    private void befriend(Accounts.Account a, Accounts.Account b) throws Exception {
        // A single request leaves the pair unconfirmed, so a request in each direction is needed
        // before the service treats them as friends.
        post("addWaFriendTrustee", a, WebServiceKeys.ADD_FRIENDS_IDS, "[" + b.userId + "]");
        post("addWaFriendTrustee", b, WebServiceKeys.ADD_FRIENDS_IDS, "[" + a.userId + "]");
    }

    /** A request of a's device sent straight to the service; rec.status and rec.json hold the reply. */
    private void post(String path, Accounts.Account a, Object... keysAndValues) throws Exception {
        Map<String, String> params = new HashMap<>();
        // Every request carries the sender's user id and registered device id. The arguments that
        // follow are read as key, value pairs, so an odd count would fail on the missing value.
        params.put(WebServiceKeys.USER_ID, "" + a.userId);
        params.put(WebServiceKeys.USER_DEVICE_ID, "device-" + a.userId);
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // Values go through String.valueOf, which lets callers pass longs such as ids without
            // converting them first.
            params.put((String) keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        rec.json = new JSONObject(Network.getInstance().postData(baseUrl + path, params));
        // Stores the reply's "status" number for assertions; a reply without that key would make
        // getInt throw.
        rec.status = rec.json.getInt("status");
    }

    /** A request as the callers build it: the user and device, a group key and one member set. */
    private JSONObject json(Accounts.Account a, String groupKey, Object groupId, String setKey, long memberId)
            throws Exception {
        JSONObject json = new JSONObject();
        json.put("userId", "" + a.userId);
        json.put("userDeviceId", "device-" + a.userId);
        json.put("userSecurity", "YOUR_USER_SECURITY_KEY");
        // The group id is stored as given, so a plain group's string id and a secret group's long
        // id keep their JSON types.
        json.put(groupKey, groupId);
        // The member set is a one-element array holding the id as a string.
        json.put(setKey, new JSONArray(Arrays.asList("" + memberId)));
        return json;
    }

    private String picture() throws Exception {
        File file = File.createTempFile("group", ".png");
        // The temp file is removed only when the JVM exits, so each call leaves one more file in
        // place until then.
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        // These bytes are what the first test expects back when it downloads the uploaded image.
        out.write("png-bytes".getBytes("UTF-8"));
        out.close();
        return file.getPath();
    }

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        // Clearing last first stops a result left from an earlier run from satisfying the next
        // assertion. The other Recorder fields are not cleared, so they can still hold older data
        // after a run that ends in onError.
        rec.last = null;
        // Waits at most 20 seconds for the background work; the wait throws on timeout rather than
        // going on with stale results.
        task.execute(args).get(20, TimeUnit.SECONDS);
        // The listener is called from the post-execute step on the main looper, which Robolectric
        // holds until idled. Without this line no callback would run before the assertions.
        shadowOf(getMainLooper()).idle();
    }

    /**
     * Keeps the order of the list so that assertions also check member order; a null list would
     * throw.
     */
    private static List<Long> userIds(List<GroupMembersBean> members) {
        List<Long> ids = new ArrayList<>();
        for (GroupMembersBean m : members) {
            ids.add(m.getMemberUserId());
        }
        return ids;
    }

    private static List<Long> qbIds(List<GroupMembersBean> members) {
        List<Long> ids = new ArrayList<>();
        for (GroupMembersBean m : members) {
            ids.add(m.getQuickBloxId());
        }
        return ids;
    }

    private static List<String> names(List<GroupMembersBean> members) {
        List<String> names = new ArrayList<>();
        for (GroupMembersBean m : members) {
            names.add(m.getMemberName());
        }
        return names;
    }

    /**
     * A single listener for all task types, so any task can be run with rec. Each callback writes
     * last as the callback name followed by its key arguments, which lets a test compare the whole
     * outcome as one string.
     */
    private static class Recorder implements CreateGroupAsyncTask.OnCreateGroupListener,
            EditGroupAsyncTask.OnEditGroupListener, GetGroupsAsyncTask.OnGetGroupsListener,
            GetGroupsMembersAsyncTask.OnGetGroupsMembersListener, AddGroupMembersAsyncTask.OnAddGroupMemberListener,
            AddDeleteGroupMembersAsyncTask.OnAddDeleteGroupMemberListener,
            DeleteGroupsMembersAsyncTask.OnDeleteGroupMemberListener,
            CreateSecretGroupAsyncTask.OnCreateSecretGroupListener, EditSecretGroupAsyncTask.OnEditSecretGroupListener,
            GetSecretGroupsAsyncTask.OnGetSecretGroupsListener,
            GetSecretGroupsMemberAsyncTask.OnGetSecretGroupsMembersListener,
            GetSecretGroupDetail.OnGetSecretGroupDetailsListener,
            AddSecretGroupMemberAsyncTask.OnAddSecretGroupMemberListener,
            AddDeleteSecretGroupMembersAsyncTask.OnAddDeleteSecretGroupMemberListener,
            DeleteSecretGroupsMembersAsyncTask.OnDeleteSecretGroupMemberListener {

        /**
         * Holds the latest callback as text; it is the only field that run() resets.
         */
        String last;
        String text;
        ChatGroupBean group;
        ChatSecretGroupBean secretGroup;
        List<ChatGroupBean> groups;
        List<ChatSecretGroupBean> secretGroups;
        List<String> deleted;
        /**
         * Written by every callback that returns a member list, plain or secret, so it always
         * holds the most recent one.
         */
        List<GroupMembersBean> members;
        /**
         * Set only by post(), never by a task callback.
         */
        JSONObject json;
        int status;

        @Override
        public void onError(String Message) {
            // Failures from every task arrive here and record only the message, leaving all
            // payload fields as they were.
            last = "onError " + Message;
        }

        @Override
        public void OnCreateGroupResult(boolean success, ChatGroupBean group) {
            last = "OnCreateGroupResult " + success;
            this.group = group;
        }

        @Override
        public void OnEditGroupResult(boolean success, String name, String image) {
            // Both edit listeners use this method name. The plain-group variant puts the new name
            // in last and the image URL in text, while the secret variant further down puts the
            // message in last.
            last = "OnEditGroupResult " + success + " " + name;
            text = image;
        }

        @Override
        public void onGetGroupsResult(boolean status, String Message, List<ChatGroupBean> arrGroupsBeans) {
            last = "onGetGroupsResult " + status;
            groups = arrGroupsBeans;
        }

        @Override
        public void onGetGroupsMembersResult(boolean success, String Message, List<GroupMembersBean> list,
                ChatGroupBean chatgroupBean) {
            last = "onGetGroupsMembersResult " + success;
            members = list;
            group = chatgroupBean;
        }

        @Override
        public void onAddGroupMemberResult(boolean success, String Message) {
            last = "onAddGroupMemberResult " + success + " " + Message;
        }

        @Override
        public void onAddDeleteGroupMemberResult(boolean succes, ArrayList<GroupMembersBean> list) {
            last = "onAddDeleteGroupMemberResult " + succes;
            members = list;
        }

        @Override
        public void onDeleteGroupMemberResult(boolean success, String Message, boolean isLeaveExit) {
            // Records the leave flag as well, so tests can tell a self-removal from a removal by
            // the admin.
            last = "onDeleteGroupMemberResult " + success + " " + Message + " " + isLeaveExit;
        }

        @Override
        public void OnCreateSecretGroupResult(boolean success, ChatSecretGroupBean chatSecretGroupBean) {
            last = "OnCreateSecretGroupResult " + success;
            secretGroup = chatSecretGroupBean;
        }

        @Override
        public void OnEditGroupResult(boolean success, String message, ChatSecretGroupBean secretGroupBean) {
            last = "OnEditGroupResult " + success + " " + message;
            secretGroup = secretGroupBean;
        }

        @Override
        public void onGetSecretGroupsResult(boolean success, String Message, List<ChatSecretGroupBean> list,
                List<String> deletedGroupslist) {
            last = "onGetSecretGroupsResult " + success;
            secretGroups = list;
            // The deleted list holds ids of groups the user no longer sees, either after declining
            // an invitation or after the group was deleted.
            deleted = deletedGroupslist;
        }

        @Override
        public void onGetSecretGroupsMembersResult(boolean success, String Message, List<GroupMembersBean> list,
                ChatSecretGroupBean mChatSecretGroupBean) {
            last = "onGetSecretGroupsMembersResult " + success;
            members = list;
            secretGroup = mChatSecretGroupBean;
        }

        @Override
        public void onGetSecretGroupDetailResult(boolean success, String Message,
                ArrayList<GroupMembersBean> groupMembers, ChatSecretGroupBean groupBean) {
            last = "onGetSecretGroupDetailResult " + success;
            members = groupMembers;
            secretGroup = groupBean;
        }

        @Override
        public void onAddSecretGroupMemberResult(boolean success, String Message, List<GroupMembersBean> list) {
            last = "onAddSecretGroupMemberResult " + success + " " + Message;
            members = list;
        }

        @Override
        public void onAddDeleteSecretGroupMemberResult(boolean succes, ArrayList<GroupMembersBean> list) {
            last = "onAddDeleteSecretGroupMemberResult " + succes;
            members = list;
        }

        @Override
        public void onDeleteSecretGroupMemberResult(boolean success, String Message, boolean isLeaveExit,
                List<GroupMembersBean> list) {
            // Unlike the plain-group removal callback, this one also returns the remaining
            // members, which the tests check after each removal.
            last = "onDeleteSecretGroupMemberResult " + success + " " + Message + " " + isLeaveExit;
            members = list;
        }
    }
}
