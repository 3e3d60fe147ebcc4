/*
 * Shows one group conversation and sends messages to it. onCreate picks the dialog from the intent
 * extras, joins its room, shows the name and member count, and fetches the members from the chat
 * server when the dialog has none. It then clears the dialog's cached unread count and binds the
 * cached messages to the list. Text, contact and location messages go straight to the group chat
 * helper. Media and documents are first cached as SENDING rows and uploaded; onFileLoaded then
 * reads the row's body back and sends it. Leaving, whether started here or reported by the group
 * details screen, deletes the dialog on the server and in the cache before the screen finishes.
 */
package com.telvefen.chatting.ui.chats;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.exception.QBResponseException;
import com.telvefen.ActivityEditGroup;
import com.telvefen.R;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.DocumentBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.DialogMessageCache;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.commands.QBJoinGroupDialogCommand;
import com.telvefen.chatting.qb.helpers.BaseChatHelper;
import com.telvefen.chatting.qb.helpers.QBGroupChatHelper;
import com.telvefen.chatting.utils.ChatDialogUtils;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.chatting.utils.ImageFilePath;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.my_constants.MyConstants;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Collections;
import java.util.List;

/**
 * Group chat screen, for a group (GroupDialogMessagesAdapter) or a secret group
 * (SecretGroupDialogMessagesAdapter). Opened with start(...) (extras "dialog" and "group"), from a
 * notification (extras "dialog", "extra_room_jid" = the dialog id) or for a secret group (extras
 * "from" = "secretgroup" and "secret_group_bean", for result 107). Messages go to every occupant
 * through the group chat helper. Leaving the group answers RESULT_OK with "is_Leave_exit" = true.
 */
public class GroupDialogActivity extends BaseDialogActivity implements View.OnClickListener {

    /**
     * Read by initDialog only when no serialized "dialog" extra came; its value is looked up in
     * the dialog cache as a dialog id.
     */
    private static final String EXTRA_ROOM_JID = "extra_room_jid";
    /**
     * Request code for the group details screen; onActivityResult ignores results carrying any
     * other code.
     */
    private static final int REQUEST_EDIT_GROUP = 108;

    /**
     * Handed to the group details screen and to the plain group adapter; it stays null on the
     * secret-group path, so tapping the title does nothing there.
     */
    protected ChatGroupBean mChatGroupBean;
    /**
     * Set only on the secret-group path; when non-null it selects the secret adapter in
     * initListView and the matching media release in onDestroy.
     */
    protected ChatSecretGroupBean mChatSecretGroupBean;
    public GroupDialogActivity() {
        // The helper key passed here is the same one groupChatHelper uses to fetch the helper from
        // the service.
        super(R.layout.activity_group_dialog, QBService.MULTI_CHAT_HELPER);
    }

    public static void start(Context context, QBDialog dialog) {
        // Passes no group, so initDialog builds one from the dialog with groupOf.
        start(context, dialog, null);
    }

    public static void start(Context context, QBDialog dialog, ChatGroupBean group) {
        Intent intent = new Intent(context, GroupDialogActivity.class);
        intent.putExtra("dialog", dialog);
        if (group != null) {
            intent.putExtra("group", group);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras an empty bundle is used, so the lookups in initDialog return null instead
        // of throwing on a missing bundle.
        initDialog(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
        // Needs initDialog to have produced a dialog; mDialogId is then the key for marking it
        // read, matching server dialogs, sending files and leaving.
        mDialogId = mDialog.getDialogId();
        currentOpponent = mDialog.getName();
        // the screen joins its room: only the login joins groups, and a group that reached the
        // phone later (or a secret group, which its list joins only when cached) was never joined
        QBJoinGroupDialogCommand.start(this, ChatDialogUtils.dialogsToParcelableDialogs(Collections.singletonList(mDialog)));

        ((TextView) findViewById(R.id.tv_title)).setText(mDialog.getName());
        ((TextView) findViewById(R.id.tv_subTitle)).setText(getString(R.string.chat_screens_members, mDialog.getOccupants().size()));
        // A dialog built by dialogOf carries no occupants, so the subtitle reads zero members
        // until loadOccupants fills them in.
        if (mDialog.getOccupants().isEmpty()) {
            loadOccupants();
        }
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_title).setOnClickListener(this);
        findViewById(R.id.group_leave_button).setOnClickListener(this);

        // Done before the list is built, so the cached dialog no longer counts these messages as
        // unread.
        markDialogRead();
        isNeedToScrollMessages = true;
        initListView();
    }

    /**
     * Finds the dialog (and the group) the screen was opened for: a secret group's bean, else the
     * "dialog" extra or the cached dialog of "extra_room_jid", with the "group" extra or a group
     * made from the dialog.
     */
    protected void initDialog(Bundle extras) {
        // The secret path returns early and leaves mChatGroupBean null.
        if ("secretgroup".equals(extras.getString("from"))) {
            mChatSecretGroupBean = (ChatSecretGroupBean) extras.getSerializable("secret_group_bean");
            mDialog = dialogOf(mChatSecretGroupBean.getQbGroupId(), mChatSecretGroupBean.getQbRoomJid(),
                    mChatSecretGroupBean.getGroupName(), mChatSecretGroupBean.getGroupImage());
            return;
        }
        // A serialized dialog takes precedence; the cache lookup by the notification's id is only
        // the fallback.
        mDialog = (QBDialog) extras.getSerializable("dialog");
        if (mDialog == null) {
            mDialog = DatabaseManager.getDialogByDialogId(this, extras.getString(EXTRA_ROOM_JID));
        }
        mChatGroupBean = (ChatGroupBean) extras.getSerializable("group");
        if (mChatGroupBean == null) {
            // groupOf reads the dialog's fields, so this step needs a dialog from one of the two
            // lookups above.
            mChatGroupBean = groupOf(mDialog);
        }
    }

    /** The cached dialog of this id, else one made from the group's own fields. */
    protected QBDialog dialogOf(String dialogId, String roomJid, String name, String photo) {
        // A cached dialog keeps all its stored fields, including occupants; the fallback has only
        // the id, type, room, name and photo.
        QBDialog dialog = DatabaseManager.getDialogByDialogId(this, dialogId);
        if (dialog == null) {
            dialog = new QBDialog(dialogId);
            dialog.setType(QBDialogType.GROUP);
            dialog.setRoomJid(roomJid);
            dialog.setName(name);
            dialog.setPhoto(photo);
        }
        return dialog;
    }

    /** A dialog record made from the group has no occupants: the chat server's dialog tells the members. */
    private void loadOccupants() {
        // Passing null sends no request parameters. The callback keeps only the dialog whose id
        // equals mDialogId, and because onError is not overridden here a failed request leaves the
        // count unchanged.
        QBChatService.getChatDialogs(QBDialogType.GROUP, null, new QBEntityCallbackImpl<java.util.ArrayList<QBDialog>>() {
            @Override
            public void onSuccess(java.util.ArrayList<QBDialog> dialogs, Bundle params) {
                for (QBDialog dialog : dialogs) {
                    if (dialog.getDialogId().equals(mDialogId)) {
                        // Copies the server's occupant ids into a fresh list, so mDialog does not
                        // hold the fetched dialog's own list.
                        mDialog.setOccupantsIds(new java.util.ArrayList<Integer>(dialog.getOccupants()));
                        ((TextView) findViewById(R.id.tv_subTitle)).setText(getString(R.string.chat_screens_members, mDialog.getOccupants().size()));
                    }
                }
            }
        });
    }

    /**
     * Both the group id and its QuickBlox id are set to the dialog id, and the admin id falls back
     * to 0 when the dialog has no user id.
     */
    private static ChatGroupBean groupOf(QBDialog dialog) {
        ChatGroupBean group = new ChatGroupBean();
        group.setGroupId(dialog.getDialogId());
        group.setGpQuickBloxId(dialog.getDialogId());
        group.setGpRoomJID(dialog.getRoomJid());
        group.setGroupName(dialog.getName());
        group.setGroupImage(dialog.getPhoto());
        group.setGroupAdminId(dialog.getUserId() != null ? dialog.getUserId() : 0L);
        return group;
    }

    /**
     * Saves only when the count is above zero, so an already-read dialog costs no database write.
     * It is also called from onUpdateChatDialog, so messages that arrive while the screen is open
     * count as read.
     */
    private void markDialogRead() {
        QBDialog cached = DatabaseManager.getDialogByDialogId(this, mDialogId);
        if (cached != null && cached.getUnreadMessageCount() > 0) {
            cached.setUnreadMessageCount(0);
            DatabaseManager.saveDialog(this, cached);
        }
    }

    private void initListView() {
        // The cursor covers every cached message of this dialog and is handed to the adapter.
        Cursor cursor = getAllDialogMessagesByDialogId();
        // Hidden because the adapter shows the whole cached history.
        mLoadPreviousMessBTN.setVisibility(View.GONE);
        if (mChatSecretGroupBean != null) {
            mMessagesAdapter = new SecretGroupDialogMessagesAdapter(this, cursor, this, mDialog, mChatSecretGroupBean);
        } else {
            mMessagesAdapter = new GroupDialogMessagesAdapter(this, cursor, this, mDialog, mChatGroupBean);
        }
        mMessagesListView.setAdapter(mMessagesAdapter);
        scrollListView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                goBackInstant = true;
                onBackPressed();
                break;
            case R.id.tv_title:
                // a group's title opens its details: name, picture, members, leave
                if (mChatGroupBean != null) {
                    startActivityForResult(new Intent(this, ActivityEditGroup.class).putExtra("group", mChatGroupBean),
                            REQUEST_EDIT_GROUP);
                }
                break;
            case R.id.group_leave_button:
                // The group is left only through the positive button; cancel has no listener and
                // just closes the prompt.
                new AlertDialog.Builder(this)
                        .setMessage(getString(R.string.chat_screens_leave_group_confirm, mDialog.getName()))
                        .setPositiveButton(R.string.chat_screens_leave_group, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                leaveGroup();
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, null)
                        .show();
                break;
            default:
                break;
        }
    }

    /** Back from the group's details: it was left there, or its name and members may have changed. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the details screen that carries data is handled.
        if (requestCode != REQUEST_EDIT_GROUP || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The details screen reports a leave; leaveGroup then deletes the dialog here as well and
        // passes the same leave result on to this screen's caller.
        if (data.getBooleanExtra("is_Leave_exit", false)) {
            leaveGroup();
            return;
        }
        ChatGroupBean group = (ChatGroupBean) data.getSerializableExtra("group");
        if (group != null) {
            mChatGroupBean = group;
            // The cached dialog is reloaded so the member count reflects whatever the cache now
            // holds; the name always comes from the returned group.
            QBDialog cached = DatabaseManager.getDialogByDialogId(this, mDialogId);
            if (cached != null) {
                mDialog = cached;
            }
            mDialog.setName(group.getGroupName());
            ((TextView) findViewById(R.id.tv_title)).setText(group.getGroupName());
            ((TextView) findViewById(R.id.tv_subTitle)).setText(getString(R.string.chat_screens_members, mDialog.getOccupants().size()));
        }
    }

    /** Leaves the group on the chat server (its creator deletes it), then drops it here. */
    private void leaveGroup() {
        showProgress();
        // On success the cached dialog is removed and the result is set before finish(), so the
        // caller receives is_Leave_exit.
        QBChatService.getInstance().getGroupChatManager().deleteDialog(mDialogId, new QBEntityCallbackImpl<Void>() {
            @Override
            public void onSuccess() {
                hideProgress();
                DatabaseManager.deleteDialogByDialogId(GroupDialogActivity.this, mDialogId);
                setResult(RESULT_OK, new Intent().putExtra("is_Leave_exit", true));
                finish();
            }

            @Override
            public void onError(List<String> errors) {
                hideProgress();
                // Shows the first server error, or an empty message when the list is empty.
                ErrorUtils.showError(GroupDialogActivity.this, errors.isEmpty() ? "" : errors.get(0));
            }
        });
    }

    /**
     * Fetches the helper lazily, since it may still be null before the service is bound; the
     * result is null while the service is null, and callers return early in that case.
     */
    private QBGroupChatHelper groupChatHelper() {
        if (chatHelper == null && service != null) {
            chatHelper = (BaseChatHelper) service.getHelper(QBService.MULTI_CHAT_HELPER);
        }
        return (QBGroupChatHelper) chatHelper;
    }

    @Override
    public void sendMessageOnClick(View view) {
        // Trimmed, so a message of only spaces sends nothing and the text box keeps its contents.
        String text = mChatEditText.getText().toString().trim();
        if (text.length() == 0 || groupChatHelper() == null) {
            return;
        }
        // Local id 0 marks a message with no cached upload row; only onFileLoaded passes a real
        // row id.
        send(null, text, Consts.CONTENT_TYPE.NORMAL, 0);
        isFirstMessageSent = true;
        mChatEditText.setText("");
    }

    /**
     * All outgoing messages pass through here. A QBResponseException is shown to the user, and the
     * scroll flag is set only when sending succeeds.
     */
    private void send(QBFile file, String body, Consts.CONTENT_TYPE type, long localId) {
        try {
            groupChatHelper().sendGroupMessage(mDialog, file, body, type, localId, isWASnap);
            isNeedToScrollMessages = true;
        } catch (QBResponseException e) {
            ErrorUtils.showError(this, e);
        }
    }

    /** Caches a SENDING row for the file and uploads it; onFileLoaded sends it. */
    private void sendFile(String path, Consts.CONTENT_TYPE type, String body) {
        // The cached row needs the sender's id from chatCreator, so nothing is cached or uploaded
        // until the helper and its creator exist.
        if (path == null || groupChatHelper() == null || chatHelper.chatCreator == null) {
            return;
        }
        File file = new File(path);
        // The same time is both the row's message id, as its decimal string, and the value handed
        // to startLoadAttachFile.
        long time = DateUtils.getCurrentTime();
        String messageId = String.valueOf(time);
        // For a DOCUMENT the JSON body goes in a second time in the slot used only for documents;
        // for a PHOTO the file path goes in a second time. The status starts as SENDING.
        chatHelper.saveMessageToCache(new DialogMessageCache(messageId, mDialogId, mDialog.getRoomJid(),
                chatHelper.chatCreator.getId(), body, time, true, type, "", "",
                type == Consts.CONTENT_TYPE.DOCUMENT ? body : "", "", file.getAbsolutePath(), "",
                MyConstants.CHAT_SEND_STATUS.SENDING.toString(), "", isWASnap, "",
                type == Consts.CONTENT_TYPE.PHOTO ? file.getAbsolutePath() : "", 0));
        // The upload runs after the row is cached; when it ends, the base class calls onFileLoaded
        // with a row id.
        startLoadAttachFile(file, type, time, mDialog, null);
    }

    @Override
    protected void onFileLoaded(QBFile file, Consts.CONTENT_TYPE contentType, long localDbId, QBDialog dialog, Friend friend) {
        // Turns the row id into a message id and reads that row: its document_detail for
        // documents, otherwise its body. If no row is found, an empty body is sent.
        Cursor cursor = DatabaseManager.getAllDialogMessagesByMessageId(this, DatabaseManager.getMessageIdByRowId(this, localDbId));
        String body = "";
        try {
            if (cursor.moveToFirst()) {
                body = cursor.getString(cursor.getColumnIndex(contentType == Consts.CONTENT_TYPE.DOCUMENT ? "document_detail" : "body"));
            }
        } finally {
            cursor.close();
        }
        send(file, body, contentType, localDbId);
    }

    @Override
    protected void onFileSelected(Intent data, int requestCode) {
        try {
            // Codes 1 to 4 are gallery picks; code 4, or a URI containing "video", sends a VIDEO.
            // For example code 2 with a URI holding "video/media" is sent as a video, and
            // everything else in this group as a PHOTO.
            switch (requestCode) {
                case 1:
                case 2:
                case 3:
                case 4:
                    String path = ImageFilePath.getPath(this, data.getData());
                    boolean video = requestCode == 4 || data.getData().toString().contains("video");
                    sendFile(path, video ? Consts.CONTENT_TYPE.VIDEO : Consts.CONTENT_TYPE.PHOTO,
                            getString(video ? R.string.chat_screens_video : R.string.chat_screens_image));
                    break;
                case REQUEST_TAKE_PICTURE:
                    // Without a returned URI the camera picture is taken from the temporary file
                    // held by TakeImageClass.
                    String photo = data != null && data.getData() != null ? ImageFilePath.getPath(this, data.getData())
                            : TakeImageClass.mFileTemp.getAbsolutePath();
                    sendFile(photo, Consts.CONTENT_TYPE.PHOTO, getString(R.string.chat_screens_image));
                    break;
                case REQUEST_PICK_CONTACT:
                    // A contact is sent as JSON text with no upload.
                    send(null, contactJson(data.getData()), Consts.CONTENT_TYPE.CONTACT, 0);
                    break;
                case REQUEST_PICK_LOCATION:
                    // The three extras are copied as strings; a missing extra is stored as null by
                    // put and so dropped from the JSON.
                    JSONObject location = new JSONObject();
                    location.put("address", data.getStringExtra("address"));
                    location.put("latitude", data.getStringExtra("latitude"));
                    location.put("longitude", data.getStringExtra("longitude"));
                    send(null, location.toString(), Consts.CONTENT_TYPE.LOCATION, 0);
                    break;
                case REQUEST_PICK_DOCUMENT:
                    DocumentBean bean = (DocumentBean) data.getSerializableExtra("documentBean");
                    // The document is copied first. The copy is what gets uploaded and what
                    // fileUrl points to, and the icon is "pdf" only for a path ending in lowercase
                    // ".pdf", so "notes.PDF" gets "txt".
                    String copy = imageHelper.savefileToSDCard(new File(bean.getFilePath()).toURI(),
                            Consts.CONTENT_TYPE.DOCUMENT);
                    JSONObject document = new JSONObject();
                    document.put("fileName", bean.getFileName());
                    document.put("icon", bean.getFilePath().endsWith(".pdf") ? "pdf" : "txt");
                    document.put("fileUrl", Uri.fromFile(new File(copy)).toString());
                    sendFile(copy, Consts.CONTENT_TYPE.DOCUMENT, document.toString());
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            ErrorUtils.showError(this, e.getMessage());
        }
    }

    /** The picked phone contact as the contact card JSON the message rows read. */
    private String contactJson(Uri contactUri) throws JSONException {
        // When the query returns no cursor the result is "{}"; otherwise only the first row is
        // read.
        JSONObject contact = new JSONObject();
        Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
        if (cursor == null) {
            return contact.toString();
        }
        try {
            if (cursor.moveToFirst()) {
                String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // A number of TYPE_HOME goes into homeNumber, and any other type into
                // mobileNumber, leaving the other field empty.
                boolean home = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE))
                        == ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
                contact.put("recordId", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID)));
                contact.put("firstName", cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
                // The unused fields are still written as empty strings, so the card always has the
                // full set of keys.
                contact.put("lastName", "");
                contact.put("mobileNumber", home ? "" : number);
                contact.put("homeNumber", home ? number : "");
                contact.put("image", "");
                contact.put("homeEmail", "");
                contact.put("workEmail", "");
                contact.put("address", "");
                contact.put("zipCode", "");
                contact.put("city", "");
            }
        } finally {
            cursor.close();
        }
        return contact.toString();
    }

    @Override
    public void onRecordingDone(String file) {
        // A recording is cached and uploaded like any other file, with the localized audio label
        // as its body.
        sendFile(file, Consts.CONTENT_TYPE.AUDIO, getString(R.string.chat_screens_audio));
    }

    @Override
    public void onRecordingDoneFromThumb(String file, QBDialog dialog, Friend friend) {
        // The passed dialog and friend are ignored; the message always goes to this screen's
        // dialog.
        onRecordingDone(file);
    }

    @Override
    public void onGalleryOptionClick(int position) {
        // Position 0 asks for request 2 and any other position for request 3; both results come
        // back through the gallery branch of onFileSelected.
        attachButtonOnClick(position == 0 ? 2 : 3);
    }

    @Override
    protected void onUpdateChatDialog() {
        markDialogRead();
    }

    /** Group screens send no bulk read receipts: no single opponent. */
    @Override
    protected Bundle generateBundleToInitDialog() {
        Bundle bundle = new Bundle();
        bundle.putInt("opponent_id", 0);
        return bundle;
    }

    /**
     * Left empty: the group screen shows no typing text for any occupant.
     */
    @Override
    public void showTextTyping(int opponentId) {
    }

    /**
     * Left empty: the group screen shows no online status for any occupant.
     */
    @Override
    public void showTextOnline(int opponentId) {
    }

    @Override
    protected void onDestroy() {
        // The adapter's media player resources are released before the base class tears the screen
        // down.
        if (mMessagesAdapter instanceof GroupDialogMessagesAdapter) {
            ((GroupDialogMessagesAdapter) mMessagesAdapter).releaseMediaPlayerResources();
        } else if (mMessagesAdapter instanceof SecretGroupDialogMessagesAdapter) {
            ((SecretGroupDialogMessagesAdapter) mMessagesAdapter).releaseMediaPlayerResources();
        }
        super.onDestroy();
    }
}
