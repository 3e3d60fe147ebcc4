/*
 * Binds each row of a private chat's message cursor to a list item, choosing the own or opponent
 * layout by sender and then filling a text, contact, location, document, photo, video or audio
 * block from the row's columns. bindView stores what later taps need as view tags, so the click
 * handlers read those tags rather than the cursor. Selected rows live in selecetdViewHashMap,
 * keyed by cursor position, and are mirrored to the database and to PrivateDialogActivity's copy
 * menu. One MediaPlayer serves every audio row, with a Handler refreshing its seek bar each
 * second. Translation runs in async tasks whose callbacks write the result into the view and the
 * database.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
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
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.rockerhieu.emojicon.emoji.WASutra;
import com.telvefen.R;
import com.telvefen.alert_dialogs.TranslateLanguageDialog;
import com.telvefen.async_tasks.TranslateTextByGoogleApiAsyncTask;
import com.telvefen.async_tasks.TranslatetextLanguageAsyncTask;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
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
 * The adapter is itself the listener for the translation tasks and the language dialog, for the
 * media player's seek and completion events, and for clicks and long clicks on row views. Because
 * one object receives events from many views, onClick and onLongClick switch on the clicked view's
 * id to tell the sources apart.
 */
public class PrivateDialogMessagesAdapter extends BaseDialogMessagesAdapter implements TranslatetextLanguageAsyncTask.OnTranslateTextLangRequestListener,
        TranslateLanguageDialog.OnTranslateLanguageListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener, TranslateTextByGoogleApiAsyncTask.OnTranslateTextLangByGoogleRequestListener, View.OnClickListener, View.OnLongClickListener {
    /**
     * The preference, network-status, helper and chat-setting objects are singletons fetched once
     * in the constructor from the adapter's context and then reused for every bind.
     */
    private WaPreferences preferences;
    private NetworkStatus networkStatus;
    private Helper helper;
    private ChatSettingsPreferences prefChatSetting;
    /**
     * A single player is shared by all audio rows, so starting a clip from zero on one row resets
     * whatever another row was playing.
     */
    private MediaPlayer player;
    /**
     * These three are the seek bar, play button and time label of the audio row last started from
     * zero by playSong. The audio click handler and onCompletion use them to put that row back
     * into its idle look. They stay null until the first such playSong call.
     */
    private SeekBar seekBarProgress;
    private ImageView ivAttachAudioPlay;
    private TextView tvRunningTime;
    private Context mContext;
    /**
     * A single spin animation is shared by every translate button while a request runs.
     * clearAnimation in the result and error callbacks stops it.
     */
    private RotateAnimation rotateAnimation;
    private ChatImageLoader chatImageLoader;
    /**
     * Holds the contact, location or document JSON parsed most recently; every bind overwrites it.
     * The tap handlers therefore read the copy stored under the row view's tagged_url tag, not
     * this field.
     */
    private JSONObject jsonObject;
    /**
     * Created while the adapter is constructed, so it is bound to that thread's looper; the audio
     * progress ticks are posted to it and run there.
     */
    Handler handler = new Handler();
    /**
     * Replaced by each primarySeekBarProgressUpdater call. progressUpdater re-posts whatever
     * instance this field holds at that moment.
     */
    Thread progressTick = new Thread();
    /**
     * Day label of the row bound most recently. It is compared with the previous row's day label
     * to decide whether a date header is shown.
     */
    private String mMessageDate = "";
    private int mMessageDatePosition = 0;
    /**
     * Duration text of the row being played, captured before playback changes the label. It is
     * written back when the clip completes or another row's clip starts.
     */
    private String songTime= "00:00";
    /**
     * URL of the clip last started through the audio tap handler. A tap on the same URL pauses or
     * resumes instead of starting over.
     */
    private String urlAudio= "";
    private Emojicon[] wasutra = WASutra.DATA;

    /**
     * Message _ids whose photo or video download this adapter has started. bindView checks the
     * list so that rebinding a row does not start a second load; cancelling removes the id.
     */
    private List<String> mMessageList = new ArrayList<String>();

    /**
     * The context must be an Activity, because the image loader, runOnUiThread and the host
     * callbacks all cast it. The cursor goes to the base adapter, which serves rows to newView and
     * bindView.
     */
    public PrivateDialogMessagesAdapter(Context context, Cursor c,
                                        ScrollMessagesListener scrollMessagesListener, QBDialog dialog) {
        super(context, c);
        this.scrollMessagesListener = scrollMessagesListener;
        this.dialog = dialog;
        preferences = WaPreferences.getInstance(context);
        networkStatus = NetworkStatus.getInstance(context);
        helper = Helper.getInstance(context);
        prefChatSetting = ChatSettingsPreferences.getInstance(context);
        player = new MediaPlayer();
        // The adapter takes the player's seek and completion callbacks. onCompletion uses them to
        // rewind the player and restore the current row's widgets.
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        mContext = context;
        // The selection map starts empty. Across all click handlers its size decides whether a tap
        // selects rows or opens content.
        selecetdViewHashMap = new HashMap<Integer, Cursor>();

        // Rotates from 0 to -36000 degrees, which is 100 counter-clockwise turns, around the
        // view's centre. At 8000 ms per cycle that is 12.5 turns per second, repeated until a
        // callback clears it.
        rotateAnimation = new RotateAnimation(0, -36000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000);
        rotateAnimation.setRepeatMode(Animation.INFINITE);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        // The Activity cast here is the first of several in this class. An adapter built with a
        // non-Activity context fails at this point.
        chatImageLoader = ChatImageLoader.getMyImageLoaderInstance((Activity) mContext);
    }

    /**
     * Caches each child view of a row once per inflated view, so later binds only write to fields.
     * Both the own and the opponent layouts use this holder, and findViewById returns null for an
     * id the inflated layout lacks. That is why bindView null-checks ivBroadcast and translateBtn
     * before use.
     */
    private static class ViewHolder {
        private RelativeLayout rlParentInflate;
        private TextView selectedItemShowView;
        private RelativeLayout attachImageRelativeLayout;
        private RelativeLayout attachAudioRelativeLayout;
        private RelativeLayout attachVideoRelativeLayout;
        private RelativeLayout attachLocationRelativeLayout;
        private RelativeLayout attachPdfRelativeLayout;
        private RelativeLayout attachTxtRelativeLayout;
        private RelativeLayout attachContactRelativeLayout;
        private RelativeLayout relativeAudioImageBg;
        private RelativeLayout relativeVideoImageBg;
        private RelativeLayout relativePhotoImageBg;
        private RelativeLayout relativeTxtImageBg;
        private RelativeLayout relativePdfImageBg;
        private RelativeLayout relativeContactImageBg;
        private LinearLayout linearLocationImageBg;
        private TextView timeAttachMessageTextView;
        private TextView timeAttachContactTextView;
        private TextView timeAttachLocationTextView;
        private TextView timeAttachPdfTextView;
        private TextView timeAttachTxtTextView;
        private TextView timeAttachVideoTextView;
        private TextView timeAttachAudioTextView;
        private TextView tvPdfName;
        private TextView tvTxtName;
        private TextView tvContactName;
        private TextView tvContactPhone;
        private TextView tvLocationAddress;
        private TextView tvAudioTime;
        private TextView tvVideoTime;
        private SeekBar audioSeekBar;
        private RelativeLayout progressRelativeLayout;
        private LinearLayout textMessageLinearLayout;
        private EmojiconTextView messageTextView;
        private RelativeLayout rl_messageTextView;
        private View rl_messageTextViewPseudo;
        private ImageView attachMessageImageView;
        private ImageView attachVideoImageView;
        private ImageView attachAudioPlay;
        private ImageView attachContactImageView;
        private ImageView attachLocationImageView;
        private ImageButton translateBtn;
        private ImageView waDelayImage;
        private TextView timeTextMessageTextView;
        private ProgressBar verticalProgressBar;
        private TextView tvChatDate;
        private ProgressBar image_center;
        private ProgressBar image_center_video;
        private ProgressBar progress_audio;
        private ImageView mDownloadUploadVideo;
        private ImageView mDownloadUploadImage;
        private ImageView mCancelDownloadUploadImage;
        private ImageView mCancelDownloadUploadVideo;
        private View mPlay;
        private ImageView ivBroadcast;

        public ViewHolder(View base, Context context) {
            rlParentInflate = (RelativeLayout) base
                    .findViewById(R.id.rl_parent_recentchat_item);
            selectedItemShowView = (TextView) base.findViewById(R.id.view_show_selected);
            attachImageRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_message_relativelayout);
            attachAudioRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_audio_relativelayout);
            attachVideoRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_video_relativelayout);
            attachLocationRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_location_relativelayout);
            attachPdfRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_pdf_relativelayout);
            attachTxtRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_txt_relativelayout);
            attachContactRelativeLayout = (RelativeLayout) base.findViewById(R.id.attach_contact_relativelayout);
            relativeAudioImageBg = (RelativeLayout) base.findViewById(R.id.rl_audio);
            relativeVideoImageBg = (RelativeLayout) base.findViewById(R.id.rl_video);
            relativePhotoImageBg = (RelativeLayout) base.findViewById(R.id.rl_image);
            relativeTxtImageBg = (RelativeLayout) base.findViewById(R.id.rl_txt_image);
            relativePdfImageBg = (RelativeLayout) base.findViewById(R.id.rl_pdf_image);
            relativeContactImageBg = (RelativeLayout) base.findViewById(R.id.rl_contact);
            linearLocationImageBg = (LinearLayout) base.findViewById(R.id.ll_location);
            timeAttachMessageTextView = (TextView) base.findViewById(R.id.time_attach_message_textview);
            timeAttachContactTextView = (TextView) base.findViewById(R.id.time_attach_contact_textview);
            timeAttachLocationTextView = (TextView) base.findViewById(R.id.time_attach_location_textview);
            timeAttachPdfTextView = (TextView) base.findViewById(R.id.time_attach_pdf_textview);
            timeAttachTxtTextView = (TextView) base.findViewById(R.id.time_attach_txt_textview);
            timeAttachVideoTextView = (TextView) base.findViewById(R.id.time_attach_video_textview);
            timeAttachAudioTextView = (TextView) base.findViewById(R.id.time_attach_audio_textview);
            tvPdfName = (TextView) base.findViewById(R.id.name_attach_pdf_textview);
            tvTxtName = (TextView) base.findViewById(R.id.name_attach_txt_textview);
            tvContactName = (TextView) base.findViewById(R.id.tv_contact_name);
            tvContactPhone = (TextView) base.findViewById(R.id.tv_contact_number);
            tvLocationAddress = (TextView) base.findViewById(R.id.tv_location_address);
            tvAudioTime = (TextView) base.findViewById(R.id.tv_time);
            tvVideoTime = (TextView) base.findViewById(R.id.tv_video_time);
            audioSeekBar = (SeekBar) base.findViewById(R.id.seek_bar);
            progressRelativeLayout = (RelativeLayout) base.findViewById(R.id.progress_relativelayout);
            textMessageLinearLayout = (LinearLayout) base.findViewById(R.id.text_message_view);
            messageTextView = (EmojiconTextView) base.findViewById(R.id.message_textview);
            rl_messageTextView = (RelativeLayout) base.findViewById(R.id.rl_message_textview);
            rl_messageTextViewPseudo = base.findViewById(R.id.rl_message_textview_pseudo);
            attachMessageImageView = (ImageView) base.findViewById(R.id.attach_imageview);
            attachVideoImageView = (ImageView) base.findViewById(R.id.attach_video_imageview);
            attachAudioPlay = (ImageView) base.findViewById(R.id.attach_audio_imageview);
            attachContactImageView = (ImageView) base.findViewById(R.id.attach_contact_imageview);
            attachLocationImageView = (ImageView) base.findViewById(R.id.attach_location_imageview);
            translateBtn = (ImageButton) base.findViewById(R.id.btn_translate);
            waDelayImage = (ImageView) base.findViewById(R.id.iv_wa_send);
            timeTextMessageTextView = (TextView) base.findViewById(R.id.time_text_message_textview);
            verticalProgressBar = (ProgressBar) base.findViewById(R.id.vertical_progressbar);
            // The vertical progress drawable is applied from code each time a row is inflated, not
            // on each bind.
            verticalProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.vertical_progressbar));
            tvChatDate = (TextView) base.findViewById(R.id.tv_chat_date);
            image_center = (ProgressBar) base.findViewById(R.id.progress_image);
            image_center_video = (ProgressBar) base.findViewById(R.id.progress_image_video);
            progress_audio = (ProgressBar) base.findViewById(R.id.progress_audio);
            mDownloadUploadVideo = (ImageView) base.findViewById(R.id.download_upload_video);
            mDownloadUploadImage = (ImageView) base.findViewById(R.id.download_upload_image);
            mCancelDownloadUploadImage = (ImageView) base.findViewById(R.id.download_upload_image_cancel);
            mCancelDownloadUploadVideo = (ImageView) base.findViewById(R.id.download_upload_video_cancel);
            mPlay = base.findViewById(R.id.view_play);
            ivBroadcast = (ImageView) base.findViewById(R.id.iv_broadcast);
        }
    }

    /**
     * Scales by densityDpi divided by 240: on a 480 dpi screen 10 becomes 20, and at 240 dpi the
     * value is unchanged. The callers here pass getDimension results, which are already pixels,
     * cast to int first, so any fraction is dropped before scaling.
     */
    public static float convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return dp * (metrics.densityDpi / 240f);
    }

    // Own and others' messages have different row layouts; the list recycles a row only for the same kind.
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * Returns 0 for the user's own messages and 1 for the opponent's, matching the layout newView
     * inflates. The two must agree, or a recycled view would reach bindView with the other layout.
     * getItem moves the shared cursor to the asked position before the sender is read.
     */
    @Override
    public int getItemViewType(int position) {
        Cursor cursor = (Cursor) getItem(position);
        return isOwnMessage(cursor.getInt(cursor.getColumnIndex("sender_id"))) ? 0 : 1;
    }

    /**
     * Inflates the layout chosen by sender and attaches a new ViewHolder under the view_holder
     * tag, which bindView reads back. With a null root the attach flag has no effect, and the list
     * view adds the row itself.
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        int senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));

        View view;
        if (isOwnMessage(senderId)) {
            view = layoutInflater.inflate(R.layout.list_item_private_dialog_own_message, null, true);
        } else {
            view = layoutInflater.inflate(R.layout.list_item_private_dialog_opponent_message, null, true);
        }

        ViewHolder viewCache = new ViewHolder(view, context);
        view.setTag(R.id.view_holder, viewCache);
        return view;
    }

    /**
     * Reads every needed column up front, then resets the shared styling and branches on
     * content_type to show one content block. It then adds a day header when the date differs from
     * the previous row's, and last reports an unread opponent message as read. Rows are recycled,
     * so any view a branch does not set keeps the state left by the row bound there before.
     */
    @Override
    public void bindView(final View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag(R.id.view_holder);
        // A view with no holder tag is left unbound.
        if (holder != null) {
            // Text size setting 0 picks the small dimension and 2 the large one; any other value,
            // 1 included, falls back to medium.
            if (prefChatSetting.getChatTextSize() == 0) {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.chat_text_size_small));
            } else if (prefChatSetting.getChatTextSize() == 2) {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.chat_text_size_large));
            } else {
                holder.messageTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        mContext.getResources().getDimension(R.dimen.chat_text_size_medium));
            }
            // The emoji size is reset on every bind because the single-emoji case below enlarges
            // it, and a recycled row would otherwise keep the big size.
            holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources()
                    .getDimension(R.dimen.emoji_icon_size), mContext));
            final boolean isOwnMessage;
            final String messageIdSelected;
            String message_id;
            int senderId;
            int isDelayed;
            final long time;
            final String attachFileThumbnail;
            String messageBody;
            final String attachLocalUrl;
            final String attachServerUrl;
            String translatedText;
            String contentType;
            String contactDetail;
            String locationDetail;
            String documentDetail;
            boolean isSelectd;
            int mProgressVal;
            final String file_send_receive_status;

            senderId = cursor.getInt(cursor.getColumnIndex("sender_id"));
            messageBody = cursor.getString(cursor.getColumnIndex("body"));
            // A non-empty stored translation replaces the body in the text bubble and is also
            // handed to the translate button.
            translatedText = cursor.getString(cursor.getColumnIndex("translated"));
            // There are two ids. _id is the local row key used for selection, translation storage
            // and downloads. message_id is used for the read receipt and the adult-emoji lookup.
            messageIdSelected = cursor.getString(cursor.getColumnIndex("_id"));
            message_id = cursor.getString(cursor.getColumnIndex("message_id"));
            // The server URL, local path and base64 thumbnail together decide which branch runs
            // and where media is shown from.
            attachServerUrl = cursor.getString(cursor.getColumnIndex("attach_file_server_url"));
            attachLocalUrl = cursor.getString(cursor.getColumnIndex("attach_file_local_url"));
            attachFileThumbnail = cursor.getString(cursor.getColumnIndex("attach_file_thumbnail"));
            // The send status drives the dot icon beside the time on own messages. It may be null,
            // which every comparison below guards against.
            file_send_receive_status = cursor.getString(cursor.getColumnIndex("file_send_status"));

            // is_selected is stored as an integer, and any positive value counts as selected. It
            // drives the blue highlight below.
            if (cursor.getInt(cursor.getColumnIndex("is_selected")) > 0) {
                isSelectd = true;
            } else {
                isSelectd = false;
            }
            // A null content_type becomes the empty string, so the equalsIgnoreCase checks can
            // run; such a row matches none of the type branches.
            if (cursor.getString(cursor.getColumnIndex("content_type")) == null) {
                contentType = "";
            } else {
                contentType = cursor.getString(cursor.getColumnIndex("content_type"));
            }
            // Epoch time of the message, used both for the time label and for the day header
            // comparison.
            time = cursor.getLong(cursor.getColumnIndex("time"));

            contactDetail = cursor.getString(cursor.getColumnIndex("contact_detail"));
            locationDetail = cursor.getString(cursor.getColumnIndex("location_detail"));
            documentDetail = cursor.getString(cursor.getColumnIndex("document_detail"));
            // media_cancel equal to 1 marks a cancelled download. The photo and video branches
            // then show the download button instead of a progress ring.
            int isCancel = cursor.getInt(cursor.getColumnIndex("media_cancel"));

            // Local path of a thumbnail file for photo and video rows. When the file exists on
            // disk it is used in place of the base64 attach_file_thumbnail column.
            String thumbNailPath = cursor.getString(cursor.getColumnIndex("video_thumnail_url"));
            isOwnMessage = isOwnMessage(senderId);
            // Download progress in percent. 100 or more means the incoming media is complete.
            mProgressVal = cursor.getInt(cursor.getColumnIndex("media_progress"));
            // is_delayed_msg equal to 1 marks a delayed message. It gets a bubble tinted with
            // color7 and white text, and on own messages the iv_wa_send icon as well.
            isDelayed = cursor.getInt(cursor.getColumnIndex("is_delayed_msg"));

            holder.textMessageLinearLayout.setTag(R.id.msg_id, message_id);
            holder.textMessageLinearLayout.setTag(R.id.own_message, isOwnMessage);

            // The parent row carries its cursor position, the cursor and its _id. onClick and
            // onLongClick toggle selection for this row from these tags alone.
            holder.rlParentInflate.setTag(R.id.cursor_position, cursor.getPosition());
            holder.rlParentInflate.setTag(R.id.selected_cursor, cursor);
            holder.rlParentInflate.setTag(R.id.msg_id, messageIdSelected);
            holder.rlParentInflate.setTag(R.id.selected_view, holder.selectedItemShowView.getId());

            holder.textMessageLinearLayout.setOnClickListener(this);
            holder.rlParentInflate.setOnClickListener(this);

            holder.messageTextView.setOnClickListener(this);
            holder.relativeAudioImageBg.setOnClickListener(this);

            // Long presses on the parent row toggle selection. Long presses on content views go to
            // onLongClick, which turns them into a tap on that same view.
            holder.rlParentInflate.setOnLongClickListener(this);
            holder.attachImageRelativeLayout.setOnLongClickListener(this);
            holder.attachAudioRelativeLayout.setOnLongClickListener(this);
            holder.attachVideoRelativeLayout.setOnLongClickListener(this);
            holder.attachLocationRelativeLayout.setOnLongClickListener(this);
            holder.relativePdfImageBg.setOnLongClickListener(this);
            holder.relativeTxtImageBg.setOnLongClickListener(this);
            holder.attachContactRelativeLayout.setOnLongClickListener(this);
            holder.messageTextView.setOnLongClickListener(this);
            holder.relativeAudioImageBg.setOnLongClickListener(this);

            // Selected rows get the blue background, and every other row is reset to transparent
            // so a recycled view drops an old highlight.
            if (isSelectd) {
                holder.rlParentInflate.setBackgroundColor(mContext.getResources().getColor(R.color.blue));
            } else {
                holder.rlParentInflate.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));
            }
            // While any row is selected, each bind asks the activity to re-check the visibility of
            // its long-press menu.
            if (mContext instanceof PrivateDialogActivity) {
                if (selecetdViewHashMap.size() > 0) {
                    ((PrivateDialogActivity) mContext).checkVisibilityOfCopyLongPressMenu(selecetdViewHashMap);
                }
            }
            holder.timeTextMessageTextView.setTextColor(context.getResources().getColor(R.color.black));

            if (isOwnMessage) {
                // SRC_ATOP paints color7 only over the drawable's opaque pixels, keeping the
                // bubble shape but replacing its colour. The visibility of iv_wa_send set here is
                // read later when the time label is placed.
                if (isDelayed == 1) {
                    Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.color1);
                    mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.color7), PorterDuff.Mode.SRC_ATOP));
                    holder.rl_messageTextView.setBackgroundDrawable(mDrawable);
                    holder.messageTextView.setTextColor(Color.WHITE);
                    view.findViewById(R.id.iv_wa_send).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.iv_wa_send).setVisibility(View.GONE);
                    holder.messageTextView.setTextColor(context.getResources().getColor(R.color.black));
                }
            } else {
                if (isDelayed == 1) {
                    Drawable mDrawable = mContext.getResources().getDrawable(R.drawable.incoming_bubble);
                    mDrawable.setColorFilter(new PorterDuffColorFilter(mContext.getResources().getColor(R.color.color7), PorterDuff.Mode.SRC_ATOP));
                    holder.messageTextView.setTextColor(Color.WHITE);
                    holder.rl_messageTextView.setBackgroundDrawable(mDrawable);
                } else {
                    holder.messageTextView.setTextColor(context.getResources().getColor(R.color.black));
                }
            }

            // Hidden up front; only the photo branch shows it again.
            holder.attachImageRelativeLayout.setVisibility(View.GONE);

            // Rows without a server URL, and document rows whatever their URL, take this branch;
            // every other row with a server URL takes the media branch. A photo, video or audio
            // row that lacks a server URL therefore sets none of the content blocks in this pass.
            if (TextUtils.isEmpty(attachServerUrl) || contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.DOCUMENT.toString())) {
                // text, contact, location and document messages
                if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.NORMAL.toString())) {
                    holder.timeTextMessageTextView.setText(DateUtils.longToMessageDate(time, context));
                    if (isOwnMessage) {
                        // Delayed own messages keep the tinted bubble set above; all others get
                        // the background from the chat preferences.
                        if (isDelayed != 1) {
                            holder.rl_messageTextView.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                        }
                        // Maps the send status to a dot icon: SEND uses dot_send, FAIL dot_waiting
                        // and DELIVERED dot_delivered. SENDING, READ, null and any unknown value
                        // use dot_read.
                        if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                        } else{
                            holder.timeTextMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                        }
                    } else {
                        if (isDelayed != 1) {
                            holder.rl_messageTextView.setBackgroundDrawable(preferences.getChatItemBG(false));
                        }
                        holder.timeAttachAudioTextView.setVisibility(View.GONE);
                    }

                    // Shows the text block and hides every attachment block, undoing whatever a
                    // recycled view displayed.
                    holder.textMessageLinearLayout.setVisibility(View.VISIBLE);
                    holder.attachMessageImageView.setVisibility(View.GONE);
                    holder.attachImageRelativeLayout.setVisibility(View.GONE);
                    holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                    holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                    holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                    holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                    holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                    holder.attachContactRelativeLayout.setVisibility(View.GONE);

                    if (!isOwnMessage) {
                        if (holder.ivBroadcast != null) {
                            // Only the string "1" in is_broadcast shows the broadcast icon.
                            boolean isBroadcast = getBooleanValue(cursor.getString(cursor.getColumnIndex("is_broadcast")));
                            if(isBroadcast){
                                holder.ivBroadcast.setVisibility(View.VISIBLE);
                            } else {
                                holder.ivBroadcast.setVisibility(View.GONE);
                            }
                        }

                        // The translate button carries the row's _id, original body and stored
                        // translation. Its listeners read these tags, so they always act on the
                        // row the button was last bound to.
                        holder.translateBtn.setTag(R.id.chat_id, messageIdSelected);
                        holder.translateBtn.setTag(R.id.message_body, messageBody);
                        holder.translateBtn.setTag(R.id.translated_text, translatedText);
                        // While rows are selected, a tap becomes a tap on the row. Otherwise, with
                        // "don't ask again" on, a missing translation, or one equal to the
                        // original, is fetched into the saved target language, and a different
                        // existing translation is reverted to the original. With that setting off,
                        // a different translation is reverted and anything else opens the language
                        // dialog.
                        holder.translateBtn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View arg0) {
                                if (selecetdViewHashMap.size() >= 1) {
                                    holder.rlParentInflate.performClick();
                                } else {
                                    String origionalText = holder.translateBtn.getTag(R.id.message_body).toString();
                                    String translatedText = null;
                                    if (holder.translateBtn.getTag(R.id.translated_text) != null) {
                                        translatedText = holder.translateBtn.getTag(R.id.translated_text).toString();
                                    }
                                    final String chatId = holder.translateBtn.getTag(R.id.chat_id).toString();
                                    // The message view is tagged with the _id, so the result
                                    // callback knows which database row to update.
                                    holder.messageTextView.setTag(chatId);
                                    if (prefChatSetting.isdontAskAgainTranslation()) {
                                        if (translatedText != null && translatedText.trim().length() != 0) {
                                            // A stored translation equal to the original, ignoring
                                            // case, counts as untranslated and is fetched again.
                                            if (translatedText.equalsIgnoreCase(origionalText)) {
                                                if (networkStatus.isNetworkAvailable()) {
                                                    // The spin is cleared in
                                                    // onTranslatedTextByGoogleRequestResult or in the
                                                    // error callback for code 400.
                                                    holder.translateBtn.startAnimation(rotateAnimation);
                                                    new TranslateTextByGoogleApiAsyncTask(context, PrivateDialogMessagesAdapter.this, prefChatSetting.getTargetToLang(), origionalText, holder.messageTextView, holder.translateBtn).execute();
                                                } else {
                                                    helper.showToast(context.getString(R.string.Toast_internet_not_available));
                                                }
                                            } else if (!translatedText.equalsIgnoreCase(origionalText)) {
                                                // Reverting stores the original text as the
                                                // translation. The next tap then sees a translation
                                                // equal to the original and treats the row as
                                                // untranslated.
                                                DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatId, origionalText);
                                                holder.messageTextView.setText(origionalText);
                                            }
                                        } else {
                                            if (networkStatus.isNetworkAvailable()) {
                                                holder.translateBtn.startAnimation(rotateAnimation);
                                                new TranslateTextByGoogleApiAsyncTask(context, PrivateDialogMessagesAdapter.this, prefChatSetting.getTargetToLang(), origionalText, holder.messageTextView, holder.translateBtn).execute();
                                            } else {
                                                helper.showToast(context.getString(R.string.Toast_internet_not_available));
                                            }
                                        }
                                    } else {
                                        if (translatedText != null && translatedText.length() > 0 && !translatedText.equalsIgnoreCase(origionalText)) {
                                            DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatId, origionalText);
                                            holder.messageTextView.setText(origionalText);
                                        } else {
                                            TranslateLanguageDialog.getInstance(context, PrivateDialogMessagesAdapter.this).showTranslateDialog(origionalText, holder.messageTextView, holder.translateBtn);
                                        }
                                    }
                                }
                            }
                        });
                        // While rows are selected, a long press is passed on as a long press on
                        // the row. Otherwise it opens the language dialog with the stored
                        // translation, or with the trimmed original when there is none, and
                        // consumes the event.
                        holder.translateBtn.setOnLongClickListener(new View.OnLongClickListener() {

                            @Override
                            public boolean onLongClick(View arg0) {
                                if (selecetdViewHashMap.size() > 0) {
                                    holder.rlParentInflate.performLongClick();
                                } else {
                                    String translatedText = null;
                                    if (holder.translateBtn.getTag(R.id.translated_text) != null) {
                                        translatedText = holder.translateBtn.getTag(R.id.translated_text).toString();
                                    }
                                    String origionalText = holder.translateBtn.getTag(R.id.message_body).toString().trim();
                                    String chatId = holder.translateBtn.getTag(R.id.chat_id).toString();
                                    holder.messageTextView.setTag(chatId);
                                    if (translatedText != null && translatedText.length() > 0) {
                                        TranslateLanguageDialog.getInstance(context, PrivateDialogMessagesAdapter.this).showTranslateDialog(translatedText, holder.messageTextView, holder.translateBtn);
                                    } else {
                                        TranslateLanguageDialog.getInstance(context, PrivateDialogMessagesAdapter.this).showTranslateDialog(origionalText, holder.messageTextView, holder.translateBtn);
                                    }
                                }
                                return true;
                            }
                        });
                    }

                    // New layout params are built on every bind, so rules added for a previous row
                    // never pile up on the recycled time label.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (!isOwnMessage) {
                        // Opponent bodies longer than 20 chars put the time under the text,
                        // aligned to its end. Shorter bodies put it to the right of the text with
                        // bottoms aligned. A 21-char body therefore gets the time on its own line.
                        if (messageBody.length() > 20) {
                            params.addRule(RelativeLayout.BELOW, holder.messageTextView.getId());
                            params.addRule(RelativeLayout.ALIGN_END, holder.messageTextView.getId());
                            holder.timeTextMessageTextView.setLayoutParams(params);
                        } else {
                            params.addRule(RelativeLayout.ALIGN_BOTTOM, holder.messageTextView.getId());
                            params.addRule(RelativeLayout.RIGHT_OF, holder.messageTextView.getId());
                            params.addRule(RelativeLayout.END_OF, holder.messageTextView.getId());
                        }

                        holder.timeTextMessageTextView.setGravity(Gravity.RIGHT);
                        // Margins on LayoutParams are raw pixels, so this is a 5-pixel gap
                        // whatever the screen density.
                        params.setMargins(5, 0, 0, 0);
                        holder.timeTextMessageTextView.setLayoutParams(params);
                        holder.rl_messageTextViewPseudo.setBackgroundDrawable(preferences.getincomingChatItemShadow(isDelayed));

                        // Opponent bubbles get a spacing_1 margin on the top, right and bottom.
                        // Own bubbles, below, get it on the left and bottom only.
                        RelativeLayout.LayoutParams shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_messageTextView.getLayoutParams();
                        shadowViewParams.setMargins(0, dpToPx(context.getResources().getDimension(
                                        R.dimen.spacing_1)), dpToPx(context.getResources().getDimension(
                                        R.dimen.spacing_1)),
                                dpToPx(context.getResources().getDimension(R.dimen.spacing_1)));
                        holder.rl_messageTextView.setLayoutParams(shadowViewParams);
                    } else {
                        // Own bodies of 20 chars or fewer put the time beside the text, provided
                        // the current emoji size differs from the big_emoticon size; longer ones
                        // put it below. When the delayed-send icon is showing, the time is
                        // anchored to that icon instead of the text.
                        if (messageBody.length() <= 20
                                && holder.messageTextView.getEmojiconSize() != (int) convertDpToPixel((int) mContext
                                .getResources().getDimension(R.dimen.big_emoticon), mContext)) {
                            if (holder.waDelayImage.getVisibility() == View.VISIBLE) {
                                params.addRule(RelativeLayout.ALIGN_BOTTOM, holder.waDelayImage.getId());
                                params.addRule(RelativeLayout.RIGHT_OF, holder.waDelayImage.getId());
                            } else {
                                params.addRule(RelativeLayout.ALIGN_BOTTOM, holder.messageTextView.getId());
                                params.addRule(RelativeLayout.RIGHT_OF, holder.messageTextView.getId());
                            }
                        } else {
                            if (holder.waDelayImage.getVisibility() == View.VISIBLE) {
                                params.addRule(RelativeLayout.BELOW, holder.waDelayImage.getId());
                                params.addRule(RelativeLayout.ALIGN_END, holder.waDelayImage.getId());
                            } else {
                                params.addRule(RelativeLayout.BELOW, holder.messageTextView.getId());
                                params.addRule(RelativeLayout.ALIGN_END, holder.messageTextView.getId());

                            }

                        }

                        holder.timeTextMessageTextView.setGravity(Gravity.RIGHT);
                        params.setMargins(5, 0, 0, 0);
                        holder.timeTextMessageTextView.setLayoutParams(params);
                        holder.rl_messageTextViewPseudo.setBackgroundDrawable(preferences.getoutgoingChatItemShadow(isDelayed));

                        RelativeLayout.LayoutParams shadowViewParams = (RelativeLayout.LayoutParams) holder.rl_messageTextView.getLayoutParams();
                        shadowViewParams.setMargins(dpToPx(context.getResources().getDimension(
                                        R.dimen.spacing_1)), 0, 0, dpToPx(context.getResources().getDimension(
                                        R.dimen.spacing_1)));
                        holder.rl_messageTextView.setLayoutParams(shadowViewParams);
                    }

                    // A message made of a single emoji is shown enlarged and without a bubble
                    int int_unicode_value = 0;
                    // Only two-char bodies are checked. A character outside the basic plane is a
                    // surrogate pair of two chars, so a single such character passes this test,
                    // and codePointAt reads it whole from the HTML-decoded text.
                    if ((messageBody.length() == 2)) {
                        try {
                            int_unicode_value = Character.codePointAt(Html.fromHtml(messageBody), 0);
                        } catch (Exception e) {
                            Log.e("telvefen exception", "Excptn:codePointAt" + e.getMessage());
                        } finally {
                            // The finally block runs even when codePointAt throws. The value is
                            // then still 0, and the normal-size path is taken.
                            Log.e("", "Unicode value is : " + int_unicode_value);
                            // Code points 69646 and 69647 get the very_big_emoticon size, and any
                            // other value of 69632 or more gets big_emoticon. Both cases drop the
                            // bubble and shadow backgrounds and hide the translate button. Smaller
                            // values keep the normal emoji size.
                            if (int_unicode_value == 69646 || int_unicode_value == 69647)
                            {
                                holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources()
                                        .getDimension(R.dimen.very_big_emoticon), mContext));
                                holder.messageTextView.setText(Html.fromHtml(messageBody));
                                holder.rl_messageTextView.setBackgroundResource(0);
                                holder.rl_messageTextViewPseudo.setBackgroundResource(0);
                                if (holder.translateBtn != null) {
                                    holder.translateBtn.setVisibility(View.INVISIBLE);
                                }
                            } else if (int_unicode_value >= 69632)
                            {
                                holder.messageTextView.setEmojiconSize((int) convertDpToPixel((int) mContext.getResources()
                                        .getDimension(R.dimen.big_emoticon), mContext));
                                holder.messageTextView.setText(Html.fromHtml(messageBody));
                                holder.rl_messageTextView.setBackgroundResource(0);
                                holder.rl_messageTextViewPseudo.setBackgroundResource(0);
                                if (holder.translateBtn != null) {
                                    holder.translateBtn.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                holder.messageTextView.setEmojiconSize(
                                        (int) convertDpToPixel((int) mContext.getResources().getDimension
                                                (R.dimen.emoji_icon_size), mContext));
                                holder.messageTextView.setText(Html.fromHtml(messageBody));
                            }
                        }
                    } else {
                        // Bodies of any length other than two get the shadow back and a visible
                        // translate button, undoing the enlarged-emoji styling on a recycled view.
                        if (isOwnMessage) {
                            holder.rl_messageTextViewPseudo.setBackgroundDrawable(preferences.getoutgoingChatItemShadow(isDelayed));
                        } else {
                            holder.rl_messageTextViewPseudo.setBackgroundDrawable(preferences.getincomingChatItemShadow(isDelayed));
                        }

                        if (holder.translateBtn != null) {
                            holder.translateBtn.setVisibility(View.VISIBLE);
                        }
                    }

                    // The text set in the emoji branch above is replaced here in every case. A
                    // stored translation goes through banAdultEmoji as it is, while the original
                    // body is also HTML-decoded when shown.
                    String str = "";
                    if (!TextUtils.isEmpty(translatedText) && translatedText.length() > 0) {
                        str = DatabaseManager.banAdultEmoji(translatedText);
                        holder.messageTextView.setText(str);
                    } else {
                        str = DatabaseManager.banAdultEmoji(messageBody);
                        holder.messageTextView.setText(Html.fromHtml(str));
                    }

                    // What finally shows is str itself when the adult-emoji value for this
                    // message_id is 1. Any other value runs str through
                    // replaceHexCodeWithEmojiCode first.
                    if (DatabaseManager.getAdultEmojiValidation(mContext, message_id) != 1) {
                        holder.messageTextView.setText(DatabaseManager.replaceHexCodeWithEmojiCode(str));
                    } else {
                        holder.messageTextView.setText(str);
                    }
                } else if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.CONTACT.toString())) {
                    try {
                        // contact_detail must parse as JSON. A parse error is caught at the end of
                        // this branch, before any block's visibility has changed.
                        jsonObject = new JSONObject(contactDetail);
                        // Fields are filled only when recordId is present. The name joins
                        // non-blank firstName and lastName with a space, so "X" and "Y" give "X
                        // Y". The numbers join mobileNumber and homeNumber with " , ".
                        if (jsonObject != null && jsonObject.has("recordId")) {

                            String contactName = "";
                            if (jsonObject.has("firstName") && jsonObject.getString("firstName").trim().length() > 0) {
                                contactName = jsonObject.getString("firstName");
                            }
                            if (jsonObject.has("lastName") && jsonObject.getString("lastName").trim().length() > 0) {
                                if (contactName.trim().length() > 0) {
                                    contactName += " " + jsonObject.getString("lastName");
                                } else {
                                    contactName = jsonObject.getString("lastName");
                                }
                            }
                            holder.tvContactName.setText(contactName);

                            String contactnumber = "";
                            if (jsonObject.has("mobileNumber") && jsonObject.getString("mobileNumber").length() > 0) {
                                contactnumber = jsonObject.getString("mobileNumber");
                            }

                            if (jsonObject.has("homeNumber") && jsonObject.getString("homeNumber").length() > 0) {
                                if (contactnumber.trim().length() > 0) {
                                    contactnumber += " , " + jsonObject.getString("homeNumber");
                                } else {
                                    contactnumber = jsonObject.getString("homeNumber");
                                }
                            }

                            holder.tvContactPhone.setText(contactnumber);
                            // The image field is base64. Decode errors are swallowed, and a null
                            // bitmap leaves the picture the recycled view already had.
                            if (jsonObject.has("image") && jsonObject.getString("image") != null && jsonObject.getString("image").trim().length() > 0) {
                                try {
                                    byte[] decodedString = Base64.decode(jsonObject.getString("image"), Base64.DEFAULT);
                                    Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    if (decodedByte != null) {
                                        holder.attachContactImageView.setImageBitmap(decodedByte);
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                        holder.timeAttachContactTextView.setText(DateUtils.longToMessageDate(time, context));
                        if (isOwnMessage) {
                            holder.relativeContactImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                            // Uses the same status-to-icon mapping as text messages but has no
                            // READ case and no fallback. A null or unmatched status keeps the icon
                            // the recycled view had.
                            if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                holder.timeAttachContactTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                holder.timeAttachContactTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                holder.timeAttachContactTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                holder.timeAttachContactTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                            }
                        } else {
                            holder.relativeContactImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                        }

                        holder.attachImageRelativeLayout.setVisibility(View.GONE);
                        holder.textMessageLinearLayout.setVisibility(View.GONE);
                        holder.progressRelativeLayout.setVisibility(View.GONE);
                        holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                        holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                        holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                        holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                        holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                        holder.attachContactRelativeLayout.setVisibility(View.VISIBLE);
                        // The parsed contact is kept on the row view, because later binds
                        // overwrite the shared jsonObject field.
                        view.setTag(R.id.tagged_url, jsonObject);
                        // While rows are selected, a tap is passed on to the row. Otherwise it
                        // opens the contact detail screen, passing firstName and lastName joined
                        // with no separator. If address, mobileNumber or homeNumber is missing,
                        // getString throws JSONException, which is printed, and nothing opens.
                        holder.attachContactRelativeLayout.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (selecetdViewHashMap.size() >= 1) {
                                    holder.rlParentInflate.performClick();
                                } else {
                                    try {
                                        JSONObject jsonObject = (JSONObject) view.getTag(R.id.tagged_url);
                                        Bundle bundle = new Bundle();
                                        bundle.putString("contact_name", jsonObject.getString("firstName") + jsonObject.getString("lastName"));
                                        if (jsonObject.has("image")) {
                                            bundle.putString("contact_image", jsonObject.getString("image"));
                                        }
                                        bundle.putString("contact_address", jsonObject.getString("address"));
                                        bundle.putString("contact_mobile", jsonObject.getString("mobileNumber"));
                                        bundle.putString("contact_homeNumber", jsonObject.getString("homeNumber"));
                                        // The receiving screen is told whether the contact came
                                        // from this user. As on every path in this adapter that
                                        // opens another screen,
                                        // setCanPerformLogoutFromAdapter(false) is then called on
                                        // the host first.
                                        bundle.putBoolean("isOwnMessage", isOwnMessage);
                                        ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                        Intent intent = new Intent(context, ChatContactDetailActivity.class);
                                        intent.putExtras(bundle);
                                        context.startActivity(intent);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                }
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.LOCATION.toString())) {
                    try {

                        // Unlike the contact branch, the time and background are set before
                        // parsing, so they appear even when location_detail is not valid JSON. The
                        // location block itself is shown only after a successful parse.
                        holder.timeAttachLocationTextView.setText(DateUtils.longToMessageDate(time, context));
                        if (isOwnMessage) {
                            holder.linearLocationImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                            if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                holder.timeAttachLocationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                holder.timeAttachLocationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                holder.timeAttachLocationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                holder.timeAttachLocationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                            }
                        } else {
                            holder.linearLocationImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                        }
                        jsonObject = new JSONObject(locationDetail);
                        // Latitude and longitude are stored as strings and parsed to doubles to
                        // build the static map URL. Formater.getMapUrl builds that URL, and
                        // Universal Image Loader shows the image.
                        if (jsonObject != null && jsonObject.has("latitude")) {
                            ImageLoader.getInstance().displayImage(Formater.getMapUrl(Double.parseDouble(jsonObject.getString("latitude")), Double.parseDouble(jsonObject.getString("longitude")))
                                    , holder.attachLocationImageView);

                            holder.tvLocationAddress.setText(jsonObject.getString("address"));
                            // As with contacts, the parsed object is kept on the row view, so a
                            // tap uses this row's coordinates and address.
                            view.setTag(R.id.tagged_url, jsonObject);
                            holder.attachLocationRelativeLayout.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (selecetdViewHashMap.size() >= 1) {
                                        holder.rlParentInflate.performClick();
                                    } else {

                                        try {
                                            JSONObject jsonObject = (JSONObject) view.getTag(R.id.tagged_url);
                                            // Helper.showRealLiveDirectionsonmap receives the
                                            // stored latitude, longitude and address strings
                                            // exactly as they are.
                                            helper.showRealLiveDirectionsonmap(0, 0, jsonObject.getString("latitude"), jsonObject.getString("longitude"), jsonObject.getString("address"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });
                        }

                        holder.attachImageRelativeLayout.setVisibility(View.GONE);
                        holder.textMessageLinearLayout.setVisibility(View.GONE);
                        holder.progressRelativeLayout.setVisibility(View.GONE);
                        holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                        holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                        holder.attachLocationRelativeLayout.setVisibility(View.VISIBLE);
                        holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                        holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                        holder.attachContactRelativeLayout.setVisibility(View.GONE);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.DOCUMENT.toString())) {
                    try {
                        jsonObject = new JSONObject(documentDetail);
                        // The icon field picks the block. "pdf" shows the PDF block, while "txt"
                        // and any other value both show the text block. The other-value case sets
                        // neither the txt background nor a type extra.
                        if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("pdf")) {
                            holder.timeAttachPdfTextView.setText(DateUtils.longToMessageDate(time, context));
                            if (isOwnMessage) {
                                holder.relativePdfImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                                if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                    holder.timeAttachPdfTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                                } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                    holder.timeAttachPdfTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                                } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                    holder.timeAttachPdfTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                                } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                    holder.timeAttachPdfTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                                }
                            } else {
                                holder.relativePdfImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                            }
                            holder.attachImageRelativeLayout.setVisibility(View.GONE);
                            holder.textMessageLinearLayout.setVisibility(View.GONE);
                            holder.progressRelativeLayout.setVisibility(View.GONE);
                            holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                            holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                            holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                            holder.attachPdfRelativeLayout.setVisibility(View.VISIBLE);
                            holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                            holder.attachContactRelativeLayout.setVisibility(View.GONE);
                            holder.tvPdfName.setText(jsonObject.getString("fileName"));
                            // File URL and name go on the row view. A tap opens
                            // ChatDocumentActivity only when that URL is non-empty.
                            view.setTag(R.id.tagged_url, jsonObject.getString("fileUrl"));
                            view.setTag(R.id.message_body, jsonObject.getString("fileName"));
                            holder.relativePdfImageBg.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    if (selecetdViewHashMap.size() >= 1) {
                                        holder.rlParentInflate.performClick();
                                    } else {

                                        String url = (String) view.getTag(R.id.tagged_url);
                                        if (url != null && url.length() > 0) {
                                            ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                            Intent intent = new Intent(context, ChatDocumentActivity.class);
                                            intent.putExtra("document_url", url);
                                            intent.putExtra("document_name", (String) view.getTag(R.id.message_body));
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            });
                        } else {
                            if (jsonObject.has("icon") && jsonObject.getString("icon").equalsIgnoreCase("txt")) {
                                holder.timeAttachTxtTextView.setText(DateUtils.longToMessageDate(time, context));
                                if (isOwnMessage) {
                                    holder.relativeTxtImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                                    if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                                    }
                                } else {
                                    holder.relativeTxtImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                                }
                                holder.attachImageRelativeLayout.setVisibility(View.GONE);
                                holder.textMessageLinearLayout.setVisibility(View.GONE);
                                holder.progressRelativeLayout.setVisibility(View.GONE);
                                holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                                holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                                holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                                holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                                holder.attachTxtRelativeLayout.setVisibility(View.VISIBLE);
                                holder.attachContactRelativeLayout.setVisibility(View.GONE);
                                holder.tvTxtName.setText(jsonObject.getString("fileName"));
                                view.setTag(R.id.tagged_url, jsonObject.getString("fileUrl"));
                                view.setTag(R.id.message_body, jsonObject.getString("fileName"));
                                holder.relativeTxtImageBg.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (selecetdViewHashMap.size() >= 1) {
                                            holder.rlParentInflate.performClick();
                                        } else {
                                            String url = (String) view.getTag(R.id.tagged_url);
                                            if (url != null && url.length() > 0) {
                                                ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                                Intent intent = new Intent(context, ChatDocumentActivity.class);
                                                intent.putExtra("document_url", url);
                                                // Only the txt case adds type "text" to the intent.
                                                intent.putExtra("type", "text");
                                                intent.putExtra("document_name", (String) view.getTag(R.id.message_body));
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            } else {
                                // For icons other than pdf or txt, the text block is shown with
                                // the bubble background left as the recycled view had it.
                                holder.timeAttachTxtTextView.setText(DateUtils.longToMessageDate(time, context));
                                if (isOwnMessage) {
                                    if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                                    } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                                        holder.timeAttachTxtTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                                    }
                                }

                                holder.attachImageRelativeLayout.setVisibility(View.GONE);
                                holder.textMessageLinearLayout.setVisibility(View.GONE);
                                holder.progressRelativeLayout.setVisibility(View.GONE);
                                holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                                holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                                holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                                holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                                holder.attachTxtRelativeLayout.setVisibility(View.VISIBLE);
                                holder.attachContactRelativeLayout.setVisibility(View.GONE);
                                holder.tvTxtName.setText(jsonObject.getString("fileName"));
                                view.setTag(R.id.tagged_url, jsonObject.getString("fileUrl"));
                                view.setTag(R.id.message_body, jsonObject.getString("fileName"));
                                holder.relativeTxtImageBg.setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        if (selecetdViewHashMap.size() >= 1) {
                                            holder.rlParentInflate.performClick();
                                        } else {
                                            String url = (String) view.getTag(R.id.tagged_url);
                                            if (url != null && url.length() > 0) {
                                                ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                                Intent intent = new Intent(context, ChatDocumentActivity.class);
                                                intent.putExtra("document_url", url);
                                                intent.putExtra("document_name", (String) view.getTag(R.id.message_body));
                                                context.startActivity(intent);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            } else {
                if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.PHOTO.toString())) {
                    holder.textMessageLinearLayout.setVisibility(View.GONE);
                    holder.progressRelativeLayout.setVisibility(View.VISIBLE);
                    holder.attachMessageImageView.setVisibility(View.VISIBLE);
                    holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                    holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                    holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                    holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                    holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                    holder.attachContactRelativeLayout.setVisibility(View.GONE);

                    // From here on, any exception in the photo branch is caught at its end. The
                    // row then keeps whatever state it had reached.
                    holder.timeAttachMessageTextView.setText(DateUtils.longToMessageDate(time, context));
                    try {
                        if (isOwnMessage) {
                            holder.relativePhotoImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                            if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                holder.timeAttachMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                holder.timeAttachMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                holder.timeAttachMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                holder.timeAttachMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                                holder.timeAttachMessageTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            }
                        } else {
                            holder.relativePhotoImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                            // For incoming photos, progress of 100 or more hides the ring and both
                            // buttons. Below 100 with media_cancel 1, only the download button
                            // shows. Below 100 without a cancel, nothing changes here, so the
                            // progress views keep what the loader or an earlier bind set.
                            if (mProgressVal >= 100) {
                                holder.image_center.setVisibility(View.GONE);
                                holder.image_center.setProgress(0);
                                holder.mDownloadUploadImage.setVisibility(View.GONE);
                                holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
                            } else {
                                if (isCancel == 1) {
                                    holder.mCancelDownloadUploadImage.setVisibility(View.GONE);
                                    holder.image_center.setVisibility(View.GONE);
                                    holder.image_center.setProgress(0);
                                    holder.mDownloadUploadImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        holder.progressRelativeLayout.setVisibility(View.GONE);
                        holder.attachImageRelativeLayout.setVisibility(View.VISIBLE);
                        // When both a local file path and an existing thumbnail file are present,
                        // the thumbnail is shown through the image loader. When the thumbnail file
                        // is missing, the base64 column is decoded on the main thread instead.
                        if (attachLocalUrl != null && attachLocalUrl.trim().length() != 0
                                && !TextUtils.isEmpty(thumbNailPath)) {

                            File thumbNailFile = new File(thumbNailPath);
                            if (thumbNailFile.exists()) {
                                chatImageLoader.DisplayImage(thumbNailPath, holder.attachMessageImageView, messageIdSelected, holder.image_center, Consts.CONTENT_TYPE.PHOTO);
                            } else {
                                if (attachFileThumbnail != null) {
                                    byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                                    Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                                    if (base64StringToBitmap != null) {
                                        holder.attachMessageImageView.setImageBitmap(base64StringToBitmap);
                                    }
                                }
                            }
                        } else {
                            // With no local copy, the base64 thumbnail is decoded on a new thread
                            // and posted back with runOnUiThread, since views may only be changed
                            // on the main thread.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    if (attachFileThumbnail != null) {

                                        try {
                                            byte[] decodedString = Base64.decode(attachFileThumbnail, Base64.DEFAULT);
                                            final Bitmap base64StringToBitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

                                            ((Activity) mContext).runOnUiThread(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (base64StringToBitmap != null) {
                                                        holder.attachMessageImageView.setImageBitmap(base64StringToBitmap);
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();

                            // Auto-download runs once per _id within this adapter: only at
                            // progress 0, when the id is not yet in mMessageList and the download
                            // was not cancelled. isMediaDownloadAudio gates it; when it is off,
                            // the manual download button is shown instead.
                            if ((mProgressVal == 0) && (!mMessageList.contains(messageIdSelected)) && isCancel == 0) {

                                if (prefChatSetting.isMediaDownloadAudio()) {
                                    mMessageList.add(messageIdSelected);
                                    chatImageLoader.DisplayImage(attachServerUrl, holder.attachMessageImageView, messageIdSelected,
                                            holder.image_center, Consts.CONTENT_TYPE.PHOTO);
                                } else {
                                    holder.mDownloadUploadImage.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        // The download button carries the URL, the _id, the target image view and
                        // the progress ring, so onClick can start the load without this row's
                        // locals. The cancel button carries only the _id.
                        holder.mCancelDownloadUploadImage.setTag(messageIdSelected);
                        holder.mDownloadUploadImage.setTag(R.id.tagged_url, attachServerUrl);
                        holder.mDownloadUploadImage.setTag(R.id.msg_id, messageIdSelected);
                        holder.mDownloadUploadImage.setTag(R.id.selected_view, holder.attachMessageImageView);
                        holder.mDownloadUploadImage.setTag(R.id.message_body, holder.image_center);
                        holder.mDownloadUploadImage.setOnClickListener(this);
                        holder.mCancelDownloadUploadImage.setOnClickListener(this);

                        // is_wa_snap is read into a final local, so the tap listener below
                        // captures this row's value.
                        final boolean isWaSnap = getBooleanValue(cursor.getString(cursor.getColumnIndex("is_wa_snap")));
                        holder.attachMessageImageView.setOnLongClickListener(this);
                        // While rows are selected, a tap is passed on to the row. Otherwise, if
                        // the local file exists, the _id is stored in the base class's messageId,
                        // the snap flag goes to setWaSnapView and PhotosEventActivity opens. If
                        // not, the loader is asked for the server URL again.
                        holder.attachMessageImageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                if (selecetdViewHashMap.size() >= 1) {
                                    holder.rlParentInflate.performClick();
                                } else {
                                    if (attachLocalUrl != null && new File(attachLocalUrl).exists()) {
                                        messageId = messageIdSelected;
                                        setWaSnapView(isWaSnap);
                                        ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                                        Intent intent = new Intent(mContext, PhotosEventActivity.class);
                                        intent.putExtra("image", attachLocalUrl);
                                        mContext.startActivity(intent);
                                    } else {
                                        chatImageLoader.DisplayImage(attachServerUrl, holder.attachMessageImageView, messageIdSelected, holder.image_center, Consts.CONTENT_TYPE.PHOTO);
                                    }
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.VIDEO.toString())) {
                    holder.attachImageRelativeLayout.setVisibility(View.GONE);
                    holder.textMessageLinearLayout.setVisibility(View.GONE);
                    holder.progressRelativeLayout.setVisibility(View.GONE);
                    holder.attachAudioRelativeLayout.setVisibility(View.GONE);
                    holder.attachVideoRelativeLayout.setVisibility(View.VISIBLE);
                    holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                    holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                    holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                    holder.attachContactRelativeLayout.setVisibility(View.GONE);

                    holder.timeAttachVideoTextView.setText(DateUtils.longToMessageDate(time, context));
                    // Starts as the server URL and switches to the local path only when the
                    // thumbnail file exists. The duration label and the tap both use this value.
                    String videoUrl = attachServerUrl;
                    try {

                        if (attachLocalUrl != null && !attachLocalUrl.trim().equalsIgnoreCase("") && !TextUtils.isEmpty(thumbNailPath)) {
                            File thumbNailFile = new File(thumbNailPath);
                            if (thumbNailFile.exists()) {
                                try {
                                    chatImageLoader.DisplayImage(thumbNailPath, holder.attachVideoImageView, messageIdSelected, holder.image_center_video, Consts.CONTENT_TYPE.VIDEO);
                                    videoUrl = attachLocalUrl;
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                            } else {
                                // There is a local file but no thumbnail file, so the progress
                                // ring is hidden and the base64 thumbnail is decoded on a
                                // background thread.
                                holder.image_center_video.setVisibility(View.GONE);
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

                            // Uses the same once-per-id rule as photos but has no
                            // download-preference check, so a video row with progress 0 starts
                            // loading as soon as it is bound.
                            if ((mProgressVal == 0) && (!mMessageList.contains(messageIdSelected)) && isCancel == 0) {
                                mMessageList.add(messageIdSelected);
                                chatImageLoader.DisplayImage(attachServerUrl, holder.attachVideoImageView, messageIdSelected,
                                        holder.image_center_video, Consts.CONTENT_TYPE.VIDEO);
                                videoUrl = attachServerUrl;
                            }
                        }
                        // The duration label is looked up from whichever URL videoUrl ended on.
                        holder.tvVideoTime.setText(DateUtils.getMediaDurationFromUrl(videoUrl));
                        if (isOwnMessage) {
                            holder.relativeVideoImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                            if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                                holder.timeAttachVideoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                                holder.timeAttachVideoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                                holder.timeAttachVideoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                                holder.timeAttachVideoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                            } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                                holder.timeAttachVideoTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                            }
                            // Own videos always show the play overlay.
                            holder.mPlay.setVisibility(View.VISIBLE);
                        } else {
                            holder.relativeVideoImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                            // Incoming videos at 100 or more show only the play overlay. Below 100
                            // and not cancelled, they show the cancel button and the ring at the
                            // current progress. Below 100 and cancelled, they show only the
                            // download button. For example, progress 40 with media_cancel 0 shows
                            // the ring at 40.
                            if (mProgressVal >= 100) {
                                holder.mPlay.setVisibility(View.VISIBLE);
                                holder.image_center_video.setProgress(0);
                                holder.image_center_video.setVisibility(View.GONE);
                                holder.mDownloadUploadVideo.setVisibility(View.GONE);
                                holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);

                            } else {
                                if (isCancel == 0) {
                                    holder.mPlay.setVisibility(View.GONE);
                                    holder.mDownloadUploadVideo.setVisibility(View.GONE);
                                    holder.mCancelDownloadUploadVideo.setVisibility(View.VISIBLE);
                                    holder.image_center_video.setVisibility(View.VISIBLE);
                                    holder.image_center_video.setProgress(mProgressVal);
                                } else if (isCancel == 1) {
                                    holder.mPlay.setVisibility(View.GONE);
                                    holder.image_center_video.setProgress(0);
                                    holder.mCancelDownloadUploadVideo.setVisibility(View.GONE);
                                    holder.image_center_video.setVisibility(View.GONE);
                                    holder.mDownloadUploadVideo.setVisibility(View.VISIBLE);
                                }
                            }
                        }

                        // The playback URL goes on the row view and on the thumbnail. The
                        // thumbnail also carries the snap flag and the parent row, which onClick's
                        // video case uses to play or to pass a tap on in selection mode.
                        view.setTag(R.id.tagged_url, videoUrl);
                        holder.mCancelDownloadUploadVideo.setTag(messageIdSelected);
                        holder.mDownloadUploadVideo.setTag(R.id.tagged_url, attachServerUrl);
                        holder.mDownloadUploadVideo.setTag(R.id.msg_id, messageIdSelected);
                        holder.mDownloadUploadVideo.setTag(R.id.selected_view, holder.attachVideoImageView);
                        holder.mDownloadUploadVideo.setTag(R.id.message_body, holder.image_center_video);
                        holder.mDownloadUploadVideo.setOnClickListener(this);
                        holder.mCancelDownloadUploadVideo.setOnClickListener(this);
                        boolean isWaSnap = getBooleanValue(cursor.getString(cursor.getColumnIndex("is_wa_snap")));
                        holder.attachVideoImageView.setTag(R.id.tagged_url, videoUrl);
                        holder.attachVideoImageView.setTag(R.id.is_wasnap, isWaSnap);
                        holder.attachVideoImageView.setTag(R.id.selected_view, holder.rlParentInflate);
                        holder.attachVideoImageView.setOnClickListener(this);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                } else if (contentType.equalsIgnoreCase(Consts.CONTENT_TYPE.AUDIO.toString())) {
                    holder.attachImageRelativeLayout.setVisibility(View.GONE);
                    holder.textMessageLinearLayout.setVisibility(View.GONE);
                    holder.progressRelativeLayout.setVisibility(View.GONE);
                    holder.attachAudioRelativeLayout.setVisibility(View.VISIBLE);
                    holder.attachVideoRelativeLayout.setVisibility(View.GONE);
                    holder.attachLocationRelativeLayout.setVisibility(View.GONE);
                    holder.attachPdfRelativeLayout.setVisibility(View.GONE);
                    holder.attachTxtRelativeLayout.setVisibility(View.GONE);
                    holder.attachContactRelativeLayout.setVisibility(View.GONE);
                    holder.timeAttachAudioTextView.setText(DateUtils.longToMessageDate(time, context));

                    String mediaUrl = "";
                    // With no local copy, the server URL is what gets played, and the loader
                    // fetches it with progress_audio as its progress view. With a local copy, the
                    // local path is played.
                    if (attachLocalUrl == null || attachLocalUrl.trim().length() == 0) {
                        mediaUrl = attachServerUrl;
                        chatImageLoader.DisplayImage(attachServerUrl, holder.attachAudioPlay, messageIdSelected, holder.progress_audio, Consts.CONTENT_TYPE.AUDIO);
                    } else {
                        mediaUrl = attachLocalUrl;
                    }
                    // The label starts as the clip's duration. playSong saves that text in
                    // songTime so it can be restored when playback stops.
                    holder.tvAudioTime.setText(DateUtils.getMediaDurationFromUrl(mediaUrl));

                    if (isOwnMessage) {
                        holder.relativeAudioImageBg.setBackgroundDrawable(preferences.getChatItemBG(isOwnMessage));
                        if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SENDING.toString())) {
                            holder.timeAttachAudioTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.SEND.toString())) {
                            holder.timeAttachAudioTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_send, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.FAIL.toString())) {
                            holder.timeAttachAudioTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_waiting, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.DELIVERED.toString())) {
                            holder.timeAttachAudioTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_delivered, 0, 0, 0);
                        } else if (file_send_receive_status != null && file_send_receive_status.equalsIgnoreCase(MyConstants.CHAT_SEND_STATUS.READ.toString())) {
                            holder.timeAttachAudioTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.dot_read, 0, 0, 0);
                        }
                    } else {
                        holder.relativeAudioImageBg.setBackgroundDrawable(preferences.getChatItemBG(false));
                    }

                    holder.attachAudioPlay.setTag(R.id.cursor_position, cursor.getPosition());
                    final String finalMediaUrl = mediaUrl;
                    view.setTag(R.id.tagged_url, finalMediaUrl);
                    // While rows are selected, a tap is passed on to the row. A tap on the clip
                    // last started pauses it when it is playing and otherwise resumes it through
                    // playSong. A tap on another clip first resets the previous row's seek bar,
                    // icon and time text, then starts the new clip and records its URL.
                    holder.attachAudioPlay.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (selecetdViewHashMap.size() >= 1) {
                                holder.rlParentInflate.performClick();
                            } else {
                                String url = (String) view.getTag(R.id.tagged_url);
                                if(url.equals(urlAudio)){
                                    if (player != null && !player.isPlaying()) {
                                        playSong(holder.audioSeekBar, holder.attachAudioPlay, holder.tvAudioTime, url);
                                    } else {
                                        if(ivAttachAudioPlay != null) {
                                            ivAttachAudioPlay.setImageResource(R.drawable.play);
                                        }
                                        player.pause();
                                    }
                                } else {
                                    if(seekBarProgress != null) {
                                        seekBarProgress.setProgress(0);
                                    }
                                    if(ivAttachAudioPlay != null) {
                                        ivAttachAudioPlay.setImageResource(R.drawable.play);
                                    }
                                    if(tvRunningTime != null) {
                                        tvRunningTime.setText(songTime);
                                    }
                                    playSong(holder.audioSeekBar, holder.attachAudioPlay, holder.tvAudioTime, url);
                                    urlAudio = url;
                                }
                            }
                        }
                    });
                }
            }

            // finding the position of cursor in listview
            int myposition = cursor.getPosition();
            // Stays 0 when no previous timestamp could be read, and that also hides the header.
            long previousDayTime = 0;
            // The first row always shows a header. Later rows show one only when their day label
            // differs from the previous row's, so the second of two messages from the same day
            // shows none.
            if (myposition != 0) {
                // getItem moves the shared cursor to the previous row.
                Cursor previousCursor = (Cursor) getItem(myposition - 1);
                if (previousCursor != null)
                    previousDayTime = previousCursor.getLong(previousCursor
                            .getColumnIndex("time"));
                mMessageDate = DateUtils.longToMessageDateInDayFormat(time);
                if (previousDayTime != 0
                        && !mMessageDate
                        .equalsIgnoreCase(DateUtils
                                .longToMessageDateInDayFormat(previousDayTime))) {

                    holder.tvChatDate.setVisibility(View.VISIBLE);
                    holder.tvChatDate.setText(DateUtils
                            .longToMessageDateInDayFormat(time));
                } else {
                    holder.tvChatDate.setVisibility(View.GONE);
                }
            } else {
                holder.tvChatDate.setVisibility(View.VISIBLE);
                holder.tvChatDate.setText(DateUtils.longToMessageDateInDayFormat(time));
            }

            // moveToPosition() puts the shared cursor back on this row, which the previous-row
            // lookup above may have moved, so is_read and message_id below belong to the row just
            // bound, as do senderId and isOwnMessage.
            if (cursor.moveToPosition(myposition)) {
                // Any is_read value greater than 0 counts as read.
                boolean isRead = cursor.getInt(cursor.getColumnIndex("is_read")) > 0 ? true : false;
                String messageid = cursor.getString(cursor.getColumnIndex("message_id"));
                // An unread opponent message is reported read each time it is bound. This needs a
                // dialog, a PrivateDialogActivity host and an initialized, logged-in chat service;
                // otherwise nothing is sent.
                if (!isOwnMessage && !isRead) {
                    if (dialog != null) {

                        if (mContext instanceof PrivateDialogActivity) {
                            if (QBChatService.isInitialized() && QBChatService.getInstance().isLoggedIn()) {
                                ((PrivateDialogActivity) mContext).sendMessageReadStatus(messageid, senderId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the string "1", ignoring case, is true; null, "0" and every other string are false.
     */
    private boolean getBooleanValue(String snap) {
        return snap != null && snap.equalsIgnoreCase("1") ? true: false;
    }

    /**
     * Only code 400 is handled. The spin stops and the language dialog opens with the text, and
     * the chosen language returns through onTranslateLanguageResult. The message is toasted even
     * when the button is null; every other code is ignored.
     */
    @Override
    public void onError(String Message, int response_error_key_code, String messageTotrans, EmojiconTextView messageTextView, ImageButton translateButton) {
        if (response_error_key_code == 400) {
            if (translateButton != null) {
                translateButton.clearAnimation();
                TranslateLanguageDialog.getInstance(context, this).showTranslateDialog(messageTotrans, messageTextView, translateButton);
            }
            helper.showToast(Message);
        }
    }

    @Override
    public void onTranslatedTextRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView) {
        if (messageTextView.getTag() != null) {

            if (translatedText.length() > 0) {
                String chatid = messageTextView.getTag().toString();

            }
        } else {
            helper.showToast(mContext.getResources().getString(R.string.Toast_please_check_Source_and_target_lang));
        }
    }

    /**
     * Play the song, or resume it when the seek bar already has progress
     *
     * @param seekBar
     * @param ivImage
     * @param tvTime
     * @param path
     */
    void playSong(final SeekBar seekBar, ImageView ivImage, final TextView tvTime, final String path) {
        try {
            // Non-zero progress means the clip was paused. The player resumes in place, and
            // progress updates restart on the seekBarProgress field from the passed bar's value.
            if (seekBar.getProgress() != 0) {
                player.start();
                primarySeekBarProgressUpdater(seekBarProgress, tvTime, seekBar.getProgress());
            } else {
                // Zero progress starts fresh. The row's widgets become the current ones, and its
                // time text is saved in songTime so it can be put back later.
                seekBarProgress = seekBar;
                ivAttachAudioPlay = ivImage;
                tvRunningTime = tvTime;
                songTime = tvTime.getText().toString();
                // Play song once prepared: prepareAsync buffers a server URL off the main thread.
                player.reset();
                // setDataSource is only valid on a reset player, which is why reset comes first. A
                // bad path throws into the catch below, before the icon is switched to pause.
                player.setDataSource(path);
                // The prepared listener is replaced on every fresh start, so only the clip most
                // recently prepared starts playback and its first progress tick.
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        primarySeekBarProgressUpdater(seekBar, tvTime, 0);
                    }
                });
                player.prepareAsync();

                seekBarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }
                });
            }
            // Changing button image to pause button
            ivImage.setImageResource(R.drawable.pause);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the first progress tick one second ahead. A non-zero fromTime first sets the bar
     * to that value, then the usual update runs.
     */
    private void primarySeekBarProgressUpdater(final SeekBar seekBar, final TextView tvTime, final int fromTime) {

        // progressTick is only ever used as a Runnable posted to the handler. It is never started as a
        // thread, so the progress updates run on the handler's looper.
        progressTick = new Thread() {
            @Override
            public void run() {
                if (fromTime == 0) {
                    progressUpdater(seekBar, tvTime);
                } else {
                    seekBar.setProgress(fromTime);
                    progressUpdater(seekBar, tvTime);
                }
            }
        };
        handler.postDelayed(progressTick, 1000);
    }

    /**
     * While playing, the bar shows position over duration in percent, the label shows elapsed
     * time, and the tick is posted again a second later. Once playback stops, pending ticks are
     * removed and the bar gets a final value. For example, 30000 ms into a 120000 ms clip gives
     * 25.
     */
    private void progressUpdater(SeekBar seekBar, TextView tvTime) {
        if (player.isPlaying()) {
            // The float cast avoids integer division, which would give 0 for any position before
            // the end.
            seekBar.setProgress((int) (((float) player.getCurrentPosition() / player
                    .getDuration()) * 100));
            tvTime.setText(""
                    + new Utilities().milliSecondsToTimer(player
                    .getCurrentPosition()));
            // The tick in the progressTick field is posted again, so a newer tick made by a later
            // playSong call takes over the loop.
            handler.postDelayed(progressTick, 1000);
        } else {
            // The stop case covers pause and completion alike; the final bar value is computed
            // from the player as it stands then.
            handler.removeCallbacks(progressTick);
            seekBar.setProgress((int) ((float) player.getCurrentPosition() / player.getDuration() * 100));
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.reset();
    }

    /**
     * On completion the player is rewound and reset, so the next playSong can set a new source.
     * The current row's bar, icon and time text go back to idle. playSong sets those fields before
     * any clip can complete.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != null) {
            mp.seekTo(0);
            mp.reset();
            seekBarProgress.setProgress(0);
            ivAttachAudioPlay.setImageResource(R.drawable.play);
            tvRunningTime.setText(songTime);
        }
    }

    /**
     * Called by the language dialog with the chosen source language. Online, it spins the button
     * and translates from that language into the saved target; offline, it only shows a toast.
     */
    @Override
    public void onTranslateLanguageResult(String msgToTranslate, EmojiconTextView messageTextView, ImageButton translateBtn, String sourceLanguage) {
        if (networkStatus.isNetworkAvailable()) {
            translateBtn.startAnimation(rotateAnimation);
            new TranslateTextByGoogleApiAsyncTask(context, this, sourceLanguage, prefChatSetting.getTargetToLang(), msgToTranslate, messageTextView, translateBtn).execute();
        } else {
            helper.showToast(context.getString(R.string.Toast_internet_not_available));
        }
    }

    /**
     * The message view's tag holds the row _id set by the translate tap. A non-empty result stops
     * the spin, replaces the shown text and is stored against that _id. An empty result stops the
     * spin and toasts a failure, and a failed request changes nothing.
     */
    @Override
    public void onTranslatedTextByGoogleRequestResult(boolean success, String translatedText, EmojiconTextView messageTextView, ImageButton translateButton) {
        if (messageTextView.getTag() != null) {
            if (success) {
                if (translatedText.length() > 0) {
                    String chatid = messageTextView.getTag().toString();

                    if (translateButton != null) {
                        translateButton.clearAnimation();
                    }

                    if (messageTextView != null) {
                        messageTextView.setText(translatedText);
                    }
                    DatabaseManager.updateTranslatedMsgByMessageId(mContext, chatid, translatedText);
                } else {
                    translateButton.clearAnimation();
                    helper.showToast(mContext.getResources().getString(R.string.translation_failed));
                }
            }
        }
    }

    /**
     * Shows the message as a toast, whatever the code.
     */
    @Override
    public void onError(String Message, int response_error_key_code) {
        helper.showToast(Message);
    }

    /**
     * Handles taps registered with this adapter and dispatches on the view id. The row, the video
     * thumbnail and the download and cancel buttons each read the tags bindView put on them.
     */
    @Override
    public void onClick(View v) {
        int pos;
        ProgressBar mProgressViewi;
        ImageView mVideoViewi;
        String messageid;
        String taggedUrl;
        switch (v.getId()) {
            case R.id.rl_parent_recentchat_item:
                // When the row's _id has adult-emoji value 0, a tap sets it to 1, and a
                // main-looper handler sets it back to 0 after 5000 ms.
                if (mContext instanceof PrivateDialogActivity) {
                    ((PrivateDialogActivity) mContext).disableAutoScroll();
                    final String msgIdSeleceted = v.getTag(R.id.msg_id).toString();
                    if (DatabaseManager.getAdultEmojiValidation(mContext, msgIdSeleceted) == 0) {
                        DatabaseManager.showAdultEmoticons(mContext, msgIdSeleceted, 1);
                        Handler handler = new Handler(Looper.getMainLooper());
                        Runnable runnable = new Runnable() {
                            @Override
                            public void run() {
                                DatabaseManager.showAdultEmoticons(mContext, msgIdSeleceted, 0);
                            }
                        };
                        handler.postDelayed(runnable, 5000);
                    }
                }

                // With nothing selected, a plain tap changes no selection. In selection mode, each
                // tap toggles this row in the map and in the database, then the activity re-checks
                // its menu.
                if (selecetdViewHashMap.size() > 0) {
                    // Keys are cursor positions. The tag holds the position as an Integer, which
                    // is parsed here through its string form.
                    pos = Integer.parseInt(v.getTag(R.id.cursor_position)
                            .toString());
                    String msgIdSeleceted = v.getTag(R.id.msg_id).toString();
                    if (selecetdViewHashMap.containsKey(pos)) {
                        selecetdViewHashMap.remove(pos);
                        DatabaseManager.selectMsgByMessageId(mContext, msgIdSeleceted, 0);
                    } else {
                        selecetdViewHashMap.put(pos, (Cursor) v.getTag(R.id.selected_cursor));
                        DatabaseManager.selectMsgByMessageId(mContext, msgIdSeleceted, 1);
                    }
                    if (((Activity) mContext) instanceof PrivateDialogActivity) {
                        ((PrivateDialogActivity) mContext).checkVisibilityOfCopyLongPressMenu(selecetdViewHashMap);
                    }
                }
                break;
            case R.id.text_message_view:
                boolean isOwnMessage = (Boolean) v.getTag(R.id.own_message);
                if (isOwnMessage) {
                    String messageId = v.getTag(R.id.msg_id).toString();
                }
                break;
            case R.id.attach_video_imageview:
                if (selecetdViewHashMap.size() >= 1) {
                    ((View) v.getTag(R.id.selected_view)).performClick();
                } else {
                    final String url = (String) v.getTag(R.id.tagged_url);
                    boolean wink = (boolean) v.getTag(R.id.is_wasnap);
                    if (new File(url).exists()) {
                        Uri uri;
                        if (url.startsWith("http") || url.startsWith("file")) {
                            uri = Uri.parse(url);
                        } else {
                            uri = Uri.parse("file://" + url);
                        }
                        if (url != null && url.length() > 0) {
                            setWaSnapView(wink);
                            ((BaseDialogActivity) mContext).setCanPerformLogoutFromAdapter(false);
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setDataAndType(uri, "video/*");
                            context.startActivity(intent);
                        }

                    } else {
                        helper.showToast(mContext.getString(R.string.no_media));
                    }
                }
                break;
            // A manual download clears any cancel mark for the id, adds it to mMessageList so
            // rebinds do not start a second load, shows the progress ring and starts loading into
            // the tagged image view.
            case R.id.download_upload_image:
                messageid = v.getTag(R.id.msg_id).toString();
                taggedUrl = v.getTag(R.id.tagged_url).toString();
                mVideoViewi = (ImageView) v.getTag(R.id.selected_view);
                mProgressViewi = (ProgressBar) v
                        .getTag(R.id.message_body);
                mProgressViewi.setVisibility(View.VISIBLE);
                Consts.mCancelMessageID.remove(messageid);
                mMessageList.add(messageid);
                chatImageLoader.DisplayImage(taggedUrl, mVideoViewi, messageid,
                        mProgressViewi, Consts.CONTENT_TYPE.PHOTO);
                break;
            // Cancel removes the id from mMessageList and adds it to the shared
            // Consts.mCancelMessageID set.
            case R.id.download_upload_image_cancel:
                messageid = v.getTag().toString();
                mMessageList.remove(messageid);
                Consts.mCancelMessageID.add(messageid);
                break;
            // Same as the photo download but with the VIDEO content type, and the progress ring's
            // visibility is left as it is.
            case R.id.download_upload_video:
                messageid = v.getTag(R.id.msg_id).toString();
                taggedUrl = v.getTag(R.id.tagged_url).toString();
                mVideoViewi = (ImageView) v.getTag(R.id.selected_view);
                mProgressViewi = (ProgressBar) v
                        .getTag(R.id.message_body);

                Consts.mCancelMessageID.remove(messageid);
                mMessageList.add(messageid);
                chatImageLoader.DisplayImage(taggedUrl, mVideoViewi, messageid,
                        mProgressViewi, Consts.CONTENT_TYPE.VIDEO);
                break;
            case R.id.download_upload_video_cancel:
                messageid = v.getTag().toString();
                mMessageList.remove(messageid);
                Consts.mCancelMessageID.add(messageid);
                break;
        }
    }

    /**
     * Long presses on content views become a tap on that same view. They therefore open content,
     * or in selection mode pass the tap to the row.
     */
    @Override
    public boolean onLongClick(View v) {
        int pos;
        switch (v.getId()) {
            case R.id.message_textview:
                v.performClick();
                return true;
            case R.id.rl_audio:
                v.performClick();
                return true;
            case R.id.attach_message_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_video_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_txt_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_pdf_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_audio_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_location_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_contact_relativelayout:
                v.performClick();
                return true;
            case R.id.attach_imageview:
                v.performClick();
                return true;
            case R.id.rl_parent_recentchat_item:
                if (mContext instanceof PrivateDialogActivity) {
                    ((PrivateDialogActivity) mContext).disableAutoScroll();
                }

                // Same toggle as in onClick, but it does not require an existing selection. Within
                // this adapter, the first long press on a row is what starts selection mode.
                pos = Integer.parseInt(v.getTag(R.id.cursor_position)
                        .toString());
                String msgIdSeleceted = v.getTag(R.id.msg_id).toString();
                if (selecetdViewHashMap.containsKey(pos)) {
                    selecetdViewHashMap.remove(pos);
                    DatabaseManager.selectMsgByMessageId(mContext, msgIdSeleceted, 0);
                } else {
                    selecetdViewHashMap.put(pos, (Cursor) v.getTag(R.id.selected_cursor));
                    DatabaseManager.selectMsgByMessageId(mContext, msgIdSeleceted, 1);
                }
                if (mContext instanceof PrivateDialogActivity) {
                    ((PrivateDialogActivity) mContext).checkVisibilityOfCopyLongPressMenu(selecetdViewHashMap);
                }
                return true;
            default:
                // Long presses on any other view are left unconsumed.
                return false;
        }
    }

    /**
     * Resets the shared player, which stops any clip. The player object itself is kept, so a later
     * playSong can reuse it.
     */
    public void releaseMediaPlayerResources() {
        if (player != null) {
            player.reset();
        }
    }


    /**
     * Converts with the horizontal physical dpi over the 160 baseline and rounds: 4 at an xdpi of
     * 320 gives 8. The callers here pass getDimension results, which are already in pixels.
     */
    public int dpToPx(float dp) {
        DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }

}
