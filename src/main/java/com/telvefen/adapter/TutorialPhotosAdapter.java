/*
 * Feeds a ViewPager one page per TutorialBean, each page an inflated layout whose image view shows
 * the bean's drawable resource. instantiateItem attaches the page and returns the page view itself
 * as its key, which isViewFromObject matches by identity and destroyItem detaches.
 */
package com.telvefen.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telvefen.R;
import com.telvefen.beans.TutorialBean;

import java.util.List;

public class TutorialPhotosAdapter extends PagerAdapter {

    private Context mContext;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;


    private List<TutorialBean> tutorialBeanList;


    public TutorialPhotosAdapter(Context activity, int selectedPosition, List<TutorialBean> tuBeans ) {
        this.mContext = activity;
       this.tutorialBeanList=tuBeans;

    }

    @Override
    public int getCount() {
        // A null list yields zero pages rather than an exception.
        return tutorialBeanList != null ? tutorialBeanList.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {


        // The pager only asks for positions below getCount, so this direct get stays in range.
        TutorialBean tutorialBean=tutorialBeanList.get(position);

        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false lets the explicit addView below attach the page
        // exactly once.
        View viewLayout = inflater.inflate(R.layout.layout_tutorial_adapter, container,
                false);

        ImageView imgDisplay = (ImageView) viewLayout.findViewById(R.id.iv_tutorial_image);


        imgDisplay.setImageResource(tutorialBean.getImageId());


        ((ViewPager) container).addView(viewLayout);

        return viewLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }


    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat every page as removed on notifyDataSetChanged, so
        // all pages are destroyed and rebuilt.
        return POSITION_NONE;
    }

}
