/*
 * Shows nearby users fetched from the server and opens a private chat with the one tapped.
 * onFragmentShown starts GetNearByChatAsyncTask. onGetNearbyResult replaces nearByList with the
 * result, sorts it, and creates the adapter on the first result. A tap turns the tapped bean into
 * a Friend keyed by its QuickBlox id. The chat then reuses the first cached private dialog with
 * that user, or starts a command to create a new one.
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

import com.quickblox.chat.model.QBDialog;
import com.quickblox.chat.model.QBDialogType;
import com.telvefen.R;
import com.telvefen.adapter.AdapterChatNearby;
import com.telvefen.async_tasks.groups.GetNearByChatAsyncTask;
import com.telvefen.beans.ChatNearbyBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.network.NetworkStatus;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/******************************************************************************************
 1) this Fragment class is used to do the following
    a) show the nearby users to chat with
 *******************************************************************************************/

public class FragmentChatsNearby extends Fragment implements View.OnClickListener, GetNearByChatAsyncTask.OnGetNearbyListener
{

	private View	view;

	private Helper helper;
	private NetworkStatus networkStatus;
	private WaPreferences pref;
	private DatabaseHelper dbHelper;

	private ListView listView;
    /**
     * The adapter holds this same list, so the list is refilled in place rather than replaced.
     */
    private List<ChatNearbyBean> nearByList = new ArrayList<>();
    /**
     * Created on the first result; until then the list has no adapter and shows its empty view.
     */
    private AdapterChatNearby adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_chat_nearby, null);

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

		listView = (ListView) view.findViewById(R.id.chatNearbyList);
		// The view with android.R.id.empty is shown while the list has no rows.
		listView.setEmptyView(view.findViewById(android.R.id.empty));

	}

    // Returns the first existing private dialog with the opponent, or null
    private QBDialog getExistPrivateDialog(
            int opponentId) {
        // Only PRIVATE dialogs with this opponent are searched, and only the first match is used.
        List<QBDialog> existingPrivateDialogList = DatabaseManager.getDialogsByOpponent(getActivity(),
                opponentId, QBDialogType.PRIVATE);

        if (!existingPrivateDialogList.isEmpty()) {
            return existingPrivateDialogList.get(0);
        } else {
            return null;
        }
    }

    // To set the listeners
	private void setListeners() {

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int index, long id)
            {
                ChatNearbyBean user = nearByList.get(index);

                // The QuickBlox id is narrowed to int, which is the type the friend lookup takes.
                final Friend friend = DatabaseManager.getFriendFromWaUserBean(getActivity(), user, (int)user.getQuickBloxId());

                QBDialog existingPrivateDialog = getExistPrivateDialog(friend.getId());

                // Reusing an existing dialog avoids creating a second private chat with the same
                // user.
                if (existingPrivateDialog != null) {
                    PrivateDialogActivity.start(getActivity(), friend, existingPrivateDialog);
                } else {
                    QBCreatePrivateChatCommand.start(getActivity(), friend);
                }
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
		helper.showToast(Message);
	}

	 //Called when Fragment is visible to the user
    public void onFragmentShown()
    {
        if (networkStatus.isNetworkAvailable()){

            // The task flag is true only when no nearby users are held yet; for example, an empty
            // list passes true and 5 users pass false.
            if(nearByList.size() > 0)
                new GetNearByChatAsyncTask(getActivity(), FragmentChatsNearby.this, false).execute();
            else
                new GetNearByChatAsyncTask(getActivity(), FragmentChatsNearby.this, true).execute();

        }
        else
            helper.showToast(getString(R.string.Toast_internet_not_available));
    }

	@Override
	public void onGetNearbyResult(boolean status, String Message, List<ChatNearbyBean> arrNearbyBeans)
	{
        // The result replaces the previous list entirely rather than merging with it; the status
        // argument is not checked.
        nearByList.clear();
        nearByList.addAll(arrNearbyBeans);

		// Sorting relies on ChatNearbyBean's natural ordering.
		Collections.sort(nearByList);

		if(adapter == null)
        {
            adapter = new AdapterChatNearby(getActivity(),nearByList,this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.notifyDataSetChanged();
        }
	}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // No request code is handled here; the result is only passed to super.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
