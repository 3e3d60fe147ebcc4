/*
 * Binds a list of WaUserBean friends to rows that show a name, an avatar, online or last-seen
 * text, and an options strip with edit and delete buttons that can be slid in and out. Unless the
 * host fragment is a DialogsFragment, it is cast to ApprovedFriendsButtonsClicked. It then
 * receives edit and delete callbacks and holds one "edit layout visible" flag that every row reads
 * and writes. Whether a row's strip shows is kept per row in the bean's editLayShown, so rebinding
 * restores it. A tap either clears the shared flag or opens ActivityFriendProfile for a result,
 * and a long press toggles the strip. Theme colour and icons are read from WaPreferences on each
 * bind.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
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
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.caching.DatabaseManager;
import com.telvefen.chatting.ui.chats.DialogsFragment;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.fragments.FragmentChatFriends;
import com.telvefen.fragments.FragmentNearbyUsers;
import com.telvefen.helpers.Helper;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Utilities;

import java.util.ArrayList;
import java.util.List;

public class AdapterCurrentFriends extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, so the adapter reads and
     * changes the caller's list directly.
     */
    private List<WaUserBean> list = new ArrayList<WaUserBean>();
    private LayoutInflater mInflater;
    private Fragment fragment;
    /**
     * Stays null when the fragment is a DialogsFragment, and getView then attaches no row
     * listeners.
     */
    private ApprovedFriendsButtonsClicked approvedFriendsButtonsClicked;
    private WaPreferences mPref;
    private Context mContext;

    public AdapterCurrentFriends(Context context,
            List<WaUserBean> list, Fragment fragment) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.fragment = fragment;
        mContext = context;
        // A fragment that is neither a DialogsFragment nor an ApprovedFriendsButtonsClicked makes
        // this cast throw ClassCastException.
        if(!(fragment instanceof DialogsFragment))
            approvedFriendsButtonsClicked = ((ApprovedFriendsButtonsClicked)fragment);
        // Source of the theme colour, the edit and delete icons, and the menu-open state checked
        // on long press.
        mPref =  WaPreferences.getInstance(context);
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
        // The id is just the position, so it does not follow a bean when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_current_friends,
                    null);
            holder = new ViewHolder();

            holder.ivOnlineStatus = (ImageView) convertView
                    .findViewById(R.id.currentFriendOnlineStatus);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.adapterNameTv);
            holder.tvDesc = (TextView) convertView
                    .findViewById(R.id.adapterDetailTv1);
            holder.ivImage = (RoundedImageView) convertView
                    .findViewById(R.id.rIV_group_Image);
            holder.ivEdit = (ImageView) convertView
                    .findViewById(R.id.iv_edit_friend);
            holder.ivDelete = (ImageView) convertView
                    .findViewById(R.id.iv_delete_friend);
            holder.rl_options = (RelativeLayout)convertView
                    .findViewById(R.id.rl_options);
            holder.rl_list_item = (RelativeLayout)convertView
                    .findViewById(R.id.rl_list_item);


            // The border colour is applied only when a row is inflated, so a recycled row keeps
            // the colour from its inflation time.
            holder.ivImage.setBorderColor(mPref.getColorCode());
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();
        // Posting defers the measurement until after layout, when getHeight returns the real row
        // height; the strip is then made that height plus Utilities.dpToPx(mContext, 12). A new
        // runnable is posted on every bind.
        holder.rl_list_item.post(new Runnable() {
            @Override
            public void run() {
                int cellheight = holder.rl_list_item.getHeight();
                RelativeLayout.LayoutParams rlparams =  (RelativeLayout.LayoutParams)holder.rl_options.getLayoutParams();
                rlparams.height=cellheight+ Utilities.dpToPx(mContext,12);
                holder.rl_options.setLayoutParams(rlparams);
            }
        });
        final WaUserBean bean = list.get(position);

        // set Online Status
        if (DatabaseManager.getOnlineStatusOfQuickBloxId(mContext, bean.getQuickBloxId())) {
            holder.ivOnlineStatus.setSelected(true);
            holder.tvDesc.setText(mContext.getString(R.string.online));
        } else {
            // Offline rows show "last seen" plus the date from Helper.getDateString when the
            // database has one for this QuickBlox id, and the offline string when it returns null.
            holder.ivOnlineStatus.setSelected(false);
            String lastSeen=DatabaseManager.getlastSeenOfQuickBloxId(mContext,bean.getQuickBloxId());
            if(lastSeen!=null) {
                holder.tvDesc.setText(mContext.getString(R.string.lastSeen) + " " + Helper.getDateString(mContext, lastSeen, true));
            } else
                holder.tvDesc.setText(mContext.getString(R.string.frl_offline));
        }
        holder.ivOnlineStatus.invalidate();


        // set image
        if (bean.getUserImage().length() > 0 && bean.getIsProfileHide() == 0) {
            // getUserImage must not be null here. A hidden profile (getIsProfileHide not 0) or an
            // empty URL takes the else branch.
            holder.ivImage.setTag(bean.getUserImage());
            ImageLoader.getInstance().displayImage(bean.getUserImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImage.setTag("");
            // Cancelling the pending load keeps an image for the bean this recycled view held
            // before from landing on top of the default picture.
            ImageLoader.getInstance().cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }


        // Restores this row's strip state from the bean, because a recycled view may still show
        // the strip of another row.
        if (bean.isEditLayShown()) {
            holder.rl_options.setVisibility(View.VISIBLE);
        } else {
            holder.rl_options.setVisibility(View.GONE);
        }

        // Colours and icons are reapplied on every bind so recycled rows follow the current
        // preference values.
        holder.ivDelete.setBackgroundColor(mPref.getColorCode());
        holder.rl_options.setBackgroundColor(mPref.getColorCode());
        holder.ivEdit.setBackgroundColor(mPref.getColorCode());
        holder.ivDelete.setImageResource(mPref.getDeleteIcon());
        holder.ivEdit.setImageResource(mPref.getEditIcon());


        holder.tvName.setText(bean.getUserName());
        if(fragment instanceof FragmentNearbyUsers) {
            // Nearby-user rows replace the online or last-seen text set above with the distance,
            // for example "3.2 miles".
            holder.tvDesc.setText(bean.getDistance() + " miles");
        }
        // FragmentChatFriends rows, and rows without a callback, get no listeners at all, but a
        // recycled view keeps whatever listeners it had before.
        if (!(fragment instanceof FragmentChatFriends) && approvedFriendsButtonsClicked != null){

            // If the shared flag says an options strip is open, a tap only clears the flag.
            // Otherwise it opens the profile with request code 116, passing the bean and the
            // position as a string. mContext must be an Activity for the cast to work.
            holder.rl_list_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(approvedFriendsButtonsClicked.isEditLayoutVisible()){
                        approvedFriendsButtonsClicked.setIsEditLayoutVisible(false);
                    }
                    else {
                        Intent mintent = new Intent(mContext, ActivityFriendProfile.class);
                        mintent.putExtra("friend_bean", bean);
                        mintent.putExtra("from", MyConstants.WA_FRIEND_PROFILE.FROM_FRIEND);
                        mintent.putExtra("position", "" + position);
                        ((Activity) mContext).startActivityForResult(mintent, 116);
                    }
                }
            });
            // Setting a listener makes the strip clickable, so taps on it are consumed by the
            // strip and do nothing.
            holder.rl_options.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            // Works only while mPref reports no menu open. It first clears the shared flag. A
            // hidden strip then slides in, sets the flag and marks the bean, and a shown strip
            // slides out. Returning true in both paths consumes the long press so no click follows
            // it.
            holder.rl_list_item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (!mPref.isMenuOpen()) {
                        approvedFriendsButtonsClicked.setIsEditLayoutVisible(false);
                    Animation slideInLeft = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_in);
                    if (!holder.rl_options.isShown()) {
                        holder.rl_options.startAnimation(slideInLeft);
                        holder.rl_options.setVisibility(View.VISIBLE);
                        approvedFriendsButtonsClicked.setIsEditLayoutVisible(true);
                        list.get(position).setEditLayShown(true);
                    } else {

                        Animation slideOutRight = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_out);

                        holder.rl_options.startAnimation(slideOutRight);
                        holder.rl_options.setVisibility(View.GONE);
                    }
                    return true;
                }
                    return true;
                }
            });
            // Hides the strip and clears the shared flag before reporting the edit, using the
            // position captured when this row was bound.
            holder.ivEdit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation slideOutRight = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_out);

                    approvedFriendsButtonsClicked.setIsEditLayoutVisible(false);
                    holder.rl_options.startAnimation(slideOutRight);
                    holder.rl_options.setVisibility(View.GONE);
                    approvedFriendsButtonsClicked.onEditClicked(position);
                }
            });
            // Same order as edit: hide the strip, clear the flag, then report the delete for the
            // bound position.
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Animation slideOutRight = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_out);
                    approvedFriendsButtonsClicked.setIsEditLayoutVisible(false);
                    holder.rl_options.startAnimation(slideOutRight);
                    holder.rl_options.setVisibility(View.GONE);
                    approvedFriendsButtonsClicked.onDeleteClicked( position);
                }
            });
        }

        return convertView;
    }

    /**
     * Holds the row's views in the view tag so findViewById runs only once per inflated row.
     */
    private static class ViewHolder {

        private RoundedImageView ivImage;
        private TextView tvName;
        private TextView tvDesc;
        private ImageView ivOnlineStatus;
        private ImageView ivEdit;
        private ImageView ivDelete;
        private RelativeLayout rl_options;
        private RelativeLayout rl_list_item;

    }

    /**
     * Callbacks the host fragment implements. setIsEditLayoutVisible and isEditLayoutVisible hold
     * one flag shared by all rows, not one flag per row.
     */
    public  interface ApprovedFriendsButtonsClicked{

        public void onEditClicked(int position);
        public void onDeleteClicked(int position);
        public  void  setVisibilityValues();

        void setIsEditLayoutVisible(boolean isFriend);

        boolean isEditLayoutVisible();
    }

}
