/*
 * Shows group members with a rounded avatar bordered in the preference colour, a name and a label
 * view, and lets edit screens remove members by tapping a row. When the context is
 * ActivityEditGroup or ActivityEditSecretGroup, that context is also the SelectedMembersClick
 * callback, and a row tap passes the row position to onRemoveButtonClicked. For any other host no
 * click handler is set and the label is hidden. The name text depends on whether the member is an
 * admin, the signed-in user (matched against the id in WaPreferences) or anyone else.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.ActivityEditGroup;
import com.telvefen.ActivityEditSecretGroup;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;

public class AdapterSelectedGroupMembers extends BaseAdapter{

    private Context mContext;
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    private List<WaUserBean> friendsList;
    private SelectedMembersClick selectedMembersClick;
    private WaPreferences pref;

    public AdapterSelectedGroupMembers(Context context , List<WaUserBean> friendsList){
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        this.friendsList=friendsList;
        // Either host type must implement SelectedMembersClick, or the cast throws
        // ClassCastException; for other contexts the field stays null and is never called.
        if (context instanceof ActivityEditGroup){
            selectedMembersClick = (SelectedMembersClick) context;
        }else if (context instanceof ActivityEditSecretGroup){
            selectedMembersClick = (SelectedMembersClick) context;
        }
        pref =WaPreferences.getInstance(context);
    }

    @Override
    public int getCount() {
        return friendsList != null ? friendsList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_group_member_cell, null);
            holder = new ViewHolder();
            holder.ivImageIv = (RoundedImageView) convertView.findViewById(R.id.inflateGroupImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.inflateGroupNameTv);
            holder.tvAdmin = (TextView) convertView.findViewById(R.id.inflateRemoveMember);
            holder.rlClickView=(RelativeLayout) convertView.findViewById(R.id.rl_groupmember_cell);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored on the clickable layout and read back at click time, so a
        // recycled row reports the position it shows now.
        holder.rlClickView.setTag(position);
        holder.ivImageIv.setBorderColor(WaPreferences.getInstance(mContext).getColorCode());
        // Null and empty image strings both fall back to the default drawable.
        if(friendsList.get(position).getUserImage()!=null && friendsList.get(position).getUserImage().length()>0){
            holder.ivImageIv.setTag(friendsList.get(position).getUserImage());
            mImageLoader.displayImage(friendsList.get(position).getUserImage(),holder.ivImageIv,Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        }else{
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.profile_default);
        }

        // The label uses the same preference colour as the avatar border.
        holder.tvAdmin.setTextColor(WaPreferences.getInstance(mContext).getColorCode());

        // The admin check comes first, so an admin who is also the signed-in user shows the
        // username, not the "you" text.
        if (friendsList.get(position).isAdmin()){
            holder.tvAdmin.setVisibility(View.VISIBLE);
            holder.tvName.setText(friendsList.get(position).getUserName());
        }
        else if (friendsList.get(position).getUserId()==Long.parseLong(pref.getUserId())){
            holder.tvAdmin.setVisibility(View.INVISIBLE);
            holder.tvName.setText(mContext.getResources().getString(R.string.you));
        }else {
            holder.tvAdmin.setVisibility(View.INVISIBLE);
            // Only this branch sets the name visible; the other two branches only set its text.
            holder.tvName.setVisibility(View.VISIBLE);
            holder.tvName.setText(friendsList.get(position).getUserFullName());
        }

        if ((mContext instanceof ActivityEditGroup) || (mContext instanceof ActivityEditSecretGroup)){
            holder.rlClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position comes from the tag at tap time, not from the value captured
                    // when the listener was made.
                    selectedMembersClick.onRemoveButtonClicked((int)holder.rlClickView.getTag());
                }
            });
        }else {
            // Outside the edit screens the label stays hidden even for admins, overriding the
            // VISIBLE set above.
            holder.tvAdmin.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private static class ViewHolder{
        TextView tvName;
        TextView tvAdmin;
        RelativeLayout rlClickView;
        RoundedImageView ivImageIv;
    }

    public interface SelectedMembersClick{
        void onRemoveButtonClicked(int position);
    }
}
