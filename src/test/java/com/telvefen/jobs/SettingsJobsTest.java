/*
 * Drives the app under Robolectric from sign-up into the profile and settings screens. Each step
 * is checked twice: once on the screen and once on the user's Accounts.Account, which is fetched
 * from WebServiceStandIn right after sign-up. Every click, wait and toast read goes through the
 * shared device field, and text() and pickPicture() are thin helpers over it. Steps must run in
 * this order, because each waitFor or settle lets the previous action reach the screen and the
 * account before the next assertion reads them.
 */
package com.telvefen.jobs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.telvefen.AccountActivity;
import com.telvefen.ActivityChatSettings;
import com.telvefen.ActivityEditProfile;
import com.telvefen.ActivityNotifications;
import com.telvefen.ChangePasswordActivity;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.PrivacyActivity;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.Accounts;
import com.telvefen.webservice.standin.WebServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** Profile and settings jobs from the start. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets its own driver and
     * starts from a fresh app.
     */
    private final AppDriver device = new AppDriver(null);

    @Test
    public void profileViewedStatusFieldsPictureAndCoverEdited() throws Exception {
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        Accounts.Account ann = WebServiceStandIn.accounts().byEmail("ann@example.com");
        device.openSection(R.id.menu_row_profile);
        assertEquals("My profile", text(R.id.header_textview));
        assertEquals("Ann Lee", text(R.id.tv_name));
        assertEquals("ann@example.com", text(R.id.tv_email_address));

        device.click(R.id.iv_edit_status);
        // A lone space counts as blank. The dialog refuses it with the group-name toast and stays
        // open, so the next type replaces the text and the save is tried again.
        device.type(R.id.dialogEditGroupNameEt, " ");
        device.click(R.id.dialogYesBtn);
        assertEquals(device.app.getString(R.string.Toast_enter_group_name), device.latestToast());
        device.type(R.id.dialogEditGroupNameEt, "Out hiking");
        device.click(R.id.dialogYesBtn);
        device.settle(500);
        assertEquals("Out hiking", text(R.id.tv_not_bound));
        // Checking the account object as well as the label shows that the dialog's save reached
        // the server.
        assertEquals("Out hiking", ann.profileStatus);

        device.click(R.id.headerIB2);
        device.waitFor(ActivityEditProfile.class, 5000);
        device.type(R.id.et_nick_name, "Annie");
        device.type(R.id.et_location, "Berlin");
        // the keyboard's Done saves the profile (the email field's own action asks for the password)
        ((TextView) device.find(R.id.et_location)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        device.settle(300);
        assertEquals("Berlin", ann.location);
        // The first call replaces the profile picture and the second the cover. Each ends back on
        // the edit screen, so they can run back to back.
        pickPicture(R.id.iv_image_edit_profile);
        pickPicture(R.id.tv_change_cover_page);
        device.pressBack();
        device.waitFor(HomeActivity.class, 5000);
        assertEquals("Annie", text(R.id.tv_name));
        assertEquals("Berlin", text(R.id.tv_address));
        assertEquals("Berlin", ann.location);
        assertTrue(ann.userImage, ann.userImage.startsWith("http"));
        assertTrue(ann.coverImage, ann.coverImage.startsWith("http"));
        // The image views carry the server's image URL as their tag, so equal tags show that Home
        // loaded the uploaded images.
        assertEquals(ann.userImage, device.find(R.id.iv_image).getTag());
        assertEquals(ann.coverImage, device.find(R.id.iv_cover_page).getTag());
    }

    @Test
    public void settingsThemeColourNotificationsPrivacyPasswordAndChatBackup() {
        device.signUpWithEmail("Ann Lee", "ann@example.com", "secret1");
        Accounts.Account ann = WebServiceStandIn.accounts().byEmail("ann@example.com");
        WaPreferences pref = WaPreferences.getInstance(device.app);
        device.openSection(R.id.menu_row_settings);

        // The colour code is read before the swipe so that the later assertion can prove it
        // changed.
        int before = pref.getColorCode();
        device.swipe(device.find(R.id.settingColorSeekBar), false);
        device.settle(500);
        int colour = pref.getSeekbarvalue();
        // The swipe leaves the seekbar between 7 and 10, and the account stores that value plus
        // one. For example, a seekbar value of 9 gives themeColor 10.
        assertTrue(colour > 6 && colour <= 10);
        assertEquals(colour + 1, ann.themeColor);
        assertNotEquals(before, pref.getColorCode());
        // The header's background must already use the new colour code, so the theme applies
        // without the screen being reopened.
        assertEquals(pref.getColorCode(), ((ColorDrawable) device.find(R.id.header_layout).getBackground()).getColor());

        device.click(R.id.settingNotificationLay);
        device.waitFor(ActivityNotifications.class, 5000);
        assertTrue(((ToggleButton) device.find(R.id.tb_message_notification)).isChecked());
        // One click unchecks the toggle, and the preference is read at once with no settle, so the
        // toggle writes it before the click returns.
        device.click(R.id.tb_message_notification);
        assertFalse(pref.isMesssageNotification());
        device.pressBack();

        device.click(R.id.settingAccountLay);
        device.waitFor(AccountActivity.class, 5000);
        device.click(R.id.accountPrivacyLay);
        device.waitFor(PrivacyActivity.class, 5000);
        device.click(R.id.rl_last_seen);
        device.click(R.id.rb_nobody);
        device.click(R.id.btn_done);
        device.settle(500);
        device.pressBack();
        // The privacy screen is reopened and the label read back, which shows that "Nobody" was
        // stored and not only displayed before leaving.
        device.click(R.id.accountPrivacyLay);
        device.waitFor(PrivacyActivity.class, 5000);
        device.settle(500);
        assertEquals("Nobody", text(R.id.tv_last_seen_value));
        device.pressBack();

        device.click(R.id.accountChangePasswordLay);
        device.waitFor(ChangePasswordActivity.class, 5000);
        device.type(R.id.et_curr_password, "secret9");
        device.type(R.id.et_new_password, "secret2");
        device.type(R.id.et_re_enter_password, "secret2");
        device.click(R.id.btn_save);
        device.settle(500);
        // With a wrong current password the save is refused and the screen stays open, so the
        // fields can be retyped. The new-password field is not typed again and keeps "secret2".
        assertEquals("Old password is incorrect", device.latestToast());
        device.type(R.id.et_curr_password, "secret1");
        device.type(R.id.et_re_enter_password, "secret2");
        device.click(R.id.btn_save);
        device.waitFor(AccountActivity.class, 5000);
        assertEquals(device.app.getString(R.string.Toast_password_changed_success), device.latestToast());
        // checkPassword on the account confirms that the server now accepts the new password.
        assertTrue(ann.checkPassword("secret2"));
        device.pressBack();

        device.click(R.id.settingChatLay);
        device.waitFor(ActivityChatSettings.class, 5000);
        device.click(R.id.ll_makeBackup);
        device.settle(500);
        String toast = device.latestToast();
        assertTrue(toast, toast.startsWith("Chats saved to "));
        // The toast carries the backup path after the 15-character prefix "Chats saved to ". A
        // non-empty file at that path proves the backup was written.
        assertTrue(new File(toast.substring("Chats saved to ".length())).length() > 0);
    }

    /** Taps the view, chooses the gallery, picks a picture there and saves the crop. */
    private void pickPicture(int id) throws Exception {
        device.click(id);
        device.clickText("Gallery");
        // A blank 300 by 200 PNG is written to the app's cache directory. The stream is closed
        // before the gallery result is sent, so the file is complete when the app reads it.
        File file = new File(device.app.getCacheDir(), "gallery_picture.png");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        // answerOutside gives the pending gallery request RESULT_OK with the file's URI as the
        // picked item, which leads on to the cropper.
        device.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        device.waitFor(CropImageActivity.class, 5000);
        device.click(R.id.crop_save_button);
        device.waitFor(ActivityEditProfile.class, 5000);
        // After the crop is saved the app returns to the edit screen. The settle gives the upload
        // time to finish before the next step.
        device.settle(500);
    }

    private String text(int id) {
        // The id must name a TextView or a subclass of it; any other view fails the cast.
        return ((TextView) device.find(id)).getText().toString();
    }
}
