/*
 * Shared Android helper that bundles input validation, date and phone formatting, view and
 * keyboard toggles, logging, dialog display and callback routing, image download and save, map
 * intents, launcher badges and a phone-contact import. One lazily built instance lives in a static
 * field, and a static Context is replaced on each getInstance call, so any method that reads that
 * context acts on whichever caller obtained the instance last; call getInstance before such
 * methods. The contact import runs addContactToDatabase, then a background thread, then
 * getPhoneContactList, which calls getContactNumbersFromId (cleaning each number with
 * removeExtraParameterFromNumber) and retriveEmail for each contact, gathers ContactListBean
 * objects and hands them to DatabaseHelper in one batch.
 */
package com.telvefen.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.telvefen.R;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.alert_dialogs.MyCustomAlertDialogStringFragment;
import com.telvefen.alert_dialogs.OkAlertDialogFragment;
import com.telvefen.alert_dialogs.OkAlertDialogFragmentForStringArguments;
import com.telvefen.beans.ContactListBean;
import com.telvefen.beans.UserDetailBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Most instance methods read the static context rather than a parameter, so their toasts,
 * resources, log tags and dialog callbacks follow the last context passed to getInstance or
 * showCustomAlertDialog.
 */
public class Helper {

    /**
     * The single shared instance; it is created on the first getInstance call and never replaced
     * after that.
     */
    private static Helper helper = null;

    /**
     * Shared by the whole process; getInstance and both showCustomAlertDialog overloads overwrite
     * it, and toasts, resource lookups, log tags, contact queries and dialog fallbacks read it.
     */
    private static Context context = null;
    /**
     * this is the private constructor for this class. *
     */
    private Helper(Context context) {
        // The field is static, so this assignment sets the context for every caller, not just for
        // this object.
        this.context = context;

    }

    /**
     * this method return the referance of this class
     *
     * @return
     */
    public static synchronized Helper getInstance(Context mContext) {
        // The method is synchronized, so two threads calling it at the same moment cannot each
        // build a separate instance.
        if (helper == null)
            helper = new Helper(mContext);
        // Runs on every call, even when the instance already exists, so the most recent caller's
        // context replaces the stored one.
        context = mContext;
        return helper;
    }

    /**
     * <p/>
     * This method is helps to get device id from hardware and if device id null than this method
     * retrun android secuere device id
     *
     * @return device id as string
     */
    public static String getDeviceID(Context context) {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Asks the telephony service for the hardware id first; only when that returns null does
        // it fall back to the Settings.Secure ANDROID_ID string, so the result comes from one of
        // the two sources.
        if (telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }
        return deviceId;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" timestamp into text such as "today at 9:05 pm", "yesterday at
     * 9:05 pm" or a full time and date, following the device's 12/24-hour setting. The "today" and
     * "yesterday" labels come from the static context's resources, while mContext is used only to
     * read the 24-hour setting.
     */
    public static String getDateString(Context mContext, String inputText, boolean flag) {

        Calendar cal = Calendar.getInstance(Locale.getDefault());
        Calendar cal1 = Calendar.getInstance(Locale.getDefault());
        String msg = "";
        DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // When flag is true the input is read as GMT. Otherwise it is read in the default time
        // zone. The output is always formatted in the default zone.
        if (flag) {
            inputFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        }

        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a, dd/MM/yyyy");
        try {
            Date recivedLastSeenDate = null;
            // A null or blank input is replaced by the current time, so the result is then always
            // the "today at" form.
            if (!(inputText == null || inputText.trim().length() <= 0)) {
                recivedLastSeenDate = inputFormat.parse(inputText);
                cal.setTimeInMillis(recivedLastSeenDate.getTime());
            } else {
                recivedLastSeenDate = new Date();
                cal.setTimeInMillis(recivedLastSeenDate.getTime());
            }
            // Only the day-of-year fields of the two calendars are compared. cal1 still holds the
            // current time because it is never changed.
            int lastSeenDayday = cal.get(Calendar.DAY_OF_YEAR);
            int today = cal1.get(Calendar.DAY_OF_YEAR);
            // From here on inputFormat is reused as the time-only formatter for the today and
            // yesterday cases, and outputFormat covers older dates.
            if (android.text.format.DateFormat.is24HourFormat(mContext)) {
                inputFormat = new SimpleDateFormat("H:mm");
                outputFormat = new SimpleDateFormat("H:mm, dd/MM/yyyy");
            } else {
                inputFormat = new SimpleDateFormat("h:mm a");
                outputFormat = new SimpleDateFormat("h:mm a, dd/MM/yyyy");
            }

            // Example: last seen on day 41 and today is day 42, so the difference is 1 and the
            // yesterday branch runs. A difference of 2 or more, or a negative difference, gives
            // the full "h:mm a, dd/MM/yyyy" form.
            if (lastSeenDayday == today) {
                msg = context.getResources().getString(R.string.today_at) + " " + inputFormat.format(recivedLastSeenDate);
            } else if ((today - lastSeenDayday) == 1) {
                msg = context.getResources().getString(R.string.yesterday_at) + " " + inputFormat.format(recivedLastSeenDate);
            } else {
                msg = outputFormat.format(recivedLastSeenDate);
            }
        } catch (ParseException e) {
            // On a parse failure msg keeps its initial empty value, so the caller gets "" back.
            e.printStackTrace();
        }
        // Lowercasing also turns the AM/PM marker and the resource text to lower case, for example
        // "PM" becomes "pm".
        return msg.toLowerCase();
    }

    /**
     * @param email
     * @return true if form of email is valid otherwise return false
     */
    public boolean validMail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public boolean validUserName(String userName) {
        // The "*" quantifier means an empty string matches. Any character other than ASCII
        // letters, digits, ".", "_" or "-" makes it fail.
        String UserNamePattern = "[a-zA-Z0-9._-]*";
        Pattern pattern = Pattern.compile(UserNamePattern);
        Matcher matcher = pattern.matcher(userName);
        return matcher.matches();
    }

    /**
     * this function hides keyboard
     *
     * @param mCtx this is the context of activity from where keyboard is to hide
     */
    public void keyboardHide(Activity mCtx) {
        try {
            InputMethodManager imm = (InputMethodManager) mCtx.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getCurrentFocus returns null when no view has focus. The resulting exception is
            // swallowed, so nothing happens in that case.
            imm.hideSoftInputFromWindow(mCtx.getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {

        }

    }

    /**
     * hides the key board from view
     *
     * @param mContext the application's context.
     * @param editText The view whose window token is used to hide the keyboard.
     */
    public void hideKeyBoard(Context mContext, View editText) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) mContext.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // Any failure, such as a null view, is swallowed and the keyboard stays as it was.
            inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        } catch (Exception e) {

        }
    }

    public void hide(View v) {
        v.setVisibility(View.GONE);
    }

    public void show(View v) {
        v.setVisibility(View.VISIBLE);
    }

    /**
     * this methods toggle the visiblity of view for GONE to VISIBLE and vise versa
     *
     * @param v get the referance of view on which thsi action is to be performed
     */
    public void toggleVisiblity(View v) {
        // Both INVISIBLE and GONE count as not visible here, so either one becomes VISIBLE.
        if (v.getVisibility() == View.VISIBLE)
            v.setVisibility(View.GONE);
        else
            v.setVisibility(View.VISIBLE);
    }

    public void MakeitEnable(final Button v) {
        // The change is posted to the view's message queue, so this can be called from a
        // background thread. It takes effect later, not by the time this method returns.
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setClickable(true);
            }
        });
    }

    public void MakeitDisable(final Button v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                v.setClickable(false);
            }
        });
    }

    public void showToast(String message) {
        // The concatenation with "" turns a null message into the text "null" instead of failing.
        Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
    }

    /**
     * <p/>
     * This method is helps to get device id from hardware and if device id null than this method
     * retrun android secuere device id
     *
     * @return device id as string
     */
    public String getDeviceID() {
        String deviceId = "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Same lookup as the static getDeviceID, but it uses the stored static context instead of
        // a parameter.
        if (telephonyManager.getDeviceId() != null) {
            deviceId = telephonyManager.getDeviceId();
        } else {
            deviceId = Settings.Secure.getString(context.getApplicationContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);

        }
        return deviceId;
    }

    /**
     * Gives the actual path of gallery image file
     *
     * @param mContext
     * @param uri      Uri of the selected file
     * @return
     */
    public String getPath(Uri uri, Context mContext) {
        // Reads MediaStore's DATA column for the given content Uri and returns the value from the
        // first row. It returns null when the provider has no such column.
        String[] filePathColumn = {MediaStore.Images.Media.DATA};

        // Get the cursor
        Cursor cursor = mContext.getContentResolver().query(uri,
                filePathColumn, null, null, null);
        String galleryImagePath = null;
        try {
            // Move to first row
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            if (columnIndex >= 0) galleryImagePath = cursor.getString(columnIndex);
        } finally {
            // The cursor is closed in finally, so it is released even if reading the row throws.
            cursor.close();
        }
        return galleryImagePath;
    }

    /**
     * <p>
     * This method to send mail from app with gmail app or oder app get options
     * to send email
     */
    public void sendEmail(Context context) {
        // Builds a multi-send intent with blank recipient, CC, subject and body fields, and shows
        // a chooser so the user picks a mail app.
        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        emailIntent.setType("plain/text");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{" "});
        emailIntent.putExtra(android.content.Intent.EXTRA_CC, new String[]{""});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, " ");
        emailIntent.putExtra(Intent.EXTRA_TEXT, " ");
        try {
            context.startActivity(Intent.createChooser(emailIntent, "Send Mail..."));
        } catch (ActivityNotFoundException e) {
            // Thrown when no activity can handle the chooser. The user gets a toast instead of a
            // crash.
            Toast.makeText(context, "Message sending failed...", Toast.LENGTH_LONG).show();
        }
    }

    public void logError(String Message) {
        // Reads the context through the helper field, so getInstance must have run first. The log
        // tag is the simple class name of the current context, for example the calling Activity's
        // class name.
        android.util.Log.e("" + helper.context.getClass().getSimpleName(), Message);
    }

    public void logInfo(String Message) {
        android.util.Log.i("" + helper.context.getClass().getSimpleName(), Message);
    }

    public void logDebug(String Message) {
        android.util.Log.d("" + helper.context.getClass().getSimpleName(), Message);
    }

    public void logWarning(String Message) {
        android.util.Log.w("" + helper.context.getClass().getSimpleName(), Message);
    }

    public void logVerbose(String Message) {
        android.util.Log.v("" + helper.context.getClass().getSimpleName(), Message);
    }

    /**
     * checks if string is null or blank
     *
     * @param str string to be tested against null
     * @return true of string is either blank or null otherwise it returns false.
     */
    public boolean isNull(String str) {
        // Leading and trailing whitespace is trimmed first, so "   " counts as null just like null
        // or "".
        return (str == null || str.trim().equalsIgnoreCase(""));
    }

    /**
     * <p>
     * The method which is used for user validation
     *
     * @param userName
     * @return
     */
    public boolean isValidUserName(String userName) {
        // True when the name contains at least one ASCII letter anywhere. This is a different rule
        // from validUserName, which checks the allowed characters instead.
        return userName.matches(".*[a-zA-Z]+.*");
    }

    /**
     * String phone contain only digits between 0 to 9.
     */
    public boolean isValidPhone(String phone) {
        // Requires one or more ASCII digits and nothing else, so "" and "+123" both fail.
        String regex = "[0-9]+";
        return (phone.matches(regex));
    }

    /**
     * <p>
     * return true and false after validation of phone number
     *
     * @param PhoneNumber Phone number as string
     * @return
     */
    public boolean isPhoneNumberValid(String PhoneNumber) {
        // The checks run in order and the first failure shows its toast and returns false, so the
        // user sees exactly one message. Example: "01234" gets the leading-zero message; "1234"
        // passes the digit check but gets the minimum-length message; "12345678" reaches
        // Patterns.PHONE and returns true when that matches.
        boolean isValid = false;
        // The empty check comes first so that charAt(0) on the next line never runs on an empty
        // string.
        if (PhoneNumber.equalsIgnoreCase("")) {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_blank));
        } else if (PhoneNumber.charAt(0) == '0' || PhoneNumber.charAt(0) == '+') {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_0_not_allowed));
        } else if (!isValidPhone(PhoneNumber)) {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_not_valid));
        } else if (PhoneNumber.matches("0+")) {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_not_valid));
        } else if (PhoneNumber.length() < 5) {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_length_min));
        } else if (PhoneNumber.length() > 15) {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_length_max));
        } else if (isValidPhoneNumber(PhoneNumber)) {
            isValid = true;
        } else {
            helper.showToast(context.getResources().getString(R.string.Toast_phone_number_not_valid));
        }
        return isValid;
    }

    /**
     * Check a target string is a valid phone no.or not
     *
     * @param target phone no. string
     * @return true if it is valid phone no. otherwise return false.
     */
    public boolean isValidPhoneNumber(CharSequence target) {
        // Uses the platform's built-in phone pattern and requires the whole sequence to match.
        return Patterns.PHONE.matcher(target).matches();
    }

    /**
     * Works out a decode sample size from the bounds already stored in options. It stays 1 when
     * the image fits inside the requested size. Example: a 3000x4000 image with a 1000x1000
     * request gives heightRatio round(4.0)=4 and widthRatio round(3.0)=3, so 3 is returned.
     */
    public int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // Choose the smallest ratio as inSampleSize value, this will guarantee
            // a final image with both dimensions larger than or equal to the
            // requested height and width.
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }
        return inSampleSize;
    }

    public Bitmap decodeSampledBitmapFromResource(String fileName, int reqWidth, int reqHeight) {
        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();

        // The first pass reads only the image dimensions into outWidth and outHeight without
        // allocating pixels. calculateInSampleSize needs these values.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileName, options);

        // Calculate inSampleSize
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the reduced sample size. BitmapFactory returns
        // null when the file cannot be decoded.
        return BitmapFactory.decodeFile(fileName, options);
    }

    /**
     * Opens a geo: URI centred on the destination and labelled with the address, at zoom 15.
     * Example: destlat "12.5", destlon "77.1", address "Home" gives
     * "geo:12.5,77.1?q=12.5%2C77.1(Home)&z=15", because Uri.encode escapes the comma but leaves
     * parentheses alone.
     */
    public void showRealLiveDirectionsonmap(double sourcelat, double sourcelon, String destlat,
                                            String destlon, String address) {

        String latitude = destlat;
        String longitude = destlon;
        String label = address;
        String uriBegin = "geo:" + latitude + "," + longitude;
        String query = latitude + "," + longitude + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=15";
        Uri uri = Uri.parse(uriString);
        Intent osmNavigation = new Intent(Intent.ACTION_VIEW, uri);

        // Launches from the static context with no chooser, so the device's default handler for
        // geo: URIs opens it.
        context.startActivity(osmNavigation);
    }


    public void showRealLiveDirectionsonmap(String location) {

        String label = location;
        // The 0,0 centre with a free-text query makes the map app search for the location string,
        // which is also used as its own label.
        String uriBegin = "geo:" + 0 + "," + 0;
        String query = location + "(" + label + ")";
        String encodedQuery = Uri.encode(query);
        String uriString = uriBegin + "?q=" + encodedQuery + "&z=15";
        Uri uri = Uri.parse(uriString);
        Intent osmNavigation = new Intent(Intent.ACTION_VIEW, uri);

        context.startActivity(osmNavigation);
    }

    /**
     * Compresses the bitmap to JPEG at quality 100 in memory, then writes it to a file named by
     * MyConstants.getImagePath() in an images folder. Returns the file, or null if writing throws
     * IOException.
     */
    private File saveBitmapToSdcard(Bitmap bitmap) {
        File f = null;
        String capture_dir = null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // When external storage is mounted the folder goes under MyConstants.LOCAL_PATH. Otherwise
        // it goes under the app's internal files directory.
        Boolean isSDPresent = android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
        if (isSDPresent) {
            capture_dir = MyConstants.LOCAL_PATH
                    + "Media/WA-App Images/";
        } else {
            capture_dir = context.getFilesDir()
                    + "/Media/WA-App Images/";
        }

        File file = new File(capture_dir);
        // mkdirs also creates any missing parent directories.
        if (!file.isDirectory() && !file.exists()) file.mkdirs();

        try {
            f = new File(capture_dir + MyConstants.getImagePath());
            // createNewFile just returns false if the file already exists, and the stream below
            // then overwrites it.
            f.createNewFile();
            FileOutputStream fo = new FileOutputStream(f);
            fo.write(bytes.toByteArray());
            fo.close();
            if (bitmap != null) {
                // The bitmap is recycled after the write, so the caller must not draw or reuse it
                // afterwards.
                bitmap.recycle();
            }
        } catch (IOException e) {
            f = null;
            e.printStackTrace();
        }
        return f;

    }

    /**
     * Shows a progress dialog, then downloads, decodes and saves the image on a new thread so
     * network work stays off the UI thread. The UI steps run afterwards through runOnUiThread. Any
     * exception during download or save is only logged.
     */
    public void getImagePath(Activity activity, String url) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage("Image downloading..");
        dialog.show();
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    URL url1 = new URL(url);
                    URLConnection ucon = url1.openConnection();
                    InputStream is = ucon.getInputStream();
                    Log.e("inputstream..", "" + is);
                    bitmap = BitmapFactory.decodeStream(is);
                    final File savedFile = saveBitmapToSdcard(bitmap);
                    Log.i("Image absolute path-->", savedFile.getAbsolutePath());
                    // The dialog, the media scan request and the toast are UI actions, so they are
                    // posted back to the activity's main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                            Log.i("Downloading event", "image downloaded");
                            // Asks the media scanner to scan the saved file so the gallery
                            // shows it.
                            MediaScannerConnection.scanFile(activity, new String[]{savedFile.getAbsolutePath()}, null, null);
                            // This toast goes through the static context, not the activity passed
                            // in.
                            helper.showToast("Image saved to gallery.");
                        }
                    });
                } catch (Exception ex) {
                    Log.e("error.....", "" + ex);
                }


            }
        });
        thread.start();
    }

    /**
     * mContext must be an Activity for the cast to work. Any exception, including a failed cast,
     * is swallowed and no dialog appears.
     */
    public void createOkAlertDialog(Context mContext) {
        try {
            OkAlertDialogFragment newFragment = OkAlertDialogFragment.newInstance(mContext, R.string.alert_title,
                    R.string.alert_dialog_session_end_message);
            newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
        } catch (Exception e) {

        }
    }


    /**
     * Same pattern as createOkAlertDialog, but with the account-deleted message.
     */
    public void accountDeletedDialog(Context mContext) {
        try {
            OkAlertDialogFragment newFragment = OkAlertDialogFragment.newInstance(mContext, R.string.alert_title,
                    R.string.alert_dialog_account_deleted_message);
            newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
        } catch (Exception e) {

        }
    }

    /**
     * Same pattern, with the session-error message resource.
     */
    public void createSessionErrorAlertDialog(Context mContext) {
        try {
            OkAlertDialogFragment newFragment = OkAlertDialogFragment.newInstance(mContext, R.string.alert_title,
                    R.string.session_error_message);
            newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
        } catch (Exception e) {

        }
    }

    /**
     * Takes the title and message as plain strings rather than resource ids; failures are
     * swallowed the same way.
     */
    public void resendVarificationDialog(Context mContext,String title,String message) {
        try {
            OkAlertDialogFragmentForStringArguments newFragment = OkAlertDialogFragmentForStringArguments.newInstance(mContext, title,message);
            newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
        } catch (Exception e) {

        }
    }

    /**
     * callback for the buttons of the custom alert dialog; isYes is true for the positive button
     * and false for the negative one.
     */

    public interface OnAlertDialogButtonClickListener {
        public void onPositiveButtonClick(boolean isYes);

        public void onNegativeButtonClick(boolean isYes);
    }

    /**
     * callback for the buttons of the custom alert dialog with a string message; isYes is true for
     * the positive button and false for the negative one.
     */

    public interface OnAlertDialogStringButtonClickListener {
        public void onPositiveStringButtonClick(boolean isYes);

        public void onNegativeStringButtonClick(boolean isYes);
    }


    /**
     * Sends the dialog's answer to the fragment when one is given, and otherwise to the static
     * context. Whichever receives it must implement OnAlertDialogButtonClickListener, or the cast
     * throws ClassCastException. isYes decides between the positive and negative callbacks and is
     * passed through unchanged.
     */
    public void calledFromCustomAlertDialog(boolean isYes, String from, Fragment fragment) {
        if (isYes) {
            if (fragment != null) {
                ((OnAlertDialogButtonClickListener) fragment).onPositiveButtonClick(isYes);

            } else {
                ((OnAlertDialogButtonClickListener) context).onPositiveButtonClick(isYes);
            }

        } else {
            if (fragment != null) {
                ((OnAlertDialogButtonClickListener) fragment).onNegativeButtonClick(isYes);
            } else {
                ((OnAlertDialogButtonClickListener) context).onNegativeButtonClick(isYes);
            }
        }

    }


    /**
     * Same routing as calledFromCustomAlertDialog, but the target must implement
     * OnAlertDialogStringButtonClickListener.
     */
    public void calledFromCustomAlertStringDialog(boolean isYes, String from, Fragment fragment) {
        if (isYes) {
            if (fragment != null) {
                ((OnAlertDialogStringButtonClickListener) fragment).onPositiveStringButtonClick(isYes);

            } else {
                ((OnAlertDialogStringButtonClickListener) context).onPositiveStringButtonClick(isYes);
            }

        } else {
            if (fragment != null) {
                ((OnAlertDialogStringButtonClickListener) fragment).onNegativeStringButtonClick(isYes);
            } else {
                ((OnAlertDialogStringButtonClickListener) context).onNegativeStringButtonClick(isYes);
            }
        }

    }

    /**
     * shows a MyCustomAlertDialogFragment with the given title and message resources for the
     * given fragment
     *
     * @param mContext
     * @param frg
     * @param alertTitle
     * @param message
     */
    public void showCustomAlertDialog(Context mContext, Fragment frg, int alertTitle, int message) {
        // Storing the context here lets the callback fallback in calledFromCustomAlertDialog reach
        // this activity when frg is null. mContext must also be an Activity for the cast below.
        context = mContext;
        MyCustomAlertDialogFragment newFragment = MyCustomAlertDialogFragment.newInstance(mContext, alertTitle,
                message, frg);
        newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
    }


    /**
     * shows a MyCustomAlertDialogStringFragment with the given title resource and message text for
     * the given fragment
     *
     * @param mContext
     * @param frg
     * @param alertTitle
     * @param message
     */
    public void showCustomAlertDialog(Context mContext, Fragment frg, int alertTitle, String message) {
        // Same as the int overload: the context is kept for callback routing, and mContext must be
        // an Activity.
        context = mContext;
        MyCustomAlertDialogStringFragment newFragment = MyCustomAlertDialogStringFragment.newInstance(mContext, alertTitle,
                message, frg);
        newFragment.show(((Activity) mContext).getFragmentManager(), "dialog");
    }

    /**
     * <p/>
     * This method is to set the badge count
     *
     * @param count
     */
    public void setBadgeCount(int count) {
        // The local variable hides the static field, and the application context is used so the
        // badge is not tied to an activity.
        Context context = this.context.getApplicationContext();
        // When the badge library reports support, a count of 0 deletes every badge. Any other
        // count saves a badge for the package's ".SplashActivity" class with that number.
        if (com.qs.samsungbadger.Badge.isBadgingSupported(context) && Build.VERSION.SDK_INT >= 9) {
            if (count == 0) {
                com.qs.samsungbadger.Badge.deleteAllBadges(context);
            } else {
                com.qs.samsungbadger.Badge badge = new com.qs.samsungbadger.Badge();
                badge.mPackage = context.getPackageName();
                badge.mClass = context.getPackageName() + ".SplashActivity";
                badge.mBadgeCount = count;
                badge.save(context);
            }
        } else {
            // The fallback broadcast is sent only when Build.MANUFACTURER matches the checked
            // name, ignoring case. On other unsupported devices nothing happens. A count of 0 here
            // is sent as the message "0" with show set to true.
            if (Build.MANUFACTURER.equalsIgnoreCase("Sony")) {
                Intent intent = new Intent();
                intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", context.getPackageName() + ".SplashActivity");
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "" + count);
                intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME", context.getApplicationContext().getPackageName());
                context.sendBroadcast(intent);
            }

        }

    }

    /**
     *
     * This method is to hide the notification
     * @param notificationId
     */
    public void cancelNotification(int notificationId){
        // Any failure while cancelling is swallowed, so a missing notification or a null context
        // has no visible effect.
        try {
            String ns = Context.NOTIFICATION_SERVICE;
            NotificationManager nMgr = (NotificationManager) context.getSystemService(ns);
            nMgr.cancel(notificationId);
        }catch (Exception e ){

        }

    }
    /**
     * To Generate Number with Country Code and + symbol
     *
     * @param userCountryCode
     * @param phone
     * @return
     */


    public String addCountryCode(String userCountryCode, String phone) {
        // Both inputs are trimmed first, and a number already starting with "+" is returned as is.
        // Only one leading "0" is removed, and "+" is added to the country code when it lacks one.
        // Example: code "91" and phone "09876" give "+919876"; code "+44" and phone "123" give
        // "+44123".
        userCountryCode = userCountryCode.trim();
        phone = phone.trim();
        String temp = null;
        Log.i("Helper", "userCountryCode ->  " + userCountryCode);
        Log.i("Helper", "phone ->  " + phone);
        if (!phone.startsWith("+")) {
            if (phone.startsWith("0")) {
                temp = phone.substring(1);
                if (userCountryCode.startsWith("+")) {
                    phone = userCountryCode + temp;
                } else {
                    phone = "+" + userCountryCode + temp;
                }
            } else {
                if (userCountryCode.startsWith("+")) {
                    phone = userCountryCode + phone;
                } else {
                    phone = "+" + userCountryCode + phone;
                }
            }
        }
        return phone;
    }

    /**
     * <p>
     * this method reads the phone contacts on a background thread and
     * stores them in the database
     */
    public void addContactToDatabase() {
        // The contact import runs on its own thread because it makes several content-provider
        // queries per contact. Nothing is returned to the caller, and callers get no signal when
        // it finishes.
        Thread contactThread = new Thread() {
            public void run() {
                getPhoneContactList();
            }
        };

        contactThread.start();
    }


    public void getPhoneContactList() {
        // Reads the current user id from WaPreferences as a long. A non-numeric id raises
        // NumberFormatException, which is caught below and stops the import before any contact is
        // read.
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        int i = 0;
        try {
            UserDetailBean userDetailBean = databaseHelper.FetchUserDetail(Long.parseLong(WaPreferences.getInstance(context).getUserId()));
            List<ContactListBean> listBean = new ArrayList<>();
            ContactListBean bean = null;
            Cursor c = null;
            String orderBy = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE NOCASE ASC ";
            String name, imagePath;
            ArrayList<String> phoneNumberAllList = new ArrayList<>();
            ArrayList<String> eMailList = new ArrayList<>();
            long contactId;

            Cursor contactCursor = null;

            // Only contacts flagged as having a phone number are read, sorted by display name
            // without regard to case.
            contactCursor = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, new String[]{ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID, ContactsContract.Contacts.PHOTO_URI, ContactsContract.Contacts.LOOKUP_KEY}, ContactsContract.Contacts.HAS_PHONE_NUMBER + " = 1", null, orderBy);
            if (contactCursor.getCount() > 0) {
                contactCursor.moveToFirst();
                do {
                    // Looks up the raw contacts behind this contact to get version, dirty, deleted
                    // and raw id values.
                    c = context.getContentResolver().query(ContactsContract.RawContacts.CONTENT_URI,
                            new String[]{
                                    ContactsContract.RawContacts._ID,
                                    ContactsContract.RawContacts.VERSION,
                                    ContactsContract.RawContacts.DIRTY,
                                    ContactsContract.RawContacts.DELETED
                            }, ContactsContract.RawContacts.CONTACT_ID + " = " + contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts._ID)), null, null);

                    // These defaults of 0 are stored when the contact has no raw contact row.
                    int version = 0, isDirty = 0, isDeleted = 0;
                    long rawContactId = 0;
                    if (c.getCount() > 0) {
                        // only the first raw contact is used
                        c.moveToFirst();
                        // The version is read only when the column is non-null; otherwise the
                        // default of 0 is kept.
                        if (c.getString(c.getColumnIndex(ContactsContract.RawContacts.VERSION)) != null) {
                            version = c.getInt(c.getColumnIndex(ContactsContract.RawContacts.VERSION));
                        }

                        isDirty = c.getInt(c.getColumnIndex(ContactsContract.RawContacts.DIRTY));
                        isDeleted = c.getInt(c.getColumnIndex(ContactsContract.RawContacts.DELETED));
                        rawContactId = c.getLong(c.getColumnIndex(ContactsContract.RawContacts._ID));
                    }
                    contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));
                    name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    // The raw-contact cursor is closed on each pass, so only one stays open while
                    // the loop walks every contact.
                    c.close();
                    c = null;
                    if (name == null) {
                        name = "";
                    }
                    phoneNumberAllList = getContactNumbersFromId("" + contactId, context, userDetailBean);
                    eMailList = retriveEmail("" + contactId);
                    imagePath = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.PHOTO_URI));
                    if (imagePath == null) {
                        imagePath = "";

                    }

                    // A contact whose numbers were all dropped by getContactNumbersFromId is
                    // skipped entirely.
                    if (phoneNumberAllList != null && phoneNumberAllList.size() > 0) {
                        bean = new ContactListBean();
                        bean.setContactName(name);
                        bean.setPhoneNumber(phoneNumberAllList);
                        bean.setContactMail(eMailList);
                        bean.setContactImage(imagePath);
                        bean.setIsDeleted(isDeleted);
                        bean.setIsDirty(isDirty);
                        bean.setVersion(version);
                        // The bean gets the raw contact id from the first raw row, not the
                        // aggregate contact id.
                        bean.setContactId(rawContactId);

                        Log.i("name ", name);
                        Log.i("number list size- ", "" + phoneNumberAllList.size());
                        Log.i("email list ", "" + eMailList);
                        Log.i("imagePath ", "" + imagePath);
                        listBean.add(bean);
                        i++;
                    }


                } while (contactCursor.moveToNext());

                // All beans are inserted in one call after the loop, so an exception partway
                // through means none of the contacts read so far are stored. When the cursor has
                // no rows, insertContactData is not called.
                databaseHelper.insertContactData(listBean);

            }
        } catch (java.lang.NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>
     * This method fetches the phone numbers of a contact; only numbers longer
     * than 7 characters that start with "+" after cleanup are kept.
     *
     * @param id contact id as string from where all phone number is going to be retrieved
     * @return
     */
    private ArrayList<String> getContactNumbersFromId(String id, Context context, UserDetailBean detailBean) {
        // Keeps a number only when its raw text is longer than 7 characters and its cleaned form
        // starts with "+". Example: "+1 (555) 123-4567" is kept as "+15551234567", while
        // "555-1234" is long enough but has no "+" and is dropped.
        ArrayList<String> numberList = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.IS_PRIMARY},
                    ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                    new String[]{id}, null);
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String number = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    // The length test runs on the raw string before cleanup, so spaces and hyphens
                    // count toward the 7 characters.
                    if (number != null && number.length() > 7 && removeExtraParameterFromNumber(number).startsWith("+"))
                        numberList.add(removeExtraParameterFromNumber(number));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
        }
        return numberList;
    }

    /**
     * <p>
     * This method is used to remove the extra parameter from the number like if
     * number contain "[" or "()" extra parameter this method filter this extra
     * perameter and get generate source number
     *
     * @param number number from which extra perameter to be removed
     * @return
     */
    private String removeExtraParameterFromNumber(String number) {

        if (number != null) {
            // Spaces, hyphens and parentheses are removed first, and then everything from the
            // first "[" onward is cut off. Example: "+44 20 [home]" becomes "+4420".
            number = number.replaceAll(" ", "").replaceAll("-", "").replaceAll("\\(", "").replaceAll("\\)", "");
            if (number.contains("[")) {
                number = number.substring(0, number.indexOf("["));
            }
            // After the cut no "[" can remain, so this mainly strips stray "]" characters. For
            // example, "+1-555]" becomes "+1555".
            number = number.replaceAll("\\[", "").replaceAll("\\]", "");
        }
        return number;
    }

    /**
     * <p>
     * This method returns all email addresses stored for the given contact id
     *
     * @param ContactID
     * @return ArrayList of String
     */
    private ArrayList<String> retriveEmail(String ContactID) {

        // Gathers every email DATA value for the contact id. The list is created before the query,
        // so on an exception the method returns whatever it had collected, which may be an empty
        // list.
        String Email = "";
        ArrayList<String> arrEmail = null;


        String ContactId = ContactID;
        Cursor cursor = null;
        try {
            arrEmail = new ArrayList();
            cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{ContactId}, null);

            // The column index is looked up once and reused for each row.
            int emailIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);

            if (cursor.moveToFirst()) {
                do {
                    Email = cursor.getString(emailIdx);
                    arrEmail.add(Email);
                    Log.v("ABC", "Got email: " + Email);
                }
                while (cursor.moveToNext());
            } else {
                Log.w("ABC", "No results");
            }
        } catch (Exception e) {
            Log.e("ABC", "Failed to get email data", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return arrEmail;
    }

    /**
     * <p>
     * shows an option list: the first item goes back, the second finishes the
     * activity with RESULT_OK and the third finishes it with RESULT_OK and
     * "go_to_chat" set in the result intent
     *
     * @param mContext this is context
     * @param items    items shown in the list
     */
    public void showAlertDialogOption(final Context mContext, String... items) {
        // The dialog cannot be dismissed without choosing, and mContext must be an Activity. The
        // first item calls onBackPressed, the second finishes with RESULT_OK, the third finishes
        // with RESULT_OK and "go_to_chat" set to 3, and any further items do nothing.
        AlertDialog.Builder builder3 = new AlertDialog.Builder(mContext);
        builder3.setCancelable(false);
        builder3.setTitle(mContext.getResources().getString(R.string.alert_dialog_option_title))
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            ((Activity) mContext).onBackPressed();
                        } else if (which == 1) {
                            ((Activity) mContext).setResult(Activity.RESULT_OK);
                            ((Activity) mContext).finish();
                        } else if (which == 2) {
                            Intent intent = new Intent();
                            intent.putExtra("go_to_chat", 3);
                            ((Activity) mContext).setResult(Activity.RESULT_OK, intent);
                            ((Activity) mContext).finish();
                        }
                    }
                });
        builder3.show();
    }
}
