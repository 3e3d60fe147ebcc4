/*
 * Lists FbUserBean people with a picture, a name and two toggle buttons, one for a friend request
 * and one for a trustee request, and asks the host fragment for the next page when the last row is
 * bound. The fragment must implement FbUserInterface and is told each toggle's new state. When a
 * bean's cb flag is off, that button is disabled and shows a green or grey tick. When it is on,
 * the button is selected for every status except NONE. A click moves the status between NONE and
 * the matching "request sent" value in the caller's list.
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

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.FbUserBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.fragments.FragmentNearbyUsers;
import com.telvefen.fragments.FragmentWaUsers;
import com.telvefen.my_constants.MyConstants;

import java.util.ArrayList;
import java.util.List;

public class AdapterFbUsers extends BaseAdapter {

    private List<FbUserBean> list = new ArrayList<FbUserBean>();
    private LayoutInflater mInflater;
    private ImageLoader imageLoader;
    private Fragment fragment;
    /**
     * One-shot paging permission: set through the setter and cleared after one getNextPage call.
     */
    private boolean getNextPageFlag;
    private FbUserInterface fbUserInterface;

    public AdapterFbUsers(Context context, List<FbUserBean> list,
            Fragment fragment) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.fragment = fragment;
        // A fragment that does not implement FbUserInterface makes this cast throw
        // ClassCastException.
        this.fbUserInterface = (FbUserInterface) fragment;
        imageLoader = ImageLoader.getInstance();
    }

    public boolean isGetNextPageFlag() {
        return getNextPageFlag;
    }

    /**
     * Set to true to allow a single getNextPage call the next time the last row is bound.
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.adapter_wa_user, null);
            holder = new ViewHolder();
            holder.ibFriend = (ImageButton) convertView
                    .findViewById(R.id.adapterIBFriend);
            holder.ibTrustee = (ImageButton) convertView
                    .findViewById(R.id.adapterIBTrustee);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.adapterNameTv);
            holder.tvDesc = (TextView) convertView
                    .findViewById(R.id.adapterDetailTv);
            holder.ivImage = (ImageView) convertView
                    .findViewById(R.id.rIV_group_Image);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        final FbUserBean bean = list.get(position);

        // check CB Friend setup
        if (!bean.isCbFriendEnabled()) {

            // disable the button and its click listener
            holder.ibFriend.setEnabled(false);
            holder.ibFriend.setSelected(false);
            // Only FRIEND shows the green tick; every other status, including FRIEND_REQUEST_SENT,
            // shows grey.
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND) {
                holder.ibFriend.setImageResource(R.drawable.tick_green);
            } else {
                
                holder.ibFriend.setImageResource(R.drawable.tick_grey);
            }
            // The listener set below makes the button clickable again, so setEnabled(false) is
            // what stops the disabled button from firing.
            holder.ibFriend.setClickable(false);
            
        } else {

            // toggle button OFF when there is no friend status yet, ON otherwise
            if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE) {

                holder.ibFriend.setSelected(false);
                holder.ibFriend.setEnabled(true);
                holder.ibFriend.setClickable(true);
                holder.ibFriend
                        .setImageResource(R.drawable.selector_add_friend_ib);
                
            } else {

                holder.ibFriend.setSelected(true);
                holder.ibFriend.setEnabled(true);
                holder.ibFriend.setClickable(true);
                holder.ibFriend
                        .setImageResource(R.drawable.selector_add_friend_ib);
            }
        }

        // check CB Trustee setup
        if (!bean.isCbTrusteeEnabled()) {

            // disable the button and its click listener
            holder.ibTrustee.setEnabled(false);
            holder.ibTrustee.setSelected(false);
            // Only TRUSTEE shows the green tick; any other status shows grey.
            if (bean.getTrsuteeStatus() == MyConstants.WA_TRUSTEE_STATUS.TRUSTEE) {
                holder.ibTrustee.setImageResource(R.drawable.tick_green);
            } else {
                
                holder.ibTrustee.setImageResource(R.drawable.tick_grey);
            }
            holder.ibTrustee.setClickable(false);
            
        } else {

            // toggle button OFF when there is no trustee status yet, ON otherwise
            if (bean.getTrsuteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE) {

                holder.ibTrustee.setSelected(false);
                holder.ibTrustee.setEnabled(true);
                holder.ibTrustee.setClickable(true);
                holder.ibTrustee
                        .setImageResource(R.drawable.selector_add_friend_ib);
                
            } else {

                holder.ibTrustee.setSelected(true);
                holder.ibTrustee.setEnabled(true);
                holder.ibTrustee.setClickable(true);
                holder.ibTrustee
                        .setImageResource(R.drawable.selector_add_friend_ib);
            }
        }

        // getFbPicture must not be null; an empty string shows the default picture.
        if (bean.getFbPicture().length() > 0) {
            holder.ivImage.setTag(bean.getFbPicture());
            imageLoader.displayImage(bean.getFbPicture(), holder.ivImage,
                    Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImage.setTag("");
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }

        holder.tvName.setText(bean.getFbname());
        // Facebook rows have no description line, so it is hidden.
        holder.tvDesc.setVisibility(View.GONE);

        holder.ibFriend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // For example, NONE becomes FRIEND_REQUEST_SENT and the button is selected, while
                // FRIEND or FRIEND_REQUEST_SENT goes back to NONE and the button is unselected.
                boolean isChecked = (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.NONE ? true : false);
                
                list.get(position)
                        .setFriendStatus(
                                isChecked ? MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT
                                        : MyConstants.WA_FRIEND_STATUS.NONE);
                holder.ibFriend.setSelected(isChecked);
                fbUserInterface.cbFriendChecked(isChecked);
            }
        });

        holder.ibTrustee.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Same toggle for trustees: NONE becomes TRUSTEE_REQUEST_SENT, and any other
                // status becomes NONE.
                boolean isChecked = (bean.getTrsuteeStatus() == MyConstants.WA_TRUSTEE_STATUS.NONE ? true : false);
                
                list.get(position)
                        .setTrsuteeStatus(
                                isChecked ? MyConstants.WA_TRUSTEE_STATUS.TRUSTEE_REQUEST_SENT
                                        : MyConstants.WA_TRUSTEE_STATUS.NONE);
                holder.ibTrustee.setSelected(isChecked);
                fbUserInterface.cbTrusteeChecked(isChecked);
            }
        });

        // With 20 rows and the flag set, binding position 19 calls getNextPage once and clears the
        // flag, so rebinding that row does not request again. Other fragment types leave the flag
        // set.
        if ((position == list.size() - 1 && getNextPageFlag)) {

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

    /**
     * Caches the row's views in the view tag so lookups happen once per inflated row.
     */
    private static class ViewHolder {

        private ImageView ivImage;
        private TextView tvName;
        private TextView tvDesc;
        private ImageButton ibFriend;
        private ImageButton ibTrustee;
    }

    /**
     * Both callbacks run after the bean's status has been changed, with the new checked state.
     */
    public interface FbUserInterface {

        public void cbFriendChecked(boolean isChecked);

        public void cbTrusteeChecked(boolean isChecked);
    }
}
