/*
 * Shows pending trustee requests as rows in a dialog list. Each row has a message, a timestamp and
 * two buttons whose meaning depends on whether the request was sent or received. The constructor
 * casts the given fragment to TrusteeRequestClickListener, so that fragment must implement it or
 * construction fails with a ClassCastException. getView recycles rows through a ViewHolder tag,
 * picks texts from the friend status, formats the last-seen time, and wires both buttons to the
 * listener with the row position and bean. The getNextPageFlag accessors only store and return a
 * flag for the caller.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.telvefen.R;
import com.telvefen.beans.TrusteeInfoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;
import com.telvefen.utils.Formater;

import java.util.ArrayList;
import java.util.List;

public class DialogTrusteesAdapter extends BaseAdapter {
    private Context mContext;
    private ViewHolder holder;
    private TrusteeRequestClickListener trusteeRequestClickListener;
    private LayoutInflater mInflater;
    private boolean getNextPageFlag;
    private List<TrusteeInfoBean> list = new ArrayList<TrusteeInfoBean>();
    private Fragment fragment;
    private WaPreferences preferences;

    public DialogTrusteesAdapter(Context context, List<TrusteeInfoBean> list, Fragment fragment) {
        super();
        this.list = list;
        mInflater = LayoutInflater.from(context);
        this.fragment = fragment;
        mContext = context;
        trusteeRequestClickListener = (TrusteeRequestClickListener) fragment;
        preferences = WaPreferences.getInstance(context);
    }

    public boolean isGetNextPageFlag() {
        return getNextPageFlag;
    }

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
    public View getView(final int position, View v, ViewGroup parent) {
        if (v == null) {
            v = mInflater.inflate(R.layout.adapter_dialog_notification, null);
            holder = new ViewHolder();
            holder.btnResend = (Button) v.findViewById(R.id.adapterBtnResend);
            holder.btnCancel = (Button) v.findViewById(R.id.adapterBtncancel);
            holder.tvName = (TextView) v.findViewById(R.id.tv_invitation_text);
            holder.tvTime = (TextView) v.findViewById(R.id.tv_timestamp);
            // Only the cancel button is tinted, and only at inflation, with the stored background
            // and text colours.
            holder.btnCancel.setBackgroundColor(preferences.getColorCode());
            holder.btnCancel.setTextColor(preferences.getTextColorCode());
            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }

        final TrusteeInfoBean bean = list.get(position);

        // A sent request shows resend and cancel, and a received one shows accept and reject. Any
        // other status sets neither the message nor the labels here, so the row keeps whatever its
        // view showed before.
        if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_SENT) {
            holder.tvName.setText(mContext.getString(R.string.notification_trustee_request_sent_dialog_text, bean
                    .getTrusteeName()));
            holder.btnResend.setText(mContext.getString(R.string.resend));
            holder.btnCancel.setText(mContext.getString(R.string.cancel));
        } else if (bean.getFriendStatus() == MyConstants.WA_FRIEND_STATUS.FRIEND_REQUEST_RECEIVED) {
            holder.tvName.setText(mContext.getString(R.string.notification_trustee_request_received_dialog_text, bean
                    .getTrusteeName()));
            holder.btnResend.setText(mContext.getString(R.string.accept));
            holder.btnCancel.setText(mContext.getString(R.string.reject));
        }
        // The last-seen time is turned into a string, converted from UTC to local time by
        // Formater, and the resulting number is formatted for display. The text colour is read
        // fresh from preferences on every bind.
        holder.tvTime.setText(Formater.converdatetime(Formater.convertUTCtoLocalTime(bean.getTrusteeLastseenTime() + "")
                .longValue()));
        holder.tvTime.setTextColor(WaPreferences.getInstance(mContext).getColorCodeForText());
        // Both request directions call the same two callbacks, so only the bean passed along tells
        // the listener whether a tap meant resend or accept, cancel or reject.
        holder.btnResend.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trusteeRequestClickListener.onResendClicked(position, bean);

            }
        });
        holder.btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                trusteeRequestClickListener.onCancelClicked(position, bean);

            }
        });
        return v;
    }

    private static class ViewHolder {
        private TextView tvName;
        private TextView tvTime;
        private Button btnResend;
        private Button btnCancel;
    }

    public interface TrusteeRequestClickListener {
        public void onResendClicked(int position, TrusteeInfoBean bean);

        public void onCancelClicked(int position, TrusteeInfoBean bean);


    }


}
