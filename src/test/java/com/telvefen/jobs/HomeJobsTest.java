/*
 * Robolectric tests on a 360 by 640 dp screen that drive the home screen through an AppDriver. The
 * first test checks the double-back exit toast, the header title of each side-menu section, going
 * back to an earlier section, and the screen each header button opens. The second sends a friend
 * request as one user, signs in as the other, delivers pushes, and checks the posted notification,
 * the request and badge counters, the stored notification, and the request's text in the
 * notification list.
 */
package com.telvefen.jobs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.telvefen.ActivityEditProfile;
import com.telvefen.ActivitySearchFriend;
import com.telvefen.HomeActivity;
import com.telvefen.NotificationDialogActivity;
import com.telvefen.R;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Home's jobs from the start: the side menu's sections and the header buttons. */
@Config(qualifiers = "w360dp-h640dp")
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver; it
     * is given no output stream.
     */
    private final AppDriver device = new AppDriver(null);

    @Test
    public void sideMenuOpensEachSectionWithItsTitleAndTheHeaderButtonsOpenTheirScreens() {
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        // The first back on Home only shows the exit toast, and Home stays current.
        device.pressBack();
        assertEquals("Press back again to exit", device.latestToast());
        device.current(HomeActivity.class);
        // Back (pressed twice) leaves a section for the one before it, which the header names again.
        device.openSection(R.id.menu_row_profile);
        device.openSection(R.id.menu_row_my_wa);
        device.settle(2100);
        device.pressBack();
        device.pressBack();
        // Backing out of My WA returns to My profile, whose title the header shows again.
        assertEquals("My profile", text(R.id.header_textview));

        // Index i of rows pairs with index i of titles. WA social is opened twice, the last time
        // so that its coming-soon texts are what the checks after the loop read.
        int[] rows = {R.id.menu_row_profile, R.id.menu_row_my_wa, R.id.menu_row_wa_social, R.id.menu_row_my_chat,
                R.id.menu_row_my_trustees, R.id.menu_row_my_wa_friends, R.id.menu_row_my_broadcasts,
                R.id.menu_row_wa_testaments, R.id.menu_row_settings, R.id.menu_row_sos, R.id.menu_row_credits,
                R.id.menu_row_wa_social};
        String[] titles = {"My profile", "My WA", "WA social", "My chat", "My trustees", "My WA friends", "My broadcasts",
                "WA testaments", device.app.getString(R.string.setting_title), "SOS", "Credits", "WA social"};
        for (int i = 0; i < rows.length; i++) {
            device.openSection(rows[i]);
            assertEquals(titles[i], text(R.id.header_textview));
        }
        assertEquals("WA social", text(R.id.tv_coming_soon_section));
        assertEquals("Coming soon", text(R.id.tv_coming_soon));

        device.openSection(R.id.menu_row_profile);
        device.click(R.id.headerIB2);
        device.waitFor(ActivityEditProfile.class, 5000);
        // The opened screen is finished directly rather than backed out of, so that Home comes
        // back.
        device.current().finish();
        device.waitFor(HomeActivity.class, 5000);
        device.openSection(R.id.menu_row_my_wa_friends);
        device.click(R.id.headerIB1);
        device.waitFor(ActivitySearchFriend.class, 5000);
        device.current().finish();
        device.waitFor(HomeActivity.class, 5000);
        device.openSection(R.id.menu_row_my_chat);
        device.click(R.id.headerIB2);
        device.waitFor(NotificationDialogActivity.class, 5000);
        device.current().finish();
        device.waitFor(HomeActivity.class, 5000);
        device.openSection(R.id.menu_row_my_broadcasts);
        device.click(R.id.headerIB2);
        device.waitFor(NotificationDialogActivity.class, 5000);
    }

    @Test
    public void friendRequestPushShowsANotificationRaisesTheBadgeAndTheBellListsIt() {
        device.signUpWithEmail("Bob Stone", "bob@example.com", "secret1");
        device.signOut();
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        device.openSection(R.id.menu_row_my_wa_friends);
        device.click(R.id.headerIB1);
        device.waitFor(ActivitySearchFriend.class, 5000);
        device.click(R.id.searchFriendSearchBtn);
        assertEquals(device.app.getString(R.string.Toast_user_name_blank), device.latestToast());
        device.type(R.id.searchFriendTextEt, "bob");
        device.click(R.id.searchFriendSearchBtn);
        device.waitForText("Bob Stone", 10000);
        device.clickInRow("Bob Stone", R.id.adapterIBFriend);
        device.click(R.id.addFriendDoneBtn);
        device.clickItem(device.app.getString(R.string.alert_dialog_option_return, device.app.getString(R.string.my_wa_friends)));
        device.waitFor(HomeActivity.class, 5000);
        device.signOut();

        device.signIn("bob@example.com", "secret1");
        // Exactly one push, Ann's request, must be waiting for Bob.
        assertEquals(1, device.deliverPushes());
        NotificationManager notifications = (NotificationManager) device.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by the id under which it was posted.
        Notification n = shadowOf(notifications).getNotification(201603);
        assertEquals("Ann Lee sent you a friend request", String.valueOf(n.tickerText));
        WaPreferences pref = WaPreferences.getInstance(device.app);
        // The friend-request counter and the badge each rise to 1 from this one push.
        assertEquals(1, pref.getCountFriendRequest());
        assertEquals(1, pref.getBadgeCount());
        // The database holds one notification record for the request.
        assertEquals(1, DatabaseHelper.getInstance(device.app).fetchAllNotificationBean());

        device.openSection(R.id.menu_row_my_chat);
        device.click(R.id.headerIB2);
        device.waitFor(NotificationDialogActivity.class, 5000);
        // The friends tab of the notification screen shows the request text with Ann's name.
        device.click(R.id.btn_wa_friend);
        device.waitForText(device.app.getString(R.string.notification_friend_request_received_dialog_text, "Ann Lee"), 5000);
    }

    /**
     * Reads the text of the TextView with this id on the current screen.
     */
    private String text(int id) {
        return ((TextView) device.find(id)).getText().toString();
    }
}
