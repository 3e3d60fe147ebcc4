/*
 * Renders pending trustee requests with an avatar, name, status text and two buttons whose labels
 * depend on whether the request was sent or received. Button presses go to the hosting fragment
 * through TrusteeRequestClickListener with the row position and bean, so the fragment chooses
 * between resend/cancel and accept/reject. Tapping the row body converts the trustee into a
 * WaUserBean and opens ActivityFriendProfile for a result. Avatars load through the shared
 * ImageLoader, and button and border colors come from WaPreferences.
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
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityFriendProfile;
import com.telvefen.R;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class PendingTrusteesAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private ViewHolder holder;
	private List<TrusteeInfoBean> list = new ArrayList<>();
	private Fragment fragment;
	private Context mContext;
	private TrusteeRequestClickListener trusteeRequestClickListener;
	/**
	 * Only stored for callers; this class never reads it.
	 */
	private boolean getNextPageFlag;

	private ImageLoader imageLoader;
	private WaPreferences mPrefs;

	public PendingTrusteesAdapter(Context context,
			List<TrusteeInfoBean> friendRequestList, Fragment fragment) {
		this.list = friendRequestList;
		this.mInflater = LayoutInflater.from(context);
		this.fragment = fragment;
		mContext = context;
		// Throws ClassCastException here if the fragment does not implement
		// TrusteeRequestClickListener.
		trusteeRequestClickListener = (TrusteeRequestClickListener) fragment;
		imageLoader = ImageLoader.getInstance();
		mPrefs = WaPreferences.getInstance(context);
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
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.adapter_pending_trustee,
					null);
			holder = new ViewHolder();
			holder.btnResend = (Button) convertView
					.findViewById(R.id.adapterBtnResend);
			holder.btnCancel = (Button) convertView
					.findViewById(R.id.adapterBtncancel);
			holder.tvName = (TextView) convertView
					.findViewById(R.id.adapterNameTv);
			holder.tvDesc = (TextView) convertView
					.findViewById(R.id.adapterDetailTv);
			holder.ivImage = (RoundedImageView) convertView
					.findViewById(R.id.rIV_group_Image);
			holder.rl_list_item = (RelativeLayout) convertView
					.findViewById(R.id.rl_list_item);

			// Theme colors are applied only when a row is inflated, so recycled rows keep the
			// colors read at that time.
			holder.btnCancel.setBackgroundColor(mPrefs.getColorCode());
			holder.btnCancel.setTextColor(mPrefs.getTextColorCode());

			holder.ivImage.setBorderColor(mPrefs.getColorCode());
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final TrusteeInfoBean bean = list.get(position);
		// Only the labels change with status; both buttons call the same listener methods, so the
		// listener must check the bean's status to tell resend from accept and cancel from reject.
		if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
			holder.btnResend.setText(mContext.getString(R.string.resend));
			holder.btnCancel.setText(mContext.getString(R.string.cancel));
		} else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
			holder.btnResend.setText(mContext.getString(R.string.accept));
			holder.btnCancel.setText(mContext.getString(R.string.reject));
		}

		// A null or empty image string takes the default-avatar branch; the tag records which URL
		// the view is meant to show.
		if (bean.getTrusteeImage() != null && bean.getTrusteeImage().length() > 0) {
			holder.ivImage.setTag(bean.getTrusteeImage());
			imageLoader.displayImage(
					bean.getTrusteeImage(),
					holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
		} else {
			holder.ivImage.setTag("");
			// Cancelling the pending load keeps an image requested for this recycled view's
			// earlier bean from replacing the default avatar.
			imageLoader.cancelDisplayTask(holder.ivImage);
			holder.ivImage.setImageResource((R.drawable.profile_default));
		}
		holder.tvName.setText(bean.getTrusteeName());
		if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
			holder.tvDesc.setText(mContext.getString(R.string.incomingRequest));
		} else {
			holder.tvDesc.setText(mContext.getString(R.string.requestPending));
		}

		// Listeners are replaced on every bind so each captures this row's position and bean.
		holder.btnResend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trusteeRequestClickListener.onResendClicked(position, bean);
			}
		});

		holder.btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				trusteeRequestClickListener.onCancelClicked(position, bean);
			}
		});

		holder.rl_list_item.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				WaUserBean userBean = new WaUserBean();
				// parseLong throws NumberFormatException if the trustee id is null or not a
				// decimal number.
				userBean.setUserId(Long.parseLong(bean.getTrusteeId()));
				userBean.setUserImage(bean.getTrusteeImage());
				userBean.setUserEmail(bean.getTrusteeEmail());
				userBean.setUserName(bean.getTrusteeName());
				userBean.setUserFullName(bean.getTrusteeFullName());
				userBean.setUserPhone(bean.getTrusteePhoneNumber());

				// The launch casts the context to Activity, so this adapter must be built with an
				// Activity context; the result returns to that activity's onActivityResult with
				// request code 116.
				Intent intent = new Intent(mContext,
						ActivityFriendProfile.class);
				intent.putExtra("friend_bean", userBean);
				// The position travels as a string, e.g. row 3 becomes "3".
				intent.putExtra("position", "" + position);
				intent.putExtra(
						"from",
						MyConstants.WA_FRIEND_PROFILE.FROM_PENDING_TRUSTEE);
				((Activity) mContext).startActivityForResult(intent, 116);
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		private Button btnResend;
		private Button btnCancel;
		private RoundedImageView ivImage;
		private TextView tvName;
		private TextView tvDesc;
		private RelativeLayout rl_list_item;
	}

	public interface TrusteeRequestClickListener {
		public void onCancelClicked(int position, TrusteeInfoBean bean);

		public void onResendClicked(int position, TrusteeInfoBean bean);
	}

}
