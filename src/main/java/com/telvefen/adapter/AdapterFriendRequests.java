/*
 * Binds a list of WaUserBean records to rows that each show one pending friend request, with two
 * buttons whose labels and actions depend on the bean's friend status. The fragment passed in is
 * cast to FriendRequestClickListener and receives each button press as a row position. Tapping the
 * row body starts ActivityFriendProfile for a result instead. Row views are recycled through a
 * ViewHolder kept in the view's tag, so every getView call rebinds text, image and all three
 * listeners for the bean now at that position. The getNextPageFlag value is only stored and
 * returned here, for callers that page the list.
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
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.fragments.FragmentFriendRequests;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class AdapterFriendRequests extends BaseAdapter {

    /**
     * The empty default is replaced in the constructor by the caller's own list reference, so
     * changes the caller makes to that list show up after notifyDataSetChanged.
     */
    private List<WaUserBean> list = new ArrayList<WaUserBean>();
    private LayoutInflater mInflater;
    private Fragment fragment;
    private Context mContext;
    private FriendRequestClickListener friendRequestClickListener;
    private ImageLoader imageLoader;
    /**
     * Reassigned on every getView call to the holder of the row being bound; it carries no state
     * from one call to the next.
     */
    private ViewHolder holder;
    /**
     * Nothing in this adapter reads it except the getter.
     */
    private boolean getNextPageFlag;
    private WaPreferences pref;

    /**
     * Instantiates a new adapter requested friend list.
     *
     * @param context  the context
     * @param list     the list
     * @param fragment the fragment, which must implement FriendRequestClickListener
     */
    public AdapterFriendRequests(Context context, List<WaUserBean> list, Fragment fragment) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.fragment = fragment;
        mContext = context;
        // The cast throws ClassCastException, and construction fails, if the fragment does not
        // implement FriendRequestClickListener.
        friendRequestClickListener = (FriendRequestClickListener) fragment;
        imageLoader = ImageLoader.getInstance();
        pref = WaPreferences.getInstance(context);
    }

    /**
     * Checks if is gets the next page flag.
     *
     * @return true, if is gets the next page flag
     */
    public boolean isGetNextPageFlag() {
        return getNextPageFlag;
    }

    /**
     * Sets the gets the next page flag.
     *
     * @param getNextPageFlag the new gets the next page flag
     */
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
        // The id is just the position, so it does not follow an item when the list is reordered or
        // shrinks.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a freshly inflated row looks up its child views and gets its colours; a
            // recycled row reuses the holder from its tag.
            convertView = mInflater.inflate(R.layout.adapter_friend_requests, null);
            holder = new ViewHolder();
            holder.btnAccept = (Button) convertView
                    .findViewById(R.id.adapterBtnAccept);
            holder.btnReject = (Button) convertView
                    .findViewById(R.id.adapterBtnReject);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.adapterNameTv);
            holder.tvDesc = (TextView) convertView
                    .findViewById(R.id.adapterDetailTv);
            holder.ivImage = (RoundedImageView) convertView
                    .findViewById(R.id.rIV_group_Image);
            holder.rl_list_item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_list_item);
            // Colours are read from preferences once per inflated view, so a recycled row keeps
            // the colours it was created with.
            holder.btnReject.setBackgroundColor(pref.getColorCode());
            holder.btnReject.setTextColor(pref.getTextColorCode());
            holder.ivImage.setBorderColor(pref.getColorCode());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final WaUserBean bean = list.get(position);
        // A sent request shows Resend/Cancel and a received one shows Accept/Reject; any other
        // status keeps whatever labels and visibility the recycled view already had.
        if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
            holder.btnAccept.setEnabled(true);
            holder.btnAccept.setVisibility(View.VISIBLE);
            holder.btnAccept.setText(mContext.getString(R.string.resend));
            holder.btnReject.setText(mContext.getString(R.string.cancel));
        } else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
            holder.btnAccept.setEnabled(true);
            holder.btnAccept.setVisibility(View.VISIBLE);
            holder.btnAccept.setText(mContext.getString(R.string.accept));
            holder.btnReject.setText(mContext.getString(R.string.reject));
        }
        // getUserImage() must not be null. With an empty image URL, any pending load on this
        // recycled image view is cancelled so an earlier avatar cannot land on it after the
        // default drawable is set.
        if (bean.getUserImage().length() > 0) {
            holder.ivImage.setTag(bean.getUserImage());
            imageLoader.displayImage(bean.getUserImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImage.setTag("");
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }
        holder.tvName.setText(bean.getUserFullName());
        // The description line is only set when the host fragment is a FragmentFriendRequests;
        // there, any status other than received shows the pending text.
        if (fragment instanceof FragmentFriendRequests) {
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
                holder.tvDesc.setText(mContext.getString(R.string.incomingRequest));
            } else {
                holder.tvDesc.setText(mContext.getString(R.string.requestPending));
            }
        }
        //listener to go to friend profile

        holder.rl_list_item.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mContext must be an Activity, or the cast below throws ClassCastException. The
                // position is sent as a String, e.g. row 3 becomes "3", and the result comes back
                // under request code 116.
                Intent intent = new Intent(mContext, ActivityFriendProfile.class);
                intent.putExtra("friend_bean", bean);
                intent.putExtra("position", position + "");
                intent.putExtra("from", MyConstants.WA_FRIEND_PROFILE.FROM_PENDING_FRIEND);
                ((Activity) mContext).startActivityForResult(intent, 116);
            }
        });
        holder.tvDesc.setTextColor(WaPreferences.getInstance(mContext).getColorCodeForText());
        // onCLick listener on the Accept button of the request
        holder.btnAccept.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The status is read when the button is clicked, so any status other than received
                // is treated as a resend.
                if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
                    friendRequestClickListener.onAcceptClicked(position);
                } else {
                    friendRequestClickListener.onResendClicked(position);

                }
            }
        });
        // onCLick listener on the Reject button of the request
        holder.btnReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // In this branch the status passed on is always FRIEND_REQUEST_RECEIVED; every
                // other status is routed to a cancel.
                if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
                    friendRequestClickListener.onRejectClicked(bean.getFriendStatus(), position);
                } else {
                    friendRequestClickListener.onCancelClicked(position);
                }
            }
        });
        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    private static class ViewHolder {

        /**
         * The btn accept.
         */
        private Button btnAccept;

        /**
         * The btn reject.
         */
        private Button btnReject;

        /**
         * The tv name and tv desc.
         */
        private TextView tvName, tvDesc;

        /**
         * The iv image.
         */
        private RoundedImageView ivImage;

        /**
         * Row container whose click opens the friend profile.
         */
        private RelativeLayout rl_list_item;
    }

    /**
     * Implemented by the host fragment; each callback gets the position the row had when it was
     * last bound.
     */
    public interface FriendRequestClickListener {
        public void onResendClicked(int position);

        public void onAcceptClicked(int position);

        public void onRejectClicked(MyConstants.WA_FRIEND_STATUS friendStatus, int position);

        public void onCancelClicked(int possition);
    }
}
