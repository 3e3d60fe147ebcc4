/*
 * Lists users with a name, a description and two toggle buttons that mark a friend request and a
 * trustee request on each item. A disabled button shows a fixed green or grey tick. An enabled
 * button shows a selector that is selected unless the status is NONE. Clicks change the item's
 * status in the shared list and report the new state to the owning fragment through
 * AddFriendInterface; checking trustee also checks friend, and unchecking friend also unchecks
 * trustee. When the last row is bound and paging is armed, the adapter asks a FragmentWaUsers or
 * FragmentNearbyUsers for the next page.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.UserAllFriendTrusteeBean;
import com.telvefen.fragments.FragmentNearbyUsers;
import com.telvefen.fragments.FragmentWaUsers;
import com.telvefen.my_constants.MyConstants;

import java.util.ArrayList;
import java.util.List;

public class AdapterPhoneUsers extends BaseAdapter {
	private List<UserAllFriendTrusteeBean> list = new ArrayList<UserAllFriendTrusteeBean>();
	private LayoutInflater mInflater;
	/**
	 * Arms a single next-page request; getView clears it after requesting, so it must be set to
	 * true again before another page can be requested.
	 */
	private boolean getNextPageFlag;
	private Fragment fragment;
	private AddFriendInterface addFriendInterface;

	public AdapterPhoneUsers(Context context, List<UserAllFriendTrusteeBean> list, Fragment fragment) {
		this.list = list;
		mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		// The fragment must implement AddFriendInterface or this cast throws ClassCastException.
		addFriendInterface = (AddFriendInterface) fragment;
	}

	public boolean isGetNextPageFlag() {
		return getNextPageFlag;
	}

	public void setGetNextPageFlag(boolean getNextPageFlag) {
		this.getNextPageFlag = getNextPageFlag;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_wa_user, null);
			holder = new ViewHolder();

			holder.ibFriend = (ImageButton) convertView.findViewById(R.id.adapterIBFriend);
			holder.ibTrustee = (ImageButton) convertView.findViewById(R.id.adapterIBTrustee);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.rIV_group_Image);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final UserAllFriendTrusteeBean bean = list.get(position);

		// Example: with friend editing off, status FRIEND gets a green tick and any other status a
		// grey one; neither version reacts to taps.
		if (!bean.isCbFriendEnabled()) {
			holder.ibFriend.setEnabled(false);
			holder.ibFriend.setSelected(false);
			if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND) {
				holder.ibFriend.setImageResource(R.drawable.tick_green);
			} else {
				holder.ibFriend.setImageResource(R.drawable.tick_grey);
			}
			holder.ibFriend.setClickable(false);
		} else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {
			holder.ibFriend.setSelected(false);
			holder.ibFriend.setEnabled(true);
			holder.ibFriend.setClickable(true);
			holder.ibFriend.setImageResource(R.drawable.selector_add_friend_ib);
		} else {
			holder.ibFriend.setSelected(true);
			holder.ibFriend.setEnabled(true);
			holder.ibFriend.setClickable(true);
			holder.ibFriend.setImageResource(R.drawable.selector_add_friend_ib);
		}

		if (!bean.isCbTrusteeEnabled()) {
			holder.ibTrustee.setEnabled(false);
			holder.ibTrustee.setSelected(false);
			if (bean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE) {
				holder.ibTrustee.setImageResource(R.drawable.tick_green);
			} else {
				holder.ibTrustee.setImageResource(R.drawable.tick_grey);
			}
			holder.ibTrustee.setClickable(false);
		} else if (bean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE) {
			holder.ibTrustee.setSelected(false);
			holder.ibTrustee.setEnabled(true);
			holder.ibTrustee.setClickable(true);
			holder.ibTrustee.setImageResource(R.drawable.selector_add_friend_ib);
		} else {
			holder.ibTrustee.setSelected(true);
			holder.ibTrustee.setEnabled(true);
			holder.ibTrustee.setClickable(true);
			holder.ibTrustee.setImageResource(R.drawable.selector_add_friend_ib);
		}

		if (bean.getUserImage().length() > 0) {
		}

		holder.tvName.setText(bean.getUserFullName());

		// Nearby users show their distance in miles; any other fragment shows the phone number.
		if (fragment instanceof FragmentNearbyUsers)
			holder.tvDesc.setText(bean.getDistance() + " miles");
		else
			holder.tvDesc.setText(bean.getUserPhone());

		// Copies the holder to a final local so the anonymous listeners below can reach it.
		final ViewHolder finalHolder = holder;
		holder.ibFriend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked;
				// Status is read at click time, so repeated taps alternate: NONE becomes
				// FRIEND_REQUEST_SENT, and any other status, FRIEND included, becomes NONE.
				if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {
					isChecked = true;
				} else{
					isChecked = false;
				}
				list.get(position).setFriendStatus(isChecked ? MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT : MyConstants.WA_FRIEND_STATUS.NONE);
				finalHolder.ibFriend.setSelected(isChecked);
				// Withdrawing the friend request also withdraws the trustee request when trustee
				// is editable, and that change is reported before the friend change.
				if (bean.isCbTrusteeEnabled() && !isChecked) {
					list.get(position).setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
					finalHolder.ibTrustee.setSelected(false);
					addFriendInterface.cbTrusteeChecked(false);
				}
				addFriendInterface.cbFriendChecked(isChecked);
			}
		});

		holder.ibTrustee.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				boolean isChecked;
				if (bean.getTrusteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE) {
				isChecked = true;
				} else{
					isChecked = false;
				}
				list.get(position).setTrusteeStatus(isChecked ? MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT : MyConstants.WA_TRUSTEE_STATUS.NONE);
				// Checking trustee also sends a friend request when friend is editable; unchecking
				// trustee leaves the friend status as it is.
				if (bean.isCbFriendEnabled() && isChecked) {
					list.get(position).setFriendStatus(MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT);
					finalHolder.ibFriend.setSelected(isChecked);
					addFriendInterface.cbFriendChecked(isChecked);
				}
				finalHolder.ibTrustee.setSelected(isChecked);
				addFriendInterface.cbTrusteeChecked(isChecked);
			}
		});

		// Reaching the last row asks the owning fragment for the next page once
		if (position == list.size() - 1 && getNextPageFlag) {
		 	// Example: with 20 items and the flag armed, binding position 19 calls getNextPage
		 	// once and disarms the flag; binding 19 again does nothing until the flag is set
		 	// again. Any other fragment type leaves the flag armed.
		 	if (fragment instanceof FragmentWaUsers) { 
				((FragmentWaUsers) fragment).getNextPage();
				getNextPageFlag = false;
			} else if (fragment instanceof FragmentNearbyUsers) {
				((FragmentNearbyUsers) fragment).getNextPage();
				getNextPageFlag = false;
			}
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tvName, tvDesc;
		private ImageButton ibFriend, ibTrustee;
		private ImageView ivImage;
	}

	/**
	 * Each callback receives the new checked state after the item's status in the list has already
	 * been updated.
	 */
	public interface AddFriendInterface {
		void cbFriendChecked(boolean cbFriendChecked);

		void cbTrusteeChecked(boolean cbTrustee);
	}
}
