/*
 * Adapts a QBDialog to Parcelable by writing the whole object as one Java-serialized value and
 * reading it back in CREATOR.
 */
package com.telvefen.chatting.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.quickblox.chat.model.QBDialog;

/**
 * Carries a QBDialog inside Intents and Bundles (for example the dialogs to join).
 */
public class ParcelableQBDialog implements Parcelable {

    public static final Creator<ParcelableQBDialog> CREATOR = new Creator<ParcelableQBDialog>() {
        @Override
        public ParcelableQBDialog createFromParcel(Parcel source) {
            // Reads the single value writeToParcel wrote; the cast relies on that value being a
            // QBDialog.
            return new ParcelableQBDialog((QBDialog) source.readSerializable());
        }

        @Override
        public ParcelableQBDialog[] newArray(int size) {
            return new ParcelableQBDialog[size];
        }
    };

    private final QBDialog dialog;

    public ParcelableQBDialog(QBDialog dialog) {
        this.dialog = dialog;
    }

    public QBDialog getDialog() {
        return dialog;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeSerializable needs the dialog to be Serializable at run time.
        dest.writeSerializable(dialog);
    }
}
