/*
 * Binds chat friends to rows that show an avatar, a name and presence, and, outside the
 * chat-friends fragment, opens a private chat or the profile on tap. Presence and last-seen time
 * are read from DatabaseManager by QuickBlox id on every bind, so each row reflects the stored
 * state at the moment it is drawn. A tap on the row looks up an existing private dialog and opens
 * it, or, when there is none, starts creating one through DialogsFragment or a command. The
 * caller's list is held by reference and never copied.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBDialog;
import com.telvefen.ActivityFriendProfile;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.model.Friend;
import com.telvefen.chatting.qb.commands.QBCreatePrivateChatCommand;
import com.telvefen.chatting.ui.chats.DialogsFragment;
import com.telvefen.chatting.ui.chats.PrivateDialogActivity;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.fragments.FragmentChatFriends;
import com.telvefen.fragments.FragmentNearbyUsers;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterChatFriends extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<WaUserBean> list = new ArrayList<WaUserBean>();
	private Context mContext;
	private Fragment fragment;
	/**
	 * Shared preferences supply the avatar border colour and the menu-open check used by the
	 * long-click listener.
	 */
	private WaPreferences mPref;

	public AdapterChatFriends(Context context, List<WaUserBean> list,
                              Fragment fragment) {
		super();
		this.list = list;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		this.mContext = context;
		mPref = WaPreferences.getInstance(mContext);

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

			convertView = mInflater.inflate(R.layout.adapter_chat_friends, null);

			holder = new ViewHolder();
			holder.userOnlineStatusTextView= (TextView)convertView.findViewById(R.id.tv_user_online_status);
			holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv1);
			holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
			holder.rl_list_item = (RelativeLayout) convertView.findViewById(R.id.rl_list_item);


			// The border colour is set only when a row is first inflated, so a colour change
			// affects only rows created after it.
			holder.ivImage.setBorderColor(mPref.getColorCode());

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final WaUserBean bean = list.get(position);

		// Description priority: "online" text if online; otherwise last-seen text with the
		// formatted time; otherwise offline text when no time is stored.
		if(DatabaseManager.getOnlineStatusOfQuickBloxId(mContext,bean.getQuickBloxId())){
			holder.userOnlineStatusTextView.setBackgroundResource(R.drawable.online_active_circle);
			holder.tvDesc.setText(mContext.getString(R.string.online));
		}
		else{
			holder.userOnlineStatusTextView.setBackgroundResource(R.drawable.online_inactive_circle);
			String time=DatabaseManager.getlastSeenOfQuickBloxId(mContext,bean.getQuickBloxId());
			if(time!=null) {
				holder.tvDesc.setText(mContext.getString(R.string.lastSeen) + " " + Helper.getDateString(mContext, time, true));
			}
			else{
				holder.tvDesc.setText(mContext.getString(R.string.frl_offline));
			}
		}
		holder.userOnlineStatusTextView.invalidate();
		// An avatar is shown only when a URL exists and getIsProfileHide returns 0; any other
		// value shows the default picture and cancels any load still pending on this reused view.
		if (bean.getUserImage().length() > 0 && bean.getIsProfileHide() == 0) {
			holder.ivImage.setTag(bean.getUserImage());
			ImageLoader.getInstance().displayImage(bean.getUserImage(), holder.ivImage,
					Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		} else {
			holder.ivImage.setTag("");
			ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
			holder.ivImage.setImageResource(R.drawable.profile_default);
		}
		holder.tvName.setText(bean.getUserName());
		// For the nearby fragment, the distance replaces the presence text written above.
		if (fragment instanceof FragmentNearbyUsers)
			holder.tvDesc.setText("" + bean.getDistance() + " miles");

        // The fragment is fixed for the adapter's lifetime, so either every row gets these
        // listeners or none does.
        if (!(fragment instanceof FragmentChatFriends)) {

			holder.rl_list_item.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The QuickBlox id is narrowed to int with a plain cast.
					Friend friend=DatabaseManager.getFriendFromWaUserBean(mContext,bean,(int)bean.getQuickBloxId());

					QBDialog qbDialog = DatabaseManager.getExistPrivateDialog(mContext, friend.getId());
					// An existing private dialog is reused. Without one, DialogsFragment creates
					// the chat itself, and any other fragment starts it through
					// QBCreatePrivateChatCommand.
					if (qbDialog != null) {
						PrivateDialogActivity.start(mContext, friend, qbDialog);
					} else {
						if (fragment instanceof DialogsFragment) {
							((DialogsFragment) fragment).createPrivateChat(friend);
						} else {
							QBCreatePrivateChatCommand.start(mContext, friend);
						}
					}
				}
			});

            holder.ivImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ActivityFriendProfile.class);
					intent.putExtra("friend_bean", bean);
					intent.putExtra("from", MyConstants.WA_FRIEND_PROFILE.FROM_FRIEND);
					// The position is sent as a String, and request code 116 identifies the
					// result. The context must be an Activity for the cast below to succeed.
					intent.putExtra("position",position+"");
					((Activity) mContext).startActivityForResult(intent,116);
				}
			});

            holder.rl_list_item.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View arg0) {
					if (!mPref.isMenuOpen()) {
					}
					// Returning true consumes the long press, so the row's normal click does not
					// also fire.
					return true;
				}
			});
		}

		return convertView;

	}

	private static class ViewHolder {

		private RelativeLayout rl_list_item;
		private TextView tvName, tvDesc,userOnlineStatusTextView;
		private RoundedImageView ivImage;

	}

}
