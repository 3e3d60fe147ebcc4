/*
 * Shows rows of TrusteeOfBean entries, each with a name and a rounded avatar. A non-empty image
 * string is loaded through the shared ImageLoader, and an empty one shows the creategroup_profile
 * drawable. The adapter also stores a paging flag that callers set and read through its getter and
 * setter. The current row's view holder lives in a field that each getView call overwrites before
 * using it.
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
import com.telvefen.beans.TrusteeOfBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class AdapterTrusteeOf extends BaseAdapter{
    private LayoutInflater mInflater;
    private Context mContext;
    private ImageLoader imageLoader;
    /**
     * Overwritten on every getView call, so it refers to the row being bound only during that
     * call.
     */
    private ViewHolder holder;
    /**
     * Only stored and exposed here; this class never reads the flag itself.
     */
    private boolean getNextPageFlag;

    public boolean isGetNextPageFlag() {
        return getNextPageFlag;
    }

    public void setGetNextPageFlag(boolean getNextPageFlag) {
        this.getNextPageFlag = getNextPageFlag;
    }

    public AdapterTrusteeOf( Context context, List<TrusteeOfBean> list){
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * The field initializer runs before the constructor body, so the list passed to the
     * constructor replaces this empty one.
     */
    private List<TrusteeOfBean> list = new ArrayList<>();

    @Override
    public int getCount() {
        // A null constructor list makes this throw.
        return  list.size();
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
        // New rows are inflated and their views cached in the tag; recycled rows get the holder
        // back from it.
        if (convertView == null){
            convertView = mInflater.inflate(R.layout.adapter_trustee_of, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) convertView.findViewById(R.id.adapterNameTv);
            holder.ivImage = (RoundedImageView) convertView.findViewById(R.id.rIV_group_Image);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        TrusteeOfBean bean=list.get(position);

        // getUserImage must be non-null since length() is called on it.
        if(bean.getUserImage().length()>0){
            holder.ivImage.setTag(bean.getUserImage());
            imageLoader.displayImage(bean.getUserImage(),holder.ivImage,Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        }else{
            // An empty tag clears the URL a recycled view may still carry from an earlier bean.
            holder.ivImage.setTag("");
            holder.ivImage.setImageResource(R.drawable.creategroup_profile);
        }

        holder.tvName.setText(bean.getUserName());

        return convertView;
    }

    private static class ViewHolder{
        private TextView tvName;
        private RoundedImageView ivImage;

    }

}
