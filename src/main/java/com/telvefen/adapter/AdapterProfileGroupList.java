/*
 * Shows chat groups as rows with a rounded group image, the group name and a member count coloured
 * from the stored theme preference. Images load from their URL through Universal Image Loader with
 * the group display options. A null or empty URL shows a bundled placeholder instead.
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
import com.telvefen.R;
import com.telvefen.beans.ChatGroupBean;
import com.telvefen.chatting.ui.views.RoundedImageView;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;

public class AdapterProfileGroupList extends BaseAdapter {

    private LayoutInflater mInflater;
    private Context mContext;
    private WaPreferences pref;
    private ImageLoader mImageLoader;
    private List<ChatGroupBean> groupList;

    public AdapterProfileGroupList(Context context, List<ChatGroupBean> groupList) {
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        this.groupList = groupList;
        pref= WaPreferences.getInstance(context);
    }

    /**
     * Callback carrying the position of a row for a remove action.
     */
    public interface SelectedMembersClick {

        void onRemoveButtonClicked(int position);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of throwing.
        return groupList != null ? groupList.size() : 0;
    }

    @Override
    public Object getItem(int arg0) {

        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_profile_group_list_item, null);
            holder = new ViewHolder();
            holder.ivImageIv = (RoundedImageView) convertView.findViewById(R.id.inflate_group_image);
            holder.tvName = (TextView) convertView.findViewById(R.id.inflate_group_name);
            holder.tvMemberCount = (TextView) convertView.findViewById(R.id.inflate_member_count);
            holder.rlClickView = (RelativeLayout) convertView.findViewById(R.id.rl_groupinfo_cell);
            // The colour is the same for every row, so it is applied once at inflation.
            holder.tvMemberCount.setTextColor(pref.getWaColorCode());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Tags the clickable area with its row position; the tag is refreshed on every bind
        // because views are recycled.
        holder.rlClickView.setTag(position);
        if(groupList.get(position).getGroupImage() != null && groupList.get(position).getGroupImage().length() > 0) {
            // The image view is tagged with its URL, or an empty string for the placeholder, so
            // the tag reflects this row's image source and not that of an earlier row.
            holder.ivImageIv.setTag(groupList.get(position).getGroupImage());
            mImageLoader.displayImage(groupList.get(position).getGroupImage(), holder.ivImageIv,
                    Consts.UIL_GROUP_DISPLAY_OPTIONS);
        }
        else {
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.creategroup_profile);
        }
        holder.tvName.setText(groupList.get(position).getGroupName());
        // Example: 5 members gives "+5 " followed by the localized people string.
        holder.tvMemberCount.setText("+" + groupList.get(position).getMembersCount() + " " + mContext.getResources().getString(R.string.people));
        holder.rlClickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        RoundedImageView ivImageIv;
        TextView tvName, tvMemberCount;
        RelativeLayout rlClickView;
    }
}
