/*
 * Binds GeneralNotificationBean items to rows that show an avatar, a message and a relative time,
 * and lets each row slide in an options panel holding a delete icon. The fragment given to the
 * constructor is cast to GeneralNotificationsButtonsClicked and acts as shared state: it records
 * whether an options panel is open and receives delete requests by position. A tap on a row closes
 * an open panel if the fragment reports one. Otherwise it opens ActivityWaEventAlert for alert
 * items and removes them from the list, or ActivityFriendProfile for other items. A long press
 * toggles the pressed row's panel unless preferences report the menu open, and each bean's
 * editLayShown flag restores panel visibility when its row is rebound.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.telvefen.ActivityWaEventAlert;
import com.telvefen.R;
import com.telvefen.beans.GeneralNotificationBean;
import com.telvefen.beans.WaUserBean;
import com.telvefen.chatting.utils.Consts;
import com.telvefen.chatting.utils.DateUtils;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;
import com.telvefen.utils.RoundedImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class AdapterGeneralNotifications extends BaseAdapter {

    /**
     * Replaced by the caller's list reference in the constructor, so items removed here also
     * disappear from the caller's list.
     */
    private List<GeneralNotificationBean> list = new ArrayList<GeneralNotificationBean>();
    private LayoutInflater mInflater;
    /**
     * Cast from the constructor's fragment; that cast throws ClassCastException if the fragment
     * does not implement the interface.
     */
    private GeneralNotificationsButtonsClicked buttonsClicked;
    private Context mContext;
    private ImageLoader imageLoader;
    private ViewHolder holder;
    /**
     * Only stored and returned here; no method of this adapter reads it otherwise.
     */
    private boolean getNextPageFlag;
    private WaPreferences pref;

    /**
     * Instantiates a new adapter notifications.
     *
     * @param context  the context
     * @param list     the list
     * @param fragment the fragment
     */
    public AdapterGeneralNotifications(Context context, List<GeneralNotificationBean> list, Fragment fragment) {
        this.list = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        imageLoader = ImageLoader.getInstance();
        pref = WaPreferences.getInstance(mContext);
        buttonsClicked = (GeneralNotificationsButtonsClicked) fragment;
    }

    /**
     * Checks if is gets the next page flag.
     *
     * @return true, if is gets the next page flag
     */
    public boolean isGetNextPageFlag() {
        return getNextPageFlag;
    }

    /**
     * Sets the gets the next page flag.
     *
     * @param getNextPageFlag the new gets the next page flag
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
        if (convertView == null) {
            // Child lookups and the time colour happen only for a newly inflated row; a recycled
            // row takes its holder from the tag.
            convertView = mInflater.inflate(R.layout.adapter_general_notifications, null);
            holder = new ViewHolder();
            holder.ivImage = (RoundedImageView) convertView
                    .findViewById(R.id.rIV_group_Image);
            holder.tvTime = (TextView) convertView
                    .findViewById(R.id.adapterTimeTV);
            holder.tvDesc = (TextView) convertView
                    .findViewById(R.id.adapterDetailTv);
            holder.rl_list_item = (RelativeLayout) convertView
                    .findViewById(R.id.rl_list_item);
            holder.rl_options = (RelativeLayout) convertView
                    .findViewById(R.id.rl_options);
            holder.ivDelete = (ImageView)convertView.findViewById(R.id.iv_delete_notification);
            holder.tvTime.setTextColor(WaPreferences.getInstance(mContext).getColorCode());
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // display item on page
        final GeneralNotificationBean bean = list.get(position);

        // Panel colours and the delete icon are reapplied on every bind, unlike the time colour,
        // which is set once per inflated view.
        holder.rl_options.setBackgroundColor(pref.getColorCode());
        holder.ivDelete.setBackgroundColor(pref.getColorCode());
        holder.ivDelete.setImageResource(pref.getDeleteIcon());
        // A recycled row may still show the panel it opened for another item, so visibility is
        // always reset from this bean's flag.
        if (bean.isEditLayShown()) {
            holder.rl_options.setVisibility(View.VISIBLE);
        } else {
            holder.rl_options.setVisibility(View.GONE);
        }

        holder.rl_list_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a panel is reported open, a tap only clears the fragment's flag and does
                // nothing else.
                if (buttonsClicked.isEditLayoutVisible()) {
                    buttonsClicked.setIsEditLayoutVisible(false);
                } else {
                    // For an alert, the owner id, name and after/trustee flags go to the alert
                    // screen. The item at the bound position is then removed, so later rows move
                    // up one. For example, tapping row 2 of 5 leaves 4 items, with the former row
                    // 3 now at position 2.
                    if (bean.isWaAlert()) {
                        Intent intent = new Intent(mContext, ActivityWaEventAlert.class);
                        intent.putExtra("wa_owner_id", bean.getAlertOwnerId());
                        intent.putExtra("wa_owner_name", bean.getUserFullName());
                        intent.putExtra("isAfter", bean.isAlertAfter());
                        intent.putExtra("isTrustee", bean.isAlertTrustee());
                        mContext.startActivity(intent);
                        list.remove(position);
                        notifyDataSetChanged();
                    } else {
                        // Builds a minimal WaUserBean, holding only id, image, nickname and full
                        // name, for the profile screen.
                        final GeneralNotificationBean bean = list.get(position);
                        final WaUserBean friendBean = new WaUserBean();
                        friendBean.setUserId(bean.getUserId());
                        friendBean.setUserImage(bean.getImage());
                        friendBean.setUserName(bean.getUserNickName());
                        friendBean.setUserFullName(bean.getUserFullName());

                        Intent intent = new Intent(mContext, ActivityFriendProfile.class);

                        intent.putExtra("friend_bean", friendBean);
                        mContext.startActivity(intent);
                    }
                }
            }
        });

        // Even an empty listener makes the panel clickable, so taps on it are consumed by the
        // panel itself.
        holder.rl_options.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The row's tag points at its own options panel, so the long-press handler can find the
        // pressed row's panel from the view it receives.
        holder.rl_list_item.setTag(holder.rl_options);
        holder.rl_list_item.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // No toggle happens at all while preferences report the menu open.
                if (!pref.isMenuOpen()) {
                    final Animation slide_right_in = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_in);
                    final View animateView = (View) v.getTag();
                    // The check reads the pressed row's own panel, taken from the tag.
                    if (!animateView.isShown()) {
                        animateView.startAnimation(slide_right_in);
                        animateView.setVisibility(View.VISIBLE);
                        // Both the fragment flag and the bean flag are set, so the next tap closes
                        // the panel and a rebind keeps it shown.
                        buttonsClicked.setIsEditLayoutVisible(true);
                        Log.e("", "position:::" + position);
                        list.get(position).setEditLayShown(true);
                    } else {
                        final Animation slide_right_out = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_out);
                        animateView.startAnimation(slide_right_out);
                        animateView.setVisibility(View.GONE);
                    }
                }
                // Returning true consumes the long press, so no click is delivered for the same
                // touch.
                return true;
            }
        });
        // Tagged with the same panel as the row, so the delete click can hide it.
        holder.ivDelete.setTag(holder.rl_options);
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final View animateView = (View) v.getTag();
                final Animation slide_right_out = AnimationUtils.loadAnimation(mContext.getApplicationContext(), R.anim.slide_right_out);
                // The panel is hidden and the open flag cleared before the fragment is asked to
                // delete; removing the item is left to the fragment.
                buttonsClicked.setIsEditLayoutVisible(false);
                animateView.startAnimation(slide_right_out);
                animateView.setVisibility(View.GONE);

                buttonsClicked.onDeleteClicked(position);

            }
        });

        // getImage() must not be null. An empty value cancels any pending load on this recycled
        // view before the default avatar is shown.
        if (bean.getImage().length() > 0) {
            holder.ivImage.setTag(bean.getImage());
            imageLoader.displayImage(bean.getImage(), holder.ivImage, Consts.UIL_AVATAR_DISPLAY_OPTIONS);
        } else {
            holder.ivImage.setTag("");
            imageLoader.cancelDisplayTask(holder.ivImage);
            holder.ivImage.setImageResource(R.drawable.profile_default);
        }
        // Times are parsed with "HH", a 24-hour field; a value that does not
        // parse leaves the time text of the recycled view.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // The stored date is parsed in the device's default time zone into epoch milliseconds.
            // That value passes through DateUtils.getMessageSentTime and then Formater.dateDiff,
            // and the result becomes the time label.
            holder.tvTime.setText(Formater.dateDiff(DateUtils.getMessageSentTime(format.parse(bean.getModicationDate()).getTime())));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.tvDesc.setText(bean.getMessage());
        return convertView;
    }

    /**
     * The Class ViewHolder.
     */
    private static class ViewHolder {
        /**
         * The iv image.
         */
        private RoundedImageView ivImage;
        private RelativeLayout rl_list_item;
        /**
         * Slide-in panel holding the delete icon; shown or hidden per bean through editLayShown.
         */
        private RelativeLayout rl_options;

        /**
         * The tv desc and tv time.
         */
        private TextView tvDesc, tvTime;

        /**
         * The iv delete notification
         */
        private ImageView ivDelete;
    }

    /**
     * Implemented by the host fragment. setVisibilityValues is declared here but never called by
     * this adapter.
     */
    public interface GeneralNotificationsButtonsClicked {
        public void setIsEditLayoutVisible(boolean layoutVisible);

        public boolean isEditLayoutVisible();

        public void setVisibilityValues();

        public void onDeleteClicked(int position);
    }
}
