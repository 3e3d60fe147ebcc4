/*
 * Lists the current user's chat groups, sorted, and keeps them in step with the server.
 * initVariables loads the cached groups from the local database into groupsList, which the adapter
 * displays. onFragmentShown starts GetGroupsAsyncTask. Its result is written to the database, and
 * then the list is reloaded in place and re-sorted. Tapping a group stores it on Wa_Application
 * and opens the group chat with request 107. Creating a group uses request 104, and
 * onActivityResult handles both codes.
 */
package com.telvefen.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.telvefen.ActivityCreateGroup;
import com.telvefen.ActivityGroupChat;
import com.telvefen.R;
import com.telvefen.Wa_Application;
import com.telvefen.adapter.chats.AdapterChatGroups;
import com.telvefen.async_tasks.groups.GetGroupsAsyncTask;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/******************************************************************************************
 1) this Fragment class is used to do the following
    a) show the group chats
 *******************************************************************************************/

public class FragmentChatsGroup extends Fragment implements View.OnClickListener,
		GetGroupsAsyncTask.OnGetGroupsListener
{
	private View	view;

	private Helper	helper;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private DatabaseHelper dbHelper;

	private ListView listView;
    /**
     * The adapter holds this same list, so it is only ever changed in place with clear and addAll
     * and then notifyDataSetChanged; replacing the reference would leave the adapter showing stale
     * data.
     */
    private List<ChatGroupBean> groupsList = new ArrayList<>();
    private AdapterChatGroups adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_chat_group, null);

		initVariables();
		setListeners();

		return view;
	}

    // To initialise the variables
	private void initVariables() {
		helper = Helper.getInstance(getActivity());
		networkStatus = NetworkStatus.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());
		dbHelper = DatabaseHelper.getInstance(getActivity());

		listView = (ListView) view.findViewById(R.id.chatGroupList);
		listView.setEmptyView(view.findViewById(android.R.id.empty));
		// The stored user id is parsed as a long, so a non-numeric id throws NumberFormatException
		// here.
		groupsList.addAll(dbHelper.getGroups(Long.parseLong(pref.getUserId())));

		// Sorting relies on ChatGroupBean's natural ordering.
		Collections.sort(groupsList);

		adapter = new AdapterChatGroups(getActivity(),groupsList,this);
		listView.setAdapter(adapter);
	}

    // To set the listener for the elements
	private void setListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int index, long id) {
				// The chosen group travels through Wa_Application rather than as an intent extra;
				// only the "from" marker goes in the intent.
				Intent i = new Intent(getActivity(), ActivityGroupChat.class);
				i.putExtra("from", "group");
				((Wa_Application)getActivity().getApplication()).setGroupObj(groupsList.get(index));
				// Request code 107 matches the Group Chat case in onActivityResult.
				getActivity().startActivityForResult(i,107);
			}

		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	@Override
	public void onError(String Message) {
		// Task errors are shown as a toast.
		helper.showToast(Message);
	}

    //This method is used to open the activity for creating the group
    public void onCreateGroupClicked()
    {
        Intent intent = new Intent(getActivity(), ActivityCreateGroup.class);
        // Request code 104 matches the Create Group case in onActivityResult.
        getActivity().startActivityForResult(intent,104);
    }

	@Override
	public void onGetGroupsResult(boolean status, String Message, List<ChatGroupBean> arrGroupsBeans) {

		DatabaseHelper dbhelper = DatabaseHelper.getInstance(getActivity());

		// Each group from the server is saved before the reload, so the list shows the database's
		// merged state rather than only the server reply.
		for (ChatGroupBean groupsBean : arrGroupsBeans) {
			dbhelper.saveGroupDetailBean(groupsBean);
		}

        // The same list instance is refilled so that the existing adapter sees the new rows.
        groupsList.clear();
        groupsList.addAll(dbhelper.getGroups(Long.parseLong(pref.getUserId())));

		Collections.sort(groupsList);

        // The adapter can only be null here if this result arrives before initVariables has run.
        if(adapter == null)
        {
            adapter = new AdapterChatGroups(getActivity(),groupsList,this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
	}

    //Called when Fragment is visible to the user
    public void onFragmentShown()
    {
        // The task flag is true only when the list is empty; for example, with 0 cached groups the
        // task gets true, and with 3 it gets false.
        if (networkStatus.isNetworkAvailable()){

            if(groupsList.size() > 0)
                new GetGroupsAsyncTask(getActivity(), FragmentChatsGroup.this, false).execute();
            else
                new GetGroupsAsyncTask(getActivity(), FragmentChatsGroup.this, true).execute();

        }
        else
            helper.showToast(getString(R.string.Toast_internet_not_available));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode)
        {
            case 104: //Create Group

                if(resultCode == getActivity().RESULT_OK)
                {
                    // The list is refreshed first, then the new group is read from the
                    // "created_group_bean" extra and its chat is opened with request 107.
                    onFragmentShown();

                    ChatGroupBean groupBean = (ChatGroupBean)data.getSerializableExtra("created_group_bean");

                    Intent i = new Intent(getActivity(), ActivityGroupChat.class);
                    i.putExtra("from", "group");
                    ((Wa_Application)getActivity().getApplication()).setGroupObj(groupBean);
                    getActivity().startActivityForResult(i,107);

                }

                break;

            case 107: // Group Chat Screen

                // With no result data there is no leave flag to read, so only the refresh below
                // runs.
                if(data != null)
                {
                    boolean is_Leave_exit = data.getBooleanExtra("is_Leave_exit", false);

                    // The group stored on Wa_Application is removed from the list by equality, the
                    // list is redrawn, and then the group is deleted from the database.
                    if(is_Leave_exit){
                        groupsList.remove((ChatGroupBean)((Wa_Application)getActivity().getApplication()).getGroupObj());
                        adapter.notifyDataSetChanged();
                        dbHelper.deleteGroup((ChatGroupBean)((Wa_Application)getActivity().getApplication()).getGroupObj());
                    }
                }

                // Every return from the group chat triggers a server refresh, whether or not a
                // group was left.
                onFragmentShown();

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
}
