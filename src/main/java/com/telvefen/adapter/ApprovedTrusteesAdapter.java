/*
 * Shows approved trustees, each with an online dot or a last-seen time taken from the local chat
 * database by QuickBlox id. It loads the avatar through Universal Image Loader unless the profile
 * is hidden, and tints an edit/delete bar with the preference colour. The Fragment passed to the
 * constructor must implement ApprovedTrusteeButtonsClicked; it tracks whether an options bar is
 * open and receives edit and delete requests by position. A long press toggles a row's bar. A tap
 * either closes the open-bar state or opens the trustee's profile for result.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityFriendProfile;
import com.telvefen.R;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.List;

public class ApprovedTrusteesAdapter extends BaseAdapter{

    /**
     * The empty list created here is replaced by the constructor argument, so rows reflect the
     * caller's own list.
     */
    private List<TrusteeInfoBean> list = new ArrayList<>();
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private Context mContext;
    private ApprovedTrusteeButtonsClicked approvedTrusteeButtonsClicked;
    private WaPreferences mPrefs;

    /**
     * The host keeps a single "edit bar open" flag through the first two methods. The adapter
     * reads it to decide whether a tap navigates or only closes that state.
     */
    public interface ApprovedTrusteeButtonsClicked{
        boolean isEditLayoutVisible();

        void setIsEditLayoutVisible(boolean isEditLayoutVisible);

        void onEditClicked(int position);

        void onDeleteClicked(int position);

        void setVisibilityValues();
    }

 /**
  * The fragment is cast immediately, so a fragment that does not implement
  * ApprovedTrusteeButtonsClicked fails here with ClassCastException.
  */
 public ApprovedTrusteesAdapter(Context mContext, List<TrusteeInfoBean> trustees, Fragment fragment) {
        this.list = trustees;
        mInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        imageLoader = ImageLoader.getInstance();
        approvedTrusteeButtonsClicked=(ApprovedTrusteeButtonsClicked)fragment;
        mPrefs=WaPreferences.getInstance(mContext);
    }

    @Override
    public int getCount() {
        // Calls size() directly, so a null trustee list throws on the first layout pass.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids change when rows are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final ViewHolder itemHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_approved_trustee, null);
            itemHolder = new ViewHolder();

            itemHolder.ivOnlineStatus = (ImageView) convertView.findViewById(R.id.currentFriendOnlineStatus);
            itemHolder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
            itemHolder.tvDesc = (TextView) convertView.findViewById(R.id.adapterDetailTv);
            itemHolder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
            itemHolder.ivEdit = (ImageView) convertView.findViewById(R.id.iv_edit_trustee);
            itemHolder.ivDelete = (ImageView) convertView.findViewById(R.id.iv_delete_trustee);
            itemHolder.rl_options = (RelativeLayout) convertView
                    .findViewById(R.id.rl_options);
            itemHolder.rl_list_item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_list_item);

            // The border colour is applied only at inflation. A recycled row keeps whatever colour
            // preferences held when it was first created.
            itemHolder.ivImage.setBorderColor(mPrefs.getColorCode());

            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ViewHolder) convertView.getTag();
        }

        final TrusteeInfoBean bean = list.get(position);
        // Online rows show "online". Offline rows show the formatted last-seen time, or the
        // offline text when no last-seen value is stored.
        if (DatabaseManager.getOnlineStatusOfQuickBloxId(mContext, bean.getQuickBloxId())) {
            itemHolder.ivOnlineStatus.setSelected(true);
            itemHolder.tvDesc.setText(mContext.getString(R.string.online));
        } else {
            itemHolder.ivOnlineStatus.setSelected(false);
            String lastSeen = DatabaseManager.getlastSeenOfQuickBloxId(mContext, bean.getQuickBloxId());
            if (lastSeen != null)
                itemHolder.tvDesc.setText(mContext.getString(R.string.lastSeen) + " " + Helper.getDateString(mContext, lastSeen, true));
            else
                itemHolder.tvDesc.setText(mContext.getString(R.string.frl_offline));
        }
        // Forces a redraw so the selected state set above is reflected even on a recycled view.
        itemHolder.ivOnlineStatus.invalidate();

        // An avatar is loaded only when the URL is non-empty and IsProfileHide is 0. The tag
        // records which URL this view is showing.
        if (bean.getTrusteeImage() != null && bean.getTrusteeImage().length() > 0 && (bean.getIsProfileHide()==0)) {
            itemHolder.ivImage.setTag(bean.getTrusteeImage());
            imageLoader.displayImage(bean.getTrusteeImage(), itemHolder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            itemHolder.ivImage.setTag("");
            // Cancels any load still pending for this recycled view before setting the default
            // picture, so an earlier row's image cannot arrive on top of it.
            imageLoader.cancelDisplayTask(itemHolder.ivImage);
            itemHolder.ivImage.setImageResource(R.drawable.profile_default);
        }

        // The bar's visibility is taken from the bean's own flag, so scrolling a row away and back
        // keeps its bar state.
        if (bean.isEditLayShown()) {
            itemHolder.rl_options.setVisibility(View.VISIBLE);
        } else {
            itemHolder.rl_options.setVisibility(View.GONE);
        }

        itemHolder.tvName.setText(bean.getTrusteeName());

        // Colours and icons are reapplied on every bind, unlike the border, so they follow the
        // current preferences.
        itemHolder.ivDelete.setBackgroundColor(mPrefs.getColorCode());
        itemHolder.rl_options.setBackgroundColor(mPrefs.getColorCode());
        itemHolder.ivEdit.setBackgroundColor(mPrefs.getColorCode());

        itemHolder.ivDelete.setImageResource(mPrefs.getDeleteIcon());
        itemHolder.ivEdit.setImageResource(mPrefs.getEditIcon());

        itemHolder.rl_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a bar is open, a tap only tells the host to clear its flag; the profile is
                // not opened.
                if (approvedTrusteeButtonsClicked.isEditLayoutVisible()) {
                    approvedTrusteeButtonsClicked.setIsEditLayoutVisible(false);
                } else {
                    WaUserBean friendBean = new WaUserBean();
                    // The trustee id must be numeric, or Long.parseLong throws
                    // NumberFormatException.
                    friendBean.setUserId(Long.parseLong(bean.getTrusteeId()));
                    friendBean.setUserFullName(bean.getTrusteeFullName());
                    friendBean.setUserName(bean.getTrusteeName());
                    friendBean.setUserImage(bean.getTrusteeImage());
                    friendBean.setFriendStatus(bean.getFriendStatus());
                    friendBean.setOnlineStatus(bean.isOnline());
                    friendBean.setUserPhone(bean.getTrusteePhoneNumber());
                    friendBean.setUserEmail(bean.getTrusteeEmail());
                    friendBean.setQuickBloxId(bean.getQuickBloxId());
                    friendBean.setUserId(Long.parseLong(bean.getTrusteeId()));
                    friendBean.setIsTrustee(1);
                    Intent intent = new Intent(mContext, ActivityFriendProfile.class);
                    intent.putExtra("friend_bean", friendBean);
                    intent.putExtra("from", MyConstants.WA_FRIEND_PROFILE.FROM_TRUSTEE);
                    // The row position travels as a string extra alongside request code 116, so
                    // the result handler can identify the row.
                    intent.putExtra("position", "" + position);
                    ((Activity) mContext).startActivityForResult(intent, 116);
                }
            }
        });

        // Consumes clicks on the options bar so they don't reach the list item
        itemHolder.rl_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        itemHolder.rl_list_item
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View arg0) {
                        // Long presses are ignored while preferences report the menu as open.
                        if (!mPrefs.isMenuOpen()) {
                            Animation slideInLeft = AnimationUtils.loadAnimation(
                                    mContext.getApplicationContext(), R.anim.slide_right_in);
                            // isShown decides the toggle direction. Opening the bar also sets the
                            // host flag and the bean's flag, so the open state survives rebinding.
                            if (!itemHolder.rl_options.isShown()) {
                                itemHolder.rl_options.startAnimation(slideInLeft);
                                itemHolder.rl_options.setVisibility(View.VISIBLE);
                                approvedTrusteeButtonsClicked.setIsEditLayoutVisible(true);
                                Log.e("", "position:::" + position);
                                list.get(position).setEditLayShown(true);

                            } else {
                                Animation slideOutRight = AnimationUtils.loadAnimation(
                                        mContext.getApplicationContext(), R.anim.slide_right_out);
                                itemHolder.rl_options.startAnimation(slideOutRight);
                                itemHolder.rl_options.setVisibility(View.GONE);
                            }
                        }
                        // Returns true so the long press is consumed and the row's click listener
                        // does not also run.
                        return true;
                    }
                });

        itemHolder.ivEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Animation slideOutRight = AnimationUtils.loadAnimation(
                        mContext.getApplicationContext(), R.anim.slide_right_out);
                // The bar is closed and the host flag cleared before the host receives the row
                // position to edit.
                approvedTrusteeButtonsClicked.setIsEditLayoutVisible(false);

                itemHolder.rl_options.startAnimation(slideOutRight);
                itemHolder.rl_options.setVisibility(View.GONE);
                approvedTrusteeButtonsClicked.onEditClicked(position);
            }
        });

        itemHolder.ivDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Animation slideOutRight = AnimationUtils.loadAnimation(
                        mContext.getApplicationContext(), R.anim.slide_right_out);
                // Mirrors the edit path: the bar is closed and the flag cleared first, then the
                // host receives the position to delete.
                approvedTrusteeButtonsClicked.setIsEditLayoutVisible(false);

                itemHolder.rl_options.startAnimation(slideOutRight);
                itemHolder.rl_options.setVisibility(View.GONE);
                approvedTrusteeButtonsClicked.onDeleteClicked(position);
            }
        });
        return convertView;
    }

    /**
     * Holds the row's views in the view tag so recycled rows avoid repeated findViewById calls.
     */
    private static class ViewHolder{
        private ImageView ivOnlineStatus ,ivEdit,ivDelete;
        private TextView tvName ,tvDesc;
        private RoundedImageView ivImage;
        private RelativeLayout rl_options, rl_list_item;
    }
}
