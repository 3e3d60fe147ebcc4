/*
 * Shows and edits an existing chat group or broadcast list: its name, image and members. onCreate
 * reads the group bean and the broadcast flag from the launching intent and loads the user's
 * friends from the local database. On the group path it then fetches members from the server with
 * GetGroupsMembersAsyncTask; on the broadcast path it builds them from the bean's own member list.
 * Adding or removing a member runs an async task whose callback updates groupMembersList and the
 * selected flags in allFriendsList, then refreshes the horizontal list. Name and image edits go
 * through EditGroupAsyncTask and are then saved locally and pushed to the cached QuickBlox dialog,
 * while a local "refreshGroup" broadcast reloads the members.
 */
package com.telvefen;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.devsmart.android.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.QBChatService;
import com.quickblox.chat.QBGroupChatManager;
import com.quickblox.chat.model.QBDialog;
import com.quickblox.core.QBEntityCallbackImpl;
import com.telvefen.adapter.AdapterGroupContactsAutoComplete;
import com.telvefen.adapter.AdapterSelectedGroupMembers;
import com.telvefen.alert_dialogs.ViewDeleteOptionDialog;
import com.telvefen.async_tasks.groups.AddGroupMembersAsyncTask;
import com.telvefen.async_tasks.groups.DeleteGroupsMembersAsyncTask;
import com.telvefen.async_tasks.groups.EditGroupAsyncTask;
import com.telvefen.async_tasks.groups.GetGroupsMembersAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.BroadcastBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.customviews.CustomAutoCompleteView;
import com.telvefen.customviews.CustomEditText;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.FilteringHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.helpers.TakeImageClass;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the listener interface of each async task and dialog it starts, and passes itself as
 * the listener, so all their results come back to the callbacks below on this one instance.
 */
public class ActivityEditGroup extends Activity implements View.OnClickListener,
        GetGroupsMembersAsyncTask.OnGetGroupsMembersListener, EditGroupAsyncTask.OnEditGroupListener,
        AdapterSelectedGroupMembers.SelectedMembersClick, Helper.OnAlertDialogStringButtonClickListener,
        DeleteGroupsMembersAsyncTask.OnDeleteGroupMemberListener, AddGroupMembersAsyncTask.OnAddGroupMemberListener,
        ViewDeleteOptionDialog.SelectOptionViewDelete {

    /**
     * Set in initVariables; the onCreate, menu and callback paths check it before each server call
     * and show a toast when offline.
     */
    private NetworkStatus networkStatus;
    private ImageButton btnAddContact, btnBack;
    private Button btnEditGroup;
    private TextView tvGroupName;
    private CustomAutoCompleteView tvAutoContactName;
    private HorizontalListView mHorListView;
    private RoundedImageView ivImage;
    private TakeImageClass mTakeImageClass;
    /**
     * Friends of the current user, loaded from the local database; a friend's selected flag means
     * it is already a group member, and the autocomplete filter drops selected friends.
     */
    private ArrayList<WaUserBean> allFriendsList = new ArrayList<WaUserBean>();
    /**
     * Backing list of adapterGroupMembers; it is only ever cleared and refilled or edited in
     * place, never reassigned, so the adapter keeps seeing the same list object.
     */
    private List<WaUserBean> groupMembersList = new ArrayList<WaUserBean>();
    private AdapterGroupContactsAutoComplete adapter;
    private Helper helper;
    private WaPreferences pref;
    /**
     * Current autocomplete suggestions; a dropdown position from onItemClick indexes this list, so
     * it must match the array given to the adapter.
     */
    private List<WaUserBean> friendsList;
    private Uri mImageUri;
    private AdapterSelectedGroupMembers adapterGroupMembers;
    /**
     * Friend picked from the dropdown, kept until onAddGroupMemberResult looks it up in
     * allFriendsList.
     */
    private WaUserBean selectedWaUserBean;
    private DatabaseHelper dbhelper;
    /**
     * Array copy of friendsList handed to the autocomplete adapter on each filter pass.
     */
    private WaUserBean[] array;
    private ChatGroupBean mChatGroupBean;
    private ImageView ivEditeGroupName;
    /**
     * Local path of the last picked image; empty until a pick succeeds, and sent unchanged when
     * only the name is edited.
     */
    private String imagePath = "";
    /**
     * Index into groupMembersList of the member chosen for removal; written by
     * onRemoveButtonClicked and read later by onOptionSelectedViewDelete and
     * onDeleteGroupMemberResult.
     */
    private int position;
    /**
     * Boxed flag from the intent extra "broadcast", false when absent; true switches the screen to
     * broadcast-list handling.
     */
    private Boolean mBroadcastPage;
    private BroadcastBean mBroadcastBean;
    private EditGroupBroadcastReciever mEditGroupBroadcastReciever;
    /**
     * Autocomplete text at the previous change, used to tell a single typed character from other
     * edits.
     */
    private String previousString = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initVariables finds the views and creates networkStatus, helper and the
        // adapters, so it must run before setListeners and before the network check below.
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_create_group);
        mTakeImageClass = new TakeImageClass(this);

        initVariables();
        setListeners();
        // Online, the group path asks the server for members using the QuickBlox id; the broadcast
        // path uses data already in the bean. Offline, only the name and image set in
        // initVariables are shown.
        if (networkStatus.isNetworkAvailable()) {
            //online
            if (!mBroadcastPage)
                new GetGroupsMembersAsyncTask(this, this, true).execute("" + mChatGroupBean.getGpQuickBloxId());
            else {

                // Repeats the name and image setup from initVariables for the broadcast path.
                if (mChatGroupBean != null) {
                    tvGroupName.setText(mChatGroupBean.getGroupName());

                    ImageLoader imageLoader = ImageLoader.getInstance();
                    if (mChatGroupBean.getGroupImage() != null && mChatGroupBean.getGroupImage().length() > 0) {
                        ivImage.setTag(mChatGroupBean.getGroupImage());
                        imageLoader.displayImage(mChatGroupBean.getGroupImage(), ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
                    } else {
                        ivImage.setTag("");
                        ivImage.setImageResource(R.drawable.creategroup_profile);
                    }
                }
                // Clears and refills rather than replacing the list so adapterGroupMembers, bound
                // in initVariables, sees the new members.
                groupMembersList.clear();
                groupMembersList.addAll(FilteringHelper
                        .getGroupMemberUsers((ArrayList<GroupMembersBean>) mChatGroupBean
                                .getGrpMemberList()));
                // Flags the member whose id equals the group admin id, and marks the matching
                // friend selected so it drops out of autocomplete; contains and lastIndexOf rely
                // on WaUserBean equality.
                for (WaUserBean bean : groupMembersList) {
                    if (bean.getUserId() == mChatGroupBean.getGroupAdminId()) {
                        bean.setAdmin(true);
                    }
                    if (allFriendsList.contains(bean)) {
                        allFriendsList
                                .get(allFriendsList.lastIndexOf(bean))
                                .setSelected(true);
                    }
                }
                // Only needed on this path; the server path refreshes the adapter in
                // onGetGroupsMembersResult.
                adapterGroupMembers.notifyDataSetChanged();
            }
        } else {
            //offline
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The receiver is registered again on every pause after dropping any earlier
        // registration, so it stays registered once; onDestroy unregisters it.
        if (mEditGroupBroadcastReciever != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                    mEditGroupBroadcastReciever);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                    mEditGroupBroadcastReciever, new IntentFilter("refreshGroup"));
        }

    }

    @Override
    protected void onDestroy() {
        // Drops the receiver registered in initVariables and re-registered in onPause, so it no
        // longer fires after the activity is gone.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(
                mEditGroupBroadcastReciever);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The caller learns the user did not leave; it also gets the broadcast bean on the
        // broadcast path and the group bean under "group", with any edits made here.
        Intent intent = new Intent();
        intent.putExtra("is_Leave_exit", false);
        if (mBroadcastPage)
            intent.putExtra("broadcast", mBroadcastBean);
        if (mChatGroupBean != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("group", mChatGroupBean);
            intent.putExtras(bundle);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, for any request code, only re-enables the image view.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // TakeImageClass handles the pick and stores the file path in its static
                // sImagePath; the image is then decoded, shown and uploaded with the current name
                // and group id.
                case 100:
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);

                    // A null path means the pick gave no file, so nothing is shown or uploaded.
                    if (TakeImageClass.sImagePath != null) {
                        try {
                            Bitmap bm = BitmapFactory.decodeFile(TakeImageClass.sImagePath);

                            imagePath = TakeImageClass.sImagePath;

                            ivImage.setImageBitmap(bm);

                            if (networkStatus.isNetworkAvailable()) {
                                new EditGroupAsyncTask(this, this).execute(tvGroupName.getText()
                                        .toString(), "" + mChatGroupBean.getGroupId(), imagePath);

                            } else {
                                helper.showToast(getString(R.string.Toast_internet_not_available));
                            }
                        } catch (Exception e) {
                        }
                    }

                    break;
                // Codes 101 and 102 are only forwarded to TakeImageClass; no upload runs for them
                // here.
                case 101:
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                    break;
                case 102:
                    mTakeImageClass.onActivityResult(requestCode, resultCode, data);
                    break;
                // Result of ActivitySelectFriends started from the add-contact button; the member
                // list is rebuilt from scratch, so it is cleared first.
                case 105: //For Add Members
                    groupMembersList.clear();
                    // The broadcast path gets plain WaUserBean friends; each non-null one is
                    // turned into a GroupMembersBean with the current user as myUserId, then
                    // FilteringHelper turns the list back into WaUserBean members.
                    if (data.getSerializableExtra("group_members_list") != null && mBroadcastPage) {
                        ArrayList<WaUserBean> newWaUsersList = (ArrayList<WaUserBean>) data
                                .getSerializableExtra("group_members_list");
                        List<GroupMembersBean> memberListReturnedFromActivitySelectUsers =
                                new ArrayList<GroupMembersBean>();
                        ArrayList<GroupMembersBean> groupMembersBeanList = new ArrayList<GroupMembersBean>();
                        for (int i = 0; i < newWaUsersList.size(); i++) {
                            WaUserBean waUserBean = new WaUserBean();
                            waUserBean = newWaUsersList.get(i);
                            if (waUserBean != null) {
                                GroupMembersBean membersBean = new GroupMembersBean();
                                membersBean.setMemberName(waUserBean.getUserFullName());
                                membersBean.setMemberUserId(waUserBean.getUserId());
                                membersBean.setQuickBloxId(waUserBean.getQuickBloxId());
                                membersBean.setMemberImage(waUserBean.getCoverImage());
                                membersBean.setMyUserId(Long.parseLong(WaPreferences.getInstance(this).getUserId()));

                                groupMembersBeanList.add(membersBean);
                            }
                        }

                        if (groupMembersBeanList.size() > 0) {
                            List<WaUserBean> membersBeansList = FilteringHelper.getGroupMemberUsers(groupMembersBeanList);
                            groupMembersList.addAll(membersBeansList);
                        }

                    } else {
                        List<GroupMembersBean> newUpdatedList = (List<GroupMembersBean>) data
                                .getSerializableExtra("updated_list");

                        groupMembersList.addAll(FilteringHelper.getGroupMemberUsers((ArrayList<GroupMembersBean>) newUpdatedList));
                        if (mChatGroupBean != null)
                            mChatGroupBean.setGrpMemberList((ArrayList<GroupMembersBean>) newUpdatedList);

                    }

                    // Friends are reloaded from the database, so selected flags start over before
                    // current members are marked again below.
                    allFriendsList.clear();
                    allFriendsList.addAll(dbhelper.getWaFriends(Long.parseLong(pref.getUserId())));
                    friendsList.clear();
                    friendsList.addAll(allFriendsList);
                    // Same admin and selected marking as in onCreate, applied to the new member
                    // list.
                    for (WaUserBean bean : groupMembersList) {
                        if (bean.getUserId() == mChatGroupBean.getGroupAdminId()) {
                            bean.setAdmin(true);
                        }
                        if (allFriendsList.contains(bean)) {
                            allFriendsList
                                    .get(allFriendsList.lastIndexOf(bean))
                                    .setSelected(true);
                        }
                    }
                    adapterGroupMembers.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        } else {
            ivImage.setEnabled(true);
        }
    }

    private void initVariables() {
        // Singleton helpers are fetched before anything that uses them below.
        pref = WaPreferences.getInstance(this);
        helper = Helper.getInstance(this);
        dbhelper = DatabaseHelper.getInstance(this);
        networkStatus = NetworkStatus.getInstance(this);
        mEditGroupBroadcastReciever = new EditGroupBroadcastReciever();
        // Registered here rather than in onResume, so it is active from the first start; onPause
        // re-registers it and onDestroy removes it.
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mEditGroupBroadcastReciever, new IntentFilter("refreshGroup"));

        // The "group" extra is read from the extras bundle, while the broadcast flag and bean are
        // read as plain extras.
        if (getIntent() != null) {
            if (getIntent()
                    .getExtras() != null)
                mChatGroupBean = (ChatGroupBean) getIntent().getExtras().getSerializable("group");

            mBroadcastPage = getIntent().getBooleanExtra("broadcast", false);
            mBroadcastBean = (BroadcastBean) getIntent().getSerializableExtra("broadcast_id");

        }

        allFriendsList.clear();
        allFriendsList.addAll(dbhelper.getWaFriends(Long.parseLong(pref.getUserId())));
        // Starts as a full copy of the friends; the text watcher later narrows it to the matching
        // suggestions.
        friendsList = new ArrayList<WaUserBean>();
        friendsList.clear();
        friendsList.addAll(allFriendsList);

        //initialize widgets
        tvGroupName = (TextView) this.findViewById(R.id.createGroupGroupNameTV);
        // The create-group layout is reused: hiding the name field and showing the read-only
        // TextView with its edit icon turns it into an edit screen.
        this.findViewById(R.id.createGroupGroupNameET).setVisibility(View.GONE);
        tvGroupName.setVisibility(View.VISIBLE);
        this.findViewById(R.id.dividerView).setVisibility(View.VISIBLE);
        tvAutoContactName = (CustomAutoCompleteView) this.findViewById(R.id.createGroupContactName);
        btnAddContact = (ImageButton) this.findViewById(R.id.createGroupAddContactBtn);
        btnEditGroup = (Button) this.findViewById(R.id.createGroupCreateGroupBtn);
        btnBack = (ImageButton) this.findViewById(R.id.btn_back);
        ivImage = (RoundedImageView) this.findViewById(R.id.createGroupImage);

        mHorListView = (HorizontalListView) this.findViewById(R.id.createGroupHorList);

        ivEditeGroupName = (ImageView) this.findViewById(R.id.editGroupNameIv);
        ivEditeGroupName.setVisibility(View.VISIBLE);
        findViewById(R.id.editGroupNameIv_word).setVisibility(View.VISIBLE);

        // Title, back label, header and button colours come from the user's theme settings in
        // preferences.
        TextView tvTitle = (TextView) this.findViewById(R.id.tv_title);
        //apply theme settings
        tvTitle.setTextColor(pref.getTextColorCode());
        ((TextView) this.findViewById(R.id.btn_back_word)).setTextColor(pref.getTextColorCode());
        tvTitle.setText(getString(R.string.editGroup));
        btnBack.setImageResource(pref.getBackButton());
        btnEditGroup.setBackgroundColor(pref.getColorCode());
        btnEditGroup.setTextColor(pref.getTextColorCode());
        // The layout's create button is repurposed as the leave-and-exit button; onClick sends it
        // to a confirmation dialog.
        btnEditGroup.setText(getString(R.string.leave_and_exitgroup));
        // With a threshold of 0, the dropdown may show from the first character.
        tvAutoContactName.setThreshold(0);
        tvTitle.setTypeface(null,Typeface.BOLD);
        btnEditGroup.setTypeface(null,Typeface.BOLD);
        ((TextView) (this.findViewById(R.id.createGrouptemp))).setTextColor(pref.getColorCode());
        ((TextView) (this.findViewById(R.id.createGrouptemp))).setTypeface(null,Typeface.BOLD);
        // The autocomplete starts with no suggestions; the text watcher fills it as the user
        // types.
        WaUserBean[] emptyArray = new WaUserBean[0];
        adapter = new AdapterGroupContactsAutoComplete(this, emptyArray);
        tvAutoContactName.setAdapter(adapter);
        adapterGroupMembers = new AdapterSelectedGroupMembers(this, groupMembersList);
        mHorListView.setAdapter(adapterGroupMembers);
        // mChatGroupBean is used without a null check, so the "group" extra must be present on
        // both paths.
        tvGroupName.setText(mChatGroupBean.getGroupName());

        ImageLoader imageLoader = ImageLoader.getInstance();
        // The view's tag holds the image URL, or an empty string when the default drawable is
        // shown.
        if (mChatGroupBean.getGroupImage() != null && mChatGroupBean.getGroupImage().length() > 0) {
            ivImage.setTag(mChatGroupBean.getGroupImage());
            imageLoader.displayImage(mChatGroupBean.getGroupImage(), ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
        } else {
            ivImage.setTag("");
            ivImage.setImageResource(R.drawable.creategroup_profile);
        }
        RelativeLayout header = (RelativeLayout) this.findViewById(R.id.header);
        header.setBackgroundColor(pref.getColorCode());
    }

    private void setListeners() {

        // One click listener, onClick, serves all five views and dispatches on the view id.
        btnAddContact.setOnClickListener(this);
        btnEditGroup.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivImage.setOnClickListener(this);
        ivEditeGroupName.setOnClickListener(this);


        tvAutoContactName.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Only a single-character extension of the last accepted text (previousString plus
                // one char) rebuilds the suggestions; a deletion, paste or jump of several
                // characters takes the else branch, which empties the dropdown and sets
                // previousString to the current text. For example, "ab" after "a" filters; going
                // back to "a" clears, and the next typed char filters again from "a".
                if (previousString.length() + 1 == s.toString().length()) {

                    previousString = s.toString();

                    // Matches friends against the typed text with FilteringHelper's
                    // getFileterdFriendsList.
                    ArrayList<WaUserBean> filterList = new ArrayList<WaUserBean>();
                    filterList.addAll(FilteringHelper.getFileterdFriendsList(allFriendsList, s.toString()));
                    friendsList.clear();
                    friendsList.addAll(filterList);

                    // Drops friends already marked selected, so current members are never
                    // suggested; removal uses WaUserBean equality.
                    for (int i = 0; i < filterList.size(); i++) {
                        if (filterList.get(i).isSelected()) {
                            friendsList.remove(filterList.get(i));
                        }
                    }

                    array = new WaUserBean[friendsList.size()];
                    friendsList.toArray(array);

                    // When nothing matches, the adapter is replaced with an empty one, so the
                    // dropdown never shows a result that friendsList no longer holds.
                    adapter = new AdapterGroupContactsAutoComplete(
                            ActivityEditGroup.this, array);
                    tvAutoContactName.setAdapter(adapter);
                    if (array.length > 0) {
                        tvAutoContactName.showDropDown();
                    }
                } else {
                    // Any other edit resets the suggestions to an empty adapter until the next
                    // single-character extension.
                    WaUserBean[] emptyArray = new WaUserBean[0];
                    adapter = new AdapterGroupContactsAutoComplete(ActivityEditGroup.this, emptyArray);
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

        // The dropdown position indexes friendsList, which matches the adapter's array because
        // both come from the same filter pass.
        tvAutoContactName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clearing the text calls onTextChanged, whose else branch resets the suggestions.
                ActivityEditGroup.this.tvAutoContactName.setText("");
                selectedWaUserBean = friendsList.get(position);
                // The add request sends the current user id, the device id, a security field, the
                // group id and a one-element member set holding the picked friend's id.
                ArrayList<String> newltAddedUserList = new ArrayList<String>();
                newltAddedUserList.add(String.valueOf(selectedWaUserBean.getUserId()));
                JSONObject json = new JSONObject();
                try {
                    json.put("userId", WaPreferences.getInstance(ActivityEditGroup.this).getUserId());
                    json.put("userDeviceId", Helper.getDeviceID(ActivityEditGroup.this));
                    json.put("userSecurity", "YOUR_USER_SECURITY_KEY");
                    json.put("quick_blox_group_id", mChatGroupBean.getGroupId());
                    json.put("requestMemberSet", new JSONArray(newltAddedUserList));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Offline, nothing is sent and selectedWaUserBean is simply overwritten at the
                // next pick.
                if (networkStatus.isNetworkAvailable()) {
                    new AddGroupMembersAsyncTask(ActivityEditGroup.this, ActivityEditGroup.this, true, json).execute();
                } else {
                    helper.showToast(getString(R.string.Toast_internet_not_available));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All clicks from setListeners arrive here and are routed by view id.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.createGroupCreateGroupBtn:
                // Confirming the dialog calls onPositiveStringButtonClick, which runs the leave
                // request.
                helper.showCustomAlertDialog(ActivityEditGroup.this, null,
                        R.string.app_name, getString(R.string.ask_leave_and_exit));
                break;
            case R.id.createGroupImage:
                // The picked or captured image comes back through onActivityResult.
                mTakeImageClass.getImagePickerDialog(this, getString(R.string.app_name), getString(R.string.choose_image));

                break;
            case R.id.editGroupNameIv:
                openEditDialog();
                break;
            case R.id.createGroupContactName:

                helper.showToast("add contact name clicked");

                break;
            // Passes the group bean and every friend, with the broadcast bean when on the
            // broadcast page; the chosen members return under request code 105.
            case R.id.createGroupAddContactBtn:
                Intent intent = new Intent(ActivityEditGroup.this,
                        ActivitySelectFriends.class);
                intent.putExtra("is_from_edit", true);
                if (mBroadcastPage) {
                    intent.putExtra("is_from_broadcast", true);
                    intent.putExtra("broadcast_id", mBroadcastBean);
                }
                intent.putExtra("group_bean", mChatGroupBean);
                intent.putExtra("all_friend_list", allFriendsList);
                startActivityForResult(intent, 105);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveStringButtonClick(boolean isYes) {

        // Leaving is a member deletion whose member id is the current user's own id; its result
        // returns to onDeleteGroupMemberResult.
        if (networkStatus.isNetworkAvailable()) {

            new DeleteGroupsMembersAsyncTask(ActivityEditGroup.this, this,
                    true, true).execute("" + mChatGroupBean.getGroupId(), "" + pref.getUserId());
        } else {
            helper.showToast(getString(R.string.Toast_internet_not_available));
        }

    }

    @Override
    public void onNegativeStringButtonClick(boolean isYes) {
    }

    @Override
    public void onError(String Message) {
        // Errors from the async tasks are shown to the user as a toast.
        helper.showToast(Message);
    }

    @Override
    public void onGetGroupsMembersResult(boolean success, String Message,
            List<GroupMembersBean> list, ChatGroupBean chatgroupBean) {

        // Only name, image and admin id are copied into the existing bean, so its other fields,
        // like the member list, are kept; the updated bean is also stored on the application
        // object.
        if (chatgroupBean != null) {
            mChatGroupBean.setGroupName(chatgroupBean.getGroupName());
            mChatGroupBean.setGroupImage(chatgroupBean.getGroupImage());
            mChatGroupBean.setGroupAdminId(chatgroupBean.getGroupAdminId());
            ((Wa_Application) getApplication()).setGroupObj(mChatGroupBean);
            tvGroupName.setText(mChatGroupBean.getGroupName());
            ImageLoader imageLoader = ImageLoader.getInstance();
            if (mChatGroupBean.getGroupImage() != null && mChatGroupBean.getGroupImage().length() > 0) {
                ivImage.setTag(mChatGroupBean.getGroupImage());
                imageLoader.displayImage(mChatGroupBean.getGroupImage(), ivImage, Consts.UIL_GROUP_DISPLAY_OPTIONS);
            } else {
                ivImage.setTag("");
                ivImage.setImageResource(R.drawable.creategroup_profile);
            }
        }
        // The server list replaces the shown members, and admin and selected marking runs as in
        // onCreate.
        groupMembersList.clear();
        groupMembersList.addAll(FilteringHelper
                .getGroupMemberUsers((ArrayList<GroupMembersBean>) list));
        for (WaUserBean bean : groupMembersList) {
            if (bean.getUserId() == mChatGroupBean.getGroupAdminId()) {
                bean.setAdmin(true);
            }
            if (allFriendsList.contains(bean)) {
                allFriendsList
                        .get(allFriendsList.lastIndexOf(bean))
                        .setSelected(true);
            }
        }
        adapterGroupMembers.notifyDataSetChanged();
    }

    @Override
    public void OnEditGroupResult(boolean success, String name, String image) {
        // The returned name and image are written into the bean, the local database and the
        // application object before the QuickBlox dialog is updated.
        mChatGroupBean.setGroupName(name);
        mChatGroupBean.setGroupImage(image);
        dbhelper.saveGroupDetailBean(mChatGroupBean);
        tvGroupName.setText(name);
        ((Wa_Application) getApplication()).setGroupObj(mChatGroupBean);
        updateGroupOnQB(mChatGroupBean);
    }

    /**
     * Update group name and group image on QuickBlox
     */
    private void updateGroupOnQB(ChatGroupBean mChatGroupBean) {

        // The dialog is looked up in the local cache by room JID; if none is cached, the change is
        // not pushed to QuickBlox.
        QBDialog dialog = DatabaseManager.getDialogByRoomId(this, mChatGroupBean.getGpRoomJID());
        if (dialog != null) {
            dialog.setName(mChatGroupBean.getGroupName());
            dialog.setPhoto(mChatGroupBean.getGroupImage());

            QBGroupChatManager groupChatManager = QBChatService.getInstance().getGroupChatManager();

            // Sends the new name and photo with no extra update builder; success is only logged.
            groupChatManager.updateDialog(dialog, null, new QBEntityCallbackImpl<QBDialog>() {
                @Override
                public void onSuccess(QBDialog dialog, Bundle args) {
                    Log.e("Activity Edit Group", "Dialog updated succesfully on QuickBlox");
                }

                @Override
                public void onError(List<String> errors) {

                }
            });
        }
    }

    @Override
    public void onRemoveButtonClicked(int position) {
        // Stores the index for the later delete callbacks before any check runs.
        this.position = position;
        // current user is the group admin
        if (mChatGroupBean.getGroupAdminId() == Long.parseLong(pref.getUserId())
                // and the member to remove is not the current user
                && groupMembersList.get(position).getUserId() != Long
                .parseLong(pref.getUserId())) {
            // dialog to delete
			if (groupMembersList.get(position).getUserImage() != null) {
				// Shows the view-or-delete dialog with the member's image, or an empty string when
				// the member has none.
				ViewDeleteOptionDialog
				        .getInstance(this).showViewDeleteDialog(position,
				                                                groupMembersList.get(position).getUserImage(),
				                                                groupMembersList.get(position).getUserFullName());

			} else {
				ViewDeleteOptionDialog.getInstance(this)
				        .showViewDeleteDialog(position, "",
				                groupMembersList.get(position).getUserFullName());
			}

        } else if (groupMembersList.get(position).getUserId() != Long
                .parseLong(pref.getUserId())) { // the member is not the current user
            Helper.getInstance(this).showToast("Under developement");
        }
    }

    @Override
    public void onDeleteGroupMemberResult(boolean success, String Message,
            boolean isLeaveExit) {
        // After leaving, the activity finishes with is_Leave_exit true and without the group bean,
        // unlike onBackPressed.
        if (isLeaveExit) {
            Intent intent = new Intent();
            intent.putExtra("is_Leave_exit", true);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else {
            // Unmarks the removed member among the friends so it can be suggested again, then
            // removes it at the stored index.
            if (allFriendsList.contains((groupMembersList.get(position)))) {
                allFriendsList
                        .get(allFriendsList.lastIndexOf((groupMembersList
                                .get(position)))).setSelected(false);
            }
            groupMembersList.remove(position);
            adapterGroupMembers.notifyDataSetChanged();
        }
    }

    @Override
    public void onAddGroupMemberResult(boolean success, String Message) {
        // Looks up the picked friend in allFriendsList by equality; the lookup assumes the friend
        // is present, as it was picked from a list built from allFriendsList.
        allFriendsList.get(allFriendsList.indexOf(selectedWaUserBean)).setSelected(true);
        groupMembersList.add(allFriendsList.get(allFriendsList.indexOf(selectedWaUserBean)));
        // clear the autocomplete text

        tvAutoContactName.setText("");

        // Refreshes the member strip to show the friend just added.
        adapterGroupMembers.notifyDataSetChanged();

        // Resetting previousString means the next typed character counts as a one-character
        // extension of the empty text and filters again.
        previousString = "";
    }

    private void openEditDialog() {

        // The dialog cannot be cancelled, so only its two buttons close it.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_edit_groupname);
        dialog.getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(false);
        dialog.show();

        final CustomEditText etGroupNameName = (CustomEditText) dialog
                .findViewById(R.id.dialogEditGroupNameEt);
        ToggleButton button = (ToggleButton) dialog.findViewById(R.id.tb_hide_image);
        etGroupNameName.setText(tvGroupName.getText().toString());
        // When the name field loses focus, the dialog window asks to keep the soft keyboard shown.
        etGroupNameName.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        });

        Button btnYes = (Button) dialog.findViewById(R.id.dialogYesBtn);
        Button btnNo = (Button) dialog.findViewById(R.id.dialogNoBtn);
        WaPreferences pref = WaPreferences.getInstance(this);
        btnYes.setBackgroundColor(pref.getColorCode());
        btnYes.setTextColor(pref.getTextColorCode());

        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name of only spaces counts as empty and is refused
                // with a toast.
                String editedName = etGroupNameName.getText().toString().trim();
                helper.hideKeyBoard(ActivityEditGroup.this, v);
                if (editedName.trim().length() == 0) {

                    helper.showToast(getString(R.string.Toast_enter_group_name));

                } else {

                    // The comparison ignores case, so a case-only change counts as no change and
                    // just closes the dialog.
                    if (tvGroupName.getText().toString().equalsIgnoreCase(editedName)) {
                        dialog.dismiss();
                    } else if (mBroadcastPage) {
                        mBroadcastBean.setName(editedName);
                        DatabaseManager.saveBroadcast(ActivityEditGroup.this, mBroadcastBean);
                        tvGroupName.setText(editedName);
                        dialog.dismiss();
                    } else {
                        // Sends the new name with imagePath, which is empty unless an image was
                        // picked; offline, the dialog stays open so the user can retry.
                        if (networkStatus.isNetworkAvailable()) {

                            new EditGroupAsyncTask(ActivityEditGroup.this,
                                    ActivityEditGroup.this).execute(editedName, "" + mChatGroupBean.getGroupId(), imagePath);
                            dialog.dismiss();
                        } else {
                            helper.showToast(getString(R.string.Toast_internet_not_available));
                        }

                    }
                }
            }
        });

        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                helper.hideKeyBoard(ActivityEditGroup.this, v);
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onOptionSelectedViewDelete(int clickedPosition, int positionInList) {

        // Choice 1 deletes the member at the stored position, not at positionInList; its result
        // comes back to onDeleteGroupMemberResult with isLeaveExit false.
        if (clickedPosition == 1) {// delete
            if (networkStatus.isNetworkAvailable()) {
                new DeleteGroupsMembersAsyncTask(
                        ActivityEditGroup.this, this, true,
                        false).execute(
                        "" + mChatGroupBean.getGroupId(),
                        ""
                                + groupMembersList
                                .get(position)
                                .getUserId());
            } else {
                helper.showToast(getString(R.string.Toast_internet_not_available));
            }
        } else if (clickedPosition == 0) {
            // view profile
            Helper.getInstance(this).showToast("Under developement");
        }
    }

    /**
     * Reloads the members when another part of the app broadcasts "refreshGroup" for this group.
     */
    private class EditGroupBroadcastReciever extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Acts only when the "group_id" extra equals this group's id as a string, ignoring
            // case; other groups' refreshes are ignored.
            if (intent.getAction().equalsIgnoreCase("refreshGroup")) {
                if (intent.getStringExtra("group_id") != null &&
                        intent.getStringExtra("group_id").equalsIgnoreCase(String.valueOf(mChatGroupBean.getGroupId())))
                    if (networkStatus.isNetworkAvailable()) {
                        //online
                        new GetGroupsMembersAsyncTask(ActivityEditGroup.this, ActivityEditGroup.this, false).execute("" + mChatGroupBean.getGroupId());
                    } else {
                        //offline
                        helper.showToast(getString(R.string.Toast_internet_not_available));
                    }
            }

        }

    }

}
