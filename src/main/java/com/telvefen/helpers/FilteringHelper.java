/*
 * Static helpers that narrow or reshape lists of WaUserBean. Two case-insensitive name filters
 * (prefix and substring) are built as predicates and handed to FilteringPredicate.filter. A set
 * difference removes group members from a user list, and a converter turns GroupMembersBean rows
 * into WaUserBean objects.
 */
package com.telvefen.helpers;

import android.database.Cursor;

import com.telvefen.beans.GroupMembersBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.utils.FilteringPredicate;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilteringHelper {

	public static ArrayList<WaUserBean> getFileterdFriendsList(
			List<WaUserBean> waUsersList, final String searchText) {

		// Both sides are lowercased with the default locale, so the search "Al" keeps "alice" and
		// "Alan" but not "Sal".
		FilteringPredicate.IPredicate<WaUserBean> p = new FilteringPredicate.IPredicate<WaUserBean>() {
			@Override
			public boolean apply(WaUserBean user) {
				return user.getUserName().toLowerCase().startsWith(
						searchText.toLowerCase());
			}
		};
		Collection<WaUserBean> results = FilteringPredicate.filter(waUsersList,
				p);

		// The cast needs the collection that filter returns to be an ArrayList at runtime; any
		// other Collection type throws ClassCastException here.
		return (ArrayList<WaUserBean>) results;
	}

	public static ArrayList<WaUserBean> getFileterdFriendsListContains(
			List<WaUserBean> waUsersList, final String searchText) {

		FilteringPredicate.IPredicate<WaUserBean> p = new FilteringPredicate.IPredicate<WaUserBean>() {
			@Override
			public boolean apply(WaUserBean user) {
				// The lowercasing is the same as in the prefix filter, but a match may sit
				// anywhere in the name, so "al" also keeps "Sal".
				return user.getUserName().toLowerCase().contains(
						searchText.toLowerCase());
			}
		};
		Collection<WaUserBean> results = FilteringPredicate.filter(waUsersList,
				p);

		return (ArrayList<WaUserBean>) results;
	}

	public static ArrayList<WaUserBean> getFriendsOutsideGroup(
			ArrayList<WaUserBean> waUserListAll,
			ArrayList<WaUserBean> groupMembersList) {

		// This changes and returns the caller's own waUserListAll rather than a copy. Matching
		// goes through WaUserBean.equals, and each group member removes at most one equal entry.
		for (WaUserBean listMember : groupMembersList) {
			if (waUserListAll.contains(listMember))
				waUserListAll.remove(listMember);
		}

		return waUserListAll;
	}

	public static ArrayList<WaUserBean> getGroupMemberUsers(
			ArrayList<GroupMembersBean> groupMembersList) {

		ArrayList<WaUserBean> waMemberUsers = new ArrayList<WaUserBean>();

		// The output keeps the order of groupMembersList, with one new WaUserBean for each member
		// row.
		for (GroupMembersBean member : groupMembersList) {

			WaUserBean tempUser = new WaUserBean(member.getMemberUserId(),
					member.getMemberRowId(), member.getMyUserId(), member
							.getMemberImage(), member.getMemberName());
			waMemberUsers.add(tempUser);
		}

		return waMemberUsers;
	}

	public static Cursor getFileterdChatDialogs(Cursor mCursor,
			String searchText) {

		for (int i = 0; i < mCursor.getCount(); i++) {
			mCursor.moveToNext();
			if (mCursor.getString(mCursor.getColumnIndex("name")).toString()
					.contains(searchText)) {

			}

		}

		return null;
	}

}
