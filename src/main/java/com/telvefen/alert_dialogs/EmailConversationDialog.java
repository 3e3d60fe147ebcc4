/*
 * Asks whether to send a conversation without media or with media attached, as a DialogFragment
 * whose host activity must implement SelectOptionEmailConversation. newInstance stores only string
 * resource ids in the arguments bundle; onCreateDialog reads them back, re-casts the current
 * activity to the callback and builds a light-themed AlertDialog. The positive button reports 1
 * and the negative button reports 2, each after dismissing. onStart then makes links in the
 * message text respond to taps.
 */
package com.telvefen.alert_dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.telvefen.R;

public class EmailConversationDialog extends DialogFragment {

    private static Context mcontext = null;

    private static Fragment mFragment;

    private static SelectOptionEmailConversation selectOptionEmailConversation;

    public static EmailConversationDialog newInstance(Context context) {
        EmailConversationDialog frag = new EmailConversationDialog();
        // Held in static fields rather than in the arguments bundle; onCreateDialog refreshes them
        // from the current host activity when the system rebuilds the fragment.
        mcontext = context;
        // The cast throws ClassCastException at creation if the context does not implement the
        // callback interface.
        selectOptionEmailConversation = (SelectOptionEmailConversation) mcontext;

        Bundle args = new Bundle();
        // Only int resource ids go into the bundle; the builder turns them into text when the
        // dialog is built.
        args.putInt("message", R.string.attaching_media_will_generate_larger_message);

        args.putInt("yes", R.string.without_media);

        args.putInt("no", R.string.attach_media);
        frag.setArguments(args);

        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int message = getArguments().getInt("message");
        int yes_text = getArguments().getInt("yes");
        int no_text = getArguments().getInt("no");
        // Re-reading the activity here means a rebuilt fragment reports to the new activity
        // instance rather than the one given to newInstance.
        mcontext = getActivity();
        selectOptionEmailConversation = (SelectOptionEmailConversation) mcontext;


        return new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT)
                .setMessage(message)
                .setPositiveButton(yes_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();

                              // 1 stands for the yes_text choice (without_media); the dialog is
                              // dismissed before the host is told.
                              selectOptionEmailConversation.onOptionSelectedEmailConversation(1);

                            }
                        }
                )
                .setNegativeButton(no_text,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                dialog.dismiss();

                                // 2 stands for the no_text choice (attach_media).
                                selectOptionEmailConversation.onOptionSelectedEmailConversation(2);

                            }
                        }
                )
                .create();
    }

    @Override
    public void onStart() {
        super.onStart(); // super.onStart() is where dialog.show() is actually
        // called on the underlying dialog, so we have
        // to do it after this point
        Dialog d = getDialog();
        TextView message = (TextView) d
                .findViewById(android.R.id.message);
        // Without a LinkMovementMethod, link spans in the message are drawn but taps on them do
        // nothing.
        message.setMovementMethod(LinkMovementMethod.getInstance());

    }

    /**
     * Implemented by the host activity; selected is 1 or 2 as sent by the two buttons.
     */
    public interface SelectOptionEmailConversation {

        public void onOptionSelectedEmailConversation(int selected);
    }
}
