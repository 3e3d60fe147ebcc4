/*
 * Shows members as rows with a rounded profile image and a name, loading images through the shared
 * Universal Image Loader. A default drawable is used when a member has no image link. The row
 * layout's remove label is hidden at inflation, so these rows offer no removal action.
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
import com.telvefen.beans.WaUserBean;
import com.telvefen.utils.RoundedImageView;

import java.util.List;

public class AdapterWaGoMembers extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<WaUserBean> waMembersList;
    private Context mContext;
    private ImageLoader mImageLoader;

    public AdapterWaGoMembers(Context context, List<WaUserBean> waMemberList) {

        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        waMembersList = waMemberList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows instead of failing.
        return waMembersList != null ? waMembersList.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        // Always null, and getItemId always returns 0, so callers must read members from their own
        // list by position.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {


        //Implement an ViewHolder pattern
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_group_member_cell, null);

            holder = new ViewHolder();

            holder.ivImageIv = (RoundedImageView) convertView.findViewById(R.id.inflateGroupImage);
            holder.tvName = (TextView) convertView.findViewById(R.id.inflateGroupNameTv);

            TextView tvRemove = (TextView) convertView.findViewById(R.id.inflateRemoveMember);
            // Hidden only at inflation; recycled rows keep it hidden.
            tvRemove.setVisibility(View.GONE);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        //Binding elements to items
        if(waMembersList.get(position).getUserImage()!=null && waMembersList.get(position).getUserImage().length()>0){
            mImageLoader.displayImage(waMembersList.get(position).getUserImage(), holder.ivImageIv);
        }
        else {
            // A null or empty image link clears the tag and shows the default profile drawable.
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.profile_default);
        }
        holder.tvName.setText(waMembersList.get(position).getUserName());

        return convertView;
    }

    public interface SelectedMembersClick{
        void onRemoveButtonClicked(int position);
    }

    //ViewHolder pattern implementation
    private static class ViewHolder {
        RoundedImageView ivImageIv;
        TextView tvName;
    }
}
