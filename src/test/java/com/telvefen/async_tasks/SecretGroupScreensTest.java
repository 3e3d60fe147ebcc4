/*
 * Exercises the secret-group tasks behind the join and PIN screens as different signed-in users
 * against the in-process server. setUp creates three activated accounts, each with its own device,
 * makes the first friends with the other two through the server's friend endpoint, and as that
 * first user creates a group with PIN 4321 inviting both others. The tests then switch the acting
 * user with as() and accept, decline, verify the PIN or delete the group. run clears the recorded
 * result and group before each task, waits for it and drains the main looper so the listener has
 * run.
 */
package com.telvefen.async_tasks;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import android.os.AsyncTask;

import com.telvefen.async_tasks.groups.AcceptSecretGroupAsyncTask;
import com.telvefen.async_tasks.groups.CreateSecretGroupAsyncTask;
import com.telvefen.async_tasks.groups.DeleteSecretGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.GetSecretGroupsMemberAsyncTask;
import com.telvefen.async_tasks.groups.VerifySecretGroupPasswordAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The tasks of the secret-group join and PIN screens (ActivityAcceptSecretGroup,
 * ActivityVerifySecretGroupPassword) against the in-process web-service stand-in: the right PIN
 * is accepted, a wrong one refused, an invitation can be turned down, a deleted group is told apart.
 */
@RunWith(RobolectricTestRunner.class)
public class SecretGroupScreensTest {

    private Context context;
    private final Recorder rec = new Recorder();
    private Accounts.Account ann;
    private Accounts.Account bob;
    private Accounts.Account cy;
    /**
     * The created group's id as text, the first argument of every later task.
     */
    private String groupId;

    @Before
    public void setUp() throws Exception {
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        ann = user("Ann Lee");
        bob = user("Bob Ray");
        cy = user("Cy Fox");
        // Friendships are made before the group is created, so both invitees are friends of the
        // creator.
        befriend(baseUrl, ann, bob);
        befriend(baseUrl, ann, cy);
        as(ann);
        // Arguments in order: group name, invitee ids joined by commas, null, "Boss", null, an
        // empty string, and the PIN.
        run(new CreateSecretGroupAsyncTask(context, rec), "Hush", bob.userId + "," + cy.userId, null, "Boss", null,
                "", "4321");
        assertEquals("OnCreateSecretGroupResult true", rec.last);
        // The id is read from the bean the create listener received.
        groupId = "" + rec.group.getGroupId();
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void acceptTakesTheRightPinOnly() throws Exception {
        as(bob);
        // Accept arguments: group id, "1" to accept, the PIN and the name to show in the group; a
        // wrong PIN is refused and nothing is joined.
        run(new AcceptSecretGroupAsyncTask(context, rec), groupId, "1", "1111", "Shadow");
        assertEquals("onError Wrong password", rec.last);

        run(new AcceptSecretGroupAsyncTask(context, rec), groupId, "1", "4321", "Shadow");
        assertEquals("onAcceptSecretGroupResult true You have joined the secret group", rec.last);
        ChatSecretGroupBean g = rec.group;
        assertEquals(groupId, "" + g.getGroupId());
        // The chat group id equals the group id, and the room JID is built from that same id.
        assertEquals(groupId, g.getQbGroupId());
        assertEquals("stand_in_secret_" + groupId + "@muc.chat.quickblox.com", g.getQbRoomJid());
        assertEquals("Hush", g.getGroupName());
        assertEquals(ann.userId, g.getGroupAdminId());
        // The bean is the accepter's view of the group: the creator as admin, the accepting user
        // as my id, and member status "1".
        assertEquals(bob.userId, g.getMyUserId());
        assertEquals("1", g.getMemberStatus());

        // the other members now see him by his secret name
        as(ann);
        // Read back as the creator to see how the other members now list the new member.
        run(new GetSecretGroupsMemberAsyncTask(context, rec, true), groupId);
        // The entry at index 1 shows the name chosen on accepting, not the account's full name.
        assertEquals("Shadow", rec.members.get(1).getMemberName());
    }

    @Test
    public void declineLeavesTheGroup() throws Exception {
        as(cy);
        // "0" declines and needs no PIN or name; the result is false and no group bean comes back.
        run(new AcceptSecretGroupAsyncTask(context, rec), groupId, "0");
        assertEquals("onAcceptSecretGroupResult false You have turned the invitation down", rec.last);
        assertNull(rec.group);
        // After turning the invitation down, even the right PIN is refused, since the user is no
        // longer a member.
        run(new AcceptSecretGroupAsyncTask(context, rec), groupId, "1", "4321", "");
        assertEquals("onError You are not a member of this secret group", rec.last);
    }

    @Test
    public void verifyTakesTheRightPinOnly() throws Exception {
        as(bob);
        run(new VerifySecretGroupPasswordAsyncTask(context, rec), groupId, "4321");
        // Verifying the PIN is refused until the invitation has been accepted.
        assertEquals("onError Accept the invitation to this secret group first", rec.last);
        // Accepts with an empty display name only to make this user a member.
        run(new AcceptSecretGroupAsyncTask(context, rec), groupId, "1", "4321", "");

        run(new VerifySecretGroupPasswordAsyncTask(context, rec), groupId, "0000");
        assertEquals("onError Wrong password", rec.last);
        run(new VerifySecretGroupPasswordAsyncTask(context, rec), groupId, "4321");
        assertEquals("onVerifySecretGroupPasswordResult Password verified", rec.last);
        assertEquals(groupId, rec.group.getQbGroupId());
        assertEquals("Hush", rec.group.getGroupName());
        assertEquals("1", rec.group.getMemberStatus());

        // the admin leaving deletes the group: the screen is told so, to drop it from the list
        as(ann);
        // The creator removes their own id from the group, which deletes the whole group.
        run(new DeleteSecretGroupsMembersAsyncTask(context, rec, true, true), groupId, "" + ann.userId);
        as(bob);
        run(new VerifySecretGroupPasswordAsyncTask(context, rec), groupId, "4321");
        // A deleted group gets its own callback, not onError, so the screen can tell it apart from
        // a wrong PIN.
        assertEquals("onSecretGroupDeleted This secret group no longer exists", rec.last);
    }

    // ------------------------------------------------------------------------- helpers

    private Accounts.Account user(String name) {
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.fullName = name;
        a.activated = true;
        // Each device key is built from the account's id, the same way as() builds DEVICE_ID, so
        // the two always match.
        a.devices.put("device-" + a.userId, new Accounts.Device());
        return a;
    }

    /** The signed-in user of the tasks that follow. */
    private void as(Accounts.Account a) {
        WaPreferences.getInstance(context).setUserId("" + a.userId);
        // DEVICE_ID is static and sent by every task, so it must switch together with the stored
        // user id.
        MyConstants.DEVICE_ID = "device-" + a.userId;
    }

    /** Friend requests both ways make the two friends. */
    private static void befriend(String baseUrl, Accounts.Account a, Accounts.Account b) throws Exception {
        // One request in each direction, first to second and then second to first, makes the two
        // accounts friends.
        for (Accounts.Account[] pair : new Accounts.Account[][] { { a, b }, { b, a } }) {
            Map<String, String> params = new HashMap<>();
            params.put(WebServiceKeys.USER_ID, "" + pair[0].userId);
            params.put(WebServiceKeys.USER_DEVICE_ID, "device-" + pair[0].userId);
            // The ids go as array text, here holding a single id.
            params.put(WebServiceKeys.ADD_FRIENDS_IDS, "[" + pair[1].userId + "]");
            // Posted straight through Network to the server's friend endpoint, without any task or
            // listener.
            Network.getInstance().postData(baseUrl + "addWaFriendTrustee", params);
        }
    }

    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        rec.last = null;
        // group is cleared too, because the decline test checks it is null and would otherwise see
        // setUp's group.
        rec.group = null;
        task.execute(args).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    private static class Recorder implements CreateSecretGroupAsyncTask.OnCreateSecretGroupListener,
            AcceptSecretGroupAsyncTask.OnAcceptSecretGroupListener,
            VerifySecretGroupPasswordAsyncTask.OnVerifySecretGroupPasswordListener,
            DeleteSecretGroupsMembersAsyncTask.OnDeleteSecretGroupMemberListener,
            GetSecretGroupsMemberAsyncTask.OnGetSecretGroupsMembersListener {

        String last;
        ChatSecretGroupBean group;
        /**
         * Not cleared by run; only the member-list callback sets it.
         */
        List<GroupMembersBean> members;

        @Override
        public void onError(String message) {
            last = "onError " + message;
        }

        @Override
        public void OnCreateSecretGroupResult(boolean success, ChatSecretGroupBean chatSecretGroupBean) {
            last = "OnCreateSecretGroupResult " + success;
            group = chatSecretGroupBean;
        }

        @Override
        public void onAcceptSecretGroupResult(boolean isAccepted, String message, ChatSecretGroupBean secretGroupBean) {
            last = "onAcceptSecretGroupResult " + isAccepted + " " + message;
            group = secretGroupBean;
        }

        @Override
        public void onVerifySecretGroupPasswordResult(String message, ChatSecretGroupBean secretGroupBean) {
            last = "onVerifySecretGroupPasswordResult " + message;
            group = secretGroupBean;
        }

        @Override
        public void onSecretGroupDeleted(String message) {
            last = "onSecretGroupDeleted " + message;
        }

        @Override
        public void onDeleteSecretGroupMemberResult(boolean success, String Message, boolean isLeaveExit,
                List<GroupMembersBean> list) {
            last = "onDeleteSecretGroupMemberResult " + success + " " + Message;
        }

        @Override
        public void onGetSecretGroupsMembersResult(boolean success, String Message, List<GroupMembersBean> list,
                ChatSecretGroupBean mChatSecretGroupBean) {
            last = "onGetSecretGroupsMembersResult " + success;
            members = list;
        }
    }
}
