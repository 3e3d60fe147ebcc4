/*
 * Array adapter for an autocomplete list of group contacts, binding each WaUserBean in friendsList
 * to a row with a name, an avatar and an online or last-seen line. getCount and getView read the
 * friendsList field directly, while the same array is also handed to ArrayAdapter. Online users
 * get a selected indicator and "online" text in the preference colour. Other users get a last-seen
 * date reformatted from the stored timestamp, with a tail of the text coloured.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.RoundedImageView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AdapterGroupContactsAutoComplete extends ArrayAdapter<WaUserBean> {

    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private Context mContext;
    /**
     * The same array given to the superclass; getCount and getView index it directly.
     */
    private WaUserBean[] friendsList;
    private WaPreferences pref;

    public AdapterGroupContactsAutoComplete(Context context, WaUserBean[] friendsList) {
        super(context, R.layout.adapter_group_contact_autocomplete, friendsList);
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mInflater = LayoutInflater.from(context);
        this.friendsList = friendsList;
        pref = WaPreferences.getInstance(context);
        // Reading length here means a null array throws NullPointerException during construction.
        Log.e("array size", this.friendsList.length + "");
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows.
        return friendsList != null ? friendsList.length : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.adapter_group_contact_autocomplete, null);
            holder = new ViewHolder();
            holder.ivImageIv = (RoundedImageView) convertView
                    .findViewById(R.id.inflateGroupImage);
            holder.ivOnlineStatus = (RoundedImageView) convertView
                    .findViewById(R.id.inflateOnlineStatusIv);
            holder.tvName = (TextView) convertView
                    .findViewById(R.id.inflateGroupNameTv);
            holder.tvOnlinestatus = (TextView) convertView
                    .findViewById(R.id.inflateOnlineStatusTv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvName.setText(friendsList[position].getUserFullName());
        // getUserImage() must not be null; an empty value shows the default avatar.
        if (friendsList[position].getUserImage().length() > 0) {
            holder.ivImageIv.setTag(friendsList[position].getUserImage());
            mImageLoader.displayImage(friendsList[position].getUserImage(), holder.ivImageIv, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImageIv.setTag("");
            holder.ivImageIv.setImageResource(R.drawable.profile_default);
        }
        // The selected state of the indicator image marks the user as online.
        if (friendsList[position].isOnlineStatus()) {
            holder.ivOnlineStatus.setSelected(true);
            holder.tvOnlinestatus.setTextColor(pref.getColorCode());
            holder.tvOnlinestatus.setText(mContext.getResources().getString(R.string.online));
        } else {
            DateFormat originalFormat = new SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss");
            // Output is an abbreviated day name followed by day/month/year, using the device's
            // default locale.
            DateFormat targetFormat = new SimpleDateFormat("EEE dd/MM/yyyy");
            Date date;
            try {
                // getLastSeenTime() must match "yyyy-MM-dd HH:mm:ss"; on ParseException the status
                // text keeps the recycled view's value, while the indicator below is still turned
                // off.
                date = originalFormat.parse(friendsList[position].getLastSeenTime());
                // Built as the localized last-seen label, a space, then the reformatted date.
                String dateShow = mContext.getResources().getString(R.string.lastSeen) + " " + targetFormat.format(date);
                SpannableStringBuilder spannableStr = new SpannableStringBuilder(dateShow);
                // Colours from character offset 11 to the end of the text; setSpan throws if
                // dateShow is shorter than 11 characters. SPAN_EXCLUSIVE_INCLUSIVE extends the
                // colour over text later appended at the end.
                spannableStr.setSpan(new ForegroundColorSpan(pref.getColorCode()),
                        11, dateShow.length(),
                        Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                holder.tvOnlinestatus.setText(spannableStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The indicator is deselected whether or not the timestamp parsed.
            holder.ivOnlineStatus.setSelected(false);
        }
        return convertView;
    }

    /**
     * Caches the four child views of one row so a recycled view skips findViewById.
     */
    private static class ViewHolder {
        RoundedImageView ivImageIv, ivOnlineStatus;
        TextView tvName, tvOnlinestatus;
    }


}
