/*
 * Shows the individual chats screen: it binds the chat list view and keeps a list of the user's
 * friends that onFragmentShown reloads from the local database.
 */
package com.telvefen.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.database.DatabaseHelper;
import com.telvefen.helpers.Helper;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

/******************************************************************************************
 1) this Fragment class is used to do the following
    a) show the individual chats
 *******************************************************************************************/

public class FragmentChatsIndividual extends Fragment implements View.OnClickListener
{

	private View	view;

	private Helper	helper;
	private WaPreferences pref;
	private DatabaseHelper dbhelper;

	private ListView listView;
    /**
     * Filled by onFragmentShown.
     */
    private List<WaUserBean> friendsList = new ArrayList<>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

		// Inflated with no parent; the returned view becomes the fragment's content.
		view = inflater.inflate(R.layout.fragment_chat_individual, null);

		initVariables();
		setListeners();

		return view;
	}

    // To initialise the variables
	private void initVariables() {
		helper = Helper.getInstance(getActivity());
		dbhelper = DatabaseHelper.getInstance(getActivity());
		pref = WaPreferences.getInstance(getActivity());

		listView = (ListView) view.findViewById(R.id.chatIndividualList);
	}

    // To set the listeners
	private void setListeners() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

    public void onFragmentShown()
    {
        // Clearing before addAll means repeated calls replace the rows instead of adding
        // duplicates; the user id is parsed as a long.
        friendsList.clear();
        friendsList.addAll(dbhelper.getWaFriends(Long.parseLong(pref.getUserId())));

    }
}
