/*
 * Shared chat-screen machinery; subclasses supply the layout and helper id and the abstract hooks.
 * onCreate wires the views, disables sending until the chat is logged in, and registers upload and
 * login commands. The new-message receiver lives from onCreate until onDestroy. Once the service
 * is bound, onConnectedToService fetches the helper, loads history once a token exists, and
 * enables sending. Every external pick goes through startExternal, which clears canPerformLogout;
 * onActivityResult restores it and routes the result. Uploads are kept in loadingAttachments from
 * startLoadAttachFile until their success or fail command removes them.
 */
package com.telvefen.chatting.ui.chats;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.content.model.QBFile;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.helper.StringifyArrayList;
import com.quickblox.core.request.QBRequestGetBuilder;
import com.telvefen.R;
import com.telvefen.alert_dialogs.EmailConversationDialog;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.QBService;
import com.telvefen.chatting.qb.commands.QBLoadAttachFileCommand;
import com.telvefen.chatting.qb.helpers.BaseChatHelper;
import com.telvefen.chatting.ui.base.BaseLogeableActivity;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.chatting.utils.ImageHelperUtil;
import com.telvefen.fragments.FragmentChatOptions;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.my_constants.MyConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the chat screens (private, group, broadcast). It shows the layout given to the
 * constructor, whose views are the message list (R.id.messages_listview), the input
 * (R.id.message_edittext), the send, record and attach buttons (R.id.send_button,
 * R.id.audio_record, R.id.attach_button), the load-more button (R.id.load_more_messages_button),
 * the floating date (R.id.pseudo_date_textview) and the attach options panel
 * (R.id.chat_options_container, which gets FragmentChatOptions).
 * <p>
 * Messages come from the chat cache: getAllDialogMessagesByDialogId() for the subclass's adapter,
 * startLoadDialogMessages() adds the dialog's history from the chat server. A "new_message_received"
 * broadcast for this dialog refreshes the list. Attachments picked through the options panel
 * come back to onFileSelected (request codes 1-4, 6-8, 102, 10001-10003) or as a recording to
 * onRecordingDone; startLoadAttachFile uploads a file and hands the result to onFileLoaded.
 */
public abstract class BaseDialogActivity extends BaseLogeableActivity implements ScrollMessagesListener,
        EmailConversationDialog.SelectOptionEmailConversation {

    /** Told the unread messages of the dialog, to send their read receipts. */
    public interface sendMessageReadinBulk {
        /**
         * The ids are the _id values of the cached rows.
         */
        void readMessageinBulk(StringifyArrayList<String> messageIds);
    }

    /**
     * Not in FILE_REQUESTS: this result is turned into a file path and goes to onRecordingDone
     * instead.
     */
    private static final int REQUEST_RECORD_AUDIO = 9;
    private static final int REQUEST_TAKE_VIDEO = 4;
    protected static final int REQUEST_TAKE_PICTURE = 102;
    protected static final int REQUEST_PICK_CONTACT = 10001;
    protected static final int REQUEST_PICK_LOCATION = 10002;
    protected static final int REQUEST_PICK_DOCUMENT = 10003;
    /**
     * Result codes sent to onFileSelected. For example, 4 (video) and 10003 go there, while 5 or 9
     * do not.
     */
    private static final int[] FILE_REQUESTS = {1, 2, 3, 4, 6, 7, 8, REQUEST_TAKE_PICTURE, REQUEST_PICK_CONTACT,
            REQUEST_PICK_LOCATION, REQUEST_PICK_DOCUMENT};
    /**
     * Milliseconds per fade of the floating date.
     */
    private static final long DATE_FADE_DURATION = 300;

    protected Friend opponentFriend;
    protected QBDialog mDialog;
    protected String mDialogId;
    protected BroadcastBean mBroadcastBean;
    protected BaseChatHelper chatHelper;
    protected ImageHelperUtil imageHelper;
    /** 1 while the WA snap toggle of the options panel is on: messages sent are snaps. */
    protected int isWASnap;
    protected BaseDialogMessagesAdapter mMessagesAdapter;
    protected ListView mMessagesListView;
    protected EditText mChatEditText;
    protected View mLoadPreviousMessBTN;
    protected View recordBtn;
    protected View sendButton;
    protected TextView mPseudoDate;
    protected Animation mAnimShowDate;
    protected Animation mAnimHideDate;
    protected boolean inScrollEngage;
    /**
     * Read by scrollListView: the list jumps to the newest message only while this is true.
     */
    protected boolean isNeedToScrollMessages;
    /**
     * Becomes true once, when history loading first starts for this screen instance.
     */
    protected boolean isQbTokenAvailable;
    protected boolean isFirstMessageSent;
    protected boolean goBackInstant;
    /** The name of the chat on screen while it is resumed, else null. */
    protected String currentOpponent;

    /**
     * Becomes the content view in onCreate.
     */
    private final int layoutResId;
    /**
     * Passed to QBService.getHelper to get this screen's chat helper.
     */
    private final int chatHelperId;
    private sendMessageReadinBulk messageReadInterface;
    private View chatOptionsContainer;
    /**
     * Unlike addAction commands, which only hear broadcasts while resumed, this receiver also
     * hears new messages while paused.
     */
    private BroadcastReceiver newMessageReceiver;
    /** Uploads under way, by the local id given to startLoadAttachFile: their dialog and friend. */
    private final Map<Long, Object[]> loadingAttachments = new HashMap<Long, Object[]>();

    /**
     * Subclasses pass the layout holding the view ids listed above and the id of their chat
     * helper.
     */
    public BaseDialogActivity(int layoutResId, int chatHelperId) {
        this.layoutResId = layoutResId;
        this.chatHelperId = chatHelperId;
    }

    // ---------------------------------------------------------------- hooks of the subclasses

    /** Sends the text of the input field. */
    public abstract void sendMessageOnClick(View view);

    /** Called when the screen is left: the dialog's summary (last message, unread count) may be updated. */
    protected abstract void onUpdateChatDialog();

    /** A picked attachment (request codes 1-4, 6-8, 102, 10001-10003), with RESULT_OK. */
    protected abstract void onFileSelected(Intent data, int requestCode);

    /** The uploaded file of the cached message localDbId, to send. */
    protected abstract void onFileLoaded(QBFile file, Consts.CONTENT_TYPE contentType, long localDbId, QBDialog dialog,
                                         Friend friend);

    /** "opponent_id": whose unread messages get read receipts. */
    protected abstract Bundle generateBundleToInitDialog();

    public abstract void showTextTyping(int opponentId);

    public abstract void showTextOnline(int opponentId);

    /** A recorded audio file, to send. */
    public abstract void onRecordingDone(String file);

    public abstract void onRecordingDoneFromThumb(String file, QBDialog dialog, Friend friend);

    /** The gallery choice: 0 pictures, 1 videos. */
    public abstract void onGalleryOptionClick(int position);

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before the findViewById calls. A layout without these ids leaves null views
        // that the following calls use.
        setContentView(layoutResId);
        imageHelper = new ImageHelperUtil();

        mMessagesListView = (ListView) findViewById(R.id.messages_listview);
        mChatEditText = (EditText) findViewById(R.id.message_edittext);
        sendButton = findViewById(R.id.send_button);
        recordBtn = findViewById(R.id.audio_record);
        mLoadPreviousMessBTN = findViewById(R.id.load_more_messages_button);
        mPseudoDate = (TextView) findViewById(R.id.pseudo_date_textview);
        chatOptionsContainer = findViewById(R.id.chat_options_container);

        mMessagesListView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        mPseudoDate.setVisibility(View.INVISIBLE);
        // Fade-in ends VISIBLE. Fade-out ends INVISIBLE, so the date keeps its space.
        mAnimShowDate = fade(0f, 1f, View.VISIBLE);
        mAnimHideDate = fade(1f, 0f, View.INVISIBLE);
        // The options panel stays hidden until the attach button is pressed.
        chatOptionsContainer.setVisibility(View.GONE);

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessageOnClick(view);
            }
        });
        recordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                soundRecordingClicked();
            }
        });
        findViewById(R.id.attach_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The attach button toggles the panel. Hiding it also closes the keyboard.
                if (chatOptionsContainer.getVisibility() == View.VISIBLE) {
                    hideChatLayout();
                } else {
                    showChatOptions();
                }
            }
        });
        // Until the chat is signed in (and its rooms joined) nothing can be sent.
        if (!(QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn())) {
            setSendEnabled(false);
        }

        // These commands listen only while resumed, through BaseActivity.
        addAction(QBService.LOAD_ATTACH_FILE_SUCCESS_ACTION, new LoadAttachFileSuccessAction());
        addAction(QBService.LOAD_ATTACH_FILE_FAIL_ACTION, new LoadAttachFileFailAction());
        // Re-enables sending after a login and room join, such as the relogin BaseLogeableActivity
        // starts.
        addAction(QBService.LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION, new Command() {
            @Override
            public void execute(Bundle bundle) {
                setSendEnabled(true);
            }
        });

        newMessageReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String dialogId = intent.getStringExtra("dialog_id");
                // Broadcasts for other dialogs are ignored. While mDialogId is still null, every
                // broadcast is ignored.
                if (mDialogId != null && mDialogId.equals(dialogId)) {
                    refreshMessages();
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(newMessageReceiver,
                new IntentFilter(BaseChatHelper.NEW_MESSAGE_RECEIVED_ACTION));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from another app makes leaving the app sign out again.
        canPerformLogout.set(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The dialog summary is updated only once both a list adapter and a dialog id exist.
        if (mMessagesAdapter != null && mDialogId != null) {
            onUpdateChatDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before the superclass tears down, which ends the receiver registered in
        // onCreate.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(newMessageReceiver);
        super.onDestroy();
    }

    @Override
    protected void onConnectedToService() {
        // Fetched once per screen instance. Later rebinds reuse it.
        if (chatHelper == null) {
            chatHelper = (BaseChatHelper) service.getHelper(chatHelperId);
        }
        // History loads at most once per instance. If no token exists at the first connect, the
        // next rebind on onStart tries again.
        if (!isQbTokenAvailable && QBChatService.isInitialized() && QBChatService.getInstance().getToken() != null) {
            isQbTokenAvailable = true;
            startLoadDialogMessages();
        }
        // If not logged in yet, sending stays disabled until LOGIN_AND_JOIN_CHATS_SUCCESS_ACTION
        // arrives.
        if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
            setSendEnabled(true);
            sendReadMessageInBulk();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Restored for every result, canceled ones included, because startExternal cleared it.
        canPerformLogout.set(true);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_RECORD_AUDIO) {
            // A result without data or Uri, or one whose path cannot be found, sends nothing.
            String path = data == null || data.getData() == null ? null : pathOf(data.getData());
            if (path != null) {
                onRecordingDone(path);
            }
            return;
        }
        // Example: a RESULT_OK result for code 102 calls onFileSelected(data, 102) once. Codes not
        // in the list are ignored. data may be null here.
        for (int code : FILE_REQUESTS) {
            if (code == requestCode) {
                onFileSelected(data, requestCode);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- messages

    public void setMessageReadInterface(sendMessageReadinBulk messageReadInterface) {
        this.messageReadInterface = messageReadInterface;
    }

    /**
     * The dialog's cached messages, oldest first. PrivateDialogActivity sets mDialogId on a background
     * thread and may load the list before that, so the id is taken from the dialog itself then.
     */
    protected Cursor getAllDialogMessagesByDialogId() {
        String dialogId = mDialogId != null ? mDialogId : (mDialog != null ? mDialog.getDialogId() : null);
        return DatabaseManager.getAllDialogMessagesByDialogId(this, dialogId);
    }

    /** The newest `limit` cached messages after skipping `offset`, oldest first. */
    protected Cursor getDialogMessagesByDialogIdWithLimitAndOffset(int limit, int offset) {
        return DatabaseManager.getDialogMessagesByDialogIdWithLimitAndOffset(this, mDialogId, limit, offset);
    }

    /**
     * Loads the messages of the dialog sent after the newest cached one (all of them the first time
     * since the cache was cleared) from the chat server into the cache; the list then shows them.
     */
    protected void startLoadDialogMessages() {
        if (mDialog == null || mDialog.getDialogId() == null) {
            return;
        }
        QBRequestGetBuilder builder = new QBRequestGetBuilder();
        // A single request with page limit 100. No further pages are fetched here.
        builder.setPagesLimit(100);
        long lastTime = DatabaseManager.getLastReadMessageDateSent(this, mDialog);
        // 0 means nothing cached yet, so no date filter and the whole history is requested.
        // Otherwise only messages with date_sent greater than lastTime are requested.
        if (lastTime > 0) {
            builder.gt("date_sent", lastTime);
        }
        // Captured now, so the callback saves under the id that was requested.
        final String dialogId = mDialog.getDialogId();
        QBChatService.getDialogMessages(mDialog, builder, new QBEntityCallbackImpl<ArrayList<QBChatMessage>>() {
            @Override
            public void onSuccess(ArrayList<QBChatMessage> messages, Bundle params) {
                // Marked loaded even when nothing new came back. When the screen is finishing,
                // messages are neither saved nor shown.
                DatabaseManager.setHistoryLoaded(dialogId);
                if (messages.isEmpty() || isFinishing()) {
                    return;
                }
                DatabaseManager.saveChatMessages(BaseDialogActivity.this, messages, dialogId);
                refreshMessages();
            }
        });
    }

    /** Reads the adapter's rows again from the cache and scrolls down if the user is at the end. */
    private void refreshMessages() {
        // Requeries only an open cursor. Read receipts and scrolling run even without an adapter.
        if (mMessagesAdapter != null && mMessagesAdapter.getCursor() != null && !mMessagesAdapter.getCursor().isClosed()) {
            mMessagesAdapter.getCursor().requery();
            mMessagesAdapter.notifyDataSetChanged();
        }
        sendReadMessageInBulk();
        scrollListView();
    }

    /** Hands the unread messages of the opponent (generateBundleToInitDialog) to the read interface. */
    protected void sendReadMessageInBulk() {
        if (messageReadInterface == null || mDialogId == null || chatHelper == null) {
            return;
        }
        // A bundle without "opponent_id" gives 0.
        int opponentId = generateBundleToInitDialog().getInt("opponent_id");
        StringifyArrayList<String> unread = new StringifyArrayList<String>();
        Cursor cursor = DatabaseManager.getAllDialogMessagesByDialogId(this, mDialogId);
        try {
            // Scans the whole cached dialog. Example: rows (sender 5, unread), (sender 7, unread),
            // (sender 5, read) with opponent 5 collect only the first id.
            while (cursor.moveToNext()) {
                if (cursor.getInt(cursor.getColumnIndex("is_read")) == 0
                        && cursor.getInt(cursor.getColumnIndex("sender_id")) == opponentId) {
                    unread.add(cursor.getString(cursor.getColumnIndex("_id")));
                }
            }
        } finally {
            // Closed even if reading throws.
            cursor.close();
        }
        // Nothing is reported when there are no unread messages.
        if (!unread.isEmpty()) {
            messageReadInterface.readMessageinBulk(unread);
        }
    }

    // ---------------------------------------------------------------- list

    @Override
    public void onScrollToBottom() {
        scrollListView();
    }

    /** Shows the newest message when the user is following the end of the list. */
    protected void scrollListView() {
        if (isNeedToScrollMessages && mMessagesAdapter != null) {
            // Selects the last row, index count - 1.
            mMessagesListView.setSelection(mMessagesAdapter.getCount() - 1);
        }
    }

    public void enableAutoScroll() {
        mMessagesListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
    }

    public void disableAutoScroll() {
        mMessagesListView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_DISABLED);
    }

    /** The day shown over the list while it scrolls. */
    protected void setDate(String date) {
        mPseudoDate.setText(date);
    }

    protected int dpToPx(int dp) {
        // Example: 3 dp at density 1.5 gives 4.5 px, which rounds to 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics()));
    }

    private Animation fade(float from, float to, final int endVisibility) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DATE_FADE_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Shown at the start, so a fade-in from INVISIBLE can be seen.
                mPseudoDate.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPseudoDate.setVisibility(endVisibility);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return animation;
    }

    private void setSendEnabled(boolean enabled) {
        // Disabled buttons are drawn at half opacity.
        float alpha = enabled ? 1f : 0.5f;
        sendButton.setEnabled(enabled);
        sendButton.setAlpha(alpha);
        recordBtn.setEnabled(enabled);
        recordBtn.setAlpha(alpha);
    }

    // ---------------------------------------------------------------- attachments

    /** Uploads the file of a cached message (localId: the time it was saved under); onFileLoaded follows. */
    protected void startLoadAttachFile(File file, Consts.CONTENT_TYPE type, long localId, QBDialog dialog, Friend friend) {
        // Recorded before the upload starts, so the success command finds the dialog and friend.
        // Reusing a localId replaces the earlier entry.
        loadingAttachments.put(localId, new Object[]{dialog, friend});
        QBLoadAttachFileCommand.start(this, file, type, localId);
    }

    /** Set false while another app (a player, a viewer) is opened from a message, so that the chat stays signed in. */
    public void setCanPerformLogoutFromAdapter(boolean canPerformLogout) {
        this.canPerformLogout.set(canPerformLogout);
    }

    /** Picks from the gallery: request 2 pictures, 3 videos, any other both. */
    protected void attachButtonOnClick(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        if (requestCode == 2) {
            intent.setType("image/*");
        } else if (requestCode == 3) {
            intent.setType("video/*");
        } else {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/*", "video/*"});
        }
        startExternal(intent, requestCode);
    }

    public void takePictureClicked() {
        hideChatLayout();
        // TakeImageClass launches the camera itself, so the flag is cleared here rather than in
        // startExternal.
        canPerformLogout.set(false);
        new TakeImageClass(this).takePicture();
    }

    public void videoClicked() {
        // Its result code 4 is in FILE_REQUESTS, so it reaches onFileSelected.
        startExternal(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), REQUEST_TAKE_VIDEO);
    }

    public void gallaryClicked() {
        hideChatLayout();
        new AlertDialog.Builder(this)
                .setTitle(R.string.chat_screens_gallery_title)
                .setItems(new CharSequence[]{getString(R.string.chat_screens_gallery_pictures),
                        getString(R.string.chat_screens_gallery_videos)}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is 0 for the pictures item and 1 for videos.
                        onGalleryOptionClick(which);
                    }
                })
                .show();
    }

    public void documentClicked() {
        startExternal(new Intent(this, DocumentFilesActivity.class), REQUEST_PICK_DOCUMENT);
    }

    public void locationClicked() {
        startExternal(new Intent(this, GetEventAddressMapActivity.class), REQUEST_PICK_LOCATION);
    }

    public void soundRecordingClicked() {
        startExternal(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_RECORD_AUDIO);
    }

    public void contactDetailClicked() {
        startExternal(new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    /** Asks whether the e-mailed conversation carries its media (onOptionSelectedEmailConversation). */
    public void emailHistoryClicked() {
        hideChatLayout();
        EmailConversationDialog.newInstance(this).show(getFragmentManager(), "email_conversation");
    }

    /** 1: the conversation as text only; 2: with the media files attached. */
    @Override
    public void onOptionSelectedEmailConversation(int option) {
        StringBuilder text = new StringBuilder();
        ArrayList<Uri> media = new ArrayList<Uri>();
        Cursor cursor = getAllDialogMessagesByDialogId();
        try {
            while (cursor.moveToNext()) {
                String type = cursor.getString(cursor.getColumnIndex("content_type"));
                // Each message becomes one line: day, sender name, then the text.
                text.append(DateUtils.longToMessageDateInDayFormat(cursor.getLong(cursor.getColumnIndex("time"))))
                        .append(", ").append(senderName(cursor.getInt(cursor.getColumnIndex("sender_id"))))
                        .append(": ");
                if (Consts.CONTENT_TYPE.NORMAL.name().equals(type)) {
                    text.append(cursor.getString(cursor.getColumnIndex("body")));
                } else {
                    // Non-text messages show their content type in lower case inside angle
                    // brackets.
                    text.append('<').append(type.toLowerCase()).append('>');
                    String local = cursor.getString(cursor.getColumnIndex("attach_file_local_url"));
                    // Media is attached only with option 2, and only for local files that still
                    // exist.
                    if (option == 2 && local != null && new File(local).exists()) {
                        media.add(Uri.fromFile(new File(local)));
                    }
                }
                text.append('\n');
            }
        } finally {
            cursor.close();
        }
        // Without media this is a plain text send. With media it becomes a multiple send of any
        // type.
        Intent intent = new Intent(media.isEmpty() ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(media.isEmpty() ? "text/plain" : "*/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.chat_screens_email_subject, currentTitle()));
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (!media.isEmpty()) {
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, media);
        }
        // Keeps the chat signed in while the mail app is open. onResume sets the flag back.
        canPerformLogout.set(false);
        startActivity(Intent.createChooser(intent, getString(R.string.chat_screens_email_chooser)));
    }

    public void waDelayedMessageClicked() {
        hideChatLayout();
    }

    public void inviteTrusteeClicked() {
        hideChatLayout();
    }

    public void waSnapClicked() {
        // Toggles: 1 becomes 0, and any other value becomes 1.
        waSnapChecked(isWASnap == 1 ? 0 : 1);
    }

    public void waSnapChecked(int isWASnap) {
        this.isWASnap = isWASnap;
    }

    /** Hides the attach options and the keyboard. */
    protected void hideChatLayout() {
        chatOptionsContainer.setVisibility(View.GONE);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the input field's window token to close the keyboard.
        imm.hideSoftInputFromWindow(mChatEditText.getWindowToken(), 0);
    }

    private void showChatOptions() {
        // The options fragment is added only the first time. Later openings reuse it.
        Fragment options = getSupportFragmentManager().findFragmentById(R.id.chat_options_container);
        if (options == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.chat_options_container, new FragmentChatOptions()).commit();
        }
        chatOptionsContainer.setVisibility(View.VISIBLE);
    }

    private void startExternal(Intent intent, int requestCode) {
        // Every external launch hides the panel and clears the flag before leaving, so
        // BaseLogeableActivity.onStop does not sign out.
        hideChatLayout();
        canPerformLogout.set(false);
        startActivityForResult(intent, requestCode);
    }

    private String senderName(int senderId) {
        // The helper's chatCreator is shown as "me". An unknown sender or one without a name falls
        // back to the numeric id.
        if (chatHelper != null && chatHelper.chatCreator != null && chatHelper.chatCreator.getId() == senderId) {
            return getString(R.string.chat_screens_me);
        }
        Friend friend = DatabaseManager.getFriendById(this, senderId);
        return friend == null || friend.getFullname() == null ? String.valueOf(senderId) : friend.getFullname();
    }

    /**
     * Uses the dialog name first, then the opponent's name, then the broadcast's name, else "".
     */
    private String currentTitle() {
        if (mDialog != null && mDialog.getName() != null) {
            return mDialog.getName();
        }
        if (opponentFriend != null && opponentFriend.getFullname() != null) {
            return opponentFriend.getFullname();
        }
        return mBroadcastBean != null ? mBroadcastBean.getName() : "";
    }

    /** The file path of a recording's content:// or file:// Uri. */
    private String pathOf(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Audio.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    private class LoadAttachFileSuccessAction implements Command {
        @Override
        public void execute(Bundle bundle) {
            long localId = bundle.getLong("local_id");
            // Removing the entry means a repeated or foreign success broadcast for the same id
            // finds nothing and is ignored.
            Object[] target = loadingAttachments.remove(localId);
            if (target == null) {
                return;
            }
            // The cached row is looked up by the local id as a string. 0 means not found, and the
            // local id is used instead.
            long rowId = DatabaseManager.getRowIdByMessageId(BaseDialogActivity.this, String.valueOf(localId));
            onFileLoaded((QBFile) bundle.getSerializable("attach_file"),
                    (Consts.CONTENT_TYPE) bundle.getSerializable("attachment_type"),
                    rowId != 0 ? rowId : localId, (QBDialog) target[0], (Friend) target[1]);
        }
    }

    /** A failed upload leaves its message FAIL. */
    private class LoadAttachFileFailAction implements Command {
        @Override
        public void execute(Bundle bundle) throws Exception {
            hideProgress();
            // Iterates over a copy of the keys because entries are removed inside the loop.
            // Example: a bundle with local_id 42 fails only entry 42. A bundle without local_id
            // fails every pending upload.
            for (Long localId : new ArrayList<Long>(loadingAttachments.keySet())) {
                if (bundle != null && bundle.containsKey("local_id") && bundle.getLong("local_id") != localId) {
                    continue;
                }
                loadingAttachments.remove(localId);
                DatabaseManager.updateChatSendStatus(BaseDialogActivity.this, String.valueOf(localId),
                        MyConstants.CHAT_SEND_STATUS.FAIL.toString());
            }
            // Then the usual failure handling shows the error and calls onFailAction.
            failAction.execute(bundle);
        }
    }
}
