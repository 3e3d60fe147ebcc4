/*
 * Tests private chat end to end on one simulated device, switching between two friend accounts by
 * signing out and in and checking what each side sees. makeFriends sets up the friendship,
 * startChatWithAnn opens a new chat, and openChatAs reopens an existing one from the chat list.
 * attach, forwardToBob and statusDot wrap the repeated gestures. A second QBChatService instance,
 * built by reflection, plays the receiving phone being online, so delivery and read receipts can
 * be produced. The Geocoder and ThumbnailUtils shadows apply only to the tests that list them in
 * @Config. The media files each test sends are written into the app's cache and external storage.
 */
package com.telvefen.jobs;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBPrivateChat;
import com.quickblox.chat.listeners.QBMessageListener;
import com.quickblox.chat.listeners.QBPrivateChatManagerListener;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.users.model.QBUser;
import com.telvefen.R;
import com.telvefen.async_tasks.AddWaFriendTrusteeAsyncTask;
import com.telvefen.chatting.ui.chats.ChatContactDetailActivity;
import com.telvefen.chatting.ui.chats.ChatDocumentActivity;
import com.telvefen.chatting.ui.chats.DocumentFilesActivity;
import com.telvefen.chatting.ui.chats.GetEventAddressMapActivity;
import com.telvefen.chatting.ui.chats.PhotosEventActivity;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.start.AppDriver;
import com.telvefen.webservice.standin.WebServiceStandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Constructor;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobsTest {

    /**
     * Bob and Ann become friends: Ann's request goes through the app's own task (the search
     * screens are FriendsJobsTest's job), Bob accepts it on his requests page. Ends signed in as Bob.
     */
    private static void makeFriends(AppDriver d) throws Exception {
        d.signUpWithEmail("Bob Friend", "bob@example.com", "secret1");
        d.signOut();
        d.signUpWithEmail("Ann Owner", "ann@example.com", "secret1");
        // The request body has the signed-in requester's userId and a one-element friendsIds
        // array. The "" + turns the looked-up numeric userId into a string.
        JSONObject json = new JSONObject();
        json.put("userId", WaPreferences.getInstance(d.app).getUserId());
        json.put("friendsIds", new JSONArray().put("" + WebServiceStandIn.accounts().byEmail("bob@example.com").userId));
        // onError rethrows as an AssertionError so a failed request fails the test, while the
        // success callback is ignored. settle(1000) lets the task finish before sign-out.
        new AddWaFriendTrusteeAsyncTask(d.current(), new AddWaFriendTrusteeAsyncTask.OnAddWaFriendTrusteeListener() {
            public void onAddWaFriendTrusteeResult(boolean success, String message) {
            }

            public void onError(String message) {
                throw new AssertionError(message);
            }
        }, json).execute();
        d.settle(1000);
        d.signOut();
        d.signIn("bob@example.com", "secret1");
        d.click(R.id.menu_row_my_wa_friends);
        d.click(R.id.waContactRequest);
        d.settle(1000);
        // This accepts the request in the requester's row on the requests page, which the settle
        // before it gave time to load.
        d.clickInRow("Ann Owner", R.id.adapterBtnAccept);
        d.click(R.id.waContacts);
        d.settle(1000);
    }

    @Test
    public void privateChatOpenedFromFriendsListAndChatListTextSentReceivedCopiedForwardedDeletedStatusesTranslated() throws Exception {
        AppDriver d = new AppDriver(System.out);
        makeFriends(d);

        startChatWithAnn(d);
        // A whitespace-only message is sent, and the field is expected to be empty afterwards.
        d.type(R.id.message_edittext, "   ");
        d.click(R.id.send_button);
        assertEquals("", ((EditText) d.find(R.id.message_edittext)).getText().toString());
        d.type(R.id.message_edittext, "Hello Ann");
        d.click(R.id.send_button);
        d.waitForText("Hello Ann", 5000);
        // sent, not yet delivered (Ann is offline): the send dot by the time
        android.widget.TextView time = (android.widget.TextView) d.find(R.id.time_text_message_textview);
        // The dot is the first compound drawable of the time view, and the Robolectric shadow
        // reports which drawable resource it was created from.
        assertEquals(R.drawable.dot_send, shadowOf(time.getCompoundDrawables()[0]).getCreatedFromResId());
        d.pressBack();
        d.signOut();

        // Ann: the chat list holds Bob's chat; it shows his message
        openChatAs(d, "ann@example.com", "Bob Friend");
        // A long-press on the message row selects it and brings up the copy, forward and delete
        // buttons used below.
        d.longPressInRow("Hello Ann", R.id.rl_parent_recentchat_item);
        d.click(R.id.ib_copy_msg);
        ClipboardManager clipboard = (ClipboardManager) d.app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard text is trimmed before comparing, so surrounding whitespace does not
        // count.
        assertEquals("Hello Ann", clipboard.getText().toString().trim());

        // forward it back to Bob through the chat list
        forwardToBob(d, "Hello Ann");
        d.current(PrivateDialogActivity.class);

        // delete the selected message: one row fewer
        android.widget.ListView list = (android.widget.ListView) d.find(R.id.messages_listview);
        // The row count is read before deleting, so the check is relative and does not depend on
        // how many rows the forward added.
        int rows = list.getAdapter().getCount();
        d.longPressInRow("Hello Ann", R.id.rl_parent_recentchat_item);
        d.click(R.id.ib_delete_msg);
        d.settle(500);
        assertEquals(rows - 1, list.getAdapter().getCount());
        d.pressBack();
        d.pressBack();
        d.signOut();

        // Bob writes again while Ann's phone is online: it gets the message (delivered dot), she reads it (read dot)
        openChatAs(d, "bob@example.com", "Ann Owner");
        d.type(R.id.message_edittext, "Are you there?");
        d.click(R.id.send_button);
        d.waitForText("Are you there?", 5000);
        // Making the constructor accessible allows a second, separate chat service instance that
        // stands for the receiver's phone. It logs in under her chat user name from the accounts
        // registry.
        Constructor<QBChatService> c = QBChatService.class.getDeclaredConstructor();
        c.setAccessible(true);
        QBChatService annPhone = c.newInstance();
        annPhone.login(new QBUser(null, "12345678", WebServiceStandIn.accounts().byEmail("ann@example.com").qbUserName()));
        final List<QBChatMessage> got = new java.util.ArrayList<QBChatMessage>();
        // Every private chat this instance creates gets a listener that collects incoming messages
        // into got. settle(500) then lets delivery run.
        annPhone.getPrivateChatManager().addPrivateChatManagerListener(new QBPrivateChatManagerListener() {
            public void chatCreated(QBPrivateChat chat, boolean createdLocally) {
                chat.addMessageListener(new QBMessageListener<QBPrivateChat>() {
                    public void processMessage(QBPrivateChat chat, QBChatMessage message) {
                        got.add(message);
                    }
                });
            }
        });
        d.settle(500);
        assertEquals("Are you there?", got.get(0).getBody());
        assertEquals(R.drawable.dot_delivered, statusDot(d, "Are you there?"));
        // Reading the message through the chat with its sender sends the read receipt, which
        // changes the sender's dot from delivered to read.
        annPhone.getPrivateChatManager().getChat(got.get(0).getSenderId()).readMessage(got.get(0).getId());
        d.settle(500);
        assertEquals(R.drawable.dot_read, statusDot(d, "Are you there?"));

        // Ann's forwarded message translated into French through the globe button's dialog
        ((ListView) d.find(R.id.messages_listview)).setSelection(0);
        d.settle(100);
        d.clickInRow("Hello Ann", R.id.btn_translate);
        d.click(R.id.rl_target_lang);
        d.clickItem("French");
        d.click(R.id.dialogYesBtn);
        d.settle(1000);
        ((ListView) d.find(R.id.messages_listview)).setSelection(0);
        d.waitForText("Bonjour Ann", 2000);
    }

    /**
     * Bob writes Ann two messages, she forwards one back, he signs out and in: the chat shows all
     * three, though this phone had cached only the forward (the cache is cleared at sign-out).
     */
    @Test
    public void privateChatHistoryLoadsWholeAfterSignIn() throws Exception {
        AppDriver d = new AppDriver(null);
        makeFriends(d);
        startChatWithAnn(d);
        // Each message is waited for on screen before the next is typed, so they are sent one
        // after another.
        for (String text : new String[] {"One", "Two"}) {
            d.type(R.id.message_edittext, text);
            d.click(R.id.send_button);
            d.waitForText(text, 5000);
        }
        d.pressBack();
        d.signOut();
        openChatAs(d, "ann@example.com", "Bob Friend");
        forwardToBob(d, "Two");
        d.pressBack();
        d.pressBack();
        d.signOut();
        openChatAs(d, "bob@example.com", "Ann Owner");
        d.settle(500);
        // The three rows are the two sent messages plus the forwarded one, loaded as history after
        // sign-in.
        assertEquals(3, ((ListView) d.find(R.id.messages_listview)).getAdapter().getCount());
    }

    /** The user signs in and opens his chat with the opponent from the chat list. */
    private static void openChatAs(AppDriver d, String email, String opponent) {
        d.signIn(email, "secret1");
        // settle(2000) gives Home time to load after sign-in before the menu row is clicked.
        d.settle(2000);
        d.click(R.id.menu_row_my_chat);
        d.clickRow(opponent);
        d.waitFor(PrivateDialogActivity.class, 5000);
    }

    /** Forwards the message that shows the text to Bob through the chat list. */
    private static void forwardToBob(AppDriver d, String text) {
        // This long-presses the row showing the text, presses forward, picks the recipient's row,
        // confirms with the OK string, then settles so the forward is sent.
        d.longPressInRow(text, R.id.rl_parent_recentchat_item);
        d.click(R.id.ib_forward_msg);
        d.clickRow("Bob Friend");
        d.clickText(d.app.getString(R.string.ok_text));
        d.settle(2000);
    }

    /** The status dot by the time of the row that shows the text. */
    private static int statusDot(AppDriver d, String text) {
        android.view.View row = d.findText(text);
        // The loop climbs from the matched text view through its parents until an ancestor
        // contains a time view. Because it stops at the first such ancestor, the time view read
        // belongs to this message's row.
        while (row.findViewById(R.id.time_text_message_textview) == null) {
            row = (android.view.View) row.getParent();
        }
        android.widget.TextView time = (android.widget.TextView) row.findViewById(R.id.time_text_message_textview);
        return shadowOf(time.getCompoundDrawables()[0]).getCreatedFromResId();
    }

    /** The device's geocoder: every point is at the Brandenburg Gate. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The app shows address lines and locality joined by spaces, so these values read as
            // "Pariser Platz 10117 Berlin Berlin" on the map screen and in the chat row.
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Pariser Platz");
            address.setAddressLine(1, "10117 Berlin");
            address.setLocality("Berlin");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void privateChatImageLocationAndContactSentReceivedAndOpened() throws Exception {
        AppDriver d = new AppDriver(System.out);
        makeFriends(d);
        // The contact picked below is answered with a phone-content URI ending in row id 1.
        d.addContact("Carl Stone", "+49 170 1112223", "carl@example.com");
        d.setLocation(52.5163, 13.3777);

        // Bob: a gallery picture (cropped), the map's place, a phone contact
        startChatWithAnn(d);
        attach(d, R.id.ll_gallery);
        d.clickItem(d.app.getString(R.string.chat_screens_gallery_pictures));
        // A cancelled gallery pick sends nothing, so the list stays empty.
        d.answerOutside(Activity.RESULT_CANCELED, null);
        d.current(PrivateDialogActivity.class);
        assertEquals(0, ((ListView) d.find(R.id.messages_listview)).getAdapter().getCount());
        attach(d, R.id.ll_gallery);
        d.clickItem(d.app.getString(R.string.chat_screens_gallery_pictures));
        // A successful pick with the file URI of a 300x200 PNG opens the crop screen, and saving
        // there returns to the chat and sends the picture.
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(d))));
        d.waitFor(CropImageActivity.class, 5000);
        d.click(R.id.crop_save_button);
        d.waitFor(PrivateDialogActivity.class, 5000);

        attach(d, R.id.ll_location);
        d.waitFor(GetEventAddressMapActivity.class, 5000);
        d.waitForText("Pariser Platz 10117 Berlin Berlin", 5000);
        d.click(R.id.save_button);
        d.waitFor(PrivateDialogActivity.class, 5000);

        attach(d, R.id.ll_contact_detail);
        // The contacts picker is answered with a phone data URI, and the contact row then shows
        // the name.
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, "1")));
        d.waitForText("Carl Stone", 5000);
        d.settle(1000);
        ListView list = (ListView) d.find(R.id.messages_listview);
        assertEquals(3, list.getAdapter().getCount());
        // The contact has no photo, so it carries none, not the picture sent before it.
        Cursor contact = (Cursor) list.getAdapter().getItem(2);
        assertEquals("", new JSONObject(contact.getString(contact.getColumnIndex("body"))).getString("image"));
        d.pressBack();
        d.signOut();

        // Ann: the three arrive; the contact opens, the place shows
        openChatAs(d, "ann@example.com", "Bob Friend");
        list = (ListView) d.find(R.id.messages_listview);
        assertEquals(3, list.getAdapter().getCount());
        // the picture downloads from the chat's file server; once it has, a tap shows it full screen
        for (int i = 0; i < 50 && !(d.current() instanceof PhotosEventActivity); i++) {
            list = (ListView) d.find(R.id.messages_listview);
            list.setSelection(0);
            d.settle(100);
            // After setSelection(0), child 0 is message 0, which is the picture.
            list.getChildAt(0).findViewById(R.id.attach_imageview).performClick();
            d.settle(100);
        }
        d.current(PhotosEventActivity.class);
        d.pressBack();
        d.waitFor(PrivateDialogActivity.class, 5000);
        ((ListView) d.find(R.id.messages_listview)).setSelection(2);
        d.settle(100);
        d.clickInRow("Carl Stone", R.id.attach_contact_relativelayout);
        d.waitFor(ChatContactDetailActivity.class, 5000);
        d.waitForText("+49 170 1112223", 2000);
        d.pressBack();
        d.waitFor(PrivateDialogActivity.class, 5000);
        list = (ListView) d.find(R.id.messages_listview);
        list.setSelection(1);
        d.waitForText("Pariser Platz 10117 Berlin Berlin", 5000);
    }

    /** The device's video decoder: every video has a frame to show. */
    @Implements(ThumbnailUtils.class)
    public static class DeviceVideoFrames {
        @Implementation
        protected static Bitmap createVideoThumbnail(String filePath, int kind) {
            // Every video gets a blank 96x96 ARGB frame as its thumbnail.
            return Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        }
    }

    @Test
    @Config(shadows = DeviceVideoFrames.class)
    public void privateChatVideoAudioNoteAndDocumentSentReceivedAndOpened() throws Exception {
        AppDriver d = new AppDriver(System.out);
        // the device's player plays any sound file, 3 s long
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        makeFriends(d);
        // The video and the note go in the cache directory. The document goes in external storage,
        // where the document picker lists it.
        File video = write(new File(d.app.getCacheDir(), "holiday_video.mp4"), "a few bytes of video");
        File note = write(new File(d.app.getCacheDir(), "voice_note.3gp"), "a few bytes of sound");
        write(new File(Environment.getExternalStorageDirectory(), "minutes.txt"), "Meet at noon");

        // Bob: a gallery video (prepared by VideoCompressActivity), a recorded note, a document
        startChatWithAnn(d);
        attach(d, R.id.ll_gallery);
        d.clickItem(d.app.getString(R.string.chat_screens_gallery_videos));
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        d.waitFor(PrivateDialogActivity.class, 5000);
        ListView list = (ListView) d.find(R.id.messages_listview);
        // Waits up to 50 × 100 ms for the video's row to appear before the next message.
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 1; i++) {
            d.settle(100);
        }
        // a message's id is its second: the next one a second later, at a person's pace
        d.settle(1000);

        // The record button's outside activity is answered with the note file's URI, which sends
        // it as a voice note.
        d.click(R.id.audio_record);
        d.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(note)));
        for (int i = 0; i < 50 && list.getAdapter().getCount() < 2; i++) {
            d.settle(100);
        }
        d.settle(1000);

        attach(d, R.id.ll_documents);
        d.waitFor(DocumentFilesActivity.class, 5000);
        d.clickRow("minutes.txt");
        d.waitFor(PrivateDialogActivity.class, 5000);
        d.waitForText("minutes.txt", 5000);
        d.settle(1000);
        assertEquals(3, list.getAdapter().getCount());
        d.pressBack();
        d.signOut();
        // Ann's phone holds none of Bob's files: what she opens comes from the chat's file server
        delete(new File(MyConstants.LOCAL_PATH));

        // Ann: the three arrive; the video opens in the device's player, the note plays, the document shows
        openChatAs(d, "ann@example.com", "Bob Friend");
        list = (ListView) d.find(R.id.messages_listview);
        assertEquals(3, list.getAdapter().getCount());
        Intent opened = null;
        // The video is tapped until an ACTION_VIEW intent shows up. peekNextStartedActivity leaves
        // the intent queued, so each pass just inspects it.
        for (int i = 0; i < 50 && opened == null; i++) {
            list = (ListView) d.find(R.id.messages_listview);
            list.setSelection(0);
            d.settle(100);
            list.getChildAt(0).findViewById(R.id.attach_video_imageview).performClick();
            d.settle(100);
            Intent last = shadowOf(d.app).peekNextStartedActivity();
            if (last != null && Intent.ACTION_VIEW.equals(last.getAction())) {
                opened = last;
            }
        }
        // The opened file must be a video with the same length as the original, which shows the
        // downloaded copy matches in size.
        assertEquals("video/*", opened.getType());
        assertEquals(video.length(), new File(opened.getData().getPath()).length());

        list.setSelection(1);
        d.settle(100);
        // ListView children are only the visible rows, so position 1 is child 1 minus the first
        // visible position.
        ImageView play = (ImageView) list.getChildAt(1 - list.getFirstVisiblePosition()).findViewById(R.id.attach_audio_imageview);
        play.performClick();
        d.settle(100);
        // Once playback starts, the play button's image switches to the pause drawable.
        assertEquals(R.drawable.pause, shadowOf(play.getDrawable()).getCreatedFromResId());

        list.setSelection(2);
        d.settle(100);
        // Clicking the document row's rl_txt_image opens ChatDocumentActivity, which shows the
        // file's text.
        d.clickInRow("minutes.txt", R.id.rl_txt_image);
        d.waitFor(ChatDocumentActivity.class, 5000);
        d.waitForText("Meet at noon", 5000);
    }

    private static void delete(File file) {
        // Deletion is depth-first, because File.delete does not remove a non-empty directory.
        // listFiles returns null for a plain file or a missing path, which ends the recursion.
        File[] files = file.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            delete(files[i]);
        }
        file.delete();
    }

    private static File write(File file, String text) throws Exception {
        // Parent directories are created first. The text is written as UTF-8 bytes and the same
        // File is returned, so a call can be used inline.
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        out.write(text.getBytes("UTF-8"));
        out.close();
        return file;
    }

    /**
     * Bob: My chat, plus, Ann's row opens a new chat with her. The chat service creates it on its
     * own thread; Home opens it 1 s (device time) after hearing of it.
     */
    private static void startChatWithAnn(AppDriver d) {
        d.click(R.id.menu_row_my_chat);
        // On My chat, headerIB1 opens the contact list where the friend's name starts the new
        // chat.
        d.click(R.id.headerIB1);
        d.clickText("Ann Owner");
        // The loop is bounded at 10 s of wall-clock time. Each pass advances the device clock by
        // 200 ms, so Home's 1 s delay has passed after about five passes.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !(d.current() instanceof PrivateDialogActivity)) {
            d.settle(50);
            d.passTime(200);
        }
        d.current(PrivateDialogActivity.class);
    }

    /** The attach button, then the option (its id is also in the message rows: looked up in the options). */
    private static void attach(AppDriver d, int option) {
        d.click(R.id.attach_button);
        // The option is looked up inside chat_options_container, so the same id in message rows is
        // not matched.
        d.find(R.id.chat_options_container).findViewById(option).performClick();
        d.settle(100);
    }

    private static File picture(AppDriver d) throws Exception {
        File file = new File(d.app.getCacheDir(), "gallery_picture.png");
        FileOutputStream out = new FileOutputStream(file);
        // The 300x200 bitmap is saved as a PNG for the gallery pick to return.
        Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
