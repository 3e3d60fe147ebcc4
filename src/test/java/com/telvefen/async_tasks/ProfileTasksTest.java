/*
 * Runs each profile, settings, privacy, password, subscription, notification and backup task and
 * checks both what its listener received and what changed in the server's account objects. setUp
 * creates two activated accounts, each signed in on device-A, then sets the app's device id to
 * device-A and its stored user id to the first account, so every task acts as that user. A session
 * is ended by clearing an account's devices, after which the server refuses that user. run starts
 * a task with string arguments, waits up to twenty seconds and drains the main looper so the
 * callback has reached Recorder before the asserts.
 */
package com.telvefen.async_tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

import android.content.Context;

import android.os.AsyncTask;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;

import com.telvefen.beans.GeneralNotificationBean;
import com.telvefen.beans.PrivacyDetailbean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.ProfileHandlers;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The profile, settings and notification tasks against the in-process web-service stand-in,
 * through their listeners: the good case and a refused one, and the server's privacy and
 * password rules.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileTasksTest {

    private Context context;
    private final Recorder rec = new Recorder();
    /**
     * The account the tasks act as; its fields are read directly to see what the server stored or
     * refused to store.
     */
    private Accounts.Account me;
    /**
     * Owns the email the first account tries to take, and its privacy record must stay unchanged
     * when the first account saves its own.
     */
    private Accounts.Account other;

    @Before
    public void setUp() throws Exception {
        final String baseUrl = WebServiceStandIn.start(0);
        context = StandInContext.pointingAt(baseUrl);
        // The static device id every task sends; it must match the device key that account()
        // registers, or the server treats the session as ended.
        MyConstants.DEVICE_ID = "device-A";
        me = account("ann@mail.example", "Ann Lee", "secret1");
        other = account("bob@mail.example", "Bob Ray", "secret2");
        // The stored user id decides whose data every task reads or changes.
        WaPreferences.getInstance(context).setUserId(String.valueOf(me.userId));
    }

    @After
    public void tearDown() {
        WebServiceStandIn.stop();
    }

    @Test
    public void getUserDetailsReturnsOwnProfileAndRefusesEndedSession() throws Exception {
        run(new GetUserDetailsAsyncTask(context, rec, false));
        assertEquals("onGetUserDetailsResult true", rec.last);
        // The listener gets the parsed profile bean, and its name and id must be those of the
        // signed-in account.
        assertEquals("Ann Lee", rec.user.getUserFullName());
        assertEquals(me.userId, rec.user.getUserId());

        // Removing device-A from the account ends the session, so the same task now fails with the
        // sign-in-again message through onError.
        me.devices.clear();
        run(new GetUserDetailsAsyncTask(context, rec, false));
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    @Test
    public void updateProfileSetsSentFieldsAndRefusesTakenEmail() throws Exception {
        // profileJson holds only the user id, security value and device id, so the three fields
        // put next are the only profile fields sent, and the email must stay as it was.
        JSONObject json = profileJson();
        json.put("profileStatus", "At work");
        json.put("userFullName", "Ann Lee-Ray");
        json.put("user_location", "Leeds");
        run(new UpdateProfileAsynTask(context, rec, true, json));
        assertEquals("OnUpdateProfileSuccess Your profile has been updated", rec.last);
        assertEquals("At work", me.profileStatus);
        assertEquals("Ann Lee-Ray", me.fullName);
        assertEquals("Leeds", me.location);
        assertEquals("ann@mail.example", me.email);

        json = profileJson();
        // Sending the second account's email is refused, and the first account keeps its own
        // email.
        json.put("userEmail", "bob@mail.example");
        run(new UpdateProfileAsynTask(context, rec, true, json));
        assertEquals("OnUpdateProfileError This email is already registered", rec.last);
        assertEquals("ann@mail.example", me.email);
    }

    @Test
    public void pictureAndCoverAreStoredAndServedBackByUrl() throws Exception {
        // The temporary file is the picked image; its bytes are plain text, so what the server
        // later serves can be compared as a string.
        File image = File.createTempFile("avatar", ".jpg");
        Files.write(image.toPath(), "picture bytes".getBytes(StandardCharsets.UTF_8));
        run(new UpdateProfilePictureAsyncTask(context, rec), image.getPath());
        // On success the message is the URL of the stored file on the local server; rec.last is
        // also the assert's message, so a failure shows what came back.
        assertTrue(rec.last, rec.last.startsWith("OnUpdatePictureResult true http://127.0.0.1:"));
        assertEquals(me.userImage, rec.url);
        // Fetching that URL returns exactly the uploaded bytes, which shows the file was both
        // stored and served under the URL saved on the account.
        assertEquals("picture bytes", Network.getInstance().networkHit(rec.url));

        // The same file is rewritten, so the cover upload carries bytes that differ from the
        // picture's.
        Files.write(image.toPath(), "cover bytes".getBytes(StandardCharsets.UTF_8));
        run(new UpdateProfileCoverImageAsyncTask(context, rec), image.getPath());
        assertTrue(rec.last, rec.last.startsWith("OnUpdateCoverImageResult true"));
        assertEquals(me.coverImage, rec.url);
        assertEquals("cover bytes", Network.getInstance().networkHit(rec.url));

        me.devices.clear();
        // With the session ended, the upload is refused before anything is stored.
        run(new UpdateProfilePictureAsyncTask(context, rec), image.getPath());
        assertEquals("onError Your session has ended, please sign in again", rec.last);
    }

    @Test
    public void dateOfBirthSavedAndFutureDateRefused() throws Exception {
        // The single argument is the date as yyyy-MM-dd; the listener gets the saved date back
        // after the message.
        run(new UpdateDateOfBirthAsyncTask(context, rec), "1990-04-01");
        assertEquals("onDOBUpdateResult true Your date of birth has been saved 1990-04-01", rec.last);
        assertEquals("1990-04-01", me.dob);

        run(new UpdateDateOfBirthAsyncTask(context, rec), "2990-04-01");
        // A date in the future arrives through the two-argument onError, with code 3 after the
        // message, and the stored date is kept.
        assertEquals("onError The date of birth is in the future 3", rec.last);
        assertEquals("1990-04-01", me.dob);
    }

    @Test
    public void themeColourIsSeekBarPositionPlusOneAndOutOfRangeRefused() throws Exception {
        // The task reads the theme from the stored seek-bar position: position 3 saves colour 4.
        WaPreferences.getInstance(context).setSeekbarValue(3);
        run(new UpdateColorAsyncTask(context, rec));
        assertEquals("OnUpdateColorResult true Your theme colour has been saved", rec.last);
        assertEquals(4, me.themeColor);

        // Position 11 gives colour 12, which the server refuses; the refusal comes back as a false
        // result, not through onError, and the colour stays 4.
        WaPreferences.getInstance(context).setSeekbarValue(11);
        run(new UpdateColorAsyncTask(context, rec));
        assertEquals("OnUpdateColorResult false Out of range: userThemeColor", rec.last);
        assertEquals(4, me.themeColor);
    }

    @Test
    public void privacySettingsArePerUserAndInvalidChoiceChangesNothing() throws Exception {
        // A new account reads back its starting settings: whoCanSeeMe 1, search ways 1 to 4, range
        // 2, and its own user id.
        run(new GetPrivacySettingsAsyncTask(context, rec), "");
        assertEquals("onGetPrivaceSettingResult true", rec.last);
        assertEquals(1, rec.privacy.getWhoCanSeeMe());
        assertEquals(Arrays.asList(1, 2, 3, 4), rec.privacy.getHowWantToSearched());
        assertEquals(2, rec.privacy.getRange());
        assertEquals((int) me.userId, rec.privacy.getUserId());

        // Only some fields are set on this bean; whoCanSeeMe is left untouched and still reads
        // back as 1 afterward.
        PrivacyDetailbean changed = new PrivacyDetailbean();
        changed.setLastSeen(2);
        changed.setProfilePicture(4);
        changed.setStatus(3);
        changed.setHowWantToSearched(new ArrayList<Integer>(Arrays.asList(5)));
        changed.setExtraPrivacy(true);
        changed.setNearBy(true);
        run(new PrivacySettingsAsyncTask(context, rec, changed, true), "");
        // The last two values shown after the message are the listener's fromToggle and
        // onDisplayPopup flags.
        assertEquals("onPrivaceSettingRequestResult true Your privacy settings have been saved true true", rec.last);
        // The task writes the signed-in user's id into the bean it sends, which is why the bean
        // now holds it.
        assertEquals((int) me.userId, changed.getUserId());

        run(new GetPrivacySettingsAsyncTask(context, rec), "");
        assertEquals(1, rec.privacy.getWhoCanSeeMe());
        assertEquals(2, rec.privacy.getLastSeen());
        assertEquals(4, rec.privacy.getProfilePicture());
        assertEquals(Arrays.asList(5), rec.privacy.getHowWantToSearched());
        assertTrue(rec.privacy.isExtraPrivacy());
        // The server's own record shows the status setting, which the listener bean isn't checked
        // for, and shows that the second account's last-seen setting keeps its starting value 1.
        ProfileHandlers.Profiles.Privacy mine = ProfileHandlers.profiles().privacyOf(me.userId);
        assertEquals(3, mine.whoCanSeeStatus);
        assertEquals(1, ProfileHandlers.profiles().privacyOf(other.userId).whoCanSeeLastSeen);

        // 7 is out of range for whoCanSeeMe while lastSeen 3 is valid, yet the refused request
        // saves neither; the stored values below are still 1 and 2.
        changed.setWhoCanSeeMe(7);
        changed.setLastSeen(3);
        run(new PrivacySettingsAsyncTask(context, rec, changed, false), "");
        assertEquals("onError Out of range: whoCanSeeMe", rec.last);
        assertEquals(1, mine.whoCanSeeMe);
        assertEquals(2, mine.whoCanSeeLastSeen);
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndASession() throws Exception {
        // The arguments are user id, old password and new password; a wrong old password gives
        // onError with just the text 4, and the password is kept.
        run(new ChangePasswordFromSettingAsyncTask(context, rec), me.userId + "", "wrong", "newpass");
        assertEquals("onError 4", rec.last);
        assertTrue(me.checkPassword("secret1"));

        run(new ChangePasswordFromSettingAsyncTask(context, rec), me.userId + "", "secret1", "newpass");
        assertEquals("OnPasswordChangeResult true Your password has been changed", rec.last);
        assertTrue(me.checkPassword("newpass"));
        assertFalse(me.checkPassword("secret1"));

        // With the session ended even the right old password is refused, now with the text 10.
        me.devices.clear();
        run(new ChangePasswordFromSettingAsyncTask(context, rec), me.userId + "", "newpass", "other");
        assertEquals("onError 10", rec.last);
        assertTrue(me.checkPassword("newpass"));
    }

    @Test
    public void subscriptionPlanIsStoredAndUnknownPlanRefused() throws Exception {
        // The plan number goes as a string: 2 is stored, and 0 is refused below without changing
        // it.
        run(new SubscriptionPlanAsyncTask(context, rec), "2");
        assertEquals("onSubscriptionPlanResult true Your subscription plan has been saved", rec.last);
        assertEquals(2, me.subscriptionPlan);

        run(new SubscriptionPlanAsyncTask(context, rec), "0");
        assertEquals("onError Out of range: subscriptionPlan", rec.last);
        assertEquals(2, me.subscriptionPlan);
    }

    @Test
    public void generalNotificationsListedNewestFirstAndDeletedOnlyByTheirOwner() throws Exception {
        // The sender's image is set first, so each listed notification can carry it.
        other.userImage = "http://127.0.0.1/files/bob.jpg";
        // Both notifications go straight into the server's store, addressed to the first account
        // and sent by the second.
        ProfileHandlers.profiles().addNotification(me.userId, other.userId, "Bob accepted your friend request");
        ProfileHandlers.profiles().addNotification(me.userId, other.userId, "Bob made you his trustee");
        run(new GetgeneralNotificationsAsyncTask(context, rec, true));
        assertEquals("onGetGetgeneralNotificationsRequestResult true 2", rec.last);
        // Newest first: the second one added is at index 0, and it carries the sender's name, id
        // and image.
        GeneralNotificationBean newest = rec.notifications.get(0);
        assertEquals("Bob made you his trustee", newest.getMessage());
        assertEquals("Bob Ray", newest.getUserFullName());
        assertEquals(other.userId, newest.getUserId());
        assertEquals(other.userImage, newest.getImage());

        // Acting as the second account needs both its user id stored and a device-A session on it,
        // since the static device id is still device-A.
        WaPreferences.getInstance(context).setUserId(String.valueOf(other.userId));
        other.devices.put("device-A", new Accounts.Device());
        run(new DeleteGeneralNotificationById(context, rec), String.valueOf(newest.getId()));
        // A notification that belongs to someone else is reported as not existing, so nothing is
        // deleted.
        assertEquals("onError No such notification", rec.last);

        WaPreferences.getInstance(context).setUserId(String.valueOf(me.userId));
        run(new DeleteGeneralNotificationById(context, rec), String.valueOf(newest.getId()));
        assertEquals("onDeleteGeneralNotificationResult true The notification has been deleted", rec.last);
        // After the owner's delete only the older notification is left.
        run(new GetgeneralNotificationsAsyncTask(context, rec, true));
        assertEquals("onGetGetgeneralNotificationsRequestResult true 1", rec.last);
        assertEquals("Bob accepted your friend request", rec.notifications.get(0).getMessage());
    }

    @Test
    public void chatBackupWritesEveryCachedMessageToCsv() throws Exception {
        QBDialog dialog = new QBDialog("dialog-1");
        // The comma in the dialog name makes the CSV writer quote the chat column.
        dialog.setName("Bob, Ann");
        dialog.setType(QBDialogType.PRIVATE);
        DatabaseManager.saveDialog(context, dialog);
        // The text holds a comma and quotes, so in the CSV it is quoted and its quotes are
        // doubled.
        DatabaseManager.saveChatMessage(context, message("m1", "Hello, \"Bob\"", 1000L));
        DatabaseManager.saveChatMessage(context, message("m2", "Bye", 2000L));

        ExportChatBackuptoCsvAsyncTask task = new ExportChatBackuptoCsvAsyncTask(context, true);
        // This task takes no string arguments, so an empty array is passed; its result is the
        // written file.
        File file = task.execute(new String[0]).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
        assertNotNull(file);
        List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
        assertEquals("chat,sender,time,type,message", lines.get(0));
        // Three lines are the header plus one row for each of the two cached messages.
        assertEquals(3, lines.size());
        // Each row starts with the quoted dialog name and the sender id 1001 that message() sets,
        // with the time after it.
        assertTrue(lines.get(1), lines.get(1).startsWith("\"Bob, Ann\",1001,"));
        assertTrue(lines.get(1), lines.get(1).endsWith(",NORMAL,\"Hello, \"\"Bob\"\"\""));
        assertTrue(lines.get(2), lines.get(2).endsWith(",NORMAL,Bye"));
    }

    private static DialogMessageCache message(String id, String text, long time) {
        // Builds a cached message in dialog-1 from sender 1001 with NORMAL content and the given
        // id, text and time; the other fields are left null, zero or true as shown.
        return new DialogMessageCache(id, "dialog-1", null, 1001, text, time, true, Consts.CONTENT_TYPE.NORMAL,
                null, null, null, null, null, null, null, null, 0, id, null, 0);
    }

    private JSONObject profileJson() throws Exception {
        // Holds only what identifies the sender and its session, so the caller adds just the
        // fields it wants changed.
        JSONObject json = new JSONObject();
        json.put("userId", String.valueOf(me.userId));
        json.put("userSecurity", "YOUR_API_SECRET");
        json.put("userDeviceId", "device-A");
        return json;
    }

    /** An activated account signed in on device-A. */
    private static Accounts.Account account(String email, String name, String password) {
        // create gives a new account with its own id; activating it and registering device-A makes
        // the server accept this account's tasks.
        Accounts.Account a = WebServiceStandIn.accounts().create();
        a.email = email;
        a.fullName = name;
        a.setPassword(password);
        a.activated = true;
        a.devices.put("device-A", new Accounts.Device());
        return a;
    }

    /**
     * The string arguments go straight to execute; last is cleared first, but the other Recorder
     * fields keep the values of earlier calls.
     */
    private void run(AsyncTask<String, ?, ?> task, String... args) throws Exception {
        rec.last = null;
        task.execute(args).get(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idle();
    }

    /** Implements every listener; keeps the last call as text and what it carried. */
    private static class Recorder implements GetUserDetailsAsyncTask.OnGetUserDetailsListener,
            UpdateProfileAsynTask.UpdateProfileListener,
            UpdateProfilePictureAsyncTask.OnUpdatePictureListener,
            UpdateProfileCoverImageAsyncTask.OnUpdateCoverImageListener,
            UpdateDateOfBirthAsyncTask.OnDOBUpdatedListener,
            UpdateColorAsyncTask.OnUpdateColorListener,
            GetPrivacySettingsAsyncTask.OnGetPrivaceSettingListener,
            PrivacySettingsAsyncTask.OnPrivaceSettingRequestListener,
            ChangePasswordFromSettingAsyncTask.OnPasswordChangeListener,
            SubscriptionPlanAsyncTask.OnSubscriptionPlanRequestListener,
            GetgeneralNotificationsAsyncTask.OnGetGeneralNotificationsRequestsListener,
            DeleteGeneralNotificationById.OnDeleteGeneralNotificationListener {

        /**
         * Reset by run before each task; user, url, privacy and notifications are only overwritten
         * by the callbacks that carry them.
         */
        String last;
        UserDetailBean user;
        String url;
        PrivacyDetailbean privacy;
        List<GeneralNotificationBean> notifications;

        public void onError(String message) {
            last = "onError " + message;
        }

        /**
         * This error form adds the code after the message, as the date-of-birth refusal shows.
         */
        public void onError(String message, int code) {
            last = "onError " + message + " " + code;
        }

        public void onGetUserDetailsResult(boolean success, String message, UserDetailBean bean) {
            last = "onGetUserDetailsResult " + success;
            user = bean;
        }

        public void OnUpdateProfileError(String message) {
            last = "OnUpdateProfileError " + message;
        }

        public void OnUpdateProfileSuccess(String message) {
            last = "OnUpdateProfileSuccess " + message;
        }

        public void OnUpdatePictureResult(boolean success, String message) {
            last = "OnUpdatePictureResult " + success + " " + message;
            // The URL is kept apart from last so the test can fetch it and compare it with the
            // account.
            url = message;
        }

        public void OnUpdateCoverImageResult(boolean success, String message) {
            last = "OnUpdateCoverImageResult " + success + " " + message;
            url = message;
        }

        public void onDOBUpdateResult(boolean success, String message, String dob) {
            last = "onDOBUpdateResult " + success + " " + message + " " + dob;
        }

        public void OnUpdateColorResult(boolean success, String message) {
            last = "OnUpdateColorResult " + success + " " + message;
        }

        public void onGetPrivaceSettingResult(boolean success, String message, PrivacyDetailbean bean) {
            last = "onGetPrivaceSettingResult " + success;
            privacy = bean;
        }

        public void onPrivaceSettingRequestResult(boolean success, String message, boolean fromToggle,
                                                  boolean onDisplayPopup) {
            last = "onPrivaceSettingRequestResult " + success + " " + message + " " + fromToggle + " " + onDisplayPopup;
        }

        public void OnPasswordChangeResult(boolean result, String message) {
            last = "OnPasswordChangeResult " + result + " " + message;
        }

        public void onSubscriptionPlanResult(boolean success, String message) {
            last = "onSubscriptionPlanResult " + success + " " + message;
        }

        public void onGetGetgeneralNotificationsRequestResult(boolean success, String message,
                                                              List<GeneralNotificationBean> list) {
            // Only the list size goes into last; the list itself is kept so the test can read its
            // entries.
            last = "onGetGetgeneralNotificationsRequestResult " + success + " " + list.size();
            notifications = list;
        }

        public void onDeleteGeneralNotificationResult(boolean success, String message) {
            last = "onDeleteGeneralNotificationResult " + success + " " + message;
        }
    }
}
