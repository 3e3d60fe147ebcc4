/*
 * Shows one contact built from intent extras and can pass it on to the phone's contacts app.
 * onCreate reads the extras into fields, fills the text rows and the picture, and shows the save
 * button only for a card someone else sent. The button asks for confirmation, and saveContact,
 * called back from that dialog, builds the insert intent from the same fields. The getString
 * defaults mean the fields are never null once onCreate has run, even when an extra is present but
 * holds null, so saveContact can call length() on them.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.alert_dialogs.MyCustomAlertDialogFragment;
import com.telvefen.chatting.utils.Consts;

/**
 * A contact's details: a contact card sent in a chat, or a chat friend (extras "contact_name",
 * "contact_image" (a picture URL or a base64 JPEG), "contact_address", "contact_mobile",
 * "contact_homeNumber"). A card someone else sent ("isOwnMessage" false) can be saved to the
 * phone's contacts, after the user confirms (MyCustomAlertDialogFragment calls saveContact).
 */
public class ChatContactDetailActivity extends Activity implements View.OnClickListener {

    private String name, mobile, homeNumber, address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_contact_detail);
        // An intent without extras gets an empty bundle, so every read below falls back to its
        // default instead of throwing.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        name = extras.getString("contact_name", "");
        mobile = extras.getString("contact_mobile", "");
        homeNumber = extras.getString("contact_homeNumber", "");
        address = extras.getString("contact_address", "");

        ((TextView) findViewById(R.id.contact_detail_name)).setText(name);
        showLine(R.id.contact_detail_mobile, mobile);
        showLine(R.id.contact_detail_home_number, homeNumber);
        showLine(R.id.contact_detail_address, address);
        showPicture((ImageView) findViewById(R.id.contact_detail_image), extras.getString("contact_image"));

        View save = findViewById(R.id.contact_detail_save_button);
        // The default of true hides the button when the flag is absent. DialogsFragment's friend
        // details never pass the flag, so a friend opened from there cannot be saved.
        save.setVisibility(extras.getBoolean("isOwnMessage", true) ? View.GONE : View.VISIBLE);
        save.setOnClickListener(this);
        findViewById(R.id.contact_detail_back_button).setOnClickListener(this);
    }

    private void showLine(int viewId, String text) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(text);
        // Empty values hide their row instead of leaving a blank line. DialogsFragment always
        // passes "" as the address, so that row is always hidden for friends.
        view.setVisibility(text == null || text.length() == 0 ? View.GONE : View.VISIBLE);
    }

    private void showPicture(ImageView imageView, String image) {
        if (image == null || image.length() == 0) {
            imageView.setImageResource(R.drawable.profile_default);
        } else if (image.contains("://")) {
            ImageLoader.getInstance().displayImage(image, imageView, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            Bitmap bitmap = null;
            try {
                byte[] bytes = Base64.decode(image, Base64.DEFAULT);
                // decodeByteArray returns null when the bytes are not an image. That case falls
                // through to the default picture, just like the bad-base64 case caught below.
                bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            } catch (IllegalArgumentException e) {
                // Not base64: the default picture below.
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageResource(R.drawable.profile_default);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.contact_detail_save_button:
                MyCustomAlertDialogFragment.newInstance(this, R.string.chat_screens_save_contact_title,
                        R.string.chat_screens_save_contact_message, null).show(getFragmentManager(), "save_contact");
                break;
            case R.id.contact_detail_back_button:
                finish();
                break;
            default:
                break;
        }
    }

    /** Opens the phone's new-contact form filled with this contact. */
    public void saveContact() {
        // The insert action with the raw-contact type opens the contacts app's new-contact form
        // with these values filled in. Nothing is stored until the user confirms in that app.
        Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
        intent.setType(ContactsContract.RawContacts.CONTENT_TYPE);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, name);
        // Empty values are left out so the form gets no blank fields. The mobile number fills the
        // first phone slot as TYPE_MOBILE, and the home number fills the secondary slot as
        // TYPE_HOME.
        if (mobile.length() > 0) {
            intent.putExtra(ContactsContract.Intents.Insert.PHONE, mobile);
            intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        }
        if (homeNumber.length() > 0) {
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, homeNumber);
            intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_HOME);
        }
        if (address.length() > 0) {
            intent.putExtra(ContactsContract.Intents.Insert.POSTAL, address);
        }
        startActivity(intent);
    }
}
