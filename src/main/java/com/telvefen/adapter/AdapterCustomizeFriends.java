/*
 * Shows friends as selectable rows with a name, an avatar and a check image. Tapping the row, or
 * the check image, which forwards to the row, flips the bean's selected flag, but only when
 * isCbFriendEnabled is true. Each flip is reported to SelectionCustomizedFriendsLister with the
 * user id, the new state and the position. When the context is an ActivityCustomizeFriends, it
 * also gets addedMember or removedMember with the id as a string. Selection lives in the caller's
 * beans, so rebinding shows it again.
 */
package com.telvefen.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityCustomizeFriends;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.Consts;

import java.util.List;

public class AdapterCustomizeFriends extends BaseAdapter {
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    private List<WaUserBean> friendsList;
    private SelectionCustomizedFriendsLister listener;
    private Context mContext;

    public AdapterCustomizeFriends(Context context,
                                 List<WaUserBean> friendsList, SelectionCustomizedFriendsLister listener) {
        this.mContext=context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(mContext);
        this.friendsList = friendsList;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of throwing.
        return friendsList!=null?friendsList.size():0;
    }

    @Override
    public Object getItem(int arg0) {
        // Gives no row data; callers must read beans from their own list.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup arg2) {
        final ViewHolder holder;
        if (view == null) {
            view = mInflater.inflate(R.layout.adapter_customize_friends,
                    null);
            holder = new ViewHolder();
            holder.ivCheckBox = (ImageView) view
                    .findViewById(R.id.selectFriendCheckIv);
            holder.ivImageIv = (ImageView) view
                    .findViewById(R.id.selectFriendImageIv);
            holder.tvName = (TextView) view
                    .findViewById(R.id.selectFriendNameTv);
            holder.rlItem = (RelativeLayout) view
                    .findViewById(R.id.rl_item);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        final WaUserBean bean = friendsList.get(position);

        // set name
        holder.tvName.setText(bean.getUserName());

        // set image
        if (bean.getUserImage() != null && bean.getUserImage().length() > 0) {
            // A null or empty URL falls back to the default picture; otherwise the URL is kept in
            // the tag and loaded.
            holder.ivImageIv.setTag(bean.getUserImage());
            mImageLoader.displayImage(bean.getUserImage(), holder.ivImageIv,
                    Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.profile_default);
        }

        // The check image and its selected state are reset on every bind so a recycled row shows
        // this bean's state.
        holder.ivCheckBox.setClickable(true);
        holder.ivCheckBox.setImageResource(R.drawable.selector_add_friend_ib);

        holder.ivCheckBox.setSelected(bean.isSelected());

        holder.ivCheckBox.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                // Forwarding to the row keeps one toggle path for both tap targets.
                holder.rlItem.performClick();
            }
        });
        holder.rlItem.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Rows whose bean disables selection ignore taps completely.
                if (bean.isCbFriendEnabled())
                {



                    boolean isChecked = bean
                            .isSelected();
                    bean.setSelected(!isChecked);
                    // The listener is told before the check image is redrawn.
                    listener.updateAllCustomizedFriendListStatus(friendsList.get(position).getUserId(), bean.isSelected(),position);
                    holder.ivCheckBox.setSelected(bean
                            .isSelected());
                    // For example, user 42 going from unselected to selected calls
                    // addedMember("42"), and the reverse calls removedMember("42").
                    if(bean.isSelected()&& (Activity)mContext instanceof ActivityCustomizeFriends){
                        ((ActivityCustomizeFriends)mContext).addedMember(String.valueOf(bean.getUserId()));
                    } else if((Activity)mContext instanceof ActivityCustomizeFriends){
                        ((ActivityCustomizeFriends)mContext).removedMember(String.valueOf(bean.getUserId()));
                    }
                }
            }
        });
        return view;
    }

    private static class ViewHolder
    {
        private RelativeLayout rlItem;
        private ImageView ivCheckBox;
        private ImageView ivImageIv;
        private TextView tvName;
    }



    /**
     * Receives every selection change with the new state; isAddToList is true when the row became
     * selected.
     */
    public interface SelectionCustomizedFriendsLister
    {
        void updateAllCustomizedFriendListStatus(long userId, boolean isAddToList,int Position);
    }
}
