/*
 * Lists the private dialogs from the local cache through a cursor adapter and reacts to taps, long
 * presses, the plus button and the forward confirmation. refreshDialogs loads a fresh cursor on
 * resume, on each local new-message broadcast and after a chat's messages are deleted, and updates
 * the empty label each time. Forwarding takes two steps: a tap stores the target in forwardTo, and
 * onOptionOkForward, called back by ForwardToAlertDialog, uses it.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.R;
import com.telvefen.adapter.AdapterChatFriends;
import com.telvefen.alert_dialogs.ForwardToAlertDialog;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.qb.helpers.BaseChatHelper;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.ImageHelper;
import com.telvefen.shared_preferences.WaPreferences;

/**
 * The private chats page of FragmentMyChats: the cached private dialogs, newest first
 * (PrivateDialogsAdapter), kept up to date as messages arrive ("new_message_received").
 * A tap opens the chat; a long press offers deleting its messages or the friend's details. The
 * plus button shows the friends list to start a chat with (createPrivateChat for a friend without
 * a dialog). In forward mode (arguments "from_forward", "forwarded_msg") a tap asks to forward the
 * messages to that chat, opens it with them and closes the host with RESULT_OK.
 */
public class DialogsFragment extends BaseFragment implements ImageHelper.OnDialogChatOptionChoose,
        ForwardToAlertDialog.SelectOptionOkForward {

    private ListView dialogsListView;
    private ListView friendsListView;
    private TextView emptyListTextView;
    private PrivateDialogsAdapter mDialogsAdapter;
    /**
     * Null means normal mode. It is set only when "from_forward" is true, and even then it stays
     * null if "forwarded_msg" is missing.
     */
    private ArrayList<String> forwardedMsgs;
    /**
     * Set by each tap in forward mode, so the last chat tapped is the one forwarded to.
     */
    private QBDialog forwardTo;

    private final BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so the cursor can be swapped here
            // directly.
            refreshDialogs();
        }
    };

    public DialogsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_dialogs, container, false);
        dialogsListView = (ListView) view.findViewById(R.id.recent_dialogs_listview);
        friendsListView = (ListView) view.findViewById(R.id.recent_dialogs_friends_listview);
        emptyListTextView = (TextView) view.findViewById(R.id.recent_dialogs_empty_textview);
        if (getArguments() != null && getArguments().getBoolean("from_forward")) {
            forwardedMsgs = getArguments().getStringArrayList("forwarded_msg");
        }

        mDialogsAdapter = new PrivateDialogsAdapter(getActivity(), getAllDialogs());
        dialogsListView.setAdapter(mDialogsAdapter);
        dialogsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The adapter's item for the row is read as its cursor and turned into a QBDialog.
                QBDialog dialog = DatabaseManager.getDialogFromCursor((Cursor) mDialogsAdapter.getItem(position));
                if (forwardedMsgs != null) {
                    forwardTo = dialog;
                    ForwardToAlertDialog.newInstance(getActivity(), DialogsFragment.this, getString(R.string.forward_to)
                            + " " + opponentOf(dialog).getFullname()).show(getActivity().getFragmentManager(), "dialog");
                    return;
                }
                PrivateDialogActivity.start(getActivity(), opponentOf(dialog), dialog);
            }
        });
        dialogsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View itemView, int position, long id) {
                QBDialog dialog = DatabaseManager.getDialogFromCursor((Cursor) mDialogsAdapter.getItem(position));
                // Returning true consumes the long press, so the normal tap handler does not also
                // run.
                ImageHelper.chatOptionClick(getActivity(), DialogsFragment.this, dialog.getDialogId(), opponentOf(dialog)).show();
                return true;
            }
        });
        friendsListView.setVisibility(View.GONE);
        // Sets the empty label at once for the first cursor, before any refresh.
        checkVisibilityEmptyLabel();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(newMessageReceiver,
                new IntentFilter(BaseChatHelper.NEW_MESSAGE_RECEIVED_ACTION));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first onResume follows onCreateView, which has already loaded the cursor. Reloading
        // here also picks up changes made while the page was away.
        if (mDialogsAdapter != null) {
            refreshDialogs();
        }
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onCreateView, so a recreated view never adds a second
        // receiver.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(newMessageReceiver);
        super.onDestroyView();
    }

    /** Shows the friends list (a friend's row opens or starts the chat with them); again hides it. */
    public void onPlusButtonClickedToGetFriendsList() {
        if (friendsListView.getVisibility() == View.VISIBLE) {
            friendsListView.setVisibility(View.GONE);
            return;
        }
        // The stored user id must be a decimal number, or parseLong throws.
        long userId = Long.parseLong(WaPreferences.getInstance(getActivity()).getUserId());
        // A new adapter each time makes the list show friends added since it was last opened.
        // Passing this lets a friend's row call back into this fragment.
        friendsListView.setAdapter(new AdapterChatFriends(getActivity(),
                DatabaseHelper.getInstance(getActivity()).getWaFriends(userId), this));
        friendsListView.setVisibility(View.VISIBLE);
    }

    /** Creates the private dialog with the friend; the home screen opens it when it is ready. */
    public void createPrivateChat(Friend friend) {
        friendsListView.setVisibility(View.GONE);
        // The list is hidden first so the dialogs list shows again while the command runs.
        QBCreatePrivateChatCommand.start(getActivity(), friend);
    }

    @Override
    public void onChatOptionClick(int position, String dialogId, Friend friend) {
        // Option 0 removes every cached message of the dialog, then refreshes so the row updates.
        // Option 1 runs only when the friend is known.
        if (position == 0) {
            DatabaseManager.deleteMessagesByDialogId(getActivity(), null, dialogId);
            refreshDialogs();
        } else if (position == 1 && friend != null) {
            Bundle bundle = new Bundle();
            bundle.putString("contact_name", friend.getFullname());
            bundle.putString("contact_image", friend.getAvatarUrl());
            // Always empty, so the detail screen hides the address row. No "isOwnMessage" extra is
            // passed either, so the save button there stays hidden.
            bundle.putString("contact_address", "");
            bundle.putString("contact_mobile", friend.getPhone());
            Intent intent = new Intent(getActivity(), ChatContactDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void onOptionOkForward() {
        // Reopens the chosen chat with the messages to forward. RESULT_OK tells whoever started
        // the host that the forward went ahead, and finish closes the picker.
        PrivateDialogActivity.start(getActivity(), opponentOf(forwardTo), forwardTo, forwardedMsgs);
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    private Friend opponentOf(QBDialog dialog) {
        // Turns the dialog's occupant list into one id through ChatUtils, then looks that Friend
        // up in the adapter.
        return mDialogsAdapter.getFriendById(ChatUtils.getOccupantIdFromList(dialog.getOccupants()));
    }

    private Cursor getAllDialogs() {
        // Only PRIVATE dialogs are loaded here, so no other dialog type appears on this page.
        return DatabaseManager.getAllDialogs(getActivity(), QBDialogType.PRIVATE);
    }

    private void refreshDialogs() {
        mDialogsAdapter.changeCursor(getAllDialogs());
        checkVisibilityEmptyLabel();
    }

    private void checkVisibilityEmptyLabel() {
        // The label shows only when the current cursor has no rows.
        emptyListTextView.setVisibility(mDialogsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
