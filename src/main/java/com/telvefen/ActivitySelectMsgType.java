/*
 * Collects a message's text and one media file, hands the message to a recipient screen, and
 * closes once the message is stored. The chosen file lives in mediaType and mediaFile, apart from
 * waBean. showMedia, hasContent, next and save all read both, and a new file always takes
 * precedence over the bean's stored image, audio or video links. Media arrives through
 * onActivityResult and is kept only if it passes setMedia's size check. next copies the text into
 * waBean before anything reads it; for WA Go the recipients' result then leads to save, whose
 * callback ends the screen.
 */
package com.telvefen;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.alert_dialogs.ExistingCameraDialog;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.async_tasks.SaveWaMessageAsyncTask;
import com.telvefen.beans.WaGoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.ImageFilePath;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.imageloader.ImageLoaderCreateWa;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.File;
import java.util.ArrayList;

/**
 * The message of a WA Go, Event or After ("wa_bean", WaGoBean): a text and at most one new image,
 * audio or video. A file over MAX_FILE_SIZE is refused with a dialog that offers another pick
 * (positiveClickFileSizeExceedsDialog) or none (negativeClickFileSizeExceedsDialog). Next goes on
 * to the recipients: friends for WA Go (ActivityWaFriendsParticipants), after which the message is
 * saved here; trustees for WA Event and After (ActivityWaTrusteeParticipants), which saves it.
 * With bean.isFromEdit() the stored text and media are shown and may be changed or removed. Once
 * saved, the screen closes with RESULT_OK (request 115 of its callers).
 */
public class ActivitySelectMsgType extends Activity implements View.OnClickListener,
        ExistingCameraDialog.SelectOptionExistingCamera, SaveWaMessageAsyncTask.OnSaveWaMessageListener {

    /** Media files larger than this (10 MB) are refused. */
    static final long MAX_FILE_SIZE = 10L * 1024 * 1024;

    /**
     * Request codes for the device's video and audio apps; onActivityResult tells them apart, and
     * only REQUEST_RECORD_AUDIO yields AUDIO.
     */
    private static final int REQUEST_RECORD_VIDEO = 3;
    private static final int REQUEST_PICK_VIDEO = 4;
    private static final int REQUEST_RECORD_AUDIO = 5;
    /** TakeImageClass's crop, gallery and camera requests. */
    private static final int REQUEST_CROP_IMAGE = 100;
    private static final int REQUEST_GALLERY_IMAGE = 101;
    private static final int REQUEST_TAKE_PICTURE = 102;
    /**
     * Result codes of the two recipient screens that next starts; each result is handled
     * differently in onActivityResult.
     */
    private static final int REQUEST_TRUSTEES = 121;
    private static final int REQUEST_PARTICIPANTS = 130;

    /**
     * The message being built, taken from the intent; it is changed in place and passed on by
     * next.
     */
    private WaGoBean waBean;
    private MyConstants.WA_MESSAGE_TYPE mediaType;
    /**
     * The newly picked file, null until setMedia accepts one or after removeMedia; it is never put
     * into waBean and always travels alongside it.
     */
    private File mediaFile;
    /** The kind whose file was refused as too large, while the dialog is open. */
    private MyConstants.WA_MESSAGE_TYPE refusedType;

    private EditText etText;
    private ImageView ivImage;
    private TextView tvMedia;
    private Button btnRemove;
    private Helper helper;
    private TakeImageClass mTakeImageClass;
    private ImageLoaderCreateWa imageLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_wa_select_msg_type);
        waBean = (WaGoBean) getIntent().getSerializableExtra("wa_bean");
        helper = Helper.getInstance(this);
        mTakeImageClass = new TakeImageClass(this);
        imageLoader = new ImageLoaderCreateWa(this);

        WaPreferences pref = WaPreferences.getInstance(this);
        findViewById(R.id.header_lay).setBackgroundColor(pref.getColorCode());
        ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setImageResource(pref.getBackButton());
        btnBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(waBean.getWaTitle());
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        Button btnNext = (Button) findViewById(R.id.btn_next);
        btnNext.setTextColor(pref.getTextColorCode());
        btnNext.setOnClickListener(this);

        etText = (EditText) findViewById(R.id.et_wa_text);
        ivImage = (ImageView) findViewById(R.id.iv_wa_image);
        tvMedia = (TextView) findViewById(R.id.tv_wa_media);
        btnRemove = (Button) findViewById(R.id.btn_wa_remove_media);
        btnRemove.setOnClickListener(this);
        findViewById(R.id.btn_wa_type_text).setOnClickListener(this);
        findViewById(R.id.btn_wa_type_image).setOnClickListener(this);
        findViewById(R.id.btn_wa_type_audio).setOnClickListener(this);
        findViewById(R.id.btn_wa_type_video).setOnClickListener(this);

        // Only an edit fills the box from the bean; a new message starts with empty text.
        if (waBean.isFromEdit() && waBean.getText() != null) {
            etText.setText(waBean.getText());
        }
        // Called here so that an edit's stored media is shown at once, and the remove button is
        // hidden when there is nothing to remove.
        showMedia();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_wa_type_text:
                etText.requestFocus();
                break;
            case R.id.btn_wa_type_image:
                choose(MyConstants.WA_MESSAGE_TYPE.IMAGE);
                break;
            case R.id.btn_wa_type_audio:
                choose(MyConstants.WA_MESSAGE_TYPE.AUDIO);
                break;
            case R.id.btn_wa_type_video:
                choose(MyConstants.WA_MESSAGE_TYPE.VIDEO);
                break;
            case R.id.btn_wa_remove_media:
                removeMedia();
                break;
            case R.id.btn_next:
                next();
                break;
        }
    }

    private void choose(MyConstants.WA_MESSAGE_TYPE type) {
        helper.hideKeyBoard(this, etText);
        if (type == MyConstants.WA_MESSAGE_TYPE.IMAGE) {
            mTakeImageClass.getImagePickerDialog(this, getString(R.string.wa_type_image), getString(R.string.wa_image_source));
        } else if (type == MyConstants.WA_MESSAGE_TYPE.AUDIO) {
            // The device's sound recorder records it; its result names the recording.
            try {
                startActivityForResult(new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION), REQUEST_RECORD_AUDIO);
            } catch (ActivityNotFoundException e) {
                // Without a recorder app the tap does nothing beyond logging the exception.
                e.printStackTrace();
            }
        } else {
            // Video first asks for its source, and the answer comes back in
            // onOptionSelectedViewDelete.
            ExistingCameraDialog.getInstance(this).showExistingCameraDialog(MyConstants.WA_MESSAGE_TYPE.VIDEO);
        }
    }

    /** The video source: 0 the gallery, 1 the camera (two minutes at most), 2 closed. */
    @Override
    public void onOptionSelectedViewDelete(int selected, MyConstants.WA_MESSAGE_TYPE type) {
        try {
            // Any other value, such as 2, starts nothing.
            if (selected == 0) {
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                        REQUEST_PICK_VIDEO);
            } else if (selected == 1) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_DURATION_LIMIT is given in seconds, so 120 is the two-minute cap.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120);
                startActivityForResult(intent, REQUEST_RECORD_VIDEO);
            }
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /** Keeps file as the message's media, unless it is too large: then the file-size dialog asks. */
    private void setMedia(MyConstants.WA_MESSAGE_TYPE type, File file) {
        // File.length() counts bytes and gives 0 for a file it cannot read. A file of exactly
        // 10,485,760 bytes passes; one byte more is refused.
        if (file.length() > MAX_FILE_SIZE) {
            refusedType = type;
            MyCustomAlertDialogFragment.newInstance(this, R.string.alert_title, R.string.wa_file_size_exceeds, null)
                    .show(getFragmentManager(), "dialog");
            // Returning here leaves any earlier accepted file and its preview in place.
            return;
        }
        mediaType = type;
        mediaFile = file;
        showMedia();
    }

    /** The file-size dialog's yes: pick another file of the same kind. */
    public void positiveClickFileSizeExceedsDialog() {
        // The kind is read and cleared before choose reopens the picker, so no stale kind is left
        // behind and a later refusal sets it afresh.
        MyConstants.WA_MESSAGE_TYPE type = refusedType;
        refusedType = null;
        if (type != null) {
            choose(type);
        }
    }

    /** The file-size dialog's no: the message goes on without that file. */
    public void negativeClickFileSizeExceedsDialog() {
        // Only the pending kind is dropped; any media kept earlier stays.
        refusedType = null;
    }

    /** Drops the new file and, on an edit, the stored media too. */
    private void removeMedia() {
        // The new file is dropped first, so showMedia falls back to the stored links, which are
        // cleared next.
        mediaType = null;
        mediaFile = null;
        if (waBean.isFromEdit()) {
            // Each stored link is emptied and its exist flag set to "0". showMedia and hasContent
            // then see no stored media, and the bean carries the removal on to the save.
            if (notEmpty(waBean.getImageLink())) {
                waBean.setExistImage("0");
                waBean.setImageLink("");
            }
            if (notEmpty(waBean.getAudioLink())) {
                waBean.setExistAudio("0");
                waBean.setAudioLink("");
            }
            if (notEmpty(waBean.getVideoLink())) {
                waBean.setExistVideo("0");
                waBean.setVideoLink("");
                // A stored video's thumbnail is cleared along with the video.
                waBean.setThumbnailLink("");
            }
        }
        showMedia();
    }

    /** Shows the new file, or else the stored media of an edit. */
    private void showMedia() {
        // image holds a path or link to load and label a string resource, with 0 meaning none; at
        // most one of the two is set.
        String image = null;
        int label = 0;
        // A new file wins over stored media, and among stored links the image is checked before
        // audio and video. Example: an edit with a stored video and a newly picked image shows the
        // picked image.
        if (mediaFile != null) {
            if (mediaType == MyConstants.WA_MESSAGE_TYPE.IMAGE) {
                image = mediaFile.getAbsolutePath();
            } else {
                label = mediaType == MyConstants.WA_MESSAGE_TYPE.AUDIO ? R.string.wa_media_audio : R.string.wa_media_video;
            }
        } else if (notEmpty(waBean.getImageLink())) {
            image = waBean.getImageLink();
        } else if (notEmpty(waBean.getAudioLink())) {
            label = R.string.wa_media_audio;
        } else if (notEmpty(waBean.getVideoLink())) {
            label = R.string.wa_media_video;
        }
        ivImage.setVisibility(image != null ? View.VISIBLE : View.GONE);
        if (image != null) {
            imageLoader.DisplayImage(image, ivImage);
        }
        tvMedia.setVisibility(label != 0 ? View.VISIBLE : View.GONE);
        if (label != 0) {
            tvMedia.setText(label);
        }
        // The remove button appears only when there is an image or a label to remove.
        btnRemove.setVisibility(image != null || label != 0 ? View.VISIBLE : View.GONE);
    }

    private boolean hasContent() {
        // getText is never null here, because next sets it to the trimmed box text just before
        // calling this.
        return waBean.getText().length() > 0 || mediaFile != null || notEmpty(waBean.getImageLink())
                || notEmpty(waBean.getAudioLink()) || notEmpty(waBean.getVideoLink());
    }

    private void next() {
        // Trimming first means a text of only spaces is stored as empty and, with no media,
        // refused.
        waBean.setText(etText.getText().toString().trim());
        if (!hasContent()) {
            helper.showToast(getString(R.string.please_select_any_message));
            return;
        }
        if (waBean.getWaType() == MyConstants.WA_TYPE.WA_GO) {
            Intent intent = new Intent(this, ActivityWaFriendsParticipants.class);
            // WA Go sends only the participants picked before; the message and file stay here
            // until the result returns.
            intent.putExtra("already_selected", waBean.getParticipants());
            startActivityForResult(intent, REQUEST_PARTICIPANTS);
        } else {
            Intent intent = new Intent(this, ActivityWaTrusteeParticipants.class);
            intent.putExtra("wa_bean", waBean);
            // The file is not part of the bean, so its path and kind travel as separate extras.
            // With no new file, both are left out.
            if (mediaFile != null) {
                intent.putExtra("media_path", mediaFile.getAbsolutePath());
                intent.putExtra("media_type", mediaType);
            }
            startActivityForResult(intent, REQUEST_TRUSTEES);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_GALLERY_IMAGE:
            case REQUEST_TAKE_PICTURE:
                // These results are only handed to TakeImageClass; an image is taken only from the
                // crop result.
                mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                break;
            case REQUEST_CROP_IMAGE:
                mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                // TakeImageClass.sImagePath is read after the crop result has been handed over. A
                // cancelled crop or a null path changes nothing.
                if (resultCode == RESULT_OK && TakeImageClass.sImagePath != null) {
                    setMedia(MyConstants.WA_MESSAGE_TYPE.IMAGE, new File(TakeImageClass.sImagePath));
                }
                break;
            case REQUEST_RECORD_AUDIO:
            case REQUEST_PICK_VIDEO:
            case REQUEST_RECORD_VIDEO:
                if (resultCode == RESULT_OK && data != null) {
                    // The returned content Uri is turned into a file path; when that gives null,
                    // the result is ignored.
                    String path = ImageFilePath.getPath(this, data.getData());
                    if (path != null) {
                        // Only the audio request gives AUDIO; the gallery pick and the camera
                        // recording both give VIDEO.
                        setMedia(requestCode == REQUEST_RECORD_AUDIO ? MyConstants.WA_MESSAGE_TYPE.AUDIO
                                : MyConstants.WA_MESSAGE_TYPE.VIDEO, new File(path));
                    }
                }
                break;
            case REQUEST_PARTICIPANTS:
                if (resultCode == RESULT_OK && data != null) {
                    // The chosen participants are stored on the bean before save sends it.
                    waBean.setParticipants((ArrayList<WaUserBean>) data.getSerializableExtra("wa_participants"));
                    save();
                }
                break;
            case REQUEST_TRUSTEES:
                if (resultCode == RESULT_OK) {
                    // The trustee screen has already stored the message, so this screen only
                    // passes RESULT_OK back to its caller.
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }

    private void save() {
        // Without a network nothing is sent, but the participants stay on the bean so Next can be
        // tried again.
        if (NetworkStatus.getInstance(this).isNetworkAvailable()) {
            // The new file and its kind go to the task beside the bean; both are null when no file
            // was picked.
            new SaveWaMessageAsyncTask(this, this, waBean, mediaType, mediaFile).execute();
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    public void onSaveWaMessageResult(boolean success, String Message) {
        // The message is shown either way; on failure the screen stays open for another try.
        helper.showToast(Message);
        if (success) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onError(String Message) {
        // An error only shows its message; the screen and everything entered stay as they are.
        helper.showToast(Message);
    }

    /**
     * Null and "" both count as no value, since a stored link may be either.
     */
    private static boolean notEmpty(String value) {
        return value != null && value.length() > 0;
    }
}
