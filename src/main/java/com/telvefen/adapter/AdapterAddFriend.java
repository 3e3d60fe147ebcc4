/*
 * Binds a list of user beans to rows that each show an avatar, a name, an optional distance and a
 * friend toggle button, and reports toggles back to the owning fragment. The fragment passed in
 * does three jobs: it receives the toggle callbacks, decides whether a distance is shown, and is
 * asked for the next page when the last row is bound. The adapter holds the caller's own list, so
 * changes made on either side are visible to both, and the click handler writes friend and trustee
 * status straight into its entries.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityFriendProfile;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.fragments.FragmentNearbyUsers;
import com.telvefen.fragments.FragmentWaUsers;
import com.telvefen.my_constants.MyConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Each row's button state is rebuilt from its bean on every bind, because Android reuses row views
 * for other positions.
 */
public class AdapterAddFriend extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<WaUserBean> list = new ArrayList<WaUserBean>();
	private Context mContext;
	private AddFriendInterface addFriendInterface;
	/**
	 * Arms a one-shot next-page request; getView clears it after asking a known fragment type for
	 * more, and the caller must set it again to allow the next request.
	 */
	private boolean getNextPageFlag;
	private Fragment fragment;
	private ImageLoader imageLoader;

	public AdapterAddFriend(Context context, List<WaUserBean> list,
                            Fragment fragment) {
		super();
		this.mContext = context;
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		// The fragment must implement AddFriendInterface, or this cast throws ClassCastException
		// and the adapter cannot be built.
		addFriendInterface = (AddFriendInterface) fragment;
		imageLoader = ImageLoader.getInstance();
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

		final ViewHolder holder;
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.adapter_wa_user, null);

			holder = new ViewHolder();
			holder.ibFriend = (ImageButton) convertView.findViewById(R.id.adapterIBFriend);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
			holder.ivImage = (ImageView) convertView.findViewById(R.id.rIV_group_Image);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WaUserBean bean = list.get(position);

		// A disabled button is only a status marker: green tick for an existing friend, grey for
		// any other status, and it neither takes clicks nor shows a selection.
		if (bean.isCbFriendEnabled() == false) {
            holder.ibFriend.setEnabled(false);
            holder.ibFriend.setSelected(false);
			if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND) {
                holder.ibFriend.setImageResource(R.drawable.tick_green);
			} else
                holder.ibFriend.setImageResource(R.drawable.tick_grey);
            holder.ibFriend.setClickable(false);
		}
		// enable the button
		else {
			// The selected state on the shared selector drawable tells the user whether a request
			// is pending: NONE shows unselected, and any other status shows selected.
			if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {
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
		}

		// The URL is kept as the view's tag. An empty URL cancels any load still pending on this
		// reused view, so an image from an earlier row cannot arrive late over the default
		// picture. getUserImage must not return null.
		if (bean.getUserImage().length() > 0) {
			holder.ivImage.setTag(bean.getUserImage());
			imageLoader.displayImage(bean.getUserImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		} else {
			holder.ivImage.setTag("");
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
		}
		holder.tvName.setText(bean.getUserName());
		// Only nearby lists set the distance, so in other lists this view keeps whatever text it
		// already had.
		if (fragment instanceof FragmentNearbyUsers)
			holder.tvDesc.setText("" + bean.getDistance() + " miles");

        holder.ibFriend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isClicked;
				// Toggles the status. For example, NONE becomes FRIEND_REQUEST_SENT and the button
				// is selected, while FRIEND_REQUEST_SENT (or any other status) becomes NONE and
				// the button is unselected.
				if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {
					isClicked = true;
				} else {
					isClicked = false;
				}
				list.get(position).setFriendStatus(isClicked ? MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT
                        : MyConstants.WA_FRIEND_STATUS.NONE);
                holder.ibFriend.setSelected(isClicked);
				// uncheck trustee when the friend request is withdrawn
				if (bean.isCbTrusteeEnabled() && !isClicked) {
					list.get(position).setTrusteeStatus(MyConstants.WA_TRUSTEE_STATUS.NONE);
					addFriendInterface.cbTrusteeChecked(false);
				}
                addFriendInterface.cbFriendChecked(isClicked);
			}
		});
        holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ActivityFriendProfile.class);
				// Passing the bean as an extra means WaUserBean must be Serializable or
				// Parcelable.
				intent.putExtra("friend_bean", bean);
				mContext.startActivity(intent);
			}
		});
		// Binding the last row counts as reaching the end of the list. If the fragment is neither
		// known type, the flag stays set and nothing is requested.
		if (position == list.size() - 1 && getNextPageFlag) {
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
		private ImageButton ibFriend;
		private TextView tvName, tvDesc;
		private ImageView ivImage;
	}

	public interface AddFriendInterface {
        public void cbFriendChecked(boolean isChecked);

        public void cbTrusteeChecked(boolean isChecked);
	}

}
