/*
 * Shows a cancelable dialog with a participant's avatar and name and two actions, view and delete.
 * The action is reported to the current context through SelectOptionViewDelete as code 0 or 1,
 * together with the caller's list position. getInstance casts the context to that interface, so
 * any context passed there must implement it or the cast fails.
 */
package com.telvefen.alert_dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;

public class ViewDeleteOptionDialog {

    private static Context mContext;

    private static ViewDeleteOptionDialog dialog;

    private WaPreferences pref;

    private static SelectOptionViewDelete selectOptionViewDelete;

    public ViewDeleteOptionDialog(Context context) {
        mContext = context;
        pref = WaPreferences.getInstance(mContext);
    }

    /**
     * One instance is kept. Both the static context and the listener are replaced on every call,
     * so results go to whichever context called last.
     */
    public static ViewDeleteOptionDialog getInstance(Context context) {
        if (dialog == null) {
            dialog = new ViewDeleteOptionDialog(context);
        }
        mContext = context;
        selectOptionViewDelete = (SelectOptionViewDelete ) mContext;
        return dialog;
    }

    /**
     * Each call creates its own local Dialog, and no reference is kept, so only its own buttons or
     * the back key close it.
     */
    public void showViewDeleteDialog(final int position, String ImageUrl, String participantName) {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_viewdelete_participant);
        dialog.setCancelable(true);
        final ImageLoader imageLoader = ImageLoader.getInstance();
        RoundedImageView ivImage = ((RoundedImageView) dialog.findViewById(R.id.iv_imageViewDeleteDialog));

        // ImageUrl must not be null. An empty URL shows the bundled default avatar, and the view's
        // tag is set to the URL or to "" to match what it displays.
        if (ImageUrl.length() > 0) {
            ivImage.setTag(ImageUrl);
            imageLoader.displayImage(ImageUrl, ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            ivImage.setTag("");
            ivImage.setImageResource(R.drawable.profile_default);
        }


        ((TextView)dialog.findViewById(R.id.tv_nameViewDeleteDialog)).setTextColor(pref.getColorCode());

        ((TextView)dialog.findViewById(R.id.tv_nameViewDeleteDialog)).setText(participantName);

        dialog.findViewById(R.id.iv_crossViewDeleteDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.rl_viewProfileDialogViewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 0 means view. The dialog is closed after the listener returns.
                selectOptionViewDelete.onOptionSelectedViewDelete(0,position);
                dialog.dismiss();
            }
        });

        dialog.findViewById(R.id.rl_deleteProfileDialogViewDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Code 1 means delete, sent with the same position the dialog was opened with.
                selectOptionViewDelete.onOptionSelectedViewDelete(1,position);
                dialog.dismiss();
            }
        });

        dialog.show();

        // The key listener is attached after show(). Back closes the dialog and returns true, so
        // the key is consumed here.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    return true;
                }
                return false;
            }
        });

    }


    /**
     * success carries the option code, 0 for view or 1 for delete, not a result flag.
     */
    public interface SelectOptionViewDelete {
        void onOptionSelectedViewDelete(int success,int position);
    }
}
