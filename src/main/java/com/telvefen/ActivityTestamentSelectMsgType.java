/*
 * Lets the user pick one kind of testament attachment (a document from a picker, a video from the
 * camera or gallery, one or more photos from the camera or gallery, or a recorded audio clip),
 * previews it, and uploads it through QBLoadAttachFileCommand. The four type buttons drive
 * onClick, which resets earlier paths, switches the visible preview panel and opens the matching
 * picker or dialog. Results come back through onActivityResult and the dialog callbacks, which
 * fill the path fields and the photo list. On confirmation, showpop uploads the first non-empty
 * kind in the order pdf, audio, video, photo. LoadAttachFileSuccessAction stores each returned URL
 * in waObject, chains further photo uploads one at a time, and finally hands waObject back with
 * setResult. One MediaPlayer and a Handler tick drive audio playback and its seek bar.
 */
package com.telvefen;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.content.model.QBFile;
import com.telvefen.adapter.ImageAdapter;
import com.telvefen.alert_dialogs.AudioThumbHoldRecordingDialogTestament;
import com.telvefen.alert_dialogs.ExistingCameraDialog;
import com.telvefen.alert_dialogs.OkCancelAlertDialog;
import com.telvefen.beans.DocumentBean;
import com.telvefen.beans.WaGoBean;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBLoadAttachFileCommand;
import com.telvefen.chatting.ui.base.BaseFragmentActivity;
import com.telvefen.chatting.ui.chats.DocumentFilesActivity;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.StorageHelper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.imageloader.ImageLoaderCreateWa;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Utilities;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ActivityTestamentSelectMsgType extends BaseFragmentActivity implements ExistingCameraDialog.SelectOptionExistingCamera, OkCancelAlertDialog.SelectOptionOkListener, View.OnClickListener, MediaPlayer.OnSeekCompleteListener, AudioThumbHoldRecordingDialogTestament.OnAudioRecordingUsingThumbDoneTestament, MediaPlayer.OnCompletionListener {

    /**
     * Request code for DocumentFilesActivity; its result is read in the DOCUMENT_PICKER branch of
     * onActivityResult.
     */
    public static final int DOCUMENT_PICKER = 10003;
    private ImageLoader universalImageLoader;
    private RelativeLayout waBgLayout;
    private SeekBar audioSeekBar, seekBarProgress;
    private RelativeLayout audioView, videoView, pdfView, rlpdfview;
    private ProgressBar pbAudio, pbVideo;
    private TakeImageClass mTakeImageClass;
    /**
     * progressTick is only ever posted to this handler as a Runnable and is never started as a
     * thread, so its body runs on the main thread where it may touch views.
     */
    Handler handler = new Handler();
    Thread progressTick = new Thread();
    private ImageView ivAttachAudioPlay, playAudioButton, thumbVideo;
    private View playVideoButton;
    private TextView pdfFileName, tvCharactersCount, tvAudioTime, tvVideoTime, tvRunningTime;
    private GridView pictureView;
    private Button deleteMsgIB, uploadAttachment;
    private ImageButton btnBack;
    private Context mContext;
    private Helper helper;
    private Bitmap bitmap;
    /**
     * An empty string means nothing of that kind is selected; onBackPressed, the upload button and
     * showpop all test these fields for emptiness or for a file suffix.
     */
    private String audioPath = "", imagePath = "", videoPath = "", PdfPath = "";
    private ImageLoaderCreateWa imageLoader;
    private MediaPlayer player;
    private boolean isPlayingAudio = false, isRecording = false;
    private WaPreferences pref;
    /**
     * Result bean built up here; onCreate marks it as a testament, and switchActivity returns it
     * to the caller under the "waObject" extra.
     */
    private WaGoBean waObject = new WaGoBean();
    private int cnt = 0;
    private boolean isVideoDownloading = false, isVideoDownloaded = false;
    private boolean isAudioDownloading = false, isAudioDownloaded = false;
    private ProgressDialog progressDialog;
    private Thread threadVideoDownload, threadAudioDownload;
    private MyConstants.WA_MESSAGE_TYPE playAudioVideo;
    /**
     * Text the time label showed when playback started, put back whenever playback stops, pauses
     * or completes.
     */
    private String songTime = "00:00";
    private String urlAudio = "";
    private String position = "";
    /**
     * recordedAudioPath keeps the last recording so positiveClickFileSizeExceedsDialog can show it
     * again; UploadAttachmentUrl holds the public URL from the latest successful upload.
     */
    private String recordedAudioPath = "", UploadAttachmentUrl = "";
    private File destIMGFile;
    /**
     * destFile is where a picked document was moved; showpop uploads that file for the pdf case.
     */
    private File destFile, uploadfile;
    private Consts.CONTENT_TYPE mContentType;
    /**
     * File Uris of the chosen photos, in pick order. The grid adapter holds this same list, so
     * each change must be followed by notifyDataSetChanged, and photo uploads walk it by index.
     */
    private List<Uri> list = new ArrayList<Uri>();
    private List<String> listOfImagesPath;
    private ImageAdapter mAdapter;
    /**
     * imgpath mirrors the photo file paths; imgLink collects the uploaded photo URLs in upload
     * order.
     */
    private ArrayList<String> imgpath = new ArrayList<String>();
    private ArrayList<String> imgLink = new ArrayList<String>();
    /**
     * Index into list of the photo being uploaded; showpop sets it to 0 and the success action
     * advances it.
     */
    private int uploadimgCounter = 0;

    /**
     * Registers the upload success and failure handlers under the broadcast action names
     * QBLoadAttachFileCommand reports to; failAction comes from the base class. removeActions
     * undoes this in onDestroy.
     */
    private void addActions() {
        addAction("load_attach_file_success_action", new LoadAttachFileSuccessAction());
        addAction("load_attach_file_fail_action", failAction);
        updateBroadcastActionList();
    }

    /**
     * Uploads the photo at uploadimgCounter. It is called from the success action after the
     * counter is advanced, and uri.getPath() works here because every entry added to list is a
     * file Uri.
     */
    private void stratAgainUpload() {
        long time = DateUtils.getCurrentTime();
        Uri uri;
        uri = list.get(uploadimgCounter);
        String immpath = uri.getPath();
        mContentType = Consts.CONTENT_TYPE.PHOTO;
        File uploadfiles = new File(immpath);
        startLoadAttachFile(uploadfiles, mContentType, time);
    }

    /**
     * Returns the collected links to the calling activity with RESULT_OK and closes this screen.
     */
    public void switchActivity() {
        setResult(RESULT_OK, new Intent().putExtra("waObject", waObject));
        finish();
    }

    /**
     * Looks up every view, so it must run after setContentView. It also creates the shared
     * MediaPlayer with this activity as its seek and completion listener, warns when external
     * storage cannot be written, and binds the grid adapter to list.
     */
    private void initVariables() {
        pref = WaPreferences.getInstance(this);
        universalImageLoader = ImageLoader.getInstance();
        helper = Helper.getInstance(this);
        imageLoader = new ImageLoaderCreateWa(this);
        player = new MediaPlayer();
        player.setOnSeekCompleteListener(this);
        player.setOnCompletionListener(this);
        mTakeImageClass = new TakeImageClass(this);
        pdfFileName = (TextView) findViewById(R.id.name_attach_pdf_textview);
        deleteMsgIB = (Button) findViewById(R.id.tv_delete);
        pdfView = (RelativeLayout) findViewById(R.id.attach_pdf_relativelayout);
        rlpdfview = (RelativeLayout) findViewById(R.id.rl_pdf_image);
        rlpdfview.setOnClickListener(this);
        tvCharactersCount = (TextView) findViewById(R.id.tv_count_characters);
        waBgLayout = (RelativeLayout) findViewById(R.id.selectMsgTypeBackgroundLay);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        uploadAttachment = (Button) findViewById(R.id.btn_testa_upload_attachment);
        uploadAttachment.setBackgroundColor(pref.getColorCode());
        uploadAttachment.setTextColor(pref.getTextColorCode());
        uploadAttachment.setOnClickListener(this);
        tvAudioTime = (TextView) findViewById(R.id.tv_time);
        audioSeekBar = (SeekBar) findViewById(R.id.seek_bar);
        playAudioButton = (ImageView) findViewById(R.id.attach_audio_imageview);
        audioView = (RelativeLayout) findViewById(R.id.attach_audio_relativelayout);
        pbAudio = (ProgressBar) findViewById(R.id.progress_audio);
        pictureView = (GridView) findViewById(R.id.grid_view);
        videoView = (RelativeLayout) findViewById(R.id.attach_video_relativelayout);
        pbVideo = (ProgressBar) findViewById(R.id.progress_image_video);
        playVideoButton = findViewById(R.id.view_play);
        tvVideoTime = (TextView) findViewById(R.id.tv_video_time);
        thumbVideo = (ImageView) findViewById(R.id.attach_video_imageview);

        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.ib_next_word)).setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.selectMsgTypeSelectmsgTypeTv)).setTypeface(null, Typeface.BOLD);

        ((ImageView) findViewById(R.id.ib_next)).setImageResource(pref.getDoneWaGo());
        btnBack.setImageResource(pref.getCrossWaGo());

        ((RelativeLayout) findViewById(R.id.header)).setBackgroundColor(pref.getColorCode());
        String state = Environment.getExternalStorageState();

        // Shows the no-storage dialog whenever the storage state is anything other than mounted
        // for read and write.
        if (!Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            //Cannot write on external storage
            StorageHelper.noStorageDialog(this);
        }
        // The document type starts selected; tv_delete and the file-size handlers decide what to
        // remove from which type button is selected.
        findViewById(R.id.selectMsgTypeType1IB).setSelected(true);
        findViewById(R.id.selectMsgTypeType2IB).setSelected(false);
        findViewById(R.id.selectMsgTypeType3IB).setSelected(false);
        findViewById(R.id.selectMsgTypeType4IB).setSelected(false);

        waBgLayout.setVisibility(View.VISIBLE);

        deleteMsgIB.setTextColor(pref.getTextColorCode());
        deleteMsgIB.setBackgroundColor(pref.getColorCode());

        // The adapter keeps a reference to list rather than a snapshot, which is why later code
        // mutates list and then calls notifyDataSetChanged.
        mAdapter = new ImageAdapter(this, list);
        pictureView.setAdapter(mAdapter);

    }

    /**
     * Wires every button on the screen to onClick and gives the photo grid its own touch, tap and
     * long-press handling.
     */
    private void setListeners() {
        findViewById(R.id.selectMsgTypeType1IB).setOnClickListener(this);
        findViewById(R.id.selectMsgTypeType2IB).setOnClickListener(this);
        findViewById(R.id.selectMsgTypeType3IB).setOnClickListener(this);
        findViewById(R.id.selectMsgTypeType4IB).setOnClickListener(this);

        deleteMsgIB.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ((ImageView) findViewById(R.id.ib_next)).setOnClickListener(this);
        playVideoButton.setOnClickListener(this);
        playAudioButton.setOnClickListener(this);

        // On finger down the grid asks its parent to stop intercepting touches, and on finger up
        // it lets the parent intercept again, so the grid can scroll inside a scrolling parent.
        // The event is still forwarded to the grid itself so scrolling and item taps keep working,
        // and returning true consumes it.
        pictureView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Disallow ScrollView to intercept touch events.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        break;

                    case MotionEvent.ACTION_UP:
                        // Allow ScrollView to intercept touch events.
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }

                // Handle GridView touch events.
                v.onTouchEvent(event);
                return true;
            }
        });

        // Tapping a thumbnail opens that photo file in an external image viewer.
        pictureView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Uri photoUri;
                String absolutePath;
                photoUri = list.get(position);
                absolutePath = photoUri.getPath();
                showPhoto(absolutePath);
            }
        });

        // Long-pressing a thumbnail asks whether to delete that photo.
        pictureView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long id) {
                Uri photoUri;
                String absolutePath;
                photoUri = list.get(position);
                absolutePath = photoUri.getPath();
                showPop(photoUri);
                return true;
            }
        });
    }

    /**
     * On confirmation, deletes the photo file from disk, removes its Uri from list, asks the media
     * scanner to rescan the path so the gallery index drops it, and refreshes the grid. Declining
     * only closes the dialog.
     */
    protected void showPop(final Uri photoUri) {
        final String path = photoUri.getPath();
        final File file = new File(path);
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("Alert");

        alertDialog.setMessage(mContext.getResources().getString(R.string.do_you_want_to_delete_this_image));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                file.delete();
                list.remove(photoUri);
                mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                mAdapter.notifyDataSetChanged();
                alertDialog.dismiss();

            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }

        });

        alertDialog.show();
    }

    protected void showPhoto(String absolutePath) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        File photo_file = new File(absolutePath);
        intent.setDataAndType(Uri.fromFile(photo_file), "image/*");
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // Any local path or any uploaded link counts as unsaved work. In that case the user is
        // warned, and confirming the warning reaches onOptionOkListener, which finishes. With
        // nothing chosen the screen closes at once.
        if (PdfPath.length() > 0 || (waObject.getTestamentpdfLink() != null && waObject.getTestamentpdfLink().trim().length() > 0) || audioPath.length() > 0 || (waObject.getTestamentaudioLink() != null && waObject.getTestamentaudioLink().trim().length() > 0) || videoPath.length() > 0 || imagePath.length() > 0 || (waObject.getTestamentImagesLink() != null && waObject.getTestamentImagesLink().size() > 0) || (waObject.getTestamentvideoLink() != null && waObject.getTestamentvideoLink().trim().length() > 0)) {
            OkCancelAlertDialog newFragment = OkCancelAlertDialog.newInstance(ActivityTestamentSelectMsgType.this, ActivityTestamentSelectMsgType.this, R.string.alert_title, getResources().getString(R.string.wa_select_msg_backpress_warning_msg));
            newFragment.show(getFragmentManager(), "dialog");
        } else {
            finish();
        }
        // Runs on both branches, so the keyboard is hidden whether or not the warning is shown.
        helper.keyboardHide(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, and initVariables has to come
        // after it because it looks up views.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_testment_msg_type);

        progressDialog = new ProgressDialog(this);

        waObject.setTestament(true);
        mContext = this;
        initVariables();
        setListeners();
        addActions();

    }

    /**
     * Deletes every regular file under the given directory, at any depth, but leaves the
     * directories themselves in place; for a plain file argument it does nothing.
     */
    void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                if (child.isFile())
                    child.delete();
                DeleteRecursive(child);
            }
    }

    /**
     * Takes a frame from the video, records the video path in videoPath, empties or creates the
     * thumbnail directory, and writes the frame there as PNG. bitmapOption then downsizes and
     * orients it in place, and the result becomes waObject's thumbnail link. When no frame can be
     * extracted nothing is written, and the thumbnail link keeps its previous value.
     */
    private void generateThumbnail(String path) {
        Bitmap video_thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
        videoPath = path;
        File myDir = new File(MyConstants.MY_WA_VIDEO_THUMBNAILS_FILE);
        if (!myDir.exists())
            myDir.mkdirs();
        else
            DeleteRecursive(myDir);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (video_thumbnail != null) {
            video_thumbnail.compress(Bitmap.CompressFormat.PNG, 100, bytes);
            File f = new File(myDir, MyConstants.getThumbPath());
            if (f.exists())
                f.delete();
            try {
                f.createNewFile();
                FileOutputStream fo = new FileOutputStream(f);
                fo.write(bytes.toByteArray());
                fo.close();
                String pathAfterRotaion = bitmapOption(f.getAbsolutePath());
                // bitmapOption returns the path it rewrote, so the inner call processes the file,
                // the outer call decodes and rewrites that same file once more, and its path is
                // stored.
                if (pathAfterRotaion.length() != 0)
                    waObject.setThumbnailLink(bitmapOption(pathAfterRotaion));


            } catch (IOException e) {
                e.printStackTrace();

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        // Sets the base-class canPerformLogout flag to true before any result is handled.
        canPerformLogout.set(true);

        System.gc();
        switch (requestCode) {
            // Gallery photo: the picked file is moved (renamed) into the testament images
            // directory under a name built from "IMG" plus month, day, four-digit year, minutes,
            // twelve-hour hour and seconds, so two picks in the same second get the same name.
            case 2:  // Picture from Gallery
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    if (selectedImageUri != null) {
                        // getPath resolves the content Uri to a file system path through the
                        // MediaStore DATA column.
                        File file = new File(getPath(selectedImageUri));//create path from uri
                        String imagesDirPath = MyConstants.TELVEFEN_TESTAMENT_IMAGESS;
                        File destinationFilename = new File(imagesDirPath);
                        if (!destinationFilename.exists()) {
                            destinationFilename.mkdirs();
                        }

                        Locale locale = Locale.getDefault();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMddyyyymmhhss", locale);
                        String date = dateFormatter.format(new Date());
                        String imageFileName = "IMG" + date + ".jpg";

                        destIMGFile = new File(destinationFilename, imageFileName);

                        if (file.exists()) {
                            // renameTo moves the original out of the gallery location. If the move
                            // fails, imagePath names a missing file, decodeFile below returns
                            // null, and the branch stops after the error toast.
                            file.renameTo(destIMGFile);
                        }
                        imagePath = destIMGFile.getAbsolutePath();

                        // The previous photo's bitmap is recycled before decoding the new one, so
                        // at most one full-size decode is held at a time.
                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        bitmap = BitmapFactory.decodeFile(imagePath);
                        if (bitmap == null) {
                            helper.showToast("error");
                            break;
                        }

                        FileOutputStream out = null;
                        try {
                            out = new FileOutputStream(imagePath);
                            // Rewrites the moved photo in place as JPEG at quality 50 to cut its
                            // size before upload.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                            helper.showToast("error");
                            break;
                        } finally {
                            if (out != null) {
                                try {
                                    out.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        Uri uriSavedImage = Uri.fromFile(new File(imagePath));
                        // Only after a successful rewrite is the file added to list and imgpath
                        // and the grid refreshed and shown.
                        list.add(uriSavedImage);
                        imgpath.add(imagePath);
                        mAdapter.notifyDataSetChanged();
                        setPictureView();
                    }
                }
                break;
            // Camera video (request 3) and gallery video (request 4) both resolve the returned Uri
            // to a path, store it as the video link, and build the preview through setVideoView.
            case 3:
                //Video recorded with the camera
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    waObject.setVideoLink(getPath(selectedImageUri));
                    setVideoView();
                }
                break;
            case 4:
                //Video picked from the gallery
                if (resultCode == RESULT_OK) {
                    Uri selectedImageUri = data.getData();
                    Log.e("", "selecvted image uri:::: " + selectedImageUri.toString());
                    waObject.setVideoLink(getPath(selectedImageUri));
                    Log.e("", "selecvted image path:::: " + waObject.getVideoLink());
                    setVideoView();
                }
                break;

            // Camera photo: the capture was written to TakeImageClass.mFileTemp and is then moved
            // and renamed exactly like a gallery pick.
            case 102:// Picture from Camera.
                if (resultCode == RESULT_OK) {
                    String path_Check = TakeImageClass.mFileTemp.getPath();
                    if (TakeImageClass.mFileTemp.getPath() != null) {
                        File file = new File(mTakeImageClass.mFileTemp.getPath());//create path from uri
                        String imagesDirPath = MyConstants.TELVEFEN_TESTAMENT_IMAGESS;
                        File destinationFilename = new File(imagesDirPath);

                        if (!destinationFilename.exists()) {
                            destinationFilename.mkdirs();
                        }

                        Locale locale = Locale.getDefault();
                        SimpleDateFormat dateFormatter = new SimpleDateFormat("MMddyyyymmhhss", locale);
                        String date = dateFormatter.format(new Date());

                        String imageFileName = "IMG" + date + ".jpg";

                        destIMGFile = new File(destinationFilename, imageFileName);

                        if (file.exists()) {
                            file.renameTo(destIMGFile);
                        }
                        imagePath = destIMGFile.getAbsolutePath();

                        if (bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                        }
                        bitmap = BitmapFactory.decodeFile(imagePath);


                        // A null bitmap or a write failure lands in this catch and only shows a
                        // toast; unlike the gallery case, the path is still added to list below.
                        try {
                            FileOutputStream out = new FileOutputStream(imagePath);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, out);
                            out.flush();
                            out.close();
                        } catch (Exception e) {
                            helper.showToast("error");
                        }
                        Uri uriSavedImage = Uri.fromFile(new File(imagePath));
                        list.add(uriSavedImage);
                        imgpath.add(imagePath);
                        mAdapter.notifyDataSetChanged();
                        setPictureView();
                    }
                }
                break;
            // Passes the result of request 127 straight back to this activity's caller and closes.
            case 127:
                if (resultCode == RESULT_OK) {
                    setResult(resultCode, data);
                    finish();
                }
                break;
            // Document pick: moves the chosen file into the testament documents directory under
            // its original file name and shows the pdf panel with a remove button.
            case DOCUMENT_PICKER:
                if (resultCode == RESULT_OK) {
                    DocumentBean bean = (DocumentBean) data.getSerializableExtra("documentBean");

                    // Escapes each '%' not followed by two hex digits, each '+' and each space
                    // before decoding, so those characters survive while existing %XX escapes are
                    // decoded. Example: "a b+c%.pdf" becomes "a%20b%2Bc%25.pdf" and decodes back
                    // to "a b+c%.pdf", while "x%41.pdf" is left as is and decodes to "xA.pdf".
                    String SelectedPath = bean.getFilePath().replaceAll("%(?![0-9a-fA-F]{2})", "%25").replaceAll("\\+", "%2B").replaceAll(" ", "%20");

                    try {
                        SelectedPath = URLDecoder.decode(SelectedPath, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    SelectedPath = new File(SelectedPath).getPath();
                    File old = new File(SelectedPath);

                    String documentsDirPath = MyConstants.TELVEFEN_TESTAMENT_DOCUMENTS;
                    File destinationFilename = new File(documentsDirPath);
                    if (!destinationFilename.exists()) {
                        destinationFilename.mkdirs();
                    }

                    String fileName = bean.getFileName();

                    destFile = new File(destinationFilename, fileName);

                    if (old.exists()) {
                        old.renameTo(destFile);
                    }


                    // PdfPath and destFile name the same file; showpop checks PdfPath's suffix and
                    // uploads destFile.
                    PdfPath = destFile.getPath();

                    pdfView.setVisibility(View.VISIBLE);
                    pdfFileName.setText(bean.getFileName());
                    deleteMsgIB.setVisibility(View.VISIBLE);
                    deleteMsgIB.setText(getResources().getString(R.string.remove_pdf));
                }
                break;

        }
    }

    /**
     * Unregisters the upload actions, drops any pending progress tick, and releases the player.
     * Setting player to null lets the click and stop handlers, which check for null, skip playback
     * work afterwards.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActions();
        handler.removeCallbacks(progressTick);
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /**
     * Shows the photo grid, hides the audio and video panels, and turns the delete button into
     * "remove picture".
     */
    private void setPictureView() {
        pictureView.setVisibility(View.VISIBLE);
        waBgLayout.setVisibility(View.VISIBLE);
        audioView.setVisibility(View.GONE);
        videoView.setVisibility(View.GONE);
        deleteMsgIB.setVisibility(View.VISIBLE);
        deleteMsgIB.setText(getResources().getString(R.string.remove_picture));
    }

    /**
     * Looks up the MediaStore DATA column for the given content Uri and returns it from the first
     * row, so the Uri must resolve to at least one row. managedQuery ties the cursor's lifecycle
     * to this activity.
     */
    private String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Callback from ExistingCameraDialog: position 1 means capture new media and 0 means pick
     * existing media. A camera photo goes through TakeImageClass and comes back as request 102, a
     * gallery photo as request 2, a camera video as 3 and a gallery video as 4.
     */
    @Override
    public void onOptionSelectedViewDelete(int position, MyConstants.WA_MESSAGE_TYPE type) {
        if (type == MyConstants.WA_MESSAGE_TYPE.IMAGE) {
            if (position == 1) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try {
                    mTakeImageClass.takePicture();
                } catch (ActivityNotFoundException anfe) {
                }
            } else if (position == 0) {
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 2);
            }
        } else if (type == MyConstants.WA_MESSAGE_TYPE.VIDEO) {
            if (position == 1) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // EXTRA_DURATION_LIMIT is in seconds, so recording stops at 120 seconds, i.e. two
                // minutes.
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 120); //for 2 mins recoding video
                try {
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 3);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            } else if (position == 0) {
                Intent pickVideo = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickVideo, 4);
            }
        }
    }

    void showError(final String err) {
        runOnUiThread(new Runnable() {
            public void run() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            // Stops playback, then shows a prompt when waObject holds no uploaded link yet. Audio
            // counts only when its link starts with "http", that is, after an upload.
            case R.id.ib_next:

                stopAudioPlaying();

                if (!((waObject.getTestamentImagesLink() != null) && (waObject.getTestamentImagesLink().size() > 0) || ((waObject.getTestamentpdfLink() != null) && (waObject.getTestamentpdfLink().trim().length() > 0)) || ((waObject.getTestamentvideoLink() != null) && (waObject.getTestamentvideoLink().trim().length() > 0)) || ((waObject.getTestamentaudioLink() != null) && waObject.getTestamentaudioLink().startsWith("http"))))
                    helper.showToast(getResources().getString(R.string.please_select_any_message));
                break;

            // Document type: resets the local media paths and picked image paths, opens the
            // document picker, hides the other preview panels, and marks this type button as the
            // selected one.
            case R.id.selectMsgTypeType1IB:
                if (!audioPath.equals("") || !videoPath.equals("") || !imagePath.equals("") || !PdfPath.equals(""))
                    audioPath = "";
                videoPath = "";
                imagePath = "";
                PdfPath = "";
                if (imgpath.size() > 0) {
                    imgpath.clear();
                }

                startActivityForResult(new Intent(ActivityTestamentSelectMsgType.this, DocumentFilesActivity.class), DOCUMENT_PICKER);

                waBgLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
                audioView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);

                stopAudioPlaying();
                findViewById(R.id.selectMsgTypeType1IB).setSelected(true);
                findViewById(R.id.selectMsgTypeType2IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType3IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType4IB).setSelected(false);
                cnt = 0;
                break;

            // Video type: resets earlier selections, shows only the video panel, and opens the
            // camera-or-gallery dialog, which answers through onOptionSelectedViewDelete.
            case R.id.selectMsgTypeType2IB:
                if (!audioPath.equals("") || !videoPath.equals("") || !imagePath.equals("") || !PdfPath.equals(""))
                    audioPath = "";
                videoPath = "";
                imagePath = "";
                PdfPath = "";
                if (imgpath.size() > 0) {
                    imgpath.clear();
                }
                helper.keyboardHide(this);
                waBgLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
                audioView.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                pdfView.setVisibility(View.GONE);
                tvCharactersCount.setVisibility(View.GONE);

                stopAudioPlaying();
                findViewById(R.id.selectMsgTypeType1IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType2IB).setSelected(true);
                findViewById(R.id.selectMsgTypeType3IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType4IB).setSelected(false);
                ExistingCameraDialog.getInstance(ActivityTestamentSelectMsgType.this).showExistingCameraDialog(MyConstants.WA_MESSAGE_TYPE.VIDEO);
                pdfView.setVisibility(View.GONE);
                cnt = 0;
                break;

            // Photo type: unlike the other types it keeps imagePath and imgpath, so photos
            // accumulate across several picks in the same grid.
            case R.id.selectMsgTypeType3IB:
                if (!audioPath.equals("") || !videoPath.equals("") || !PdfPath.equals(""))
                    audioPath = "";
                videoPath = "";
                PdfPath = "";
                helper.keyboardHide(this);
                waBgLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.VISIBLE);
                audioView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);

                stopAudioPlaying();
                findViewById(R.id.selectMsgTypeType1IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType2IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType3IB).setSelected(true);
                findViewById(R.id.selectMsgTypeType4IB).setSelected(false);
                ExistingCameraDialog.getInstance(ActivityTestamentSelectMsgType.this).showExistingCameraDialog(MyConstants.WA_MESSAGE_TYPE.IMAGE);
                cnt = 0;
                break;

            // Audio type: hides the delete button until a recording exists and opens the
            // hold-to-record dialog, which reports back through onRecordingDoneFromThumbTestament.
            case R.id.selectMsgTypeType4IB:
                if (!audioPath.equals("") || !videoPath.equals("") || !imagePath.equals("") || !PdfPath.equals(""))
                    audioPath = "";
                videoPath = "";
                imagePath = "";
                PdfPath = "";
                if (imgpath.size() > 0) {
                    imgpath.clear();
                }
                helper.keyboardHide(this);
                waBgLayout.setVisibility(View.VISIBLE);
                pictureView.setVisibility(View.GONE);
                audioView.setVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                pdfView.setVisibility(View.GONE);
                tvCharactersCount.setVisibility(View.GONE);
                stopAudioPlaying();
                findViewById(R.id.selectMsgTypeType1IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType2IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType3IB).setSelected(false);
                findViewById(R.id.selectMsgTypeType4IB).setSelected(true);
                deleteMsgIB.setVisibility(View.GONE);
                AudioThumbHoldRecordingDialogTestament.getInstance(ActivityTestamentSelectMsgType.this).showAlertDialog(getResources().getString(R.string.app_name), "");
                break;

            // Toggles playback. When idle it plays the downloaded copy, named "wa_go" plus the wa
            // id plus ".mp3", or otherwise the local recording. When playing it resets the seek
            // bar, icon and time label and pauses.
            case R.id.attach_audio_imageview:

                if (player != null && !player.isPlaying()) {
                    if (isAudioDownloaded)
                        playSong(audioSeekBar, playAudioButton, tvAudioTime, MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go" + waObject.getWaId() + ".mp3");
                    else
                        playSong(audioSeekBar, playAudioButton, tvAudioTime, audioPath);
                } else {
                    seekBarProgress.setProgress(0);
                    ivAttachAudioPlay.setImageResource(R.drawable.play);
                    tvRunningTime.setText(songTime);
                    player.pause();
                }

                break;

            case R.id.view_play:
                if (isVideoDownloaded) {
                    Uri video = Uri.parse("file://" + MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go" + waObject.getWaId() + ".mp4");
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(video, "video/*");
                    startActivity(intent);
                } else if (waObject.getVideoLink() != null && waObject.getVideoLink().length() > 0) {
                    if (!waObject.getVideoLink().startsWith("http")) {
                        if (!waObject.getVideoLink().startsWith("file"))
                            waObject.setVideoLink("file://" + waObject.getVideoLink());
                        Uri video = Uri.parse(waObject.getVideoLink());
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setDataAndType(video, "video/*");
                        startActivity(intent);
                    }
                }
                break;
            // Removes whatever belongs to the currently selected type button: the pdf path; the
            // video links together with any download thread and downloaded file; all picked
            // photos; or the audio link, local path, download thread and downloaded file.
            case R.id.tv_delete:
                if (findViewById(R.id.selectMsgTypeType1IB).isSelected()) {
                    pdfView.setVisibility(View.GONE);
                    deleteMsgIB.setVisibility(View.GONE);
                    PdfPath = "";
                } else if (findViewById(R.id.selectMsgTypeType2IB).isSelected()) {
                    waObject.setVideoLink("");
                    waObject.setThumbnailLink("");
                    isVideoDownloaded = false;
                    isVideoDownloading = false;

                    waBgLayout.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);

                    deleteMsgIB.setVisibility(View.GONE);
                    if (threadVideoDownload != null) {
                        threadVideoDownload.interrupt();
                    }
                    File videoFile = new File(MyConstants.MY_WA_VIDEO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waObject.getWaId()) + ".mp4");
                    if (videoFile.exists()) {
                        videoFile.delete();
                    }
                    videoPath = "";
                } else if (findViewById(R.id.selectMsgTypeType3IB).isSelected()) {
                    imgpath.clear();
                    imagePath = "";
                    waObject.setTestamentImagesLink(imgpath);
                    list.clear();

                    waBgLayout.setVisibility(View.GONE);
                    pictureView.setVisibility(View.GONE);

                    deleteMsgIB.setVisibility(View.GONE);
                } else if (findViewById(R.id.selectMsgTypeType4IB).isSelected()) {
                    isAudioDownloaded = false;
                    waObject.setAudioLink("");
                    videoView.setVisibility(View.GONE);

                    deleteMsgIB.setVisibility(View.GONE);
                    audioView.setVisibility(View.GONE);

                    audioPath = "";
                    cnt = 0;
                    if (threadAudioDownload != null) {
                        threadAudioDownload.interrupt();
                    }
                    File audioFile = new File(MyConstants.MY_WA_AUDIO_DOWNLOADED_FILE + "wa_go" + String.valueOf(waObject.getWaId()) + ".mp3");
                    if (audioFile.exists()) {
                        audioFile.delete();
                    }
                }
                break;

            // Opens the chosen document in ActivityOpenPdf; the extra key is spelled "pfdpath",
            // and the receiver must read that exact key.
            case R.id.rl_pdf_image:

                Intent openpdf = new Intent(this, ActivityOpenPdf.class);
                openpdf.putExtra("pfdpath", PdfPath);
                startActivity(openpdf);

                break;
            // With no document, photos, audio or video chosen the button does nothing; otherwise
            // it asks for confirmation through showpop.
            case R.id.btn_testa_upload_attachment:
                if (PdfPath.equals("") && imgpath.isEmpty() && audioPath.equals("") && videoPath.equals("")) {
                    // nothing selected to upload
                } else {
                    showpop();
                }
                break;
        }
    }

    /**
     * Asks whether to attach the selection and, on yes, uploads exactly one kind in the order pdf
     * (path ends ".pdf"), audio (".mp3"), any non-empty video path, then photos (".jpg"). For
     * example, with both a pdf and photos present only the pdf is sent. The suffix checks are
     * case-sensitive, so a ".PDF" file falls through to the later kinds or to the prompt.
     */
    private void showpop() {

        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        alertDialog.setTitle("Alert");

        alertDialog.setMessage(mContext.getResources().getString(R.string.do_you_want_to_attach_this_file_with_your_testament));

        alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, mContext.getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                long time = DateUtils.getCurrentTime();


                if (PdfPath.endsWith(".pdf")) {
                    mContentType = Consts.CONTENT_TYPE.DOCUMENT;
                    uploadfile = destFile;
                    startLoadAttachFile(uploadfile, mContentType, time);
                    showProgress();
                } else if (audioPath.endsWith(".mp3")) {
                    mContentType = Consts.CONTENT_TYPE.AUDIO;
                    uploadfile = new File(audioPath);
                    startLoadAttachFile(uploadfile, mContentType, time);
                    showProgress();
                } else if (!videoPath.equals("")) {
                    mContentType = Consts.CONTENT_TYPE.VIDEO;
                    uploadfile = new File(videoPath);
                    startLoadAttachFile(uploadfile, mContentType, time);
                    showProgress();
                } else if (imagePath.endsWith(".jpg")) {
                    // Clears links left from an earlier photo upload so the result holds only this
                    // run's URLs. The upload then starts at index 0, and the success action chains
                    // the rest.
                    if (waObject.getTestamentImagesLink() != null && waObject.getTestamentImagesLink().size() > 0) {
                        waObject.getTestamentImagesLink().clear();
                        imgLink.clear();
                    }
                    uploadimgCounter = 0;
                    Uri uri = list.get(uploadimgCounter);
                    String immpath = uri.getPath();
                    mContentType = Consts.CONTENT_TYPE.PHOTO;
                    uploadfile = new File(immpath);
                    startLoadAttachFile(uploadfile, mContentType, time);
                    showProgress();
                } else {
                    helper.showToast(getResources().getString(R.string.please_select_any_message));
                }
                alertDialog.dismiss();
            }
        });

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, mContext.getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertDialog.dismiss();
            }

        });

        alertDialog.show();

    }

    /**
     * Hands the file, its content type and a timestamp to the upload command. The outcome arrives
     * later through the registered success or failure action, not through a return value.
     */
    private void startLoadAttachFile(File filenew, Consts.CONTENT_TYPE mContentType, long time) {
        QBLoadAttachFileCommand.start(this, filenew, mContentType, time);
    }

    /**
     * Remembers the seek bar, icon and label in fields so stop, pause and completion can reset
     * them later, and saves the label's current text as songTime. reset, setDataSource, prepare
     * and start must run in that order for the player to accept a new source, and reset also lets
     * the player be reused after earlier playback. On any failure the exception is printed and the
     * icon stays unchanged.
     */
    void playSong(SeekBar seekBar, ImageView ivImage, TextView tvTime, String path) {
        try {
            seekBarProgress = seekBar;
            ivAttachAudioPlay = ivImage;
            tvRunningTime = tvTime;
            songTime = tvTime.getText().toString();

            player.reset();
            player.setDataSource(path);
            player.prepare();
            player.start();
            primarySeekBarProgressUpdater(seekBar, tvTime);

            ivImage.setImageResource(R.drawable.pause);
        } catch (Exception e) {
            e.getMessage();
            e.printStackTrace();
        }
    }

    /**
     * Replaces progressTick with a new Runnable that first runs one second later. The field is
     * overwritten so that removeCallbacks in onDestroy targets the latest tick.
     */
    private void primarySeekBarProgressUpdater(final SeekBar seekBar, final TextView tvTime) {
        progressTick = new Thread() {
            public void run() {
                progressUpdater(seekBar, tvTime);
            }
        };
        handler.postDelayed(progressTick, 1000);
    }

    /**
     * While playing, sets the seek bar to the percentage played and the label to the elapsed time,
     * then re-posts itself one second later. For example, at 30000 ms of 120000 ms the bar goes to
     * 25. The loop ends at the first tick after playback stops.
     */
    private void progressUpdater(SeekBar seekBar, TextView tvTime) {
        if (player.isPlaying()) {
            seekBar.setProgress((int) ((((float) player.getCurrentPosition() / player.getDuration()) * 100)));
            tvTime.setText("" + new Utilities().milliSecondsToTimer(player.getCurrentPosition()));
            handler.postDelayed(progressTick, 1000);
        } else {
            handler.removeCallbacks(progressTick);
        }
    }

    /**
     * Puts the player back into its idle state after any seek finishes; playSong sets a fresh data
     * source before each playback anyway.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        mp.reset();
    }

    /**
     * Rewinds and resets the player, then restores the seek bar, icon and time label. Those fields
     * stay null until playSong has run once, which is why all three are checked first.
     */
    @Override
    public void onCompletion(MediaPlayer mp) {
        mp.seekTo(0);
        mp.reset();
        if ((seekBarProgress != null))
            if (ivAttachAudioPlay != null)
                if (tvRunningTime != null) {
                    seekBarProgress.setProgress(0);
                    ivAttachAudioPlay.setImageResource(R.drawable.play);
                    tvRunningTime.setText(songTime);
                }
    }

    /**
     * Confirmation from the back-press warning: closes the screen without setting a result, so the
     * selection is dropped.
     */
    @Override
    public void onOptionOkListener() {
        finish();

    }

    /**
     * Keeps the recording path for a later re-show and displays the audio panel for it; any
     * exception is swallowed.
     */
    @Override
    public void onRecordingDoneFromThumbTestament(final String file) {
        try {
            recordedAudioPath = file;
            setAudioView(file);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Acts only when the player exists and is playing. Playback is only started through playSong,
     * which has already set the three view fields this method resets.
     */
    private void stopAudioPlaying() {
        if (player != null && player.isPlaying()) {
            player.stop();
            seekBarProgress.setProgress(0);
            ivAttachAudioPlay.setImageResource(R.drawable.play);
            tvRunningTime.setText(songTime);
        }
    }

    /**
     * Reads the EXIF orientation; when the tag is missing, parsing throws and orientation stays 0,
     * meaning no rotation. It then decodes a downsized copy, rotates it upright, and writes it
     * back over the same file. It returns the file's absolute path, or the input path if writing
     * fails.
     */
    private String bitmapOption(String fromWhere) {
        String newPath = fromWhere;

        ExifInterface exif;
        int orientation = 0;
        Bitmap rotated = null;
        try {
            exif = new ExifInterface(fromWhere);
            String check = exif.getAttribute("Orientation");
            Log.e("", "check" + check);
            orientation = Integer.parseInt(check);

        } catch (Exception e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // First pass decodes only the dimensions, so the sample size can be chosen without loading
        // the full image into memory.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fromWhere, options);

        // The sample size is the smaller of width/300 and height/300. A 1280x720 image gives
        // min(4, 2) = 2 and decodes at 640x360; an image under 300 pixels on either side gives 0,
        // which BitmapFactory treats as 1.
        options.inSampleSize = Math.min(options.outWidth / 300, options.outHeight / 300);
        options.inJustDecodeBounds = false;
        Bitmap bm = BitmapFactory.decodeFile(fromWhere, options);
        Log.e("bitmap value", "" + bm);
        Matrix mat = new Matrix();
        mat.setRotate(0);
        // EXIF orientation 3 turns the image by 180 degrees, 6 by 90 and 8 by -90; every other
        // value leaves the identity rotation.
        switch (orientation) {
            case 3:
                mat.setRotate(180);
                break;
            case 6:
                mat.setRotate(90);

                break;
            case 8:
                mat.setRotate(-90);
                break;
            default:

        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        if (bm != null) {
            rotated = Bitmap.createBitmap(bm, 0, 0,
                    bm.getWidth(), bm.getHeight(), mat, true);
            // A path containing ".png" is written as PNG, where the quality argument is ignored;
            // everything else is written as JPEG at quality 100.
            if (fromWhere.contains(".png"))
                rotated.compress(Bitmap.CompressFormat.PNG, 0, baos);
            else
                rotated.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        }
        // The file is deleted and recreated before writing. If decoding failed, nothing was
        // compressed, so the file ends up empty.
        try {
            File f = new File(fromWhere);
            if (f.isFile())
                f.delete();
            f.createNewFile();
            newPath = f.getAbsolutePath();
            FileOutputStream out = new FileOutputStream(f);
            out.write(baos.toByteArray());
            out.flush();
            out.close();
            if (rotated != null)
                rotated.recycle();
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return newPath;
    }

    /**
     * Records the recording as audioPath, the value the play button and upload read, and shows the
     * audio panel with a "remove audio" button.
     */
    private void setAudioView(String file) {
        audioPath = file;
        audioView.setVisibility(View.VISIBLE);
        deleteMsgIB.setVisibility(View.VISIBLE);
        deleteMsgIB.setText(getResources().getString(R.string.remove_audio));
    }

    /**
     * Builds the thumbnail first because the panel is shown only when waObject holds a thumbnail
     * link. Prefixing "file:/" to the absolute path, which starts with "/", gives the file URI
     * form the image loader expects.
     */
    private void setVideoView() {
        generateThumbnail(waObject.getVideoLink());
        if (waObject.getThumbnailLink() != null) {
            waBgLayout.setVisibility(View.VISIBLE);
            thumbVideo.setVisibility(View.VISIBLE);
            audioView.setVisibility(View.GONE);
            pictureView.setVisibility(View.GONE);
            tvCharactersCount.setVisibility(View.GONE);
            pbVideo.setVisibility(View.GONE);
            playVideoButton.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.VISIBLE);
            tvVideoTime.setText(DateUtils.getMediaDurationFromUrl(waObject.getVideoLink()));
            imageLoader.DisplayImage("file:/" + waObject.getThumbnailLink(), thumbVideo);
            deleteMsgIB.setVisibility(View.VISIBLE);
            deleteMsgIB.setText(getResources().getString(R.string.remove_video));
        }
    }

    /**
     * Shows the preview of the selected type again: the video panel is rebuilt, or the last
     * recording is shown again when one exists. The photo type does nothing here.
     */
    public void positiveClickFileSizeExceedsDialog() {
        if (findViewById(R.id.selectMsgTypeType2IB).isSelected()) {
            setVideoView();

        } else if (findViewById(R.id.selectMsgTypeType3IB).isSelected()) {

        } else if (findViewById(R.id.selectMsgTypeType4IB).isSelected()) {
            if (recordedAudioPath.length() > 0)
                setAudioView(recordedAudioPath);
        }
    }

    /**
     * Discards the selection for the selected type: video links and flags, the single image link,
     * or the audio link and path, and hides the matching panel. For photos, list and imgpath are
     * left unchanged.
     */
    public void negativeClickFileSizeExceedsDialog() {
        if (findViewById(R.id.selectMsgTypeType2IB).isSelected()) {
            waObject.setVideoLink("");
            waObject.setThumbnailLink("");
            isVideoDownloaded = false;
            isVideoDownloading = false;

            waBgLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.GONE);
            deleteMsgIB.setVisibility(View.GONE);

        } else if (findViewById(R.id.selectMsgTypeType3IB).isSelected()) {
            waObject.setImageLink("");

            waBgLayout.setVisibility(View.GONE);
            pictureView.setVisibility(View.GONE);
            deleteMsgIB.setVisibility(View.GONE);

        } else if (findViewById(R.id.selectMsgTypeType4IB).isSelected()) {
            isAudioDownloaded = false;
            waObject.setAudioLink("");
            videoView.setVisibility(View.GONE);
            deleteMsgIB.setVisibility(View.GONE);
            audioView.setVisibility(View.GONE);
            audioPath = "";
            cnt = 0;
        }
    }

    /**
     * Handles a successful upload broadcast by reading the uploaded file and its content type from
     * the bundle and storing the file's public URL in the matching testament link. Document, audio
     * and video finish at once: the progress indicator is hidden and waObject is returned to the
     * caller.
     */
    public class LoadAttachFileSuccessAction implements Command {
        @Override
        public void execute(Bundle bundle) {

            QBFile file = (QBFile) bundle.getSerializable("attach_file");
            Consts.CONTENT_TYPE type = (Consts.CONTENT_TYPE) bundle.getSerializable("attachment_type");

            UploadAttachmentUrl = file.getPublicUrl();

            switch (type) {
                case DOCUMENT:
                    waObject.setTestamentpdfLink(UploadAttachmentUrl);
                    hideProgress();
                    switchActivity();
                    break;
                case AUDIO:
                    waObject.setTestamentaudioLink(UploadAttachmentUrl);
                    hideProgress();
                    switchActivity();
                    break;
                case VIDEO:
                    waObject.setTestamentvideoLink(UploadAttachmentUrl);
                    hideProgress();
                    switchActivity();
                    break;
                // Photos upload one at a time. With 3 photos, a success at index 0 moves to 1 and
                // uploads it, index 1 moves to 2, and at index 2 the check 2 + 1 == 3 ends the run
                // and returns the result. An empty URL shows an error toast and stops the chain.
                case PHOTO:
                    imgLink.add(UploadAttachmentUrl);
                    waObject.setTestamentImagesLink(imgLink);
                    // upload the next picture while any is left, otherwise finish
                    if ((!UploadAttachmentUrl.equals("")) && (uploadimgCounter + 1 < list.size())) {
                        uploadimgCounter++;
                        // The next upload is posted to the UI thread, so this handler returns
                        // before the next command is started.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                stratAgainUpload();
                            }
                        });
                        // Cleared once the next upload has been queued; the posted Runnable reads
                        // only the counter, not this field.
                        UploadAttachmentUrl = "";
                    } else if ((!UploadAttachmentUrl.equals("")) && (uploadimgCounter + 1 == list.size())) {
                        hideProgress();
                        switchActivity();
                    } else {
                        helper.showToast("something went wrong");
                    }
                    break;
            }
        }
    }


    /**
     * Unregisters the two upload actions added in addActions, plus two dialog-message action names
     * that addActions never registers.
     */
    protected void removeActions() {

        removeAction("load_attach_file_success_action");
        removeAction("load_attach_file_fail_action");
        removeAction("load_dialog_messages_load_success_action");
        removeAction("load_dialog_messages_load_fail_action");
    }


}
