/*
 * Runs the chat screen for a broadcast list, where each outgoing message is sent once to every
 * occupant in mBroadcastBean's QuickBlox id list and, for text, contact and location, also saved
 * once under the broadcast's own id. Text goes straight out from sendMessageOnClick; contacts and
 * locations are built as JSON in onFileSelected and sent there. Photos, videos, audio and
 * documents follow a longer path: the pick step sets the shared fields type, base64EncodedData and
 * jsonObject. ReceiveImageFileTask then leads to onCachedImageFileReceived, which writes a SENDING
 * cache row and starts the upload, and onFileLoaded sends the uploaded file to each occupant. The
 * long-press menu copies, deletes or forwards the messages selected in the adapter.
 */
package com.telvefen.chatting.ui.chats;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.ClipboardManager;
import android.text.InputType;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBPresence;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;
import com.telvefen.ActivityEditGroup;
import com.telvefen.HomeActivity;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.alert_dialogs.SelectLanguageDialog;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.DocumentBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.model.AppSession;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.helpers.QBPrivateChatHelper;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.chatting.utils.ImageFilePath;
import com.telvefen.chatting.utils.ImageHelperUtil;
import com.telvefen.chatting.utils.ReceiveFileListener;
import com.telvefen.chatting.utils.ReceiveImageFileTask;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.ImageHelper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.imagecropper.CropImageActivity;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.Network;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.SmackException;
import org.json.JSONException;
import org.json.JSONObject;

public class BroadcastDialogActivity extends BaseDialogActivity implements ReceiveFileListener, View.OnClickListener,
        ImageHelper.OnDialogChatOptionChoose, SelectLanguageDialog.OnSelectLanguageListener, Animation.AnimationListener,
        View.OnLongClickListener {

    private ImageView ib_copy, ib_delete, ib_forward;
    private Animation animation1, animation2;
    private String contactName = "", photoPath = "";
    private TextView tvSelectedCount;
    private ChatSettingsPreferences prefChatSetting;
    private WaPreferences pref;
    private ActionMode mActionBarMode;
    private RelativeLayout rl_msg_longpress_menu;
    /**
     * Message ids that doPeriodicTask re-sends through sendForwardedMsgs; no line in this class
     * assigns it, so it stays null unless set from outside.
     */
    private ArrayList<String> messagesIdList;
    /**
     * Base64 JPEG thumbnail shared between steps: sendImage, sendVideo and the contact picker
     * write it, and the cache rows and onFileLoaded read it later. Each new send overwrites the
     * value left by the previous one.
     */
    private String base64EncodedData;
    protected HashMap<Integer, Cursor> selecetdViewHashMap;
    /**
     * JSON payload shared between steps: the contact, location and document cases of
     * onFileSelected build it. For documents, onCachedImageFileReceived adds "fileUrl" and
     * onFileLoaded sends the finished object.
     */
    private JSONObject jsonObject;
    private Cursor cursor = null;
    /**
     * Cursor behind the message list. The "load previous" thread replaces it with a larger query,
     * and initListView sets its first value.
     */
    private Cursor mCursor;
    private int selectedPosition;
    /**
     * Content type of the attachment in flight. It must be set before ReceiveImageFileTask runs,
     * because onCachedImageFileReceived uses it to pick the message label, the thumbnail handling
     * and the cache layout.
     */
    private Consts.CONTENT_TYPE type;
    /**
     * Group view of the broadcast that initializeChatGroupLocally rebuilds. The header click
     * passes it to the edit screen.
     */
    private ChatGroupBean mChatGroupBean = new ChatGroupBean();
    /**
     * Receiver registered in onCreate through updateBroadcastNewMessage and unregistered in
     * onDestroy, so it lives exactly as long as the activity.
     */
    private NewMessageReceivedBroadcastReceiver messageReceivedBroadcastReceiver;

    int postition;

    public BroadcastDialogActivity() {
        super(R.layout.activity_broadcast, 2);
    }


    /**
     * Turns the broadcast's occupant ids into a ChatGroupBean, using the current user's friend
     * records for names, ids and images. It publishes the result as the application-wide group
     * object. It runs in onCreate and again after the edit screen returns a changed broadcast, so
     * both copies follow the latest member list.
     */
    private void initializeChatGroupLocally() {

        ArrayList<GroupMembersBean> groupMembersBeanList = new ArrayList<GroupMembersBean>();

        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
            WaUserBean waUserBean = new WaUserBean();

            // Looks up the occupant among the signed-in user's friends by QuickBlox id. The user
            // id in preferences is parsed as a long, so a non-numeric value throws here.
            waUserBean = DatabaseHelper.getInstance(BroadcastDialogActivity.this).
                    getWaFriendByQbId(Long.parseLong(pref.getUserId()), mBroadcastBean.getOccupantQbIdList().get(i));

            // Occupants with no friend record are left out, so the member list can be shorter than
            // the occupant list; for example, 5 occupants with 2 unknown give 3 members.
            if (waUserBean != null) {
                GroupMembersBean groupMembersBean = new GroupMembersBean();
                groupMembersBean.setMemberName(waUserBean.getUserName());
                groupMembersBean.setMemberUserId(waUserBean.getUserId());
                groupMembersBean.setQuickBloxId(waUserBean.getQuickBloxId());
                groupMembersBean.setMemberImage(waUserBean.getCoverImage());
                groupMembersBean.setMyUserId(Long.parseLong(WaPreferences.getInstance(BroadcastDialogActivity.this).getUserId()));

                groupMembersBeanList.add(groupMembersBean);
            }
        }

        mChatGroupBean.setGroupName(mBroadcastBean.getName());
        mChatGroupBean.setGrpMemberList(groupMembersBeanList);
        Wa_Application.getInstance().setGroupObj(mChatGroupBean);
    }

    /**
     * Re-sends the forwarded message ids when there are any. A null or empty messagesIdList makes
     * the run a no-op.
     */
    private Runnable doPeriodicTask = new Runnable() {
        public void run() {
            if (messagesIdList != null && messagesIdList.size() > 0) {
                sendForwardedMsgs(messagesIdList);
            }
        }
    };

    /**
     * Re-sends stored messages to every occupant, one id at a time. For each id it loads the
     * cached row, reads "content_type", and uses the matching branch to pick the columns and the
     * send call. A type that matches no branch is skipped. Errors from the chat helper are shown
     * per message, so one failure does not stop the later ids.
     */
    private void sendForwardedMsgs(ArrayList<String> messagesIdList) {

        if (messagesIdList.size() > 0) {
            for (String msgId : messagesIdList) {
                // Moves to the first row without checking the result, so the id is expected to
                // exist in the message cache.
                Cursor cursor = DatabaseManager.getAllDialogMessagesByMessageId(this, msgId);
                cursor.moveToFirst();
                String type = cursor.getString(cursor.getColumnIndex("content_type"));

                // Text forwards prefer the "translated" column and fall back to "body" only when
                // the translation is null or empty.
                if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.NORMAL.toString())) {
                    try {
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            if (cursor.getString(cursor.getColumnIndex("translated")) != null && cursor.getString(cursor.getColumnIndex("translated")).length() > 0) {
                                ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, cursor.getString(cursor.getColumnIndex("translated")), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.NORMAL, (long) 0, 0, false, false);
                            } else {
                                ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, cursor.getString(cursor.getColumnIndex("body")), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.NORMAL, (long) 0, 0, false, false);
                            }
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                    // Only the text branch asks the list to scroll after sending.
                    isNeedToScrollMessages = true;
                    scrollListView();
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.LOCATION.toString())) {
                    try {
                        // The stored location and contact JSON is passed through
                        // jsonStringWithoutSlashes before sending, the same treatment
                        // onFileSelected gives freshly built payloads.
                        String locationData = cursor.getString(cursor.getColumnIndex("location_detail"));
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(locationData), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.LOCATION, (long) 0, isWASnap, false, false);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.CONTACT.toString())) {
                    try {
                        String contactData = cursor.getString(cursor.getColumnIndex("contact_detail"));
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(null, Network.getInstance().jsonStringWithoutSlashes(contactData.toString()), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.CONTACT, (long) 0, isWASnap, false, false);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.DOCUMENT.toString())) {
                    try {
                        // Documents are not uploaded again: the QBFile only carries the public URL
                        // already stored on the row. One local cache row is written, and its
                        // returned id is passed to every per-occupant send.
                        QBFile file = new QBFile();
                        file.setPublicUrl(cursor.getString(cursor.getColumnIndex("attach_file_server_url")));
                        String documentData = cursor.getString(cursor.getColumnIndex("document_detail"));
                        long time = DateUtils.getCurrentTime();
                        String messageId = time + "";
                        long localSavedId = ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), "", time, true, Consts.CONTENT_TYPE.DOCUMENT, "", "", "", "", file.getPublicUrl().toString(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", "", 0));

                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessageWithAttach(file, Network.getInstance().jsonStringWithoutSlashes(documentData), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.DOCUMENT, localSavedId, isWASnap);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.PHOTO.toString())) {
                    try {
                        // The new message id is the current time as a decimal string. One cache
                        // row is written under that id, and all occupant sends share it.
                        long time = DateUtils.getCurrentTime();
                        String messageId = time + "";
                        chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), "", time, true, Consts.CONTENT_TYPE.PHOTO, "", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_local_url")), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", cursor.getString(cursor.getColumnIndex("video_thumnail_url")), 0));
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_local_url")), base64EncodedData, mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.PHOTO, messageId, isWASnap);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.AUDIO.toString())) {
                    try {
                        long time = DateUtils.getCurrentTime();
                        String messageId = time + "";
                        // Audio and video forwards send the stored server URL, while photo
                        // forwards send the stored local file path.
                        chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), "", time, true, Consts.CONTENT_TYPE.AUDIO, "", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_server_url")), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", "", 0));
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData, mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.AUDIO, messageId, isWASnap);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                } else if (type.equalsIgnoreCase(Consts.CONTENT_TYPE.VIDEO.toString())) {
                    try {
                        long time = DateUtils.getCurrentTime();
                        String messageId = time + "";
                        // Unlike the photo and audio rows, the video cache row also stores
                        // messageId in the field just before the thumbnail column.
                        chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), "", time, true, Consts.CONTENT_TYPE.VIDEO, "", "", "", "", cursor.getString(cursor.getColumnIndex("attach_file_server_url")).toString(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, messageId, cursor.getString(cursor.getColumnIndex("video_thumnail_url")), 0));
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendPrivateMessage(true, cursor.getString(cursor.getColumnIndex("attach_file_server_url")), base64EncodedData, mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.VIDEO, messageId, isWASnap);
                        }
                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(BroadcastDialogActivity.this, exc);
                    }
                }
            }
        }
    }

    /**
     * Opens this screen for a broadcast. The bean travels as a Serializable extra under
     * "opponents_broadcast", the key onCreate reads back.
     */
    public static void start(Context context, BroadcastBean broadcastBean) {
        Intent intent = new Intent(context, BroadcastDialogActivity.class);
        intent.putExtra("opponents_broadcast", broadcastBean);
        context.startActivity(intent);
    }

    @Override
    protected void onUpdateChatDialog() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; a cancelled edit or forward leaves the screen
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 108:
                    // Result of the edit screen started with code 108. A returned broadcast
                    // replaces the current one, and the group view and header are rebuilt from it.
                    if (mBroadcastBean != null && data.getSerializableExtra("broadcast") != null) {
                        mBroadcastBean = (BroadcastBean) data.getSerializableExtra("broadcast");
                        initializeChatGroupLocally();
                        ((TextView) findViewById(R.id.tv_title)).setText(mBroadcastBean.getName());
                        ((TextView) findViewById(R.id.tv_subTitle)).setText(mBroadcastBean.getOccupantsName());
                    }
                    break;
                // Result of the forward flow started with code 113. Success is passed to the
                // caller and this screen closes.
                case 113:
                    setResult(RESULT_OK);
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the local receiver before the base teardown, so no broadcast reaches a
        // destroyed activity.
        unregisterBroadcastReceiver();
        super.onDestroy();
    }

    /**
     * Routes each attachment result by request code: video URIs go to sendVideo, still images go
     * through the cropper, and contacts and locations are turned into JSON and sent here.
     * Documents start an upload through ReceiveImageFileTask. Any exception is caught at the end
     * and shown as a message.
     */
    @Override
    protected void onFileSelected(Intent data, int requestCode) {
        try {
            switch (requestCode) {
                // Codes 1, 2 and 3 treat a picked item as video when its URI text contains "video"
                // and send it; otherwise the item is an image and goes to the cropper first.
                case 1:
                    if (data.getData().toString().contains("video")) {
                        sendVideo(data.getData());
                    } else {
                        startCropImage(data.getData());
                    }
                    break;
                case 2:
                    if (data.getData().toString().contains("video")) {
                        sendVideo(data.getData());
                    } else {
                        startCropImage(data.getData());
                    }
                    break;
                // Codes 4 and 7 are always video: 4 reads the URI from the result data, and 7
                // parses it from the "video" string extra.
                case 4:
                    sendVideo(data.getData());
                    break;
                case 7:
                    sendVideo(Uri.parse(data.getStringExtra("video")));
                    break;
                // A camera result may return no URI; the photo is then read from the temp file
                // held by TakeImageClass.
                case REQUEST_TAKE_PICTURE:
                    if (data != null && data.getData() != null) {
                        startCropImage(data.getData());
                    } else {
                        startCropImage(Uri.fromFile(TakeImageClass.mFileTemp));
                    }
                    break;
                case 3:
                    if (data.getData().toString().contains("video")) {
                        sendVideo(data.getData());
                    } else {
                        startCropImage(data.getData());
                    }
                    break;
                // Code 6 sends an image given as a string extra without cropping. Code 8 is the
                // cropper's answer, with the output URI under MediaStore.EXTRA_OUTPUT.
                case 6:
                    sendImage(Uri.parse(data.getStringExtra("image")));
                    break;
                case 8:
                    Log.e("", "Image cropped successful");
                    sendImage((Uri) data.getExtras().getParcelable(MediaStore.EXTRA_OUTPUT));
                    break;


                // Reads the picked contact row, builds the contact JSON, sends it to each
                // occupant, and saves one broadcast copy. The cursor is closed in finally whatever
                // happens. Any exception in this block ends it without a message.
                case REQUEST_PICK_CONTACT:
                    Cursor cursor = null;

                    String phone_home = "";
                    String phone_mob = "";
                    String phone_work = "";


                    jsonObject = new JSONObject();

                    try {
                        Uri result = data.getData();

                        // Only the first row is read. If the query gives no row, jsonObject stays
                        // empty and the send loop below still runs with "{}".
                        cursor = getContentResolver().query(result, null, null, null, null);
                        if (cursor != null && cursor.moveToNext()) {
                            // Phone.TYPE values 1, 2 and 3 are home, mobile and work. Only the
                            // number of the row's own type is filled, and the other two stay empty
                            // strings.
                            int phone_type = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

                            switch (phone_type) {
                                case 1:
                                    phone_home = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    break;

                                case 2:
                                    phone_mob = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));

                                    break;

                                case 3:
                                    phone_work = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    break;
                            }

                            String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));


                            String photoPath = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI));
                            base64EncodedData = "";

                            if (photoPath != null && photoPath.trim().length() > 0) { // Encode the contact's thumbnail

                                InputStream input = getContentResolver().openInputStream(Uri.parse(photoPath));
                                if (input != null) {
                                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                                    byte[] b = baos.toByteArray();

                                    // base64EncodedData is a shared field. It is cleared above, so
                                    // a contact with no photo sends an empty value in "image".
                                    base64EncodedData = Base64.encodeToString(b, Base64.DEFAULT);
                                }
                            }

                            // Only name, mobile, home number and image carry data; the remaining
                            // keys are sent as empty strings.
                            jsonObject.put("recordId", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                            jsonObject.put("firstName", contactName);
                            jsonObject.put("lastName", "");
                            jsonObject.put("mobileNumber", phone_mob);
                            jsonObject.put("homeNumber", phone_home);
                            jsonObject.put("image", "" + base64EncodedData); // base64 encoded Image
                            jsonObject.put("homeEmail", "");
                            jsonObject.put("workEmail", "");
                            jsonObject.put("address", "");
                            jsonObject.put("zipCode", "");
                            jsonObject.put("city", "");
                        }

                        // Each occupant gets its own send, then saveBroadcastMessage stores one
                        // copy keyed by the broadcast id.
                        try {
                            for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                                ((QBPrivateChatHelper) chatHelper).sendBroadcastMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.CONTACT, (long) 0, 0, mBroadcastBean);
                            }
                            ((QBPrivateChatHelper) chatHelper).saveBroadcastMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), mBroadcastBean.getId(), Consts.CONTENT_TYPE.CONTACT, (long) 0, 0, mBroadcastBean);
                        } catch (QBResponseException exc) {
                            ErrorUtils.showError(this, exc);
                        }

                    } catch (Exception e) {

                    } finally {

                        if (cursor != null) {
                            cursor.close();
                        }
                    }

                    break;

                // The three extras are stored as given, so a missing extra becomes a null value in
                // the JSON.
                case REQUEST_PICK_LOCATION:
                    String address = data.getStringExtra("address");
                    String lattitude = data.getStringExtra("latitude");
                    String longitude = data.getStringExtra("longitude");

                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("address", address);
                        jsonObject.put("latitude", lattitude);
                        jsonObject.put("longitude", longitude);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    try {
                        for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                            ((QBPrivateChatHelper) chatHelper).sendBroadcastMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.LOCATION, (long) 0, 0, mBroadcastBean);
                        }
                        ((QBPrivateChatHelper) chatHelper).saveBroadcastMessage(null, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), mBroadcastBean.getId(), Consts.CONTENT_TYPE.LOCATION, (long) 0, 0, mBroadcastBean);

                    } catch (QBResponseException exc) {
                        ErrorUtils.showError(this, exc);
                    }
                    break;

                // Documents are uploaded rather than sent inline. jsonObject here holds the file
                // name and icon, and later steps add the URL and send it.
                case REQUEST_PICK_DOCUMENT:
                    DocumentBean documentBean = (DocumentBean) data.getSerializableExtra("documentBean");

                    // The file is handed on as File.toURI(), which escapes any character a URI
                    // can't hold, such as a space or a stray percent sign.
                    String SelectedPath = documentBean.getFilePath().replaceAll(" ", "%20");

                    jsonObject = new JSONObject();
                    try {
                        jsonObject.put("fileName", documentBean.getFileName());
                        // Only a ".pdf" ending selects the pdf icon; every other file is marked
                        // "txt".
                        if (SelectedPath.endsWith(".pdf")) {
                            jsonObject.put("icon", "pdf");
                        } else {
                            jsonObject.put("icon", "txt");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Sending Document File(PDF and Text)
                    type = Consts.CONTENT_TYPE.DOCUMENT;
                    // type must be DOCUMENT before the task starts, because the cache and send
                    // callbacks branch on it.
                    new ReceiveImageFileTask(BroadcastDialogActivity.this).execute(imageHelper, null, true, imageHelper.savefileToSDCard(new File(documentBean.getFilePath()).toURI(), type), mDialog, opponentFriend);

                    break;

                default:
                    break;
            }
        } catch (Exception ex) {
            // Any failure in the cases above shows only the exception's message.
            ErrorUtils.showError(this, ex.getMessage());
        }
    }

    @Override
    public void showTextTyping(int opponentId) {
    }

    /**
     * The header subtitle is updated on the UI thread because the callback may arrive on another
     * thread. Nothing happens when no opponentFriend is set.
     */
    @Override
    public void showTextOnline(int opponentId) {
        runOnUiThread(new Runnable() {
            public void run() {
                if (opponentFriend != null) {
                    ((TextView) findViewById(R.id.tv_subTitle)).setText(opponentFriend.getOnlineStatus());
                }
            }
        });
    }

    /**
     * Sends an uploaded file to each occupant. Documents carry the JSON built earlier, with its
     * "fileUrl", as the message text. Every other type carries the base64 thumbnail left in
     * base64EncodedData by the pick step. saveDBMesId ties every send to the one cache row written
     * before the upload.
     */
    @Override
    protected void onFileLoaded(QBFile file, Consts.CONTENT_TYPE type, long saveDBMesId, QBDialog dialog, Friend friend) {
        try {
            Log.e("file url", file.getPublicUrl());
            // send attach via chat
            for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                if (type == Consts.CONTENT_TYPE.DOCUMENT) {
                    ((QBPrivateChatHelper) chatHelper).sendBroadcastMessage(file, Network.getInstance().jsonStringWithoutSlashes(jsonObject.toString()), mBroadcastBean.getOccupantQbIdList().get(i), type, saveDBMesId, isWASnap, mBroadcastBean);
                } else {
                    ((QBPrivateChatHelper) chatHelper).sendBroadcastMessage(file, base64EncodedData, mBroadcastBean.getOccupantQbIdList().get(i), type, saveDBMesId, isWASnap, mBroadcastBean);
                }
            }

        } catch (QBResponseException exc) {
            ErrorUtils.showError(this, exc);
        }
        // The list scrolls even when a send failed, so the SENDING row stays in view.
        isNeedToScrollMessages = true;
        scrollListView();
    }

    /**
     * The base dialog is initialised with the broadcast id as its opponent. intValue keeps only
     * the low 32 bits of that id.
     */
    @Override
    protected Bundle generateBundleToInitDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("opponent_id", mBroadcastBean.getId().intValue());
        return bundle;
    }

    /**
     * Back first closes the long-press menu and clears the selection; only a second press leaves
     * the screen.
     */
    @Override
    public void onBackPressed() {
        if (rl_msg_longpress_menu.isShown()) {
            rl_msg_longpress_menu.setVisibility(View.GONE);
            clearSelection();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Setup order matters: the extras must be read first, because mDialogId, the header and the
     * group view all come from mBroadcastBean. The list and action bar must exist before the
     * background, editor and button setup touch their views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The broadcast extra is required, and a missing one throws here. The "dialog" extra may
        // be absent, leaving mDialog null.
        mBroadcastBean = (BroadcastBean) getIntent().getExtras().getSerializable("opponents_broadcast");
        mDialog = (QBDialog) getIntent().getExtras().getSerializable("dialog");

        // Messages for the broadcast are stored under its id as text.
        mDialogId = String.valueOf(mBroadcastBean.getId());

        animation1 = AnimationUtils.loadAnimation(this, R.anim.to_middle);
        animation1.setAnimationListener(this);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.from_middle);
        animation2.setAnimationListener(this);
        prefChatSetting = ChatSettingsPreferences.getInstance(this);
        pref = WaPreferences.getInstance(this);

        selecetdViewHashMap = new HashMap<Integer, Cursor>();

        // Registers for "new_message_received" so that incoming messages scroll the list while the
        // screen exists.
        updateBroadcastNewMessage();

        initListView();
        initActionBar();

        // Background priority: a saved image path, then a wallpaper resource, then a colour. When
        // the chat seekbar equals the global seekbar value, white is used instead of the stored
        // colour.
        if (prefChatSetting.getChatBgImage().length() > 0) {
            mMessagesListView.setBackgroundDrawable(Drawable.createFromPath(prefChatSetting.getChatBgImage()));
        } else if (prefChatSetting.getChatBgWallpaper() != 0) {
            mMessagesListView.setBackgroundResource(prefChatSetting.getChatBgWallpaper());
        } else if (prefChatSetting.getSeekbarvalueChatBg() >= 0) {
            if (prefChatSetting.getSeekbarvalueChatBg() == pref.getSeekbarvalue()) {
                mMessagesListView.setBackgroundColor(getResources().getColor(R.color.white));
            } else {
                mMessagesListView.setBackgroundColor(prefChatSetting.getColorCodeChatBg());
            }
        }

        selectedPosition = 0;

        // Both branches set the same input type and send action. The non-enter-to-send branch adds
        // a custom "↵" label with action id 1001.
        if (prefChatSetting.isEnterToSend()) {
            mChatEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mChatEditText.setSingleLine(true);
            mChatEditText.setMaxLines(5);
            mChatEditText.setHorizontallyScrolling(false);
            mChatEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        } else {
            mChatEditText.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
            mChatEditText.setSingleLine(true);
            mChatEditText.setMaxLines(5);
            mChatEditText.setHorizontallyScrolling(false);
            mChatEditText.setImeOptions(EditorInfo.IME_ACTION_SEND);
            mChatEditText.setImeActionLabel("\u21B5", 1001);
        }

        // IME_ACTION_SEND sends the text. Any other action id, such as the custom 1001, appends a
        // newline. Returning true stops any further handling of the key.
        mChatEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    sendMessageOnClick(v);
                } else {
                    mChatEditText.append("\n");
                }
                return true;
            }
        });

        // Reloads a longer page of messages off the UI thread, then swaps in a new adapter on the
        // UI thread.
        mLoadPreviousMessBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Thread() {
                    @Override
                    public void run() {
                        // Example: 25 rows shown, so the query asks for 35 with offset 0. If only
                        // 30 come back, there are no older rows and the button hides.
                        final int value = mCursor.getCount();
                        // Asks for ten rows beyond the current count as the limit, so more rows
                        // load each time.
                        mCursor = getDialogMessagesByDialogIdWithLimitAndOffset(value + 10,0);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Fewer rows than requested means the history is exhausted.
                                if (mCursor.getCount() < (value + 10)) {
                                    mLoadPreviousMessBTN.setVisibility(View.GONE);
                                } else {
                                    mLoadPreviousMessBTN.setVisibility(View.VISIBLE);
                                }

                                mMessagesAdapter = new PrivateDialogMessagesAdapter(BroadcastDialogActivity.this, mCursor, BroadcastDialogActivity.this, mDialog);
                                mMessagesListView.setAdapter(mMessagesAdapter);
                            }
                        });
                    }
                }.start();
            }
        });
        // Built after the views so the member list matches the broadcast read above.
        initializeChatGroupLocally();
        addAction("login_and_join_chats_sucess_action", new loginChatAndGroupsJoinedAction());
    }

    /**
     * currentOpponent is set to the broadcast name only while this screen is in the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        currentOpponent = null;
    }

    /**
     * If the adapter reports that a snap message was viewed, that message is deleted from the
     * cache on return and the flag is reset.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mMessagesAdapter.isWaSnapViewed()) {
            mMessagesAdapter.setWaSnapView(false);
            Log.i(getClass().getSimpleName(), "deleted OK");
            DatabaseManager.deleteMessagesByMessageId(this, mMessagesAdapter.getMessageId());
        }

        currentOpponent = mBroadcastBean.getName();

    }

    /**
     * Sends the image to the cropper with a timestamped JPEG output path under
     * MyConstants.LOCAL_PATH. The crop result returns with code 8, which onFileSelected turns into
     * sendImage.
     */
    public void startCropImage(Uri fileUri) {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.setData(fileUri);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(MyConstants.LOCAL_PATH + "Media/WA-App Images/IMG_" + System.currentTimeMillis() + ".jpg")));
        startActivityForResult(intent, 8);
    }

    /**
     * Loads all cached messages of this dialog into the adapter and scrolls to the end.
     */
    private void initListView() {
        mCursor = getAllDialogMessagesByDialogId();

        // The "load previous" button is shown only when at least 10 rows are present; below that,
        // the first page already holds everything.
        if (mCursor.getCount() < 10) {
            mLoadPreviousMessBTN.setVisibility(View.GONE);
        } else {
            mLoadPreviousMessBTN.setVisibility(View.VISIBLE);
        }

        mMessagesAdapter = new PrivateDialogMessagesAdapter(this, mCursor, this, mDialog);

        mMessagesListView.setAdapter(mMessagesAdapter);

        isNeedToScrollMessages = true;
        scrollListView();
        mMessagesAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }
        });
    }

    /**
     * Applies the theme colours and back icons from preferences to the header and long-press menu,
     * shows the broadcast name and occupant names, and wires the click listeners that onClick
     * handles.
     */
    private void initActionBar() {
        WaPreferences pref = WaPreferences.getInstance(this);

        findViewById(R.id.header).setBackgroundColor(pref.getColorCode());
        ((TextView) findViewById(R.id.tv_title)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_menu_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.tv_subTitle)).setTextColor(pref.getTextColorCode());
        ((ImageButton) findViewById(R.id.btn_back)).setImageResource(pref.getBackButton());
        ((ImageButton) findViewById(R.id.btn_back_menu)).setImageResource(pref.getBackButton());

        ((TextView) findViewById(R.id.tv_title)).setText(mBroadcastBean.getName());
        ((TextView) findViewById(R.id.tv_subTitle)).setText(mBroadcastBean.getOccupantsName());

        tvSelectedCount = (TextView) findViewById(R.id.tv_selected_count);
        tvSelectedCount.setTextColor(pref.getTextColorCode());
        rl_msg_longpress_menu = (RelativeLayout) findViewById(R.id.rl_longPressMenu);
        rl_msg_longpress_menu.setBackgroundColor(pref.getColorCode());
        ib_copy = (ImageView) findViewById(R.id.ib_copy_msg);
        ib_delete = (ImageView) findViewById(R.id.ib_delete_msg);
        ib_forward = (ImageView) findViewById(R.id.ib_forward_msg);

        ib_copy.setOnClickListener(this);
        ib_delete.setOnClickListener(this);
        ib_forward.setOnClickListener(this);

        findViewById(R.id.header).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_back)).setOnClickListener(this);
        ((ImageButton) findViewById(R.id.btn_back_menu)).setOnClickListener(this);
        ((ImageView) findViewById(R.id.chatActicityImage)).setOnClickListener(this);


    }

    /**
     * Handles the header, both back buttons and the three long-press actions. Copy, delete and
     * forward all read the adapter's selection map, whose keys are list positions and whose values
     * are cursors. After each action the selection is cleared and the menu hidden.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;

            // The edit screen gets both the group view and the broadcast bean, and returns through
            // code 108.
            case R.id.header:
                Intent startEditGroup = new Intent(BroadcastDialogActivity.this, ActivityEditGroup.class);
                startEditGroup.putExtra("group", mChatGroupBean);
                startEditGroup.putExtra("broadcast", true);
                startEditGroup.putExtra("broadcast_id", mBroadcastBean);
                startActivityForResult(startEditGroup, 108);
                break;

            case R.id.btn_back_menu:
                onBackPressed();
                break;

            // Each selected position is resolved to its "_id", and that message is deleted from
            // the cache.
            case R.id.ib_delete_msg:
                HashMap<Integer, Cursor> selectedMsgsHashMp = mMessagesAdapter.getSelectedMsgsHashMap();
                for (Integer selectedKey : selectedMsgsHashMp.keySet()) {
                    Cursor cursor = selectedMsgsHashMp.get(selectedKey);
                    cursor.moveToPosition(selectedKey);
                    String msgId = cursor.getString(cursor.getColumnIndex("_id"));
                    DatabaseManager.deleteMessagesByMessageId(BroadcastDialogActivity.this, msgId);
                }

                clearSelection();
                rl_msg_longpress_menu.setVisibility(View.GONE);

                break;
            // Builds one clipboard line per selected message, preferring "translated" over "body".
            // Lines follow the HashMap's key order, which need not match the list order.
            case R.id.ib_copy_msg:
                StringBuilder strBuilder = new StringBuilder();
                // The hh field is the 12-hour clock and the pattern has no AM/PM marker.
                DateFormat df = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss");
                DatabaseHelper dbHelper = new DatabaseHelper(BroadcastDialogActivity.this);
                HashMap<Integer, Cursor> selectedMsgs = mMessagesAdapter.getSelectedMsgsHashMap();
                for (Integer selectedKey : selectedMsgs.keySet()) {
                    Cursor messageCursor = selectedMsgs.get(selectedKey);
                    messageCursor.moveToPosition(selectedKey);
                    String messageIdSelected = messageCursor.getString(messageCursor.getColumnIndex("_id"));

                    UserDetailBean userDetailBean = dbHelper.FetchUserDetail(Long.parseLong(pref.getUserId()));
                    // The date and sender prefix is added only when more than one message is
                    // selected, so a single copy gives just the text.
                    if (selectedMsgs.size() > 1) {
                        Date time = new Date(DateUtils.getMessageSentTime(Long.parseLong(messageCursor.getString(messageCursor.getColumnIndex("time")))));
                        strBuilder.append(df.format(time));
                        strBuilder.append(", ");

                        QBUser currentUser = AppSession.getSession().getUser();
                        // Messages from the signed-in user are labelled with their own nickname;
                        // others use the sender's friend name.
                        if (messageCursor.getInt(messageCursor.getColumnIndex("sender_id")) == currentUser.getId()) {
                            strBuilder.append(userDetailBean.getUserNickName()).append(":");
                        } else {
                            String friendName = dbHelper.getWaFriendName(Long.parseLong(String.valueOf(messageCursor.getInt(messageCursor.getColumnIndex("sender_id")))), Long.parseLong(pref.getUserId()));
                            strBuilder.append(friendName).append(":");
                        }
                    }

                    if (messageCursor.getString(messageCursor.getColumnIndex("translated")) != null && messageCursor.getString(messageCursor.getColumnIndex("translated")).length() > 0) {
                        strBuilder.append(messageCursor.getString(messageCursor.getColumnIndex("translated")));
                    } else {
                        strBuilder.append(messageCursor.getString(messageCursor.getColumnIndex("body")));
                    }

                    strBuilder.append("\n");
                }
                // Uses the older text-only clipboard API, which replaces the clipboard with the
                // joined lines.
                ClipboardManager _clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                _clipboard.setText(strBuilder.toString());

                clearSelection();
                rl_msg_longpress_menu.setVisibility(View.GONE);

                break;
            // Collects the selected message ids and opens the home screen in forward mode. A
            // successful return on code 113 closes this screen in onActivityResult.
            case R.id.ib_forward_msg:
                ArrayList<String> selectedMsgList = new ArrayList<>();
                HashMap<Integer, Cursor> selectedMsgsHashMp2 = mMessagesAdapter.getSelectedMsgsHashMap();
                for (Integer selectedKey : selectedMsgsHashMp2.keySet()) {
                    Cursor cursor = selectedMsgsHashMp2.get(selectedKey);
                    cursor.moveToPosition(selectedKey);
                    String msgId = cursor.getString(cursor.getColumnIndex("_id"));
                    selectedMsgList.add(msgId);
                }
                Intent intent = new Intent(BroadcastDialogActivity.this, HomeActivity.class);
                intent.putExtra("from", "forward");
                intent.putStringArrayListExtra("forwarded_msg", selectedMsgList);
                startActivityForResult(intent, 113);

                clearSelection();
                rl_msg_longpress_menu.setVisibility(View.GONE);

                break;
        }
    }

    /**
     * Writes a SENDING cache row for the prepared file and starts its upload, branching on the
     * shared type field. Photos use the file itself as thumbnail. Videos build a thumbnail file on
     * a worker thread first. Documents store the JSON with the new "fileUrl". Any exception in
     * this method is swallowed.
     */
    @Override
    public void onCachedImageFileReceived(File file, QBDialog dialog, Friend friend) {
        try {
            long time = DateUtils.getCurrentTime();
            String messageId = time + "";
            String messageBody = "";

            // Message labels by type: "Audio", "Video", "Image" or "Document"; any other type
            // leaves the body empty.
            if (type == Consts.CONTENT_TYPE.AUDIO) {
                messageBody = "Audio";
            } else if (type == Consts.CONTENT_TYPE.VIDEO) {
                messageBody = "Video";
            } else if (type == Consts.CONTENT_TYPE.PHOTO) {
                messageBody = "Image";
            } else if (type == Consts.CONTENT_TYPE.DOCUMENT) {
                try {
                    jsonObject.put("fileUrl", Uri.parse("file://" + file.getAbsolutePath()).toString());
                    messageBody = "Document";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A null file writes nothing and starts no upload.
            if (file != null) {
                // The document cache row stores the JSON in its detail column, and no upload is
                // started from this branch.
                if (type == Consts.CONTENT_TYPE.DOCUMENT) {
                    ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), messageBody, time, true, type, "", "", jsonObject.toString(), "", file.getAbsolutePath(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", "", 0));
                } else {
                    String thumbnail = "";

                    Log.e("", "chat helper object--->" + chatHelper);
                    Log.e("", "messageId--->" + messageId);
                    Log.e("", "dialogId--->" + mDialogId);
                    Log.e("", "chatHelper.chatCreator.getId()--->" + chatHelper.chatCreator.getId());
                    Log.e("", "messageBody--->" + messageBody);
                    Log.e("", "time--->" + time);
                    Log.e("", "file.getAbsolutePath()--->" + file.getAbsolutePath());

                    // A photo's thumbnail column holds its own path; the upload starts right after
                    // the row is written.
                    if (type == Consts.CONTENT_TYPE.PHOTO) {

                        thumbnail = file.getAbsolutePath();
                        ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), messageBody, time, true, type, "", "", "", "", file.getAbsolutePath(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", thumbnail, 0));

                        startLoadAttachFile(file, type, time, dialog, friend);

                    } else if (type == Consts.CONTENT_TYPE.VIDEO) {
                        // Video frame extraction and file writing run off the UI thread, and the
                        // upload is posted back to the UI thread once the row exists.
                        new Thread() {
                            @Override
                            public void run() {
                                // Three extractors are tried in turn, and the first non-null
                                // bitmap is used.
                                Bitmap bitmap = ImageHelperUtil.getThumbnailFromVideo(file.getAbsolutePath());
                                if (bitmap == null) {
                                    bitmap = ImageHelperUtil.getVideoFrameM(file.getAbsolutePath());
                                    if (bitmap == null) {
                                        bitmap = ImageHelperUtil.getVideoFrame(file.getAbsolutePath());
                                    }
                                }
                                try {
                                    // If writing the thumbnail fails, the IOException is printed
                                    // and neither the cache row nor the upload happens.
                                    String thumbPath = ImageHelperUtil.getThumbnailFileFromVideo(bitmap);
                                    ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), "Video", time, true, type, "", "", "", "", file.getAbsolutePath(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", thumbPath, 0));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            startLoadAttachFile(file, type, time, dialog, friend);
                                        }
                                    });
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                            }
                        }.start();
                    } else {
                        ((QBPrivateChatHelper) chatHelper).saveMessageToCache(new DialogMessageCache(messageId, mDialogId, "", chatHelper.chatCreator.getId(), messageBody, time, true, type, "", "", "", "", file.getAbsolutePath(), (base64EncodedData == null ? "" : base64EncodedData), MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "", "", 0));
                        // Audio and any other type get a row with no thumbnail before the upload
                        // starts.
                        startLoadAttachFile(file, type, time, dialog, friend);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onAbsolutePathExtFileReceived(String absolutePath, QBDialog dialog, Friend friend) {
    }

    /**
     * Sends the typed text to each occupant, saves one broadcast copy, then clears the box and
     * scrolls. The text is sent as is, with no check for empty input. The box is cleared even when
     * a send failed.
     */
    public void sendMessageOnClick(View view) {

        try {
            for (int i = 0; i < mBroadcastBean.getOccupantQbIdList().size(); i++) {
                ((QBPrivateChatHelper) chatHelper).sendBroadcastMessage(null, mChatEditText.getText().toString(), mBroadcastBean.getOccupantQbIdList().get(i), Consts.CONTENT_TYPE.NORMAL, (long) 0, 0, mBroadcastBean);
            }
            ((QBPrivateChatHelper) chatHelper).saveBroadcastMessage(null, mChatEditText.getText().toString(), mBroadcastBean.getId(), Consts.CONTENT_TYPE.NORMAL, (long) 0, 0, mBroadcastBean);

        } catch (QBResponseException exc) {
            ErrorUtils.showError(this, exc);
        }

        mChatEditText.setText("");
        isNeedToScrollMessages = true;
        scrollListView();
    }


    /**
     * Recorded audio takes the same upload path as other files, so type is set to AUDIO before the
     * task starts.
     */
    @Override
    public void onRecordingDone(String fileString) {

        type = Consts.CONTENT_TYPE.AUDIO;
        new ReceiveImageFileTask(BroadcastDialogActivity.this).execute(imageHelper, null, true, fileString, mDialog, opponentFriend);

    }

    /**
     * Only position 1, the contact option, is handled. It opens the contact detail screen with the
     * friend's name, avatar and phone, and an empty address.
     */
    @Override
    public void onChatOptionClick(int position, String dialog, Friend opponentFriend) {

        if (position == 1) { // Contact Click
            Bundle bundle = new Bundle();
            bundle.putString("contact_name", opponentFriend.getFullname());
            bundle.putString("contact_image", opponentFriend.getAvatarUrl());
            bundle.putString("contact_address", "");
            bundle.putString("contact_mobile", opponentFriend.getPhone());

            Intent contactDetailIntent = new Intent(BroadcastDialogActivity.this, ChatContactDetailActivity.class);
            contactDetailIntent.putExtras(bundle);
            startActivity(contactDetailIntent);

        }
    }

    /**
     * For each selected position, the row's "_id" is read from the adapter's current cursor and
     * its stored select flag is set to 0. The map is cleared only after that, since its keys give
     * the positions.
     */
    private void clearSelection() {
        HashMap<Integer, Cursor> selectedMsgs = mMessagesAdapter.getSelectedMsgsHashMap();
        for (Integer selectedKey : selectedMsgs.keySet()) {
            Cursor cursor = mMessagesAdapter.getCursor();
            cursor.moveToPosition(selectedKey);
            String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
            DatabaseManager.selectMsgByMessageId(this, messageIdSelected, 0);
        }
        mMessagesAdapter.getSelectedMsgsHashMap().clear();
    }

    @Override
    public void onSelectLanguageResult(String languageName) {
        prefChatSetting.setChatSourceLang(languageName);
    }

    /**
     * Builds a Friend for an occupant from the user's QuickBlox friend record. When none converts,
     * it falls back to a Friend whose name is its numeric id, so the result is never null.
     */
    public Friend getFriendById(int occupantId) {

        WaUserBean waUserBean = new WaUserBean();

        waUserBean = DatabaseHelper.getInstance(BroadcastDialogActivity.this).getQuickBloxWaFriend(Long.parseLong("" + occupantId));

        Friend friend = DatabaseManager.getFriendFromWaUserBean(BroadcastDialogActivity.this, waUserBean, occupantId);
        if (friend == null) {
            friend = new Friend();
            friend.setId(occupantId);
            friend.setFullname("" + occupantId);
        }
        return friend;
    }

    protected String getAvatarUrlForFriend(Friend friend) {
        return (friend.getAvatarUrl() == null) ? "" : friend.getAvatarUrl();
    }

    protected void displayAvatarImage(String dialogPhoto, ImageView imageView) {
        ImageLoader.getInstance().displayImage(dialogPhoto, imageView, Consts.UIL_AVATAR_DISPLAY_OPTIONS);

    }

    /**
     * Divides by the horizontal dpi over 160. Example: xdpi 320 gives a factor of 2, so 300 px
     * returns 150. The screen's density scale is not used.
     */
    public int pxToDp(final int px) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

    public void setVisibleLongPressMenu() {
        rl_msg_longpress_menu.setVisibility(View.VISIBLE);
    }

    /**
     * INVISIBLE keeps the menu's space in the layout, whereas the other hide paths use GONE.
     */
    public void setInVisibleLongPressMenu() {
        tvSelectedCount.setText("");
        rl_msg_longpress_menu.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows the count and the menu when anything is selected, and hides them when the map is
     * empty. Copy is offered only when every selected message has type NORMAL; one attachment
     * hides it.
     */
    public void checkVisibilityOfCopyLongPressMenu(HashMap<Integer, Cursor> selectedHashMap) {
        if (selectedHashMap.size() > 0) {
            tvSelectedCount.setText("" + selectedHashMap.size());
            setVisibleLongPressMenu();

            boolean isCopyVisible = true;
            for (Integer selectedKey : selectedHashMap.keySet()) {
                Cursor cursor = selectedHashMap.get(selectedKey);
                cursor.moveToPosition(selectedKey);
                String msgType = cursor.getString(cursor.getColumnIndex("content_type"));
                if (!msgType.equalsIgnoreCase(Consts.CONTENT_TYPE.NORMAL.toString())) {
                    isCopyVisible = false;
                    break;
                }
            }
            if (isCopyVisible) {
                ib_copy.setVisibility(View.VISIBLE);
            } else {
                ib_copy.setVisibility(View.GONE);
            }
        } else {
            setInVisibleLongPressMenu();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Chains the two list animations: when to_middle ends, from_middle starts on the list.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == animation1) {
            mMessagesListView.clearAnimation();
            mMessagesListView.setAnimation(animation2);
            mMessagesListView.startAnimation(animation2);
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    /**
     * Prepares a video for sending on a worker thread. It resolves the file path, encodes a
     * thumbnail into base64EncodedData, and sets type. It then starts ReceiveImageFileTask on the
     * UI thread.
     */
    private void sendVideo(final Uri videoUri) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The helper's path lookup comes first, and ImageFilePath is the fallback when it
                // returns null.
                String SelectedPath = imageHelper.getVideoPath(BroadcastDialogActivity.this, videoUri);
                if (SelectedPath == null) {
                    SelectedPath = ImageFilePath.getPath(BroadcastDialogActivity.this, videoUri);
                }

                type = Consts.CONTENT_TYPE.VIDEO;

                // The same three-step frame extraction as in onCachedImageFileReceived; with no
                // frame at all, the thumbnail becomes an empty string.
                Bitmap thumbnailBitmap = ImageHelperUtil.getThumbnailFromVideo(SelectedPath);

                if (thumbnailBitmap == null) {
                    thumbnailBitmap = ImageHelperUtil.getVideoFrameM(SelectedPath);
                    if (thumbnailBitmap == null) {
                        thumbnailBitmap = ImageHelperUtil.getVideoFrame(SelectedPath);
                    }
                }

                if (thumbnailBitmap != null) {

                    // The thumbnail is scaled to 150 by 220 dp and saved at JPEG quality 100.
                    Bitmap thumbnailBitmap2 = Bitmap.createScaledBitmap(thumbnailBitmap, dpToPx(150), dpToPx(220), false);

                    Log.e("", "Scaled bitmap--->" + thumbnailBitmap2);
                    // The full-size frame is recycled once the scaled copy exists, and the scaled
                    // copy is recycled once it is compressed.
                    thumbnailBitmap.recycle();
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();

                    thumbnailBitmap2.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    thumbnailBitmap2.recycle();
                    byte[] b = baos.toByteArray();

                    base64EncodedData = Base64.encodeToString(b, Base64.DEFAULT);
                } else {
                    base64EncodedData = "";
                }
                // A final copy of the path is needed because the UI-thread Runnable cannot capture
                // the reassigned local.
                final String mSelPath = SelectedPath;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ReceiveImageFileTask(BroadcastDialogActivity.this).execute(imageHelper, null, true, mSelPath, mDialog, opponentFriend);
                    }
                });

            }
        }).start();
    }

    /**
     * Prepares an image for sending on a worker thread. It encodes a very small preview into
     * base64EncodedData, sets type to PHOTO, then starts ReceiveImageFileTask with the image path
     * on the UI thread.
     */
    private void sendImage(final Uri imageUri) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                File imgFile = new File(imageUri.getPath());
                if (imgFile.exists()) {

                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    if (myBitmap != null) {
                        // The preview is only 45 by 66 dp at JPEG quality 5, small enough to
                        // travel as message text.
                        Bitmap imageBitmap = Bitmap.createScaledBitmap(myBitmap, dpToPx(45), dpToPx(66), false);

                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 5, baos);
                        byte[] b = baos.toByteArray();

                        base64EncodedData = Base64.encodeToString(b, Base64.DEFAULT);
                    } else {
                        base64EncodedData = "";
                    }
                }
                // type is set before the task is posted, so the callback sees PHOTO.
                type = Consts.CONTENT_TYPE.PHOTO;

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new ReceiveImageFileTask(BroadcastDialogActivity.this).execute(imageHelper, null, true, imageUri.getPath(), mDialog, opponentFriend);
                    }
                });

            }
        }).start();
    }

    /**
     * Flips the list's checked state for that position.
     */
    public void setCheckedItem(int position) {
        boolean checed = mMessagesListView.isItemChecked(position);
        mMessagesListView.setItemChecked(position, !(checed));

    }



    public boolean isAnySelected() {
        return mMessagesListView.getCheckedItemCount() > 0;
    }

    @Override
    public void disableAutoScroll() {


    }

    /**
     * Makes the list scroll to the bottom whenever its data changes.
     */
    @Override
    public void enableAutoScroll() {

        mMessagesListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }


    /**
     * Unlike onRecordingDone, this uses the dialog and friend passed in rather than the activity's
     * fields.
     */
    @Override
    public void onRecordingDoneFromThumb(String fileString, QBDialog dialog, Friend opponentFriend) {
        type = Consts.CONTENT_TYPE.AUDIO;
        new ReceiveImageFileTask(BroadcastDialogActivity.this).execute(imageHelper, null, true, fileString, dialog, opponentFriend);
    }

    /**
     * Position 0 calls attachButtonOnClick with 2; any other position calls it with 3.
     */
    @Override
    public void onGalleryOptionClick(int position) {

        if (position == 0)
            attachButtonOnClick(2);
        else
            attachButtonOnClick(3);
    }

    /**
     * Creates a fresh receiver instance, then registers it for "new_message_received" with the
     * local broadcast manager. The unregister call runs on that new instance before it is
     * registered.
     */
    public void updateBroadcastNewMessage() {
        messageReceivedBroadcastReceiver = new NewMessageReceivedBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceivedBroadcastReceiver);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("new_message_received");
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceivedBroadcastReceiver, intentFilter);
    }

    private void unregisterBroadcastReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceivedBroadcastReceiver);
    }

    /**
     * Handles only "new_message_received" and scrolls the list to show the new message. The
     * message data itself is not read from the intent.
     */
    private class NewMessageReceivedBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase("new_message_received")) {
                isNeedToScrollMessages = true;
                scrollListView();
            }
        }
    }

    /**
     * Runs when the chat login and group joins finish. It enables the record and send buttons,
     * announces online presence, and asks the private chat helper to check and send earlier
     * messages for this dialog.
     */
    public class loginChatAndGroupsJoinedAction implements Command {

        @Override
        public void execute(Bundle bundle){
            try {
                recordBtn.setAlpha(1);
                recordBtn.setClickable(true);
                recordBtn.setEnabled(true);

                sendButton.setAlpha(1);
                sendButton.setClickable(true);
                sendButton.setEnabled(true);

                // Presence status is the current Unix time in seconds, with priority 1 and chat
                // mode.
                QBPresence presence = new QBPresence(QBPresence.Type.online, String.valueOf(System.currentTimeMillis() / 1000), 1, QBPresence.Mode.chat);
                QBChatService.getInstance().getRoster().sendPresence(presence);

                // Only a private chat helper handles earlier messages, so other helper types skip
                // this step.
                if (chatHelper instanceof QBPrivateChatHelper) {
                    ((QBPrivateChatHelper) chatHelper).checkAndSendPreviousMessages(mDialogId, opponentFriend.getId());
                }
            } catch (SmackException.NotConnectedException e) {
                e.printStackTrace();
            } catch (QBResponseException e) {
                e.printStackTrace();
            }
            Log.e("", "Login and all groups Joined.");
        }
    }

    /**
     * Starts a drag of the pressed view with an empty clip, passing the view itself as the local
     * state, and dims it to half opacity. Returning true consumes the long press.
     */
    @Override
    public boolean onLongClick(View v) {
        View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
        ClipData data = ClipData.newPlainText("", "");
        v.startDrag(data, shadow, v, 0);
        v.setAlpha((float) .5);
        return true;
    }
}
