/*
 * Binds message beans to card rows. The date text and card background are chosen by the bean's
 * type, with an incoming or outgoing icon, an underlined title, a new tag for unread items and a
 * media stamp chosen by which content fields are filled. Images and video thumbnails load through
 * the shared Universal Image Loader instance. Binding the last row calls the listener passed to
 * the constructor, letting the caller load more. A boolean page flag is kept with a getter and
 * setter for the caller.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.shared_preferences.WaPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AdapterWaGo extends BaseAdapter{
    private ViewHolder holder;
    /**
     * Replaced by the constructor's list reference, so the caller's later edits appear once the
     * adapter is notified.
     */
    private List<WaGoBean> list = new ArrayList<WaGoBean>();
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean getNextPageFlag;
    private ImageLoader mImageLoader;
    private WaPreferences pref;
    /**
     * Output pattern for delivery dates: two-digit day, full month name in the default locale,
     * four-digit year.
     */
    private SimpleDateFormat dateFormat;
    private lastWaGoItemVisibleListener taskListener;

    /**
     * taskListener must not be null, because getView calls it whenever the last row is bound.
     */
    public AdapterWaGo(Context context, List<WaGoBean> list, lastWaGoItemVisibleListener taskListener) {

        this.list = list;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        mImageLoader = ImageLoader.getInstance();
        pref = WaPreferences.getInstance(mContext);
        dateFormat = new SimpleDateFormat("dd MMMM yyyy");
        this.taskListener=taskListener;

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
    public View getView(int position, View convertView, ViewGroup parent) {

        if (convertView == null) {
            // With a null parent, the root's layout params are ignored.
            convertView = mInflater.inflate(R.layout.adapter_wa_go, null);
            holder = new ViewHolder();

            holder.ivImage = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.ivStamp = (ImageView) convertView.findViewById(R.id.iv_stamp);
            holder.ivPlayButton = (ImageView) convertView.findViewById(R.id.iv_play_button);
            holder.tvWaDate = (TextView) convertView.findViewById(R.id.tv_wa_date);
            holder.tvWaDetail = (TextView) convertView.findViewById(R.id.tv_messageDetail);
            holder.tvNewTag = (TextView) convertView.findViewById(R.id.tv_new_tag);
            holder.rlNewTag = (RelativeLayout) convertView.findViewById(R.id.rl_new_tag);
            holder.ivIncomingOutGoingTag = (ImageView) convertView.findViewById(R.id.iv_incoming_outgoing);
            holder.llWaCardBg=(LinearLayout)convertView.findViewById(R.id.ll_wa_card_bg);

            // Bold and underline are set once at inflation because a recycled view keeps them, so
            // rebinding need not repeat them.
            holder.tvWaDetail.setTypeface(null, Typeface.BOLD);
            holder.tvWaDetail.setPaintFlags(holder.tvWaDetail.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();

        }

        final WaGoBean bean= list.get(position);

        // Each branch sets both the date text and the card background. A bean that matches none of
        // the branches keeps whatever its recycled view last showed.
        if (bean.getWaType() == MyConstants.WA_TYPE.WA_GO) {
            holder.tvWaDate.setText(getDateShow(bean.getDeliverDate()));
            holder.llWaCardBg.setBackgroundResource(R.drawable.wa_card);
        }
        else if (bean.getWaType()== MyConstants.WA_TYPE.WA_EVENT){

            // Inactive events get the deactivated card drawable instead of the normal one.
            if(bean.isActivated()){
                holder.llWaCardBg.setBackgroundResource(R.drawable.wa_card);
            }
            else {
                holder.llWaCardBg.setBackgroundResource(R.drawable.wa_card_deactivated);
            }

            // For example, a value of 3 with event text "days" shows "3 days". A null event, or a
            // value of zero or less, blanks the label.
            if (bean.getVitalCheckWaEvent() != null && bean.getVitalCheckWaEventValue() >0 ) {
                holder.tvWaDate.setText(bean.getVitalCheckWaEventValue()+" "+bean.getVitalCheckWaEvent());
            }
            else {
                holder.tvWaDate.setText("");
            }
        }

        else if (bean.getWaType()== MyConstants.WA_TYPE.WA_AFTER || bean.isTestament()){


            if(bean.isActivated()){
                holder.llWaCardBg.setBackgroundResource(R.drawable.wa_card);
            }
            else {
                holder.llWaCardBg.setBackgroundResource(R.drawable.wa_card_deactivated);
            }

            if (bean.getVitalCheckWaAfter() != null) {
                holder.tvWaDate.setText(bean.getVitalCheckWaAfter());
            }
            else {
                holder.tvWaDate.setText("");
            }
        }

        if(bean.isIncomingRequest()){
            holder.ivIncomingOutGoingTag.setImageResource(R.drawable.wa_incoming);
        }
        else{
            holder.ivIncomingOutGoingTag.setImageResource(R.drawable.wa_outgoing);
        }

        holder.tvWaDetail.setText(bean.getWaTitle());

        // Visibility is set both ways because a recycled row may still carry the previous item's
        // state.
        if(bean.isRead()){
           holder.rlNewTag.setVisibility(View.GONE);
        }
        else {
            holder.rlNewTag.setVisibility(View.VISIBLE);
        }
        // Each of the four branches below requires exactly one of the text, image, audio and video
        // fields to be non-empty. Any mix, or none at all, falls to the multimedia icon, so text
        // plus an image shows that icon with no preview.
        if (bean.getText()!= null && bean.getText().length()>0 && (bean.getImageLink()==null || bean.getImageLink().length()== 0)
                && (bean.getAudioLink() == null || bean.getAudioLink().length()==0)
                && (bean.getVideoLink() == null || bean.getVideoLink().length() == 0)){

            holder.ivPlayButton.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivStamp.setImageResource(R.drawable.wa_stamptext);
        }

        else if (bean.getImageLink()!= null && bean.getImageLink().length()>0 && (bean.getText()==null || bean.getText().length()== 0)
                && (bean.getAudioLink() == null || bean.getAudioLink().length()==0)
                && (bean.getVideoLink() == null || bean.getVideoLink().length() == 0)){

            holder.ivPlayButton.setVisibility(View.GONE);
            holder.ivStamp.setImageResource(R.drawable.wa_stamp);
            holder.ivImage.setVisibility(View.VISIBLE);
            if(bean.getImageLink().length()>0){
                // The link is stored as the view's tag before the loader is asked for the image.
                holder.ivImage.setTag(bean.getImageLink());
                mImageLoader.displayImage(bean.getImageLink(), holder.ivImage);
            }
            else {
                holder.ivImage.setTag("");
                holder.ivImage.setImageResource(R.drawable.profile_default);
            }

        }

        else if (bean.getAudioLink()!= null && bean.getAudioLink().length()>0 && (bean.getText()==null || bean.getText().length()== 0)
                && (bean.getImageLink()==null || bean.getImageLink().length()== 0)
                && (bean.getVideoLink() == null || bean.getVideoLink().length() == 0)){

            holder.ivPlayButton.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivStamp.setImageResource(R.drawable.wa_stampaudio);
        }

        else if (bean.getVideoLink()!= null && bean.getVideoLink().length()>0 && (bean.getText()==null || bean.getText().length()== 0)
                && (bean.getImageLink()==null || bean.getImageLink().length()== 0)
                && (bean.getAudioLink() == null || bean.getAudioLink().length() == 0)){

            // Video rows show the thumbnail with a play overlay. An empty thumbnail link falls
            // back to the default profile drawable.
            holder.ivPlayButton.setVisibility(View.VISIBLE);
            holder.ivImage.setVisibility(View.VISIBLE);
            holder.ivStamp.setImageResource(R.drawable.wa_stamp);
            if(bean.getThumbnailLink().length()>0){
                mImageLoader.displayImage(bean.getThumbnailLink(), holder.ivImage);
            }
            else {
                holder.ivImage.setTag("");
                holder.ivImage.setImageResource(R.drawable.profile_default);
            }

        }

        else {
            holder.ivPlayButton.setVisibility(View.GONE);
            holder.ivImage.setVisibility(View.GONE);
            holder.ivStamp.setImageResource(R.drawable.wa_multimediaicon);
        }


        // With ten rows this fires while binding position 9, and again each time that row is
        // rebound, so the listener must tolerate repeated calls.
        if(position == getCount() - 1 ){
            taskListener.onLastWaGoItemVisibleListener();
        }

        return convertView;
    }

    /**
     * Parses a "yyyy-MM-dd" string and reformats it with dateFormat. If parsing fails, the
     * exception is printed and the current date and time from the initial new Date() are formatted
     * instead.
     */
    private String getDateShow(String iputDateStr) {


        SimpleDateFormat dateFormt = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedDate = new Date();
        try {
            convertedDate = dateFormt.parse(iputDateStr);
        } catch (ParseException e) {

            e.getMessage();
            e.printStackTrace();
        }

        return dateFormat.format(convertedDate);
    }


    /**
     * Holds the row's views in the tag so that rebinding a recycled row avoids findViewById.
     */
    private static class ViewHolder {

        private TextView tvWaDetail;
        private ImageView ivImage;
        private ImageView ivStamp;
        private ImageView ivPlayButton;
        private TextView tvWaDate;
        private TextView tvNewTag;
        private RelativeLayout rlNewTag;
        private ImageView ivIncomingOutGoingTag;
        private LinearLayout llWaCardBg;
    }


    /**
     * Implemented by the adapter's owner. Its single method is called from getView when the final
     * position is bound.
     */
    public interface lastWaGoItemVisibleListener{
        void onLastWaGoItemVisibleListener();
    }

}
