/*
 * Binds a list of WaUserBean into rows showing avatar, name, an online dot and a check image, and
 * lets the user toggle each friend's selection. A tap on the check image flips the bean's selected
 * flag in place, reports the new state to the SelectionLister by user id and, when the host is
 * ActivitySelectFriends in edit mode, also reports an added or removed member. In edit mode a
 * non-admin sees already-selected friends with a fixed green tick instead of the toggle. Because
 * the beans are changed in place, the caller's list holds the selection state.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivitySelectFriends;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;

import java.util.List;

public class AdapterSelectFriends extends BaseAdapter{

	private Context mContext;
	private ImageLoader mImageLoader;
	private LayoutInflater mInflater;
	private List<WaUserBean> friendsList;
	private boolean isFromEdit;
	private boolean isAdmin;
	private SelectionLister listener;

	public AdapterSelectFriends(Context context ,List<WaUserBean> friendsList,SelectionLister listener,boolean isFromEdit, boolean isAdmin){
		mContext = context;
		mImageLoader = ImageLoader.getInstance();
		mInflater = LayoutInflater.from(context);
		this.friendsList=friendsList;
		this.listener = listener;
		this.isFromEdit = isFromEdit;
		this.isAdmin=isAdmin;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows instead of a NullPointerException.
		return friendsList != null ? friendsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem or getItemId; getView reads friendsList by position
		// directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Views are inflated and looked up once per new row and cached in the tag, so recycled
		// rows skip findViewById.
		if (convertView == null){
			convertView = mInflater.inflate(R.layout.adapter_select_friend, null);
			holder = new ViewHolder();
			holder.ivCheckBox = (ImageView) convertView.findViewById(R.id.selectFriendCheckIv);
			holder.ivImageIv = (RoundedImageView) convertView.findViewById(R.id.selectFriendImageIv);
			holder.tvName = (TextView) convertView.findViewById(R.id.selectFriendNameTv);
			holder.ivOnlineStatus = (ImageView) convertView.findViewById(R.id.selectFriendOnlineStatus);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		final WaUserBean userBean = friendsList.get(position);

		holder.tvName.setText(userBean.getUserFullName());
		// getUserImage must be non-null here; an empty string shows the default avatar instead of
		// a load.
		if(userBean.getUserImage().length()>0){
			holder.ivImageIv.setTag(userBean.getUserImage());
			mImageLoader.displayImage(userBean.getUserImage(),holder.ivImageIv,Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		}else{
			holder.ivImageIv.setTag("");
			holder.ivImageIv.setImageResource(R.drawable.profile_default);
		}
		// Edit mode, non-admin and already selected: the member is shown with a fixed tick.
		if(isFromEdit && !isAdmin && userBean.isSelected()){
			holder.ivCheckBox.setImageResource(R.drawable.tick_green);
			holder.ivCheckBox.setClickable(false);
		}else{
			// Clickable is reset to true because a recycled row may last have been a fixed-tick
			// row; the selector drawable then follows setSelected.
			holder.ivCheckBox.setClickable(true);
			holder.ivCheckBox.setImageResource(R.drawable.selector_add_friend_ib);
			holder.ivCheckBox.setSelected(userBean.isSelected());
		}

		// Online state is looked up by QuickBlox id on every bind, and the dot's selected state
		// picks its drawable.
		boolean status = DatabaseManager.getOnlineStatusOfQuickBloxId(mContext,userBean.getQuickBloxId());
		if(status){
			holder.ivOnlineStatus.setSelected(true);
		}else{
			holder.ivOnlineStatus.setSelected(false);
		}
		holder.ivOnlineStatus.invalidate();

		// A new listener is set on every bind so a recycled row acts on the bean at its current
		// position, not the one it showed before.
		holder.ivCheckBox.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Taps do nothing unless the bean's isCbFriendEnabled flag is true.
				if (userBean.isCbFriendEnabled()) {
					boolean isSelected = userBean.isSelected();
					userBean.setSelected(!isSelected);
					listener.updateAllFriendListStatus(userBean.getUserId(),userBean.isSelected());
					holder.ivCheckBox.setSelected(userBean.isSelected());
					Log.e("checked", userBean.getUserName()+" "+userBean.getUserId());

					// The activity gets the user id as a string plus the QuickBlox id, choosing
					// add or remove from the new selection state.
					if((Activity)mContext instanceof ActivitySelectFriends && isFromEdit){
						if (userBean.isSelected()) {
							((ActivitySelectFriends) mContext).addedMember(String.valueOf(userBean.getUserId()),userBean.getQuickBloxId());
						}else {
							((ActivitySelectFriends) mContext).removedMember(String.valueOf(userBean.getUserId()),userBean.getQuickBloxId());
						}
					}
				}
			}
		});

		return convertView;
	}

	private static class ViewHolder{
		TextView tvName;
		ImageView ivImageIv,ivOnlineStatus;
		ImageView ivCheckBox;
	}

	/**
	 * Implemented by the caller to mirror each toggle into its own full friend list.
	 */
	public interface SelectionLister{
		void updateAllFriendListStatus(long userId, boolean selected);
	}

}
