/*
 * Shows the user's secret groups, loaded from the local database and sorted, and syncs them with
 * the server whenever the page becomes visible. A sync result deletes the group ids the server
 * reports as removed, saves the returned groups, then reloads and re-sorts the list from the
 * database. Tapping a row opens the accept screen (111) or the password screen (112) depending on
 * the member status. Results from those screens and from the create screen (106) join the cached
 * chat dialog when one exists and open the group chat (107). The chosen group is also stored on
 * the application object, and the 107 result uses it to drop a group the user left.
 */
package com.telvefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quickblox.chat.model.QBDialog;
import com.telvefen.ActivityAcceptSecretGroup;
import com.telvefen.ActivityCreateSecretGroup;
import com.telvefen.ActivityVerifySecretGroupPassword;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.adapter.AdapterChatSecretGroups;
import com.telvefen.async_tasks.groups.GetSecretGroupsAsyncTask;
import com.telvefen.beans.ChatSecretGroupBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.qb.commands.QBJoinGroupDialogCommand;
import com.telvefen.chatting.ui.chats.GroupDialogActivity;
import com.telvefen.chatting.utils.ChatDialogUtils;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SecretDialogsFragment extends Fragment implements
		View.OnClickListener,
		GetSecretGroupsAsyncTask.OnGetSecretGroupsListener {

	private AdapterChatSecretGroups mSecretGroupDialogsAdapter;
	/**
	 * Filled from the database in initVariables and refilled in place on every sync. The adapter
	 * is built over this same list.
	 */
	private List<ChatSecretGroupBean> groupsList = new ArrayList<ChatSecretGroupBean>();
	private Helper helper;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private DatabaseHelper dbHelper;
	private ListView listView;
	private View view;

	/**
	 * Requires view to be inflated already, so it runs in onCreateView after the inflate. It shows
	 * cached groups before any sync. Long.parseLong throws if the stored user id is not numeric.
	 */
	private void initVariables() {
		helper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());

		pref = WaPreferences.getInstance(getActivity());
		dbHelper = DatabaseHelper.getInstance(getActivity());

		listView = (ListView) view.findViewById(R.id.chatSecretGroupList);

		listView.setEmptyView(view.findViewById(android.R.id.empty));
		groupsList.addAll(dbHelper.getSecretGroups(Long
				.parseLong(pref.getUserId())));
		// Uses the natural ordering defined by ChatSecretGroupBean.
		Collections.sort(groupsList);
		mSecretGroupDialogsAdapter = new AdapterChatSecretGroups(getActivity(), groupsList, this);
		listView.setAdapter(mSecretGroupDialogsAdapter);
	}

	private void setListeners() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// Member status "0" opens the accept screen with code 111, and "1" opens password
				// verification with code 112. Any other status ignores the tap. Both branches
				// store the group on the application so the 107 result can find it later.
				if (groupsList.get(position).getMemberStatus()
						.equalsIgnoreCase("0")) {

					((Wa_Application) getActivity().getApplication())
							.setGroupObj(groupsList.get(position));
					Intent intent = new Intent(getActivity(),
							ActivityAcceptSecretGroup.class);
					intent.putExtra("secret_group_bean", (Serializable) groupsList.get(position));
					getActivity().startActivityForResult(intent,
							111);
				} else if (groupsList.get(position).getMemberStatus()
						.equalsIgnoreCase("1")) {
					((Wa_Application) getActivity().getApplication())
							.setGroupObj(groupsList.get(position));

					Intent intent = new Intent(getActivity(),
							ActivityVerifySecretGroupPassword.class);
					intent.putExtra("secret_group_bean", (Serializable) groupsList.get(position));
					getActivity()
							.startActivityForResult(
									intent,
									112);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		default:
			break;
		}

	}

	/**
	 * Started from the host activity, so the 106 result reaches onActivityResult here only when
	 * that activity passes it on.
	 */
	public void onCreateSecretGroupClicked() {
		Intent intent = new Intent(getActivity(),
				ActivityCreateSecretGroup.class);
		getActivity()
		.startActivityForResult(
				intent,
				106);
	}

	@Override
	public void onError(String Message) {
		helper.showToast(Message);
	}

	public void onFragmentShown() {

		if (networkStatus.isNetworkAvailable()) {
			// The task's last argument is false when cached rows are already shown and true when
			// the list is empty.
			if (groupsList.size() > 0) {
				new GetSecretGroupsAsyncTask(getActivity(), this, false)
						.execute();
			} else {
				new GetSecretGroupsAsyncTask(getActivity(), this, true)
						.execute();
			}

		} else {
			helper.showToast(getString(R.string.Toast_internet_not_available));
		}

	}

	@Override
	public void onGetSecretGroupsResult(boolean success, String Message,
			List<ChatSecretGroupBean> list, List<String> deletedGroupslist) {
		DatabaseHelper dbhelper = DatabaseHelper.getInstance(getActivity());
		// Deletions run before saves, and both run before the reload, so the list mirrors the
		// database. Local groups absent from the server list stay unless they appear in
		// deletedGroupslist.
		if (deletedGroupslist.size() > 0) {
			for (String groupId : deletedGroupslist) {
				dbhelper.deleteSecretGroupById(Long.parseLong(groupId));
			}
		}
		for (ChatSecretGroupBean bean : list) {
			dbhelper.saveSecretGroupDetailBean(bean);
		}
		groupsList.clear();
		groupsList.addAll(dbhelper.getSecretGroups(Long.parseLong(pref
				.getUserId())));
		Collections.sort(groupsList);
		// The adapter normally exists from initVariables. It is created here only if it is still
		// missing.
		if (mSecretGroupDialogsAdapter == null) {
			mSecretGroupDialogsAdapter = new AdapterChatSecretGroups(getActivity(),groupsList, this);
			listView.setAdapter(mSecretGroupDialogsAdapter);
		} else {
			mSecretGroupDialogsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Every time the page becomes visible it syncs again. Before the view is created the sync
		// is deferred to onCreateView.
		if (isVisibleToUser && networkStatus != null) {
			// Make sure that we are currently visible
			Log.e("", "secret group fragment is visible");
			onFragmentShown();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 106:
			if (resultCode == FragmentActivity.RESULT_OK) {
				// With RESULT_OK, data is expected to carry the created group. A null data would
				// throw here.
				ChatSecretGroupBean bean = (ChatSecretGroupBean) data.getSerializableExtra("created_group_bean");
				// The join command is sent only when a dialog with this group's chat id is cached
				// locally. Otherwise the chat opens without it.
				QBDialog mDialog = DatabaseManager.getDialogByDialogId(getActivity(), bean.getQbGroupId());
				if(mDialog != null)
				{
					ArrayList<QBDialog> dialogList = new ArrayList<>();
					dialogList.add(mDialog);
					QBJoinGroupDialogCommand.start(getActivity(),
							ChatDialogUtils.dialogsToParcelableDialogs(dialogList));
				}
				// Triggers a server sync. The chat then opens with code 107, so returning from it
				// goes through the leave handling below.
				onFragmentShown();
				Intent startGroupChat = new Intent(getActivity(), GroupDialogActivity.class);
				startGroupChat.putExtra("secret_group_bean", bean);
				startGroupChat.putExtra("from", "secretgroup");
				((Wa_Application)getActivity().getApplication()).setGroupObj(bean);
				getActivity().startActivityForResult(startGroupChat, 107);
			}
			break;

		case 112: {
			// The password screen can return a group to delete. That group is removed from the
			// database and the list, and no chat opens. Otherwise the returned group's chat opens.
			// resultCode is not checked in this case.
			if(data != null && data.getSerializableExtra("delete_current_group") != null){
				ChatSecretGroupBean deleteSecGroup = (ChatSecretGroupBean) data.getSerializableExtra("delete_current_group");
				dbHelper.deleteSecretGroupById(deleteSecGroup.getGroupId());
				for(ChatSecretGroupBean chatSecretGroupBean: groupsList){
					if(chatSecretGroupBean.getGroupId() == deleteSecGroup.getGroupId()){
						// The break straight after remove keeps the for-each iterator from
						// throwing ConcurrentModificationException.
						groupsList.remove(chatSecretGroupBean);
						mSecretGroupDialogsAdapter.notifyDataSetChanged();
						break;
					}
				}
				break;
			}
			if (data == null) {
				break;
			}
			Intent intent2 = new Intent(getActivity(), GroupDialogActivity.class);
			intent2.putExtra("from", "secretgroup");
			intent2.putExtra("secret_group_bean",
					(ChatSecretGroupBean) data
							.getSerializableExtra("secret_group_bean"));
			getActivity()
					.startActivityForResult(intent2,
							107);

			break;
		}
		case 111: {
			// Unlike 106 this does not check resultCode; backing out of the accept screen returns
			// null data and is ignored.
			if (data == null) {
				break;
			}
			ChatSecretGroupBean bean = (ChatSecretGroupBean) data.getSerializableExtra("secret_group_bean");
			QBDialog mDialog = DatabaseManager.getDialogByDialogId(getActivity(), bean.getQbGroupId());
			if(mDialog != null)
			{
				ArrayList<QBDialog> dialogList = new ArrayList<>();
				dialogList.add(mDialog);
				QBJoinGroupDialogCommand.start(getActivity(),
						ChatDialogUtils.dialogsToParcelableDialogs(dialogList));
			}
			onFragmentShown();
			Intent intent = new Intent(getActivity(), GroupDialogActivity.class);
			intent.putExtra("from", "secretgroup");
			intent.putExtra("secret_group_bean",  bean);
			getActivity()
			.startActivityForResult(intent,
							107);
			break;
		}
		case 107:
						if (data != null && data.getBooleanExtra("is_Leave_exit", false))
						{
							// Removes the group stored on the application at tap or create time,
							// matched by the bean's equals.
							groupsList.remove(((ChatSecretGroupBean) ((Wa_Application) 
									getActivity().getApplication()).getGroupObj()));
							dbHelper.deleteSecretGroupById((((ChatSecretGroupBean) ((Wa_Application) 
									getActivity().getApplication()).getGroupObj())).getGroupId());
						}
			// The adapter is refreshed and a sync runs on every 107 return, whether or not the
			// group was left.
			mSecretGroupDialogsAdapter.notifyDataSetChanged();
						onFragmentShown();
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater
				.inflate(R.layout.fragment_chat_secretgroup, null);
		initVariables();
		setListeners();
		// When the page was already visible before its view existed, setUserVisibleHint skipped
		// the sync, so it runs here once the list is ready.
		if (getUserVisibleHint()) {
			onFragmentShown();
		}

		return view;
	}
}
