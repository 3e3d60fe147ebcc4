/*
 * Binds the rows of a chat-message cursor to list item views, picking one of 16 view types from
 * whether the sender is the current user and from the row's content type. newView inflates a
 * layout and caches its children in a ViewHolder tag. bindView reads the row's columns, sets text,
 * status dots and bubble backgrounds, and hands the other content types to helpers that load
 * thumbnails, track download progress and attach click handlers. One shared MediaPlayer, plus
 * fields naming the audio row bound to it, serves every audio row. Translation of incoming text
 * runs through a dialog and async tasks whose callbacks write the result to the view and database.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.model.QBDialog;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.telvefen.R;
import com.telvefen.alert_dialogs.TranslateLanguageDialog;
import com.telvefen.async_tasks.TranslateTextByGoogleApiAsyncTask;
import com.telvefen.async_tasks.TranslatetextLanguageAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.imageloader.ChatImageLoader;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.ChatSettingsPreferences;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;
import com.telvefen.utils.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the callback interfaces of both translation tasks, the language dialog and
 * MediaPlayer, so one adapter instance receives all of their results and must outlive any request
 * it starts.
 */
public class GroupDialogMessagesAdapter extends BaseDialogMessagesAdapter implements TranslatetextLanguageAsyncTask.OnTranslateTextLangRequestListener, TranslateLanguageDialog.OnTranslateLanguageListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnCompletionListener, TranslateTextByGoogleApiAsyncTask.OnTranslateTextLangByGoogleRequestListener {

    private Context mContext;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter; the seek bar ticks posted here run on that thread.
     */
    Handler handler = new Handler();
    /**
     * Only ever used as a Runnable: it is posted to handler and never started, so its run()
     * executes on the handler's thread. primarySeekBarProgressUpdater replaces it for each
     * playback.
     */
    Thread progressTick = new Thread();
    /**
     * Ids of media rows whose server load this adapter has already started. Checking it keeps a
     * rebind of a recycled row from starting the same load again; the cancel buttons remove an id
     * so the download button can add it back.
     */
    private List<String> mMessageList = new ArrayList<String>();
    /**
     * attachUrl is scratch space shared by the show* helpers: each sets it to the current row's
     * path before tagging the view with it. songTime holds the duration text of the playing row so
     * it can be put back on its label, and urlAudio holds the path of the last audio row started,
     * which tells a tap on the same row from a tap on another.
     */
    private String attachUrl = "", songTime = "00:00", urlAudio = "";
    private WaPreferences preferences;
    private ChatSettingsPreferences prefChatSetting;
    /**
     * Ids of unread rows whose read-status send has been queued, so binding the same unread row
     * again does not start another thread.
     */
    private ArrayList<String> mMessageIdsList = new ArrayList<String>();
    /**
     * For each adapter only one of the two group beans or mOpponentFriend is set, depending on the
     * constructor used; getSenderImage tries the group beans in that order.
     */
    private ChatGroupBean mChatGroupBean;
    private ChatSecretGroupBean mChatSecretGroupBean;
    /**
     * One player for all audio rows, so starting a clip in one row stops whatever another row was
     * playing.
     */
    private MediaPlayer player;
    /**
     * These three views belong to the audio row currently bound to the player; they stay null
     * until the first playSong call, and onCompletion and the audio click handler update them.
     */
    private SeekBar seekBarProgress;
    private TextView tvRunningTime;
    private ImageView ivAttachAudioPlay;
    /**
     * Loaded once in the constructor from the local database, so senders added later are shown by
     * their numeric id until a new adapter is built.
     */
    private List<WaUserBean> myWaFriendsList = new ArrayList<WaUserBean>();
    /**
     * Shared by documentDetail, locationDetail and contactDetail, each of which overwrites it on
     * every call, so it holds only the last parsed row.
     */
    private JSONObject jsonObject;
    private Helper helper;
    private Friend mOpponentFriend;
    /**
     * Spins the translate button while a translation request is pending; the result and error
     * callbacks call clearAnimation to stop it.
     */
    private RotateAnimation rotateAnimation;
    private ChatImageLoader chatImageLoader;
    /**
     * Caches the child views of one inflated row. newView fills only the fields that its chosen
     * layout has, and the rest stay null, so bindView code for a content type may use only the
     * fields set for that type.
     */
    private static class ViewHolder {
        LinearLayout ll_text_message;
        RoundedImageView avatarImageView;
        TextView nameTextView;
        TextView timeTextMessageTextView;
        EmojiconTextView messageTextView;
        ImageView attachImageView;
        TextView timeAttachMessageTextView;
        ImageView attachVideoImageView;
        TextView timeAttachVideoTv;
        ImageView mDownloadUploadImage;
        ImageView mCancelDownloadUploadImage;
        ImageView mDownloadUploadVideo;
        ImageView mCancelDownloadUploadVideo;

        //layouts
        RelativeLayout rl_video, rl_image, rl_pdf_image, rl_location;
        //pdf
        TextView name_attach_pdf_textview, time_attach_pdf_textview;
        ImageView attach_pdf_imageview;
        //location
        ImageView attach_location_imageview;
        TextView time_attach_location_textview, tv_location_address;
        //audio
        ImageView attach_audio_imageview;
        RelativeLayout rl_audio;
        SeekBar seek_bar;
        ProgressBar pb_audio_loader, pb_image_loader, pb_video_loader;
        TextView time_attach_audio_textview, tv_time, tv_video_time;
        RelativeLayout rl_contact_message;
        RoundedImageView contactImageView;
        TextView contactName, contactNumber, time_attach_contact_textview;
        /**
         * The play overlay drawn over a video thumbnail; showVideoView hides it while an incoming
         * video is still loading.
         */
        View mPlay;
        /**
         * Set only for incoming text rows, because only opponent_text_message_layout is searched
         * for btn_translate.
         */
        ImageButton mTranslateBtn;

    }

    /**
     * Failure callback of a translation request. Only code 400 is acted on: the spinner stops, the
     * language dialog opens for the same text so the user can pick languages by hand, and the
     * message is shown as a toast. Any other code is ignored here.
     */
    @Override
    public void onError(String Message, int response_error_key_code, String messageTotrans, EmojiconTextView messageTextView, ImageButton translateButton) {

        if (response_error_key_code == 400) {
            // Without a button there is no animation to stop, so the dialog is skipped, but the
            // toast below still shows.
            if (translateButton != null) {
                translateButton.clearAnimation();
                TranslateLanguageDialog.getInstance(context, this).showTranslateDialog(messageTotrans, messageTextView, translateButton);
            }
            helper.showToast(Message);

        }
    }

    /**
     * Normal group chat constructor. All three constructors do the same setup and differ only in
     * which of mChatGroupBean, mChatSecretGroupBean or mOpponentFriend they store.
     */
    public GroupDialogMessagesAdapter(Context context, Cursor cursor, ScrollMessagesListener scrollMessagesListener, QBDialog dialog, ChatGroupBean chatGroupBean) {
        super(context, cursor);

        this.scrollMessagesListener = scrollMessagesListener;
        this.dialog = dialog;
        this.mContext = context;
        this.mChatGroupBean = chatGroupBean;
        this.preferences = WaPreferences.getInstance(context);
        this.helper = Helper.getInstance(context);
        // The context must be an Activity, or this cast throws ClassCastException; the
        // runOnUiThread calls in the thumbnail threads rely on the same cast.
        chatImageLoader = ChatImageLoader.getMyImageLoaderInstance((Activity) mContext);

        // One player per adapter, with this adapter as its seek and completion listener;
        // releaseMediaPlayerResources resets it when the screen is done with it.
        player = new MediaPlayer();
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        // selecetdViewHashMap is inherited. When it holds any entry the list is in selection mode,
        // and every click handler below checks its size and either forwards the tap or does
        // nothing.
        selecetdViewHashMap = new HashMap<>();
        // The stored user id must parse as a long, or the constructor throws NumberFormatException
        // before the adapter is usable.
        myWaFriendsList = DatabaseHelper.getInstance(mContext).getWaFriends(Long.parseLong(WaPreferences.getInstance(mContext).getUserId()));
        prefChatSetting = ChatSettingsPreferences.getInstance(context);
        // Rotates from 0 to -3600 degrees about the view's centre, which is ten turns
        // counter-clockwise per 1500 ms cycle, repeating until clearAnimation is called.
        rotateAnimation = new RotateAnimation(0, -3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    //for secret groups
    public GroupDialogMessagesAdapter(Context context, Cursor cursor, ScrollMessagesListener scrollMessagesListener, QBDialog dialog, ChatSecretGroupBean chatSecretGroupBean) {
        super(context, cursor);

        this.scrollMessagesListener = scrollMessagesListener;
        this.dialog = dialog;
        this.mContext = context;
        this.mChatSecretGroupBean = chatSecretGroupBean;
        this.preferences = WaPreferences.getInstance(context);
        this.helper = Helper.getInstance(context);
        chatImageLoader = ChatImageLoader.getMyImageLoaderInstance((Activity) mContext);

        player = new MediaPlayer();
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        selecetdViewHashMap = new HashMap<>();
        myWaFriendsList = DatabaseHelper.getInstance(mContext).getWaFriends(Long.parseLong(WaPreferences.getInstance(mContext).getUserId()));
        prefChatSetting = ChatSettingsPreferences.getInstance(context);
        rotateAnimation = new RotateAnimation(0, -3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    //for private chat
    public GroupDialogMessagesAdapter(Context context, Cursor cursor, ScrollMessagesListener scrollMessagesListener, QBDialog dialog, Friend friend) {
        super(context, cursor);

        this.scrollMessagesListener = scrollMessagesListener;
        this.dialog = dialog;
        this.mContext = context;
        this.mOpponentFriend = friend;
        this.preferences = WaPreferences.getInstance(context);
        this.helper = Helper.getInstance(context);
        chatImageLoader = ChatImageLoader.getMyImageLoaderInstance((Activity) mContext);

        player = new MediaPlayer();
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        selecetdViewHashMap = new HashMap<>();
        myWaFriendsList = DatabaseHelper.getInstance(mContext).getWaFriends(Long.parseLong(WaPreferences.getInstance(mContext).getUserId()));
        prefChatSetting = ChatSettingsPreferences.getInstance(context);
        rotateAnimation = new RotateAnimation(0, -3600, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1500);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
    }

    /**
     * Scales by densityDpi / 360 rather than by the usual density factor. Example: densityDpi 480
     * and dp 30 give 30 * 1.333 = 40. In bindView its argument is getDimension's result, which is
     * already in pixels, truncated to int.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 360f);
    }

    /////////// Getting View Type And View Type Count \\\\\\\\\\\\\\\\\\\\\\\\\\\

    @Override
    public int getViewTypeCount() {
        // Must exceed every value getItemViewType returns, which here range over 0 to 15; ListView
        // keeps one recycle bin per type and fails on a type outside this count.
        return 16;
    }

    @Override
    public int getItemViewType(int position) {
        // CursorAdapter.getItem moves the cursor to the position and returns it, so the overload
        // below reads that row.
        Cursor cursor = (Cursor) getItem(position);
        return getItemViewType(cursor);
    }

    /**
     * Own rows map to 0 to 6 and incoming rows to 8 to 14; date and call rows share 7 and
     * notifications share 15 because their layouts do not depend on the sender. These numbers must
     * stay in step with newView, because a recycled view is only handed back to bindView for a row
     * of the same type.
     */
    private int getItemViewType(Cursor cursor) {
        int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
        String contentType = cursor.getString(cursor.getColumnIndex("content_type"));
        if (isOwnMessage(senderId)) {
            // valueOf throws IllegalArgumentException for a content_type that is not a
            // CONTENT_TYPE name and NullPointerException for a null one, so every row needs a
            // valid value.
            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    return 0;
                case PHOTO:
                    return 1;
                case VIDEO:
                    return 2;
                case AUDIO:
                    return 3;
                case LOCATION:
                    return 4;
                case CONTACT:
                    return 5;
                case DOCUMENT:
                    return 6;
                // Both call types fall into the same type 7 as dates, matching newView, which
                // inflates list_item_date_layout for all three.
                case DATE:
                    return 7;
                case OUTGOING_CALL:
                    return 7;
                case INCOMING_CALL:
                    return 7;
                case NOTIFICATION:
                    return 15;
                // Any other enum value is treated as an own text row.
                default:
                    return 0;
            }
        } else {
            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    return 8;
                case PHOTO:
                    return 9;
                case VIDEO:
                    return 10;
                case AUDIO:
                    return 11;
                case LOCATION:
                    return 12;
                case CONTACT:
                    return 13;
                case DOCUMENT:
                    return 14;
                case DATE:
                    return 7;
                case OUTGOING_CALL:
                    return 7;
                case INCOMING_CALL:
                    return 7;
                case NOTIFICATION:
                    return 15;
                default:
                    return 0;
            }
        }


    }

    /////////////// Creating New Views For All Types Of Messages \\\\\\\\\\\\\\\\\\\\\

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {

        // view is assigned in every listed case; the holder is created here and attached by setTag
        // so bindView never repeats the findViewById lookups.
        View view = null;
        ViewHolder viewHolder = new ViewHolder();
        int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
        String contentType = cursor.getString(cursor.getColumnIndex("content_type"));
        if (isOwnMessage(senderId)) {
            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    // With a null root, the attachToRoot flag has no effect and inflate returns
                    // the layout's own root view.
                    view = layoutInflater.inflate(R.layout.own_text_message_layout, null, true);
                    viewHolder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
                    // getDimension returns pixels, which are then passed through dpToPx. Example:
                    // 20 px on a screen with xdpi 320 gives 20 * 320 / 160 = 40.
                    viewHolder.messageTextView.setEmojiconSize(dpToPx((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size))); //resize emoji in textview

                    viewHolder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
                    viewHolder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
                    break;
                // Own notification rows skip the emoji sizing that the incoming notification case
                // applies; bindView sets their text size to small in both branches.
                case NOTIFICATION:
                    view = layoutInflater.inflate(R.layout.notification_text_message_layout, null, true);
                    viewHolder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
                    viewHolder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
                    viewHolder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
                    break;
                case PHOTO:
                    view = layoutInflater.inflate(R.layout.own_image_message_layout, null, true);
                    viewHolder.rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
                    viewHolder.attachImageView = (ImageView) view.findViewById(R.id.attach_imageview);
                    viewHolder.timeAttachMessageTextView = (TextView) view.findViewById(R.id.time_attach_message_textview);
                    viewHolder.pb_image_loader = (ProgressBar) view.findViewById(R.id.progress_image);
                    viewHolder.mDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image);
                    viewHolder.mCancelDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image_cancel);

                    break;
                case VIDEO:
                    view = layoutInflater.inflate(R.layout.own_video_message_layout, null, true);
                    viewHolder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                    viewHolder.attachVideoImageView = (ImageView) view.findViewById(R.id.attach_video_imageview);
                    viewHolder.timeAttachVideoTv = (TextView) view.findViewById(R.id.time_attach_video_textview);

                    viewHolder.tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
                    viewHolder.pb_video_loader = (ProgressBar) view.findViewById(R.id.progress_image_video);
                    viewHolder.mDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video);
                    viewHolder.mCancelDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video_cancel);
                    viewHolder.mPlay = view.findViewById(R.id.view_play);
                    break;
                case AUDIO:
                    view = layoutInflater.inflate(R.layout.own_audio_message_layout, null, true);
                    viewHolder.rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
                    viewHolder.pb_audio_loader = (ProgressBar) view.findViewById(R.id.progress_audio);
                    viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder.seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
                    viewHolder.attach_audio_imageview = (ImageView) view.findViewById(R.id.attach_audio_imageview);
                    viewHolder.time_attach_audio_textview = (TextView) view.findViewById(R.id.time_attach_audio_textview);
                    break;
                case LOCATION:
                    view = layoutInflater.inflate(R.layout.own_location_message_layout, null, true);
                    viewHolder.rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
                    viewHolder.attach_location_imageview = (ImageView) view.findViewById(R.id.attach_location_imageview);
                    viewHolder.time_attach_location_textview = (TextView) view.findViewById(R.id.time_attach_location_textview);
                    viewHolder.tv_location_address = (TextView) view.findViewById(R.id.tv_location_address);
                    break;
                case CONTACT:
                    view = layoutInflater.inflate(R.layout.own_contact_message_layout, null, true);
                    viewHolder.rl_contact_message = (RelativeLayout) view.findViewById(R.id.rl_contact);
                    viewHolder.contactImageView = (RoundedImageView) view.findViewById(R.id.attach_contact_imageview);
                    viewHolder.contactName = (TextView) view.findViewById(R.id.tv_contact_name);
                    viewHolder.contactNumber = (TextView) view.findViewById(R.id.tv_contact_number);
                    viewHolder.time_attach_contact_textview = (TextView) view.findViewById(R.id.time_attach_contact_textview);
                    break;

                case DOCUMENT:
                    view = layoutInflater.inflate(R.layout.own_pdf_message_layout, null, true);
                    viewHolder.rl_pdf_image = (RelativeLayout) view.findViewById(R.id.rl_pdf_image);
                    viewHolder.name_attach_pdf_textview = (TextView) view.findViewById(R.id.name_attach_pdf_textview);
                    viewHolder.time_attach_pdf_textview = (TextView) view.findViewById(R.id.time_attach_pdf_textview);
                    viewHolder.attach_pdf_imageview = (ImageView) view.findViewById(R.id.attach_pdf_imageview);
                    break;
                case DATE:
                    // Date and call rows fill no holder fields, and bindView has no case for them,
                    // so only the read-status code at the end of bindView runs for these rows.
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
                case OUTGOING_CALL:
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
                case INCOMING_CALL:
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
            }
        } else {
            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    view = layoutInflater.inflate(R.layout.opponent_text_message_layout, null, true);
                    viewHolder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
                    viewHolder.messageTextView.setEmojiconSize(dpToPx((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size))); //resize emoji in textview

                    viewHolder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
                    viewHolder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
                    // The only layout whose translate button is looked up, so
                    // translateButtonSettings is only ever called for incoming text rows.
                    viewHolder.mTranslateBtn = (ImageButton) view.findViewById(R.id.btn_translate);
                    break;
                case NOTIFICATION:
                    view = layoutInflater.inflate(R.layout.notification_text_message_layout, null, true);
                    viewHolder.messageTextView = (EmojiconTextView) view.findViewById(R.id.message_textview);
                    viewHolder.messageTextView.setEmojiconSize(dpToPx((int) mContext.getResources().getDimension(R.dimen.emoji_icon_size))); //resize emoji in textview

                    viewHolder.timeTextMessageTextView = (TextView) view.findViewById(R.id.time_text_message_textview);
                    viewHolder.ll_text_message = (LinearLayout) view.findViewById(R.id.rl_message_textview);
                    break;
                case PHOTO:
                    view = layoutInflater.inflate(R.layout.opponent_image_message_layout, null, true);
                    viewHolder.rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
                    viewHolder.attachImageView = (ImageView) view.findViewById(R.id.attach_imageview);
                    viewHolder.timeAttachMessageTextView = (TextView) view.findViewById(R.id.time_attach_message_textview);
                    viewHolder.pb_image_loader = (ProgressBar) view.findViewById(R.id.progress_image);
                    viewHolder.mDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image);
                    viewHolder.mCancelDownloadUploadImage = (ImageView) view.findViewById(R.id.download_upload_image_cancel);
                    break;
                case VIDEO:
                    view = layoutInflater.inflate(R.layout.opponent_video_message_layout, null, true);
                    viewHolder.rl_video = (RelativeLayout) view.findViewById(R.id.rl_video);
                    viewHolder.attachVideoImageView = (ImageView) view.findViewById(R.id.attach_video_imageview);
                    viewHolder.timeAttachVideoTv = (TextView) view.findViewById(R.id.time_attach_video_textview);

                    viewHolder.tv_video_time = (TextView) view.findViewById(R.id.tv_video_time);
                    viewHolder.pb_video_loader = (ProgressBar) view.findViewById(R.id.progress_image_video);
                    viewHolder.mDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video);
                    viewHolder.mCancelDownloadUploadVideo = (ImageView) view.findViewById(R.id.download_upload_video_cancel);
                    viewHolder.mPlay = view.findViewById(R.id.view_play);
                    break;
                case AUDIO:
                    view = layoutInflater.inflate(R.layout.opponent_audio_message_layout, null, true);
                    viewHolder.rl_audio = (RelativeLayout) view.findViewById(R.id.rl_audio);
                    viewHolder.pb_audio_loader = (ProgressBar) view.findViewById(R.id.progress_audio);
                    viewHolder.tv_time = (TextView) view.findViewById(R.id.tv_time);
                    viewHolder.seek_bar = (SeekBar) view.findViewById(R.id.seek_bar);
                    viewHolder.attach_audio_imageview = (ImageView) view.findViewById(R.id.attach_audio_imageview);
                    viewHolder.time_attach_audio_textview = (TextView) view.findViewById(R.id.time_attach_audio_textview);
                    break;
                case LOCATION:
                    view = layoutInflater.inflate(R.layout.opponent_location_message_layout, null, true);
                    viewHolder.rl_location = (RelativeLayout) view.findViewById(R.id.rl_location);
                    viewHolder.attach_location_imageview = (ImageView) view.findViewById(R.id.attach_location_imageview);
                    viewHolder.time_attach_location_textview = (TextView) view.findViewById(R.id.time_attach_location_textview);
                    viewHolder.tv_location_address = (TextView) view.findViewById(R.id.tv_location_address);
                    break;
                case CONTACT:
                    view = layoutInflater.inflate(R.layout.opponent_contact_message_layout, null, true);
                    viewHolder.rl_contact_message = (RelativeLayout) view.findViewById(R.id.rl_contact);
                    viewHolder.contactImageView = (RoundedImageView) view.findViewById(R.id.attach_contact_imageview);
                    viewHolder.contactName = (TextView) view.findViewById(R.id.tv_contact_name);
                    viewHolder.contactNumber = (TextView) view.findViewById(R.id.tv_contact_number);
                    viewHolder.time_attach_contact_textview = (TextView) view.findViewById(R.id.time_attach_contact_textview);
                    break;

                case DOCUMENT:
                    view = layoutInflater.inflate(R.layout.opponent_pdf_message_layout, null, true);
                    viewHolder.rl_pdf_image = (RelativeLayout) view.findViewById(R.id.rl_pdf_image);
                    viewHolder.name_attach_pdf_textview = (TextView) view.findViewById(R.id.name_attach_pdf_textview);
                    viewHolder.time_attach_pdf_textview = (TextView) view.findViewById(R.id.time_attach_pdf_textview);
                    viewHolder.attach_pdf_imageview = (ImageView) view.findViewById(R.id.attach_pdf_imageview);
                    break;
                case DATE:
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
                case OUTGOING_CALL:
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
                case INCOMING_CALL:
                    view = layoutInflater.inflate(R.layout.list_item_date_layout, null, true);
                    break;
            }
            // These lookups run for every incoming type. Layouts without these ids leave the
            // fields null, and bindView checks both for null before use.
            viewHolder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
            viewHolder.nameTextView = (TextView) view.findViewById(R.id.name_textview);

            ////////////////  Setting Names And Profile Pictures  \\\\\\\\\\\\\\\\\\\\\\\\\\\\

            if (mContext instanceof PrivateDialogActivity) {
                if (view.findViewById(R.id.avatar_imageview) != null)
                    view.findViewById(R.id.avatar_imageview).setVisibility(View.GONE);
                if (view.findViewById(R.id.name_textview) != null)
                    view.findViewById(R.id.name_textview).setVisibility(View.GONE);
            } else {
                // Group chats repeat the lookup and force the avatar visible, so a recycled layout
                // cannot carry a hidden avatar into a group row.
                viewHolder.avatarImageView = (RoundedImageView) view.findViewById(R.id.avatar_imageview);
                viewHolder.avatarImageView.setVisibility(View.VISIBLE);
                viewHolder.nameTextView = (TextView) view.findViewById(R.id.name_textview);
            }
        }
        view.setTag(viewHolder);
        return view;
    }

    /////////////////  Binding Data According To View Type \\\\\\\\\\\\\\\\\\\\\\\\\\\
    @Override
    public void bindView(View view, final Context context, Cursor cursor) {
        // The tag set by newView; the view was inflated for the same view type as this row, so the
        // holder fields match the content type read below.
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder.messageTextView != null) {
            // Chat text size setting: 0 picks small, 2 picks large, and any other value, 1
            // included, picks medium. Notification rows override this with small further down.
            if (prefChatSetting.getChatTextSize() == 0) {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_small));
            } else if (prefChatSetting.getChatTextSize() == 2) {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_large));
            } else {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_medium));
            }
        }


        // getColumnIndex returns -1 for a column the cursor lacks and the getter then throws, so
        // the query feeding this adapter must select every column read here.
        String messageBody = cursor.getString(cursor.getColumnIndex("body"));
        final int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
        long messageTime = cursor.getLong(cursor.getColumnIndex("time"));

        // Only the string "1" marks a snap; null or any other value is false.
        boolean isWaSnap = isWaSnap(cursor.getString(cursor.getColumnIndex("is_wa_snap")));
        // The show* helpers handle only 0 and 1: 0 shows the cancel button with the progress bar,
        // 1 shows the download button, and any other value leaves those views as they were.
        final int isCancel = cursor.getInt(cursor.getColumnIndex("media_cancel"));
        String thumbNailPath = cursor.getString(cursor.getColumnIndex("video_thumnail_url"));
        final String attachServerUrl = cursor.getString(cursor.getColumnIndex("attach_file_server_url"));
        final String attachLocalUrl = cursor.getString(cursor.getColumnIndex("attach_file_local_url"));
        String attachFileThumbnail = cursor.getString(cursor.getColumnIndex("attach_file_thumbnail"));
        final String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
        // Read as a percentage: 100 or more is treated as finished, and 0 on a row without a local
        // file starts the server load automatically.
        final int mProgressVal = cursor.getInt(cursor.getColumnIndex("media_progress"));
        // A value of 1 gives the bubble the coral tint used for delayed messages; any other value
        // uses the normal chat background.
        int isDelayed = cursor.getInt(cursor.getColumnIndex("is_delayed_msg"));
        String file_send_receive_status = cursor.getString(cursor.getColumnIndex("file_send_status"));
        boolean isOwnMessage = isOwnMessage(senderId);

        // Getting content type
        String contentType = cursor.getString(cursor.getColumnIndex("content_type"));
        if (isOwnMessage) {
            // Only layouts with timeTextMessageTextView, the own text and notification layouts,
            // show a status dot. A null or unmatched status leaves the drawable unchanged.
            if (holder.timeTextMessageTextView != null) {
                if ((file_send_receive_status != null) && (file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString()))) {
                    // SENDING and READ both use dot_read; SEND, FAIL and DELIVERED each have their
                    // own drawable.
                    holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                } else if ((file_send_receive_status != null) && (file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString()))) {
                    holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                } else if ((file_send_receive_status != null) && (file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString()))) {
                    holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                } else if ((file_send_receive_status != null) && (file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString()))) {
                    holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                } else if ((file_send_receive_status != null) && (file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString()))) {
                    holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                }
            }

            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    holder.timeTextMessageTextView.setText(DateUtils.longToMessageDate(messageTime, context));
                    // The first code point of the parsed HTML decides the rendering. 69646 or
                    // 69647 gets the very big size; otherwise a first code point of 69632 or more
                    // in a body of exactly two chars, one character outside the Basic Multilingual
                    // Plane stored as a surrogate pair, gets the big size. Any other non-empty
                    // body is drawn as plain text in a bubble.
                    if (messageBody.length() > 0) { //for emoji icons
                        int unicode = Character.codePointAt(Html.fromHtml(messageBody), 0);
                        if ((unicode == 69646) || (unicode == 69647)) {
                            holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.very_big_emoticon), mContext));
                            holder.messageTextView.setText(Html.fromHtml(messageBody));
                            // A resource id of 0 removes the background, so these rows are drawn
                            // without a bubble; every plain text path sets a background again,
                            // which matters because views are recycled.
                            holder.ll_text_message.setBackgroundResource(0); //remove bg all emoticons
                        } else if ((unicode >= 69632) && (messageBody.length() == 2)) {
                            holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.big_emoticon), mContext));
                            holder.messageTextView.setText(Html.fromHtml(messageBody));
                            holder.ll_text_message.setBackgroundResource(0); //remove bg all emoticons
                        } else {
                            holder.messageTextView.setText(messageBody);
                            // For a delayed plain text row the color1 drawable is tinted coral
                            // with SRC_ATOP, so coral replaces its colour wherever the drawable is
                            // opaque.
                            if (isDelayed == 1) {
                                Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                                mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                                holder.ll_text_message.setBackgroundDrawable(mDrawable);
                            } else {
                                // getChatItemBG(true) gives the background for own rows; incoming
                                // rows pass false.
                                holder.ll_text_message.setBackgroundDrawable(preferences.getChatItemBG(true));
                            }
                        }
                    }
                    break;
                case NOTIFICATION:
                    // Notification rows always use the small size, overriding the setting applied
                    // at the top of bindView.
                    holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_small));
                    holder.messageTextView.setText(messageBody);
                    break;

                case PHOTO:
                    // The same delayed-message coral tint is applied to photo, video, audio,
                    // location and contact rows; own document rows always use the normal
                    // background.
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_image.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_image.setBackgroundDrawable(preferences.getChatItemBG(true));
                    }
                    // showImageView also runs for own rows, but it changes the download and cancel
                    // views only for incoming ones.
                    showImageView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
                    break;
                case VIDEO:
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_video.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_video.setBackgroundDrawable(preferences.getChatItemBG(true));
                    }
                    showVideoView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
                    break;
                case AUDIO:
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_audio.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_audio.setBackgroundDrawable(preferences.getChatItemBG(true));
                    }
                    // The cursor is passed so showAudioView can tag its play icon with this row's
                    // position.
                    showAudioView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, cursor);
                    break;
                case LOCATION:
                    // The location JSON string goes to locationDetail, which prints and otherwise
                    // ignores a JSONException.
                    String location_object = cursor.getString(cursor.getColumnIndex("location_detail"));
                    //set bg color
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_location.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_location.setBackgroundDrawable(preferences.getChatItemBG(true));
                    }
                    locationDetail(holder, location_object, messageTime, view);
                    break;
                case CONTACT:
                    String contact_record = cursor.getString(cursor.getColumnIndex("contact_detail"));
                    //set bg color
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_contact_message.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_contact_message.setBackgroundDrawable(preferences.getChatItemBG(true));
                    }
                    contactDetail(holder, contact_record, messageTime);
                    break;
                case DOCUMENT:
                    String documentDetail = cursor.getString(cursor.getColumnIndex("document_detail"));
                    holder.rl_pdf_image.setBackgroundDrawable(preferences.getChatItemBG(true));
                    documentDetail(holder, documentDetail, messageTime, view);
                    break;
            }
        } else {
            switch (Consts.CONTENT_TYPE.valueOf(contentType)) {
                case NORMAL:
                    // A non-empty value in the translated column is shown in place of the body
                    // further down.
                    String translatedText = cursor.getString(cursor.getColumnIndex("translated"));
                    holder.timeTextMessageTextView.setText(DateUtils.longToMessageDate(messageTime, context));
                    // The body is set first because the emoji check below reads it back from the
                    // view.
                    holder.messageTextView.setText(messageBody);
                    holder.ll_text_message.setBackgroundDrawable(preferences.getChatItemBG(false));

                    // An empty body gives 0 here, so neither emoji case applies.
                    String s = holder.messageTextView.getText().toString();
                    int unicode = (Html.fromHtml(s).length() > 0) ? Character.codePointAt(Html.fromHtml(s), 0) : 0;
                    // Same code point rules as for own rows. Emoji-only rows hide the translate
                    // button with INVISIBLE, which keeps its space in the layout.
                    if ((unicode == 69646) || (unicode == 69647)) {
                        holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.very_big_emoticon), mContext));
                        holder.messageTextView.setText(Html.fromHtml(s));
                        holder.ll_text_message.setBackgroundResource(0); //remove bg all emoticons
                        holder.mTranslateBtn.setVisibility(View.INVISIBLE);

                    } else if ((unicode >= 69632) && (s.length() == 2)) {
                        holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources().getDimension(R.dimen.big_emoticon), mContext));
                        holder.messageTextView.setText(Html.fromHtml(s));
                        holder.ll_text_message.setBackgroundResource(0); //remove bg all emoticons
                        holder.mTranslateBtn.setVisibility(View.INVISIBLE);
                    } else {
                        // The button becomes visible for ordinary text and is bound to this row's
                        // id, body and stored translation by translateButtonSettings.
                        holder.mTranslateBtn.setVisibility(View.VISIBLE);
                        translateButtonSettings(holder, view, cursor);

                        // The parent of ll_text_message must be a RelativeLayout, or this cast
                        // throws. The margins are spacing_2, read in pixels by getDimension and
                        // then passed through dpToPx, on the right and bottom only.
                        RelativeLayout.LayoutParams shadowViewParams = (RelativeLayout.LayoutParams) holder.ll_text_message.getLayoutParams();
                        shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
                        holder.ll_text_message.setLayoutParams(shadowViewParams);
                        // A stored translation is set as plain text, while the body is parsed as
                        // HTML.
                        if ((translatedText != null) && (translatedText.length() > 0)) {
                            holder.messageTextView.setText(translatedText);
                        } else {
                            holder.messageTextView.setText(Html.fromHtml(messageBody));
                        }
                        if (isDelayed == 1) {
                            // Incoming delayed rows tint incoming_bubble instead of color1, with
                            // the same coral colour and mode.
                            Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.incoming_bubble);
                            mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                            holder.ll_text_message.setBackgroundDrawable(mDrawable);
                        } else {
                            holder.ll_text_message.setBackgroundDrawable(preferences.getChatItemBG(false));
                        }
                    }
                    holder.ll_text_message.invalidate();
                    break;
                case NOTIFICATION:
                    holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.chat_text_size_small));
                    holder.messageTextView.setText(messageBody);
                    break;
                case PHOTO:
                    // For incoming photos the bubble is set after showImageView, so a delayed tint
                    // replaces the background even if that method failed partway.
                    showImageView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
                    if (isDelayed == 1) {
                        Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.incoming_bubble);
                        mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.coral), PorterDuff.Mode.SRC_ATOP));
                        holder.rl_image.setBackgroundDrawable(mDrawable);
                    } else {
                        holder.rl_image.setBackgroundDrawable(preferences.getChatItemBG(false));
                    }
                    // shadowViewParams is declared in this case, and because all cases of a switch
                    // share one block, the contact case below assigns the same variable without
                    // declaring it.
                    RelativeLayout.LayoutParams shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_image.getLayoutParams();
                    shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
                    holder.rl_image.setLayoutParams(shadowViewParams);
                    holder.rl_image.invalidate();
                    break;
                case VIDEO:
                    // Incoming video, audio, location and document rows get no delayed tint; they
                    // always use the incoming background.
                    holder.rl_video.setBackgroundDrawable(preferences.getChatItemBG(false));
                    showVideoView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, isWaSnap);
                    break;
                case AUDIO:
                    holder.rl_audio.setBackgroundDrawable(preferences.getChatItemBG(false));
                    showAudioView(holder, messageTime, view, attachServerUrl, attachLocalUrl, attachFileThumbnail, thumbNailPath, mProgressVal, isCancel, messageIdSelected, isOwnMessage, cursor);
                    break;
                case LOCATION:
                    String location_object = cursor.getString(cursor.getColumnIndex("location_detail"));
                    holder.rl_location.setBackgroundDrawable(preferences.getChatItemBG(false));
                    locationDetail(holder, location_object, messageTime, view);
                    break;
                case CONTACT:
                    String contact_record = cursor.getString(cursor.getColumnIndex("contact_detail"));
                    holder.rl_contact_message.setBackgroundDrawable(preferences.getChatItemBG(false));
                    contactDetail(holder, contact_record, messageTime);
                    // Same right and bottom margins as the incoming text and photo bubbles; the
                    // parent of rl_contact_message must be a RelativeLayout.
                    shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_contact_message.getLayoutParams();
                    shadowViewParams.setMargins(0, 0, dpToPx(context.getResources().getDimension(R.dimen.spacing_2)), dpToPx(context.getResources().getDimension(R.dimen.spacing_2)));
                    holder.rl_contact_message.setLayoutParams(shadowViewParams);
                    holder.rl_contact_message.invalidate();

                    break;
                case DOCUMENT:
                    String documentDetail = cursor.getString(cursor.getColumnIndex("document_detail"));
                    holder.rl_pdf_image.setBackgroundDrawable(preferences.getChatItemBG(false));
                    documentDetail(holder, documentDetail, messageTime, view);
                    break;
            }

            // Incoming rows only: the name is coloured by the sender's position among the
            // occupants and looked up in the friend list, falling back to the numeric id.
            if (holder.nameTextView != null) {
                holder.nameTextView.setTextColor(mContext.getResources().getColor(getTextColorCode(senderId)));
                holder.nameTextView.setText(getSenderName(senderId));
            }
            if (holder.avatarImageView != null) {
                // Group rows use the member bean image; private chats and senders not among the
                // members pass an empty string to displayAvatarImage.
                displayAvatarImage(getSenderImage(senderId), holder.avatarImageView);
            }
        }
        // mark message as read
        boolean isRead = cursor.getInt(cursor.getColumnIndex("is_read")) > 0;
        // An is_read value of 0 or less counts as unread.
        if (!isRead) {
            final String messageId = cursor.getString(cursor.getColumnIndex("_id"));
            // The id stays in the list until a send succeeds. When the host is not a
            // PrivateDialogActivity or the chat service is not logged in, nothing is sent and the
            // id remains, so later binds of this row start no new thread.
            if (!mMessageIdsList.contains(messageId)) {
                mMessageIdsList.add(messageId);
                // The read status is sent from a new thread so the network work does not run
                // inside bindView on the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        if (mContext instanceof PrivateDialogActivity) {
                            // Sending needs an initialised and logged-in QBChatService; only after
                            // sendMessageReadStatus returns is the id removed, which allows a
                            // later retry.
                            if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
                                ((PrivateDialogActivity) mContext).sendMessageReadStatus(messageId, senderId);
                                mMessageIdsList.remove(messageId);
                            }
                        }
                    }
                }).start();
            }
        }
    }


    /**
     * Picks a name colour from the sender's index among the dialog occupants. Without an occupant
     * list, or when the sender is not in it, color6 is returned.
     */
    private int getTextColorCode(int senderId) {
        int code = R.color.color6;

        List<Integer> beanList = dialog.getOccupants();
        if (beanList != null) {
            List<Integer> colorList = new ArrayList<Integer>();
            // Seven colours, of which the user's own colour code is removed below when present, so
            // at least six remain and the modulo below never divides by zero.
            colorList.add(R.color.color2);
            colorList.add(R.color.color3);
            colorList.add(R.color.color4);
            colorList.add(R.color.color5);
            colorList.add(R.color.color6);
            colorList.add(R.color.color7);
            colorList.add(R.color.color9);
            // The cast to Integer selects remove(Object), which removes by value; with a plain int
            // the call would remove by index instead.
            colorList.remove((Integer) preferences.getColorCode());

            for (int i = 0; i < beanList.size(); i++) {
                if (beanList != null) {
                    // The list element is an Integer compared with an int, so it is unboxed and
                    // compared by value.
                    if (beanList.get(i) == senderId) {
                        // Both branches give the same result, since i % size equals i when i is
                        // less than size. Example: with six colours, the occupant at index 8 gets
                        // 8 % 6 = 2, the third colour.
                        if (colorList.size() > i) {
                            return colorList.get(i);
                        } else {
                            return colorList.get(i % colorList.size());
                        }
                    }
                }
            }
        }
        return code;
    }

    /**
     * Stores the row's id, body and translation as tags on the button and attaches the click
     * handlers. The handlers read the tags when clicked, not when attached, so a recycled button
     * always acts on the row it was last bound to.
     */
    private void translateButtonSettings(final ViewHolder viewHolder, final View view, final Cursor cursor) {

        final String messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
        final String message = cursor.getString(cursor.getColumnIndex("body"));
        final String translatedText = cursor.getString(cursor.getColumnIndex("translated"));

        viewHolder.mTranslateBtn.setTag(R.id.chat_id, messageIdSelected);
        viewHolder.mTranslateBtn.setTag(R.id.message_body, message);
        viewHolder.mTranslateBtn.setTag(R.id.translated_text, translatedText);

        viewHolder.mTranslateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In selection mode a tap on the button is passed to the row view, which handles
                // selection.
                if (selecetdViewHashMap.size() >= 1) {
                    view.performClick();
                } else {
                    String origionalText = viewHolder.mTranslateBtn.getTag(R.id.message_body).toString();
                    String translatedText = null;
                    if (viewHolder.mTranslateBtn.getTag(R.id.translated_text) != null) {
                        translatedText = viewHolder.mTranslateBtn.getTag(R.id.translated_text).toString();
                    }
                    final String chatId = viewHolder.mTranslateBtn.getTag(R.id.chat_id).toString();
                    // The chat id is tagged on the message view; the result callbacks read that
                    // tag to know which row's translation to store.
                    viewHolder.messageTextView.setTag(chatId);
                    // With "don't ask again" set, the text goes straight to the stored target
                    // language without the dialog. A stored translation equal to the body,
                    // ignoring case, marks the row as showing its original, so a tap fetches a new
                    // translation; a differing stored translation is switched back. Example: body
                    // Hola, translation Hello: one tap stores Hola and shows it, and the next tap
                    // translates again.
                    if (prefChatSetting.isdontAskAgainTranslation()) {
                        if ((translatedText != null) && (translatedText.trim().length() != 0)) {
                            if (translatedText.equalsIgnoreCase(origionalText)) {
                                // The button spins until a result or error callback clears the
                                // animation; without a network only a toast is shown and no
                                // request starts.
                                if (NetworkStatus.getInstance(context).isNetworkAvailable()) {
                                    viewHolder.mTranslateBtn.startAnimation(rotateAnimation);
                                    new TranslateTextByGoogleApiAsyncTask(context, GroupDialogMessagesAdapter.this,
                                            prefChatSetting.getTargetToLang(), origionalText, viewHolder.messageTextView, viewHolder.mTranslateBtn).execute();
                                } else {
                                    helper.showToast(context.getString(R.string.Toast_internet_not_available));
                                }
                            } else if (!translatedText.equalsIgnoreCase(origionalText)) {
                                DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatId, origionalText);
                                viewHolder.messageTextView.setText(origionalText);
                            }
                        } else {
                            if (NetworkStatus.getInstance(context).isNetworkAvailable()) {
                                viewHolder.mTranslateBtn.startAnimation(rotateAnimation);
                                new TranslateTextByGoogleApiAsyncTask(context, GroupDialogMessagesAdapter.this,
                                        prefChatSetting.getTargetToLang(), origionalText, viewHolder.messageTextView, viewHolder.mTranslateBtn).execute();
                            } else {
                                helper.showToast(context.getString(R.string.Toast_internet_not_available));
                            }
                        }
                    } else {
                        // Without "don't ask again", a differing stored translation is first
                        // switched back to the original; otherwise the dialog opens so the user
                        // picks the source language, and onTranslateLanguageResult receives the
                        // choice.
                        if ((translatedText != null) && (translatedText.length() > 0)) {
                            if (!translatedText.equalsIgnoreCase(origionalText)) {
                                DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatId, origionalText);
                                viewHolder.messageTextView.setText(origionalText);
                            } else {
                                TranslateLanguageDialog.getInstance(context, GroupDialogMessagesAdapter.this)
                                        .showTranslateDialog(origionalText, viewHolder.messageTextView, viewHolder.mTranslateBtn);

                            }

                        } else {
                            TranslateLanguageDialog.getInstance(context, GroupDialogMessagesAdapter.this)
                                    .showTranslateDialog(origionalText, viewHolder.messageTextView, viewHolder.mTranslateBtn);
                        }
                    }

                }
            }
        });
        // A long press always opens the language dialog, passing the stored translation when there
        // is one and otherwise the trimmed body; returning true consumes the press.
        viewHolder.mTranslateBtn.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // In selection mode the long press goes to the row view instead.
                if (selecetdViewHashMap.size() > 0) {
                    view.performLongClick();
                } else {
                    String translatedText = null;
                    if (viewHolder.mTranslateBtn.getTag(R.id.translated_text) != null) {
                        translatedText = viewHolder.mTranslateBtn.getTag(R.id.translated_text).toString();
                    }
                    String origionalText = viewHolder.mTranslateBtn.getTag(R.id.message_body).toString().trim();
                    final String chatId = viewHolder.mTranslateBtn.getTag(R.id.chat_id).toString();
                    viewHolder.messageTextView.setTag(chatId);
                    if ((translatedText != null) && (translatedText.length() > 0)) {
                        TranslateLanguageDialog.getInstance(context, GroupDialogMessagesAdapter.this)
                                .showTranslateDialog(translatedText, viewHolder.messageTextView, viewHolder.mTranslateBtn);
                    } else {
                        TranslateLanguageDialog.getInstance(context, GroupDialogMessagesAdapter.this)
                                .showTranslateDialog(origionalText, viewHolder.messageTextView, viewHolder.mTranslateBtn);
                    }
                }
                return true;
            }
        });


    }

    ///////////////////// Private Methods \\\\\\\\\\\\\\\\\\\\\\\\\\\

    private void showAudioView(final ViewHolder holder, long messageTime, final View view, String attachServerUrl, String attachLocalUrl,
                               String attachFileThumbnail, String thumbNailPath, int mProgressVal, final int isCancel, final String messageIdSelected, boolean isOwnMessage, Cursor cursor) {
        // A local path is preferred. Without one, the server URL is handed to chatImageLoader with
        // the AUDIO type, this row's icon and its progress bar, and the server URL becomes the
        // path to play.
        holder.time_attach_audio_textview.setText(DateUtils.longToMessageDate(messageTime, context));

        if ((attachLocalUrl != null) && (attachLocalUrl.trim().length() != 0)) {
            attachUrl = attachLocalUrl;
        } else {
            chatImageLoader.DisplayImage(attachServerUrl, holder.attach_audio_imageview, messageIdSelected, holder.pb_audio_loader, Consts.CONTENT_TYPE.AUDIO);
            attachUrl = attachServerUrl;
        }
        // The duration label is read from the chosen path; playSong later copies this label text
        // into songTime so it can be restored.
        holder.tv_time.setText(DateUtils.getMediaDurationFromUrl(attachUrl));
        holder.attach_audio_imageview.setTag(R.id.cursor_position, cursor.getPosition());
        // The row view keeps its own path, because attachUrl is overwritten by every later bind;
        // the click handler reads this tag when clicked.
        view.setTag(R.id.tagged_url, attachUrl);
        holder.attach_audio_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is ignored while the list is in selection mode.
                if (selecetdViewHashMap.size() < 1) {
                    String url = (String) view.getTag(R.id.tagged_url);
                    // A tap on the row last started toggles it. When the player is not playing,
                    // playSong resets it and starts the clip from the beginning; otherwise the
                    // player is paused.
                    if (url.equals(urlAudio)) {
                        if (player != null && !player.isPlaying())
                            playSong(holder.seek_bar, holder.attach_audio_imageview, holder.tv_time, url);
                        else {
                            player.pause();
                            if (ivAttachAudioPlay != null)
                                ivAttachAudioPlay.setImageResource(R.drawable.pause);
                        }
                    } else {
                        // A tap on another row first resets the previous row's seek bar, icon and
                        // time label, so only one row shows playback progress.
                        if (seekBarProgress != null)
                            seekBarProgress.setProgress(0);
                        if (ivAttachAudioPlay != null)
                            ivAttachAudioPlay.setImageResource(R.drawable.play);
                        if (tvRunningTime != null)
                            tvRunningTime.setText(songTime);

                        playSong(holder.seek_bar, holder.attach_audio_imageview, holder.tv_time, url);

                        // Recorded after playSong so the next tap on this row is treated as a
                        // toggle.
                        urlAudio = url;
                    }

                }
            }
        });
    }

    private void showImageView(final ViewHolder holder, long messageTime, final View view, final String attachServerUrl, final String attachLocalUrl,
                               final String attachFileThumbnail, String thumbNailPath, final int mProgressVal, final int isCancel, final String messageIdSelected, boolean isOwnMessage, final boolean isWaSnap) {
        // Photo rows: sets the time, download-progress views, thumbnail and click handlers. Any
        // exception is printed by the catch at the end, leaving the row partly bound.
        holder.timeAttachMessageTextView.setText(DateUtils.longToMessageDate(messageTime, context));
        try {

            // Only incoming photos show download UI. Example: progress 40 with isCancel 0 shows
            // the bar at 40 with the cancel button; isCancel 1 hides the bar and shows the
            // download button; progress 100 hides all three.
            if (!isOwnMessage) {
                if (mProgressVal >= 100) {
                    holder.pb_image_loader.setVisibility(View.GONE);
                    holder.pb_image_loader.setProgress(0);
                    holder.mDownloadUploadImage.setVisibility(View.GONE);
                    holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
                } else {
                    if (isCancel == 0) {
                        holder.mDownloadUploadImage.setVisibility(View.GONE);
                        holder.mCancelDownloadUploadImage.setVisibility(View.VISIBLE);
                        holder.pb_image_loader.setVisibility(View.VISIBLE);
                        holder.pb_image_loader.setProgress(mProgressVal);
                    } else if (isCancel == 1) {
                        holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
                        holder.pb_image_loader.setVisibility(View.GONE);
                        holder.pb_image_loader.setProgress(0);
                        holder.mDownloadUploadImage.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Made visible on every bind, so a recycled view never keeps a hidden image container.
            holder.rl_image.setVisibility(View.VISIBLE);
            // A saved file is shown through its thumbnail file when that file exists; if not, the
            // base64 thumbnail from the row is decoded on this thread instead.
            if ((attachLocalUrl != null) && (attachLocalUrl.trim().length() != 0) && (!TextUtils.isEmpty(thumbNailPath))) {
                File file = new File(thumbNailPath);
                if (file.exists()) {
                    chatImageLoader.DisplayImage(thumbNailPath, holder.attachImageView, messageIdSelected, holder.pb_image_loader, Consts.CONTENT_TYPE.PHOTO);
                    attachUrl = attachLocalUrl;

                } else {
                    if (attachFileThumbnail != null) {
                        // Invalid base64 throws IllegalArgumentException, which the method's catch
                        // prints; decodeByteArray returns null for bytes that are not an image,
                        // and the null check leaves the view unchanged.
                        byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                        Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        if (base64StringToBitmap != null) {
                            holder.attachImageView.setImageBitmap(base64StringToBitmap);
                        }
                    }
                }
            } else {

                // Rows without a local file decode the base64 thumbnail on a new thread and post
                // the bitmap back through runOnUiThread, because views may only be changed on the
                // UI thread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (attachFileThumbnail != null) {
                            byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                            final Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (base64StringToBitmap != null) {
                                        holder.attachImageView.setImageBitmap(base64StringToBitmap);
                                    }
                                }
                            });
                        }

                    }
                }).start();

                // The server load starts automatically only when progress is 0, this adapter has
                // not started it and the row is not cancelled; adding the id first stops later
                // rebinds from starting it again.
                if ((mProgressVal == 0) && !mMessageList.contains(messageIdSelected) && (isCancel == 0)) {
                    Log.e("", "Message Id Is added:->>>>>> " + messageIdSelected);
                    mMessageList.add(messageIdSelected);
                    chatImageLoader.DisplayImage(attachServerUrl, holder.attachImageView, messageIdSelected, holder.pb_image_loader, Consts.CONTENT_TYPE.PHOTO);
                }
            }

            // The cancel button keeps only the message id, which its handler reads back.
            holder.mCancelDownloadUploadImage.setTag(messageIdSelected);

            // The row's data rides on the download button as tags, with the message_body key
            // reused to hold the progress bar, so the handler works from the button alone.
            holder.mDownloadUploadImage.setTag(R.id.tagged_url, attachServerUrl);
            holder.mDownloadUploadImage.setTag(R.id.msg_id, messageIdSelected);
            holder.mDownloadUploadImage.setTag(R.id.selected_view, holder.attachImageView);
            holder.mDownloadUploadImage.setTag(R.id.message_body, holder.pb_image_loader);

            // A manual download clears the id from Consts.mCancelMessageID, marks it started and
            // restarts the load into the tagged image view and progress bar.
            holder.mDownloadUploadImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String messageId = v.getTag(R.id.msg_id).toString();
                    String taggedUrl = v.getTag(R.id.tagged_url).toString();
                    ImageView mVideoView = (ImageView) v.getTag(R.id.selected_view);
                    ProgressBar mProgressView = (ProgressBar) v.getTag(R.id.message_body);
                    Consts.mCancelMessageID.remove(messageId);
                    mMessageList.add(messageId);
                    chatImageLoader.DisplayImage(taggedUrl, mVideoView, messageIdSelected, mProgressView, Consts.CONTENT_TYPE.PHOTO);
                }
            });

            holder.mCancelDownloadUploadImage.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cancelling only updates the two collections: the id leaves mMessageList and
                    // joins Consts.mCancelMessageID.
                    String messageId = v.getTag().toString();
                    mMessageList.remove(messageId);
                    Consts.mCancelMessageID.add(messageId);
                }
            });
            // Consuming the long press here keeps it from reaching any other long click handling
            // for the image.
            holder.attachImageView.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });


            // A tap outside selection mode opens PhotosEventActivity with the local path, which is
            // null for a photo not yet saved.
            holder.attachImageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selecetdViewHashMap.size() < 1) {
                        ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                        // messageId and setWaSnapView belong to the base adapter; they are set
                        // before the new screen starts so that state is in place when the user
                        // comes back.
                        messageId = messageIdSelected;
                        setWaSnapView(isWaSnap);
                        Intent intent = new Intent(mContext, PhotosEventActivity.class);
                        intent.putExtra("image", attachLocalUrl);
                        mContext.startActivity(intent);
                    }
                }
            });
        } catch (Exception e) {

            // Any exception thrown while binding a photo row is printed here, so the remaining
            // views of the row keep whatever the recycled view held.
            e.printStackTrace();
        }
    }

    /**
     * reset returns the player to its idle state, so the same instance can be given a new data
     * source by playSong afterwards.
     */
    public void releaseMediaPlayerResources() {
        if (player != null)
            player.reset();
    }

    /**
     * Video rows follow three paths. With a local file and an existing thumbnail file the
     * thumbnail is loaded from disk; with a local file whose thumbnail file is gone the base64
     * thumbnail is decoded on a thread; without a local file the base64 thumbnail is decoded and
     * the server load may start.
     */
    private void showVideoView(ViewHolder holder, long messageTime, View view, String attachServerUrl, String attachLocalUrl, String attachFileThumbnail, String thumbNailPath, int mProgressVal, int isCancel, final String messageIdSelected, boolean isOwnMessage, boolean isWaSnap) {
        holder.timeAttachVideoTv.setText(DateUtils.longToMessageDate(messageTime, context));
        try {

            // Comparing the trimmed path to an empty string ignoring case is the same test as
            // checking that it has non-whitespace content.
            if ((attachLocalUrl != null) && (!attachLocalUrl.trim().equalsIgnoreCase("")) && (!TextUtils.isEmpty(thumbNailPath))) {
                File tn = new File(thumbNailPath);
                if (tn.exists()) {
                    try {
                        chatImageLoader.DisplayImage(thumbNailPath, holder.attachVideoImageView, messageIdSelected, holder.pb_video_loader, Consts.CONTENT_TYPE.VIDEO);
                        attachUrl = attachLocalUrl;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    attachUrl = attachLocalUrl;
                    // No load runs on this path, so the progress bar is hidden at once.
                    holder.pb_video_loader.setVisibility(View.GONE);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (attachFileThumbnail != null) {
                                byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                                final Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (base64StringToBitmap != null) {
                                            holder.attachVideoImageView.setImageBitmap(base64StringToBitmap);
                                        }
                                    }
                                });
                            }

                        }
                    }).start();
                }
            } else {

                // The same background decode as for photos, with the bitmap posted back through
                // runOnUiThread.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (attachFileThumbnail != null) {
                            byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                            final Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                            ((Activity) mContext).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (base64StringToBitmap != null) {
                                        holder.attachVideoImageView.setImageBitmap(base64StringToBitmap);
                                    }
                                }
                            });
                        }

                    }
                }).start();

                // Same auto-start rule as photos: progress 0, not yet started by this adapter, and
                // not cancelled.
                if ((mProgressVal == 0) && !mMessageList.contains(messageIdSelected) && (isCancel == 0)) {
                    Log.e("", "Message Id Is added:->>>>>> " + messageIdSelected);
                    mMessageList.add(messageIdSelected);
                    chatImageLoader.DisplayImage(attachServerUrl, holder.attachVideoImageView, messageIdSelected, holder.pb_video_loader, Consts.CONTENT_TYPE.VIDEO);
                }
                // A local file without a thumbnail still plays from disk, as audio rows do.
                attachUrl = (attachLocalUrl != null) && (attachLocalUrl.trim().length() != 0) ? attachLocalUrl : attachServerUrl;
            }

            // attachUrl holds this row's path, set by the branches above. The same value is
            // tagged below and opened on click.
            holder.tv_video_time.setText(DateUtils.getMediaDurationFromUrl(attachUrl));
            // Own videos always show the play overlay; incoming ones show it only once progress
            // reaches 100.
            if (isOwnMessage) {
                holder.mPlay.setVisibility(View.VISIBLE);
            } else {
                // Incoming videos follow the same progress and cancel rules as photos, with the
                // play overlay hidden while loading or cancelled.
                if (mProgressVal >= 100) {
                    holder.mPlay.setVisibility(View.VISIBLE);
                    holder.pb_video_loader.setProgress(0);
                    holder.pb_video_loader.setVisibility(View.GONE);
                    holder.mDownloadUploadVideo.setVisibility(View.GONE);
                    holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);
                } else {
                    if (isCancel == 0) {
                        holder.mPlay.setVisibility(View.GONE);
                        holder.mDownloadUploadVideo.setVisibility(View.GONE);
                        holder.mCancelDownloadUploadVideo.setVisibility(View.VISIBLE);
                        holder.pb_video_loader.setVisibility(View.VISIBLE);
                        holder.pb_video_loader.setProgress(mProgressVal);
                    } else if (isCancel == 1) {
                        holder.mPlay.setVisibility(View.GONE);
                        holder.pb_video_loader.setProgress(0);
                        holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);
                        holder.pb_video_loader.setVisibility(View.GONE);
                        holder.mDownloadUploadVideo.setVisibility(View.VISIBLE);
                    }
                }
            }
            // The row view keeps the path chosen above, so the click handler plays this row's file
            // even after attachUrl has changed.
            view.setTag(R.id.tagged_url, attachUrl);

            // Tags mirror those on the photo buttons, so the download and cancel handlers below
            // act the same way with the VIDEO type.
            holder.mCancelDownloadUploadVideo.setTag(messageIdSelected);
            holder.mDownloadUploadVideo.setTag(R.id.tagged_url, attachServerUrl);
            holder.mDownloadUploadVideo.setTag(R.id.msg_id, messageIdSelected);
            holder.mDownloadUploadVideo.setTag(R.id.selected_view, holder.attachVideoImageView);
            holder.mDownloadUploadVideo.setTag(R.id.message_body, holder.pb_video_loader);

            // Clears the cancel mark, records the id as started and restarts the server load for
            // this row.
            holder.mDownloadUploadVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String messageId = v.getTag(R.id.msg_id).toString();
                    String taggedUrl = v.getTag(R.id.tagged_url).toString();
                    ImageView mVideoView = (ImageView) v.getTag(R.id.selected_view);
                    ProgressBar mProgressView = (ProgressBar) v.getTag(R.id.message_body);
                    Consts.mCancelMessageID.remove(messageId);
                    mMessageList.add(messageId);
                    chatImageLoader.DisplayImage(taggedUrl, mVideoView, messageIdSelected, mProgressView, Consts.CONTENT_TYPE.VIDEO);
                }
            });

            // Cancelling updates the same two collections as the photo cancel button.
            holder.mCancelDownloadUploadVideo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String messageId = v.getTag().toString();
                    mMessageList.remove(messageId);
                    Consts.mCancelMessageID.add(messageId);
                }
            });

            holder.attachVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selecetdViewHashMap.size() < 1) {
                        // Only a path that exists as a file on disk is opened; otherwise a
                        // no_media toast is shown.
                        String url = (String) view.getTag(R.id.tagged_url);
                        File myFile = new File(url);
                        if (myFile.exists()) {
                            Uri uri = null;
                            if (url.startsWith("http") || url.startsWith("file")) {
                                uri = Uri.parse(url);
                            } else {
                                uri = Uri.parse("file://" + url);
                            }
                            if ((url != null) && (url.length() > 0)) {
                                ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                messageId = messageIdSelected;
                                setWaSnapView(isWaSnap);
                                Intent it = new Intent(Intent.ACTION_VIEW);
                                it.setDataAndType(uri, "video/*");
                                context.startActivity(it);
                            }
                        } else {
                            helper.showToast(mContext.getString(R.string.no_media));
                        }
                    }
                }
            });

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Parses the document JSON. fileName and fileUrl are required, and getString throws
     * JSONException when either is missing; that is printed below, leaving the row without a click
     * handler.
     */
    private void documentDetail(ViewHolder holder, String documentDetail, long messageTime, View view) {
        try {
            jsonObject = new JSONObject(documentDetail);

            holder.time_attach_pdf_textview.setText(DateUtils.longToMessageDate(messageTime, context));
            // The name is shown at once, while the URL and name are also tagged on the row view so
            // the click handler reads the values of the row the view currently shows.
            holder.name_attach_pdf_textview.setText(jsonObject.getString("fileName"));
            view.setTag(R.id.tagged_url, jsonObject.getString("fileUrl"));
            view.setTag(R.id.message_body, jsonObject.getString("fileName"));
            holder.rl_pdf_image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Outside selection mode, a non-empty URL opens ChatDocumentActivity with the
                    // URL and name.
                    if (selecetdViewHashMap.size() < 1) {
                        String url = (String) view.getTag(R.id.tagged_url);
                        if ((url != null) && (url.length() > 0)) {
                            ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                            Intent intent = new Intent(context, ChatDocumentActivity.class);
                            intent.putExtra("document_url", url);
                            intent.putExtra("document_name", (String) view.getTag(R.id.message_body));
                            context.startActivity(intent);
                        }
                    }
                }
            });
            // Only an icon value of pdf, ignoring case, gets the PDF image; txt, any other value
            // or no icon key all get the text image.
            if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("pdf")) {
                holder.attach_pdf_imageview.setImageResource(R.drawable.attached_pdf);
            } else if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("txt")) {
                holder.attach_pdf_imageview.setImageResource(R.drawable.attached_text);
            } else {
                holder.attach_pdf_imageview.setImageResource(R.drawable.attached_text);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Shows a map image and the address for a location row, and on tap passes the coordinates and
     * address to helper.showRealLiveDirectionsonmap.
     */
    private void locationDetail(ViewHolder holder, String locationDetail, long messageTime, View view) {
        try {
            holder.time_attach_location_textview.setText(DateUtils.longToMessageDate(messageTime, context));
            jsonObject = new JSONObject(locationDetail);
            // The row is filled only when latitude is present; longitude and address must be
            // present too, or getString throws JSONException, which the outer catch prints.
            if ((jsonObject != null) && (jsonObject.has("latitude"))) {
                // Formater.getMapUrl builds an image URL from the parsed coordinates, and the
                // universal image loader downloads it into the row's image view.
                ImageLoader.getInstance().displayImage(Formater.getMapUrl(Double.parseDouble(jsonObject.getString("latitude")),
                        Double.parseDouble(jsonObject.getString("longitude"))), holder.attach_location_imageview);
                holder.tv_location_address.setText(jsonObject.getString("address"));

                // The parsed JSONObject itself is tagged, so the click handler reads the
                // coordinates of the row the view currently shows.
                view.setTag(R.id.tagged_url, jsonObject);
                holder.rl_location.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (selecetdViewHashMap.size() < 1) {
                            try {
                                // The local name hides the shared jsonObject field, so the tap
                                // uses this row's tagged object and not whichever row was parsed
                                // last.
                                JSONObject jsonObject = (JSONObject) view.getTag(R.id.tagged_url);
                                helper.showRealLiveDirectionsonmap(0.0, 0.0, jsonObject.getString("latitude"), jsonObject.getString("longitude"), jsonObject.getString("address"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    }
                });

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills a contact row from JSON; a row without recordId gets only its time. Example: firstName
     * Sam, lastName Lee, mobileNumber 123 and homeNumber 456 show Sam Lee and 123 , 456.
     */
    private void contactDetail(ViewHolder viewHolder, String contactDetail, long messageTime) {
        try {
            jsonObject = new JSONObject(contactDetail);
            if ((jsonObject != null) && (jsonObject.has("recordId"))) {
                String contactName = "";
                String contactnumber = "";

                // Blank name parts are skipped after trimming, so with only a last name the name
                // is that value alone, with no leading space.
                if (jsonObject.has("firstName") && (jsonObject.getString("firstName").trim().length() > 0)) {
                    contactName = jsonObject.getString("firstName");
                }
                if (jsonObject.has("lastName") && (jsonObject.getString("lastName").trim().length() > 0)) {
                    if (contactName.trim().length() > 0) {
                        contactName = contactName + " " + jsonObject.getString("lastName");
                    } else {
                        contactName = jsonObject.getString("lastName");
                    }
                }

                viewHolder.contactName.setText(contactName);
                // Numbers are checked for length without trimming, unlike the name parts, so a
                // number of spaces is still shown.
                if (jsonObject.has("mobileNumber") && (jsonObject.getString("mobileNumber").length() > 0)) {
                    contactnumber = jsonObject.getString("mobileNumber");
                }
                if (jsonObject.has("homeNumber") && (jsonObject.getString("homeNumber").length() > 0)) {
                    if (contactnumber.trim().length() > 0) {
                        contactnumber = contactnumber + " , " + jsonObject.getString("homeNumber");
                    } else {
                        contactnumber = jsonObject.getString("homeNumber");
                    }
                }
                viewHolder.contactNumber.setText(contactnumber);

                // The contact picture is base64 in the image key; any decoding error is ignored
                // and the image view is left as it was.
                if (jsonObject.has("image") && (jsonObject.getString("image") != null) && (jsonObject.getString("image").trim().length() > 0)) {
                    try {
                        byte[] decodedString = Base64.decode(jsonObject.getString("image"), Base64.DEFAULT);
                        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                        if (decodedByte != null) {
                            viewHolder.contactImageView.setImageBitmap(decodedByte);
                        }
                    } catch (Exception e) {

                    }
                }

            }
            // Set after the JSON block, so a row without recordId still shows its time; a string
            // that fails to parse skips this line.
            viewHolder.time_attach_contact_textview.setText(DateUtils.longToMessageDate(messageTime, context));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Defaults to the numeric id as text. Each friend is compared against the id widened to long,
     * and the last match in the list wins.
     */
    private String getSenderName(int qbId) {
        String friendName = "" + qbId;
        if (myWaFriendsList != null) {
            for (WaUserBean groupMembersBean : myWaFriendsList) {
                if (groupMembersBean.getQuickBloxId() == Long.parseLong("" + qbId)) {
                    friendName = groupMembersBean.getUserName();
                }
            }
        }

        return friendName;
    }

    /**
     * Looks the sender up in the group members, the normal group first and then the secret group;
     * private chats and unknown senders give an empty string.
     */
    private String getSenderImage(int senderId) {
        String friendImage = "";
        if (mChatGroupBean != null) {
            List<GroupMembersBean> beanList = mChatGroupBean.getGrpMemberList();
            if (beanList != null) {
                for (GroupMembersBean groupMembersBean : beanList) {
                    if (groupMembersBean.getQuickBloxId() == Long.parseLong("" + senderId)) {
                        friendImage = groupMembersBean.getMemberImage();
                    }
                }
            }
        } else if (mChatSecretGroupBean != null) {
            List<GroupMembersBean> beanList = mChatSecretGroupBean.getGrpMemberList();
            if (beanList != null) {
                for (GroupMembersBean groupMembersBean : beanList) {
                    if (groupMembersBean.getQuickBloxId() == Long.parseLong("" + senderId)) {
                        friendImage = groupMembersBean.getMemberImage();
                    }
                }
            }
        }

        return friendImage;
    }

    /**
     * Only the exact string 1 is true; null and every other value, empty included, are false.
     */
    private boolean isWaSnap(String snap) {
        return (snap != null) && (snap.equalsIgnoreCase("1"));
    }

    /**
     * Uses xdpi, the physical horizontal density, divided by 160 and rounded. Example: xdpi 320
     * and dp 8 give 8 * 2 = 16.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return Math.round(displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT * dp);
    }

    //----------- AUDIO  view -----------------------//

    /**
     * Plays the audio file at the given path and binds the progress views to it.
     */
    void playSong(final SeekBar seekBar, final ImageView ivImage, final TextView tvTime, String path) {
        // Play song
        try {
            // The row's views and current duration text are saved before the player is touched, so
            // onCompletion and the next tap act on this row even if preparing fails.
            seekBarProgress = seekBar;
            ivAttachAudioPlay = ivImage;
            tvRunningTime = tvTime;
            songTime = tvTime.getText().toString();
            // reset must come before setDataSource, because the player may hold a previous track.
            // prepareAsync buffers a server URL off the main thread; playback starts once the
            // player is prepared.
            player.reset();
            // setDataSource takes a local path or a URL; any exception here, or from the calls
            // above it, is printed by the catch and nothing plays.
            player.setDataSource(path);
            // The listener is replaced on every call, so only the newest clip starts, updates its
            // seek bar and switches its icon to pause once prepared.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // set Progress bar values
                    primarySeekBarProgressUpdater(seekBar, tvTime);
                    // Changing button image to pause image
                    ivImage.setImageResource(R.drawable.pause);
                }
            });
            player.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first tick runs one second after playback starts; each tick schedules the next from
     * progressUpdater.
     */
    private void primarySeekBarProgressUpdater(final SeekBar seekBar, final TextView tvTime) {

        // A new Runnable for each playback; progressUpdater reposts the same instance, and the
        // else branch removes it.
        progressTick = new Thread() {
            public void run() {
                progressUpdater(seekBar, tvTime);
            }
        };

        handler.postDelayed(progressTick, 1000); // 1 second later, the progressTick starts
    }

    /**
     * Called once per second while the player is playing. When it is not playing, the pending tick
     * is removed and the loop ends, so a new playSong call starts a fresh loop.
     */
    private void progressUpdater(final SeekBar seekBar, final TextView tvTime) {
        if (player.isPlaying()) {
            // Position as a percentage of the duration. Example: 45,000 ms into a 180,000 ms clip
            // gives 0.25 * 100 = 25.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player.getDuration()) * 100));
            // The running time replaces the duration text in the label until onCompletion restores
            // songTime.
            tvTime.setText("" + new Utilities().milliSecondsToTimer(player.getCurrentPosition()));
            handler.postDelayed(progressTick, 1000); // 1 second later, the progressTick starts
        } else {

            handler.removeCallbacks(progressTick);
        }
    }

    /**
     * Every finished seek resets the player to idle, so playback does not go on from the new
     * position.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.reset();
    }

    /**
     * At the end of a clip the player is reset and the last bound row gets back a zero seek bar,
     * its play icon and its duration text. The fields are set by playSong before any data source,
     * so they are not null here.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
        mp.reset();
        seekBarProgress.setProgress(0);
        ivAttachAudioPlay.setImageResource(R.drawable.play);
        tvRunningTime.setText(songTime);
    }

    /**
     * Two-argument failure callback: the message is only shown as a toast, with no change to the
     * views.
     */
    @Override
    public void onError(String Message, int response_error_key_code) {
        helper.showToast(Message);

    }

    /**
     * Result of TranslatetextLanguageAsyncTask. A toast appears only when the message view has no
     * chat id tag; the translated text is not applied to the view here.
     */
    @Override
    public void onTranslatedTextRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView) {
        if (messageTextView.getTag() != null) {
            if (translatedText.length() > 0) {
                messageTextView.getTag().toString();
            }
        } else {
            helper.showToast(mContext.getResources().getString(R.string.Toast_please_check_Source_and_target_lang));
        }

    }


    /**
     * Called after the user picks a source language in the dialog. The request goes from that
     * language to the stored target language, while the click handler's direct requests give no
     * source language.
     */
    @Override
    public void onTranslateLanguageResult(String msgToTranslate, EmojiconTextView messageTextView, ImageButton translateBtn, String sourceLanguage) {
        // Without a network only a toast is shown and the button does not spin.
        if (NetworkStatus.getInstance(mContext).isNetworkAvailable()) {
            translateBtn.startAnimation(rotateAnimation);
            new TranslateTextByGoogleApiAsyncTask(context, this, sourceLanguage,
                    prefChatSetting.getTargetToLang(), msgToTranslate, messageTextView, translateBtn).execute();

        } else {
            helper.showToast(context.getString(R.string.Toast_internet_not_available));
        }

    }

    /**
     * Applies a translation result only when the message view carries the chat id set by the click
     * handlers, so the result reaches the row the view belongs to.
     */
    @Override
    public void onTranslatedTextByGoogleRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView, ImageButton translateButton) {
        if (messageTextView.getTag() != null) {
            if (success) {
                if (translatedText.length() > 0) {
                    // On success the text is shown and saved under the chat id in the translated
                    // column, which bindView shows on later binds and the button handlers compare
                    // against the body.
                    String chatid = messageTextView.getTag().toString();
                    if (translateButton != null)
                        translateButton.clearAnimation();

                    if (messageTextView != null)
                        messageTextView.setText(translatedText);

                    DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatid, translatedText);

                } else {
                    // A successful reply with empty text stops the spin and shows a failure toast;
                    // nothing is saved.
                    translateButton.clearAnimation();
                    helper.showToast(mContext.getResources().getString(R.string.translation_failed));
                }
            }
        }

    }


}
