/*
 * Shows the locally cached group chat dialogs, read through DatabaseManager into a
 * GroupDialogsAdapter cursor, and opens the group or private chat screen for a tapped row. When
 * the fragment arguments carry both "from_forward" and "forwarded_msg", a tap first asks for
 * confirmation through ForwardToAlertDialog, and onOptionOkForward rereads the row saved in
 * mPosition. A long press opens a chat options dialog whose choice comes back through
 * onChatOptionClick. Choosing delete passes this fragment to DatabaseManager as the onChatDelete
 * listener, which removes the dialog on the QuickBlox server and then from the local database.
 */
package com.telvefen.chatting.ui.chats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.quickblox.core.QBEntityCallbackImpl;
import com.quickblox.core.exception.QBResponseException;
import com.telvefen.ActivityCreateGroup;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.alert_dialogs.ForwardToAlertDialog;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.ui.base.BaseFragment;
import com.telvefen.chatting.utils.ChatUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.ImageHelper;

import java.util.ArrayList;
import java.util.List;

/*
* Group Chat dialogs Fragement
* */
public class GroupDialogsFragment extends BaseFragment implements ImageHelper.OnDialogChatOptionChoose,
        ForwardToAlertDialog.SelectOptionOkForward, DatabaseManager.onChatDeleteOfDialogId {

    private ListView dialogsListView;
    private TextView emptyListTextView;
    private GroupDialogsAdapter mDialogsAdapter;
    /**
     * True only when the arguments carry both forwarding keys; it turns row taps into the forward
     * confirmation flow and makes startPrivateChatActivity pass selectedFrdMsgList on and finish
     * the host activity.
     */
    private boolean isForward = false;
    /**
     * Row index of the last tapped item, kept because onOptionOkForward receives no position and
     * must reread the same cursor row after the user confirms.
     */
    private int mPosition;
    /**
     * Messages to forward, copied from the "forwarded_msg" argument; stays null when the fragment
     * is not in forward mode.
     */
    private ArrayList<String> selectedFrdMsgList;

    public GroupDialogsFragment() {

    }

    /**
     * Creates the fragment with no arguments, so forward mode stays off unless arguments are set
     * before the view is created.
     */
    public static GroupDialogsFragment newInstance() {
        return new GroupDialogsFragment();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle = getString(R.string.nvd_title_chats);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialogs_list, container, false);
        Bundle extra = getArguments();
        // Both keys must be present; with only one of them the fragment stays in normal mode.
        if (extra != null && extra.containsKey("from_forward") && extra.containsKey("forwarded_msg")) {
            isForward = extra.getBoolean("from_forward");
            selectedFrdMsgList = new ArrayList<>();
            selectedFrdMsgList.addAll(extra.getStringArrayList("forwarded_msg"));
        }
        // Order matters: initUI must find the list view before initListeners attaches handlers to
        // it and initChatsDialogs sets its adapter.
        initUI(view);
        initListeners();
        initChatsDialogs();
        return view;
    }

    private void initUI(View view) {
        setHasOptionsMenu(true);
        dialogsListView = (ListView) view.findViewById(R.id.chats_listview);
        emptyListTextView = (TextView) view.findViewById(R.id.empty_list_textview);
    }

    private void initListeners() {

        dialogsListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        mPosition = position;
                        // The adapter item is the cursor moved to this row, so the dialog is
                        // decoded straight from it.
                        Cursor selectedChatCursor = (Cursor) mDialogsAdapter.getItem(position);
                        QBDialog dialog = DatabaseManager.getDialogFromCursor(selectedChatCursor);
                        if (dialog.getUserId() == null || dialog.getUserId().intValue() == 0) {
                            Log.e("Group dialog", "No admin - strange please check");
                        }
                        // In forward mode nothing opens yet; the confirmation dialog calls
                        // onOptionOkForward on this fragment if the user accepts.
                        if (isForward) {
                            ForwardToAlertDialog newFragment = ForwardToAlertDialog.newInstance(getActivity(), GroupDialogsFragment.this, getActivity().getResources().getString(R.string.forward_to) + " " + dialog.getName());
                            newFragment.show(getActivity().getFragmentManager(), "dialog");
                        } else if (dialog.getType() == QBDialogType.PRIVATE) {
                            startPrivateChatActivity(dialog);
                            Log.e("", "Something went wrong buddy");
                        } else {
                            startGroupChatActivity(dialog);
                        }
                    }
                });
        dialogsListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int position, long id) {
                Cursor cursor = (Cursor) mDialogsAdapter.getItem(position);
                QBDialog dialogLocal = DatabaseManager.getDialogFromCursor(cursor);


                // The options dialog reports the chosen index and this dialog id to
                // onChatOptionClick; the friend is passed as null, so option 1 takes the branch
                // that reads the dialog from the database.
                AlertDialog dialog = ImageHelper.chatOptionClick(getActivity(), GroupDialogsFragment.this, dialogLocal.getDialogId(), null);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                });
                dialog.show();
                // Returning true consumes the long press so no ordinary item click fires after it.
                return true;
            }
        });
    }

    /**
     * Shows the empty label exactly when the adapter has no rows.
     */
    private void checkVisibilityEmptyLabel() {
        emptyListTextView.setVisibility(mDialogsAdapter.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void initChatsDialogs() {
        mDialogsAdapter = new GroupDialogsAdapter(mBaseActivity, getAllChats());
        // Keeps the empty label in step whenever the adapter reports changed data, such as after
        // notifyDataSetChanged in onChatDelete.
        mDialogsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                checkVisibilityEmptyLabel();
            }
        });
        dialogsListView.setAdapter(mDialogsAdapter);
    }

    /**
     * Resolves the other occupant to a Friend and opens the private chat, doing nothing when the
     * dialog id is empty. In forward mode it passes the messages to forward and finishes the host
     * activity with RESULT_OK.
     */
    private void startPrivateChatActivity(QBDialog dialog) {
        int occupantId = ChatUtils.getOccupantIdFromList(dialog.getOccupants());
        Friend opponentFriend = mDialogsAdapter.getFriendById(occupantId);

        if (!TextUtils.isEmpty(dialog.getDialogId())) {
            if (isForward) {
                PrivateDialogActivity.start(mBaseActivity, opponentFriend, dialog, selectedFrdMsgList);
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
            } else {
                PrivateDialogActivity.start(mBaseActivity, opponentFriend, dialog);
            }
        }
    }

    /*
    Group Chat Activity lOADING
     */
    private void startGroupChatActivity(QBDialog dialog) {

        // A stored group record is preferred so its saved image is kept; only a new bean takes its
        // image from the dialog photo. The id, room, admin, name and member fields below are then
        // overwritten from the dialog on every open, and the bean is also set on the application
        // object.
        ChatGroupBean group = DatabaseHelper.getInstance(getActivity()).getGroupByID(dialog.getDialogId());
        if (group == null) {
            group = new ChatGroupBean();
            group.setGroupImage(dialog.getPhoto());
        }
        group.setGpQuickBloxId(dialog.getDialogId());
        group.setGroupId(dialog.getDialogId());
        group.setGpRoomJID(dialog.getRoomJid());
        // A missing admin id becomes 0, the same value the click handler logs as having no admin.
        group.setGroupAdminId(dialog.getUserId() != null ? dialog.getUserId() : 0l);
        group.setGroupName(dialog.getName());
        group.setMemebersNames("");
        ((Wa_Application) getActivity().getApplication()).setGroupObj(group);

        GroupDialogActivity.start(mBaseActivity, dialog, group);
    }

    private Cursor getAllChats() {
        // Only GROUP type dialogs are loaded, as a cursor handed to the adapter.
        return DatabaseManager.getAllDialogs(mBaseActivity, QBDialogType.GROUP);
    }

    @Override
    public void onChatOptionClick(int position, String chatId, Friend selectedFriend) {

        // Index 0 deletes the chat's messages locally and registers this fragment so onChatDelete
        // is called; index 1 opens the contact detail screen; any other index does nothing.
        switch (position) {
            case 0:
                DatabaseManager.deleteMessagesByDialogId(getActivity(), this, chatId);
                break;
            case 1:
                if (selectedFriend != null) {
                    Bundle bndl = new Bundle();
                    bndl.putString("contact_name", selectedFriend.getFullname());
                    bndl.putString("contact_image", selectedFriend.getAvatarUrl());
                    bndl.putString("contact_address", "");
                    bndl.putString("contact_mobile", selectedFriend.getPhone());
                    Intent in = new Intent(getActivity(), ChatContactDetailActivity.class);
                    in.putExtras(bndl);
                    startActivity(in);
                } else {
                    // Without a friend, the detail screen is filled from the cached dialog's name
                    // and photo.
                    QBDialog dialog = DatabaseManager.getDialogByDialogId(mBaseActivity, chatId);

                    Bundle bndl = new Bundle();
                    bndl.putString("contact_name", dialog.getName());
                    bndl.putString("contact_image", dialog.getPhoto());
                    bndl.putString("contact_address", "");
                    bndl.putString("contact_mobile", dialog.getUnreadMessageCount()+"");
                    Intent in = new Intent(getActivity(), ChatContactDetailActivity.class);
                    in.putExtras(bndl);
                    startActivity(in);
                }
                break;
        }
    }

    @Override
    public void onOptionOkForward() {
        // Rereads the row saved by the tap handler and opens it as a normal tap would, with
        // isForward still true so private chats receive the forwarded messages.
        Cursor selectedChatCursor = (Cursor) mDialogsAdapter.getItem(mPosition);
        QBDialog dialog = DatabaseManager.getDialogFromCursor(selectedChatCursor);
        if (dialog.getType() == QBDialogType.PRIVATE) {
            startPrivateChatActivity(dialog);
        } else {
            startGroupChatActivity(dialog);
        }
    }


    /**
     * Starts the create-group screen without requesting a result.
     */
    public void onCreateGroupClicked() {
        Intent in = new Intent(getActivity(), ActivityCreateGroup.class);
        getActivity().startActivity(in);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 107:
                if (data != null && data.getBooleanExtra("is_Leave_exit", false)) {
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        // Rechecked on every resume so the label also matches data that changed while the fragment
        // was not visible.
        checkVisibilityEmptyLabel();
        super.onResume();
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Callback passed to DatabaseManager.deleteMessagesByDialogId. The server delete starts on the
     * UI thread; either success callback removes the dialog row locally, while an error leaves it
     * in place. notifyDataSetChanged runs right after the request starts, before its result
     * arrives.
     */
    @Override
    public void onChatDelete(final String chatRoomDialogId) throws QBResponseException {

        Log.e("", "Group Chat deleted of dialog id : " + chatRoomDialogId);
        QBGroupChatManager mGroupChatManager = QBChatService.getInstance().getGroupChatManager();
        final QBGroupChatManager groupChatManager = mGroupChatManager;
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both onSuccess overloads perform the same local delete, so the row is removed
                // whichever one the library calls.
                groupChatManager.deleteDialog(chatRoomDialogId, new QBEntityCallbackImpl<Void>() {
                    @Override
                    public void onSuccess(Void result, Bundle params) {
                        super.onSuccess(result, params);
                        Log.e("", "Group Chat deleted from QB also params");
                        DatabaseManager.deleteDialogByDialogId(getActivity(), chatRoomDialogId);
                    }

                    @Override
                    public void onSuccess() {
                        Log.e("", "Group Chat deleted from QB also ");
                        DatabaseManager.deleteDialogByDialogId(getActivity(), chatRoomDialogId);
                    }

                    @Override
                    public void onError(List<String> errors) {
                        Log.e("", "Group Chat deleted FAILED from QB  ");
                    }
                });
                mDialogsAdapter.notifyDataSetChanged();
            }
        });

    }


}
