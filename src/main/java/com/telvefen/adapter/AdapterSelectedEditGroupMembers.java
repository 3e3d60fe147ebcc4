/*
 * Shows group members as read-only rows of name and rounded avatar, taking each row's data from
 * the GroupMembersBean at that position. A non-empty member image string is loaded through the
 * shared ImageLoader with the avatar display options; an empty one shows the default profile
 * drawable. Rows get no click handling, and getItem and getItemId carry no data.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.GroupMembersBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.utils.RoundedImageView;

import java.util.List;

public class AdapterSelectedEditGroupMembers extends BaseAdapter{

    private Context mContext;
    private ImageLoader mImageLoader;
    private LayoutInflater mInflater;
    private List<GroupMembersBean> friendsList;

    public AdapterSelectedEditGroupMembers(Context context , List<GroupMembersBean> friendsList){
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        this.friendsList=friendsList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
        // New rows are inflated and their views cached in a holder stored in the tag; recycled
        // rows reuse that holder.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_group_member_cell, null);
            holder = new ViewHolder();
            holder.ivImageIv = (RoundedImageView) convertView.findViewById(R.id.inflateGroupImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.inflateGroupNameTv);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvName.setText(friendsList.get(position).getMemberName());
        // getMemberImage must be non-null because length() is called on it; an empty string skips
        // the image load.
        if(friendsList.get(position).getMemberImage().length()>0){
            // The URL is kept in the view's tag; the empty branch sets an empty tag so a recycled
            // view does not keep the previous member's URL.
            holder.ivImageIv.setTag(friendsList.get(position).getMemberImage());
            mImageLoader.displayImage(friendsList.get(position).getMemberImage(),holder.ivImageIv,Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        }else{
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.profile_default);
        }
        return convertView;
    }

    private static class ViewHolder{
        TextView tvName;
        RoundedImageView ivImageIv;
    }
}
