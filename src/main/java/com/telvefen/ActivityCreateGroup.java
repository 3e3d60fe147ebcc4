/*
 * Builds a group chat from a name, an optional picture and at least two friends picked either from
 * an autocomplete field or from a separate selection screen. Membership lives in three shared
 * pieces of state: every friend bean in allFriendsList carries a selected flag, friendsList holds
 * the current suggestions, and groupMembersList backs the horizontal member strip. Tapping create
 * checks the input, joins member ids into comma lists and runs CreateGroupAsyncTask. Its callback
 * saves the group, builds a QuickBlox dialog and starts a create command. The broadcast actions
 * registered in onResume then open the chat or show an error.
 */
package com.telvefen;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.adapter.AdapterGroupContactsAutoComplete;
import com.telvefen.adapter.AdapterSelectedGroupMembers;
import com.telvefen.alert_dialogs.SelectFriendsDialog;
import com.telvefen.async_tasks.groups.CreateGroupAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.core.command.Command;
import com.telvefen.chatting.qb.commands.QBCreateGroupDialogCommand;
import com.telvefen.chatting.ui.base.BaseActivity;
import com.telvefen.chatting.ui.chats.GroupDialogActivity;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.ErrorUtils;
import com.telvefen.customviews.CustomAutoCompleteView;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class ActivityCreateGroup extends BaseActivity implements View.OnClickListener,
        CreateGroupAsyncTask.OnCreateGroupListener, SelectFriendsDialog.SelectFriendDialogClick {

    /**
     * Global variables
     */
    private ArrayList<WaUserBean> allFriendsList = new ArrayList<>();
    /**
     * Current autocomplete suggestions; its order matches the array handed to the suggestion
     * adapter, so a dropdown position indexes straight into it.
     */
    private ArrayList<WaUserBean> friendsList = new ArrayList<>();
    /**
     * Only cleared and refilled in place, never reassigned, because adapterGroupMembers was built
     * over this list object.
     */
    private List<WaUserBean> groupMembersList = new ArrayList<>();
    private AdapterSelectedGroupMembers adapterGroupMembers;

    private AdapterGroupContactsAutoComplete adapter;
    private ImageButton btnAddContact;
    private ImageButton btnBack;
    private Button btnCreateGroup;
    private EditText etGroupName;
    private WaPreferences pref;
    private Helper helper;
    private DatabaseHelper dbhelper;
    private NetworkStatus networkStatus;
    /**
     * Comma-joined member user ids, rebuilt on every create tap.
     */
    private String groupMembersId = "";
    /**
     * Comma-joined member QuickBlox ids, built in the same order as groupMembersId.
     */
    private String groupQuickBloxId = "";
    private HorizontalListView horListView;
    private AutoCompleteTextView tvAutoContactName;
    /**
     * Snapshot of friendsList in array form, rebuilt whenever the suggestions are refiltered.
     */
    private WaUserBean[] array;
    private TakeImageClass mTakeImageClass;
    private RoundedImageView ivImage;
    /**
     * Empty until a picked image decodes, and passed to the create task as is.
     */
    private String imagePath = "";
    /**
     * Text the watcher last saw, used to tell a one-character append from any other edit.
     */
    private String previousString = "";
    private Uri mImageUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_group);

        mTakeImageClass = new TakeImageClass(ActivityCreateGroup.this);
        initVariables();
        setListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Handlers are registered on every resume so they are present before the create command
        // reports back; they are removed only in onDestroy.
        addActions();
    }

    @Override
    public void onBackPressed() {
        // Ends the screen directly; the header back button is routed here too.
        this.finish();
    }

    /**
     * implemented function initialize necessary requirements
     */
    private void initVariables() {
        pref = WaPreferences.getInstance(ActivityCreateGroup.this);
        helper = Helper.getInstance(ActivityCreateGroup.this);
        dbhelper = DatabaseHelper.getInstance(ActivityCreateGroup.this);
        networkStatus = NetworkStatus.getInstance(ActivityCreateGroup.this);

        allFriendsList.clear();
        // Long.parseLong throws NumberFormatException if the stored user id is not numeric.
        allFriendsList
                .addAll(dbhelper.getWaFriends(Long.parseLong(pref.getUserId())));

        friendsList.clear();
        // Suggestions start as the full friend list, although the adapter below begins empty.
        friendsList.addAll(allFriendsList);

        etGroupName = (EditText) findViewById(R.id.createGroupGroupNameET);
        tvAutoContactName = (CustomAutoCompleteView) findViewById(R.id.createGroupContactName);
        btnAddContact = (ImageButton) findViewById(R.id.createGroupAddContactBtn);
        btnCreateGroup = (Button) findViewById(R.id.createGroupCreateGroupBtn);
        btnBack = (ImageButton) findViewById(R.id.btn_back);
        ivImage = (RoundedImageView) findViewById(R.id.createGroupImage);
        horListView = (HorizontalListView) findViewById(R.id.createGroupHorList);

        // setting header title
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setTypeface(null, Typeface.BOLD);
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());

        // setting back button
        btnBack.setImageResource(pref.getBackButton());

        // Getting custome theme
        btnCreateGroup.setBackgroundColor(pref.getColorCode());
        btnCreateGroup.setTextColor(pref.getTextColorCode());
        btnCreateGroup.setTypeface(null, Typeface.BOLD);

        RelativeLayout rlHeader = (RelativeLayout) findViewById(R.id.header);
        rlHeader.setBackgroundColor(pref.getColorCode());

        // Getting custome theme
        ((TextView) findViewById(R.id.tv_title)).setTextColor(pref
                .getTextColorCode());
        ((TextView) findViewById(R.id.createGrouptemp)).setTextColor(pref
                .getColorCode());
        ((TextView) findViewById(R.id.createGrouptemp)).setTypeface(null,
                Typeface.BOLD);

        tvAutoContactName.setThreshold(0);
        // An empty suggestion adapter means nothing drops down until the user types.
        WaUserBean[] noUsers = new WaUserBean[0];
        adapter = new AdapterGroupContactsAutoComplete(ActivityCreateGroup.this,
                noUsers);
        tvAutoContactName.setAdapter(adapter);

        adapterGroupMembers = new AdapterSelectedGroupMembers(ActivityCreateGroup.this,
                groupMembersList);
        horListView.setAdapter(adapterGroupMembers);
    }

    /**
     * implemented function set necessary listeners/call back handlers
     */
    private void setListeners() {
        btnAddContact.setOnClickListener(this);
        btnCreateGroup.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        tvAutoContactName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // only refilter when exactly one character was appended
                if (previousString.length() + 1 == s.toString().length()) {
                    // Example: previousString "jo" and text "joh" gives 2 + 1 == 3, so it
                    // refilters; deleting back to "j" or pasting "john" into an empty field takes
                    // the else branch instead.
                    previousString = s.toString();
                    ArrayList<WaUserBean> filterList = new ArrayList<>();
                    // Filtering always starts from allFriendsList, so the suggestions depend only
                    // on the current text and not on earlier filtering.
                    filterList.addAll(FilteringHelper.getFileterdFriendsList(allFriendsList, s.toString()));
                    friendsList.clear();
                    friendsList.addAll(filterList);

                    // hide friends that are already group members
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).isSelected()) {
                            // Removal is by object equality on the bean, keeping friendsList and
                            // the array below in the same order.
                            friendsList.remove(filterList.get(i));
                        }
                    }

                    array = new WaUserBean[friendsList.size()];
                    friendsList.toArray(array);
                    // The adapter is replaced only when there is at least one suggestion.
                    if (array.length > 0) {
                        adapter = new AdapterGroupContactsAutoComplete(
                                ActivityCreateGroup.this, array);
                        tvAutoContactName.setAdapter(adapter);
                    }

                    if (array.length > 0) {

                        tvAutoContactName.showDropDown();
                    }


                } else {
                    // Any edit other than a single appended character clears the suggestions; the
                    // next single-character append refilters from the new text.
                    WaUserBean[] noUsers = new WaUserBean[0];
                    adapter = new AdapterGroupContactsAutoComplete(
                            ActivityCreateGroup.this, noUsers);
                    tvAutoContactName.setAdapter(adapter);

                    previousString = s.toString();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        tvAutoContactName.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Guards the position against friendsList before indexing into it.
                if (friendsList.size() > position) {
                    WaUserBean waUserBean = friendsList.get(position);
                    // Requires the bean to be found in allFriendsList by equality; the
                    // allFriendsList instance is the one flagged and added, so the watcher's
                    // isSelected check sees the change.
                    allFriendsList.get(allFriendsList.indexOf(waUserBean)).setSelected(true);
                    groupMembersList.add(allFriendsList.get(allFriendsList.indexOf(waUserBean)));

                    // Keeps friendsList in step with the dropdown after the pick.
                    friendsList.remove(position);

                    // Clearing the text fires the watcher, whose else branch empties the
                    // suggestions.
                    tvAutoContactName.setText("");
                    adapterGroupMembers.notifyDataSetChanged();
                    // Resets the baseline so the next typed character counts as a single append
                    // and refilters.
                    previousString = "";

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.createGroupCreateGroupBtn:
                // Creating group

                if (etGroupName.getText().toString().trim().length() == 0) {
                    // enter group name
                    helper.showToast(getString(R.string.Toast_enter_group_name));
                } else if (groupMembersList.size() < 2) {
                    // select 2 members atleast to make a group
                    helper.showToast(getString(R.string.Toast_select_atleast_2_members));
                } else {
                    // Reset first so a repeated tap after a failed attempt does not append to the
                    // earlier lists.
                    groupMembersId = "";
                    groupQuickBloxId = "";
                    for (WaUserBean waUserBean : groupMembersList) {

                        // An empty id string marks the first member, which gets no leading comma;
                        // members with ids 7 and 9 and QuickBlox ids 101 and 102 give "7,9" and
                        // "101,102".
                        if (groupMembersId.length() == 0) {
                            groupMembersId = groupMembersId + waUserBean.getUserId();
                            groupQuickBloxId = groupQuickBloxId + waUserBean.getQuickBloxId();
                        } else {
                            groupMembersId = groupMembersId + ","
                                    + waUserBean.getUserId();
                            groupQuickBloxId = groupQuickBloxId + ","
                                    + waUserBean.getQuickBloxId();
                        }

                    }

                    if (networkStatus.isNetworkAvailable()) {
                        // The task receives the untrimmed name, both id lists and imagePath in
                        // that order, and reports back through OnCreateGroupResult or onError on
                        // this activity.
                        new CreateGroupAsyncTask(ActivityCreateGroup.this, this).execute(
                                etGroupName.getText().toString(), groupMembersId,
                                groupQuickBloxId, imagePath);
                    } else {
                        helper.showToast(getString(R.string.Toast_internet_not_available));
                    }

                }
                break;

            case R.id.createGroupImage:
                // The picker's result comes back through onActivityResult.
                mTakeImageClass.getImagePickerDialog(this,
                        getString(R.string.app_name),
                        getString(R.string.choose_image));
                break;

            case R.id.createGroupContactName:

                helper.showToast("add contact name clicked");
                break;
            case R.id.createGroupAddContactBtn:
                // The full friend list, with its selected flags, is sent to the selection screen;
                // its answer returns under request code 105.
                Intent intent = new Intent(this, ActivitySelectFriends.class);
                intent.putExtra("all_friend_list", allFriendsList);
                startActivityForResult(intent, 105);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled; any other result re-enables the image view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    // TakeImageClass handles the result first and leaves the chosen file path in
                    // its static sImagePath.
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);

                    if (TakeImageClass.sImagePath != null) {

                        try {

                            Bitmap bm = BitmapFactory
                                    .decodeFile(TakeImageClass.sImagePath);

                            // Set only after decodeFile returns, so an exception keeps the earlier
                            // path.
                            imagePath = TakeImageClass.sImagePath;

                            ivImage.setImageBitmap(bm);
                        } catch (Exception e) {
                        }
                    }

                    break;
                case 101:
                    // Handled entirely by TakeImageClass.
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                    break;
                case 102:
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                    break;
                case 105:
                    // Expects the selection screen to return the chosen beans as a serializable
                    // ArrayList under this key.
                    onDoneClick((ArrayList<WaUserBean>) data.getSerializableExtra("group_members_list"));
                    break;
            }
        } else {
            ivImage.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActions();
    }

    @Override
    public void onError(String Message) {
        helper.showToast(Message);
    }

    @Override
    public void OnCreateGroupResult(boolean success, ChatGroupBean group) {
        // Saves the group locally before the chat dialog is created.
        dbhelper.saveGroupDetailBean(group);

        // This local shadows the field and holds the group's GroupMembersBean list rather than the
        // picked WaUserBeans.
        ArrayList<GroupMembersBean> groupMembersList = (ArrayList<GroupMembersBean>) group.getGrpMemberList();
        ArrayList<Integer> friendIdsList = new ArrayList<>();
        for (GroupMembersBean bean : groupMembersList) {
            // Narrowing to int keeps only the low 32 bits, so an id above Integer.MAX_VALUE would
            // change.
            friendIdsList.add((int) bean.getQuickBloxId());
        }
        QBDialog dialog = new QBDialog();
        dialog.setDialogId(group.getGpQuickBloxId());
        dialog.setName(group.getGroupName());
        dialog.setType(QBDialogType.GROUP);
        dialog.setPhoto(group.getGroupImage());
        dialog.setRoomJid(group.getGpRoomJID());
        dialog.setOccupantsIds(friendIdsList);
        // The members' names fill the last-message slot of the new dialog.
        dialog.setLastMessage(group.getMemebersNames());

        ((Wa_Application) getApplication()).setGroupObj(group);

        createChat(dialog);
    }

    @Override
    public void onDoneClick(ArrayList<WaUserBean> list) {
        // Replaces the membership wholesale with the list returned from the selection screen.
        groupMembersList.clear();
        groupMembersList.addAll(list);

        // All flags are cleared first so friends removed on the selection screen become eligible
        // as suggestions again.
        for (WaUserBean bean : allFriendsList) {
            bean.setSelected(false);
        }

        for (WaUserBean bean : groupMembersList) {
            // Each returned bean must be found in allFriendsList by equality, or indexOf gives -1
            // and get throws.
            allFriendsList.get(allFriendsList.indexOf(bean)).setSelected(true);
        }

        adapterGroupMembers.notifyDataSetChanged();
    }


    protected void removeActions() {
        // Unregisters the success and fail handlers when the screen is destroyed.
        removeAction("create_group_chat_success_action");
        removeAction("create_group_chat_fail_action");
    }

    protected void addActions() {
        // Two action keys are each given their own instance of the same success handler.
        addAction("create_group_chat_success_action",
                new CreateGroupSuccessAction());
        addAction("create_group_chat_action", new CreateGroupSuccessAction());
        addAction("create_group_chat_fail_action", failAction);

        // Called after all addAction calls.
        updateBroadcastActionList();
    }

    private void createChat(QBDialog dialog) {
        // The progress shown here is hidden when CreateGroupSuccessAction runs.
        showProgress();
        QBCreateGroupDialogCommand.start(this, dialog);
    }

    /**
     * Runs when a registered create action fires, receiving the created dialog in the action's
     * Bundle.
     */
    private class CreateGroupSuccessAction implements Command {

        @Override
        public void execute(Bundle bundle) {
            hideProgress();
            // The bundle must carry the QBDialog under the key "room_name".
            QBDialog dialog = (QBDialog) bundle.getSerializable("room_name");
            // A room JID marks a usable group chat: it is cached, opened, and this screen closes;
            // without one an error is shown and the screen stays open.
            if (dialog.getRoomJid() != null) {
                DatabaseManager.saveDialog(ActivityCreateGroup.this, dialog);
                GroupDialogActivity.start(ActivityCreateGroup.this, dialog);
                ActivityCreateGroup.this.finish();
            } else {
                ErrorUtils.showError(ActivityCreateGroup.this, getString(R.string.dlg_fail_create_groupchat));
            }
        }
    }
}
