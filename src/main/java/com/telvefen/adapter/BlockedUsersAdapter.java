/*
 * Feeds a list view with users from a list the caller supplies, one row per user showing an
 * avatar, a name and an unblock button. getView inflates a row or reuses a recycled one, keeps its
 * child views in a ViewHolder stored as the view's tag, then binds the user at that position. The
 * button colours come from WaPreferences. A tap is passed to the OnUnBlockClickListener given to
 * the constructor, with the row position and user. The adapter keeps the caller's list object
 * itself rather than a copy.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class BlockedUsersAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder holder;
    private OnUnBlockClickListener unblockClickListener;
    private LayoutInflater mInflater;
    private boolean getNextPageFlag;
    private List<WaUserBean> list = new ArrayList<WaUserBean>();
    private ImageLoader imageLoader;
    private WaPreferences pref;

    /**
     * The list must not be null, because getCount and getView use it without a check.
     */
    public BlockedUsersAdapter(Context context, OnUnBlockClickListener taskListener, List<WaUserBean> list) {
        super();
        this.list = list;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        this.imageLoader = ImageLoader.getInstance();
        pref = WaPreferences.getInstance(context);
        unblockClickListener = taskListener;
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
        // The id is just the position, so a user's id shifts when items are inserted or removed
        // before it.
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_pending_trustee, null);
            holder = new ViewHolder();
            holder.btnunBlock = (Button) v.findViewById(R.id.btn_unblock);
            holder.tvName = (TextView) v.findViewById(R.id.adapterNameTv);
            holder.ivImage = (RoundedImageView) v.findViewById(R.id.rIV_group_Image);
            // Button colours are read only when a row is first inflated, so recycled rows keep the
            // colours read at that time.
            holder.btnunBlock.setBackgroundColor(pref.getColorCode());
            holder.btnunBlock.setTextColor(pref.getTextColorCode());

            v.setTag(holder);
        } else {

            holder = (BlockedUsersAdapter.ViewHolder) v.getTag();
        }

        final WaUserBean bean = list.get(position);


        if (bean.getUserImage() != null && bean.getUserImage().length() > 0) {
            holder.ivImage.setTag(bean.getUserImage());
            imageLoader.displayImage(bean.getUserImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);

        } else {
            holder.ivImage.setTag("");
            // Cancelling any pending load stops an image requested for this view's previous row
            // from later replacing the default picture.
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }
        holder.tvName.setText(bean.getUserName());

        // A new listener is set on every bind so the captured position and bean match the row now
        // shown, not the one the recycled view showed before.
        holder.btnunBlock.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unblockClickListener.UnbloockClicked(position, bean);
            }
        });

        return v;
    }

    private static class ViewHolder {
        private TextView tvName;
        private RoundedImageView ivImage;
        private Button btnunBlock;
    }

    public interface OnUnBlockClickListener {
        public void UnbloockClicked(int position, WaUserBean bean);
    }
}
