/*
 * setupChildren builds all children itself. It inflates the page layouts through a factory that
 * tags each view carrying parallax attributes with its page index, puts the pages in a ViewPager,
 * and places a raw picture, if one is given, beneath the pager. The pager reports every scroll
 * step to onPageScrolled, which finds the leaving and entering page and moves, fades and pans from
 * the tags and the container's size. onSizeChanged reruns that step at the current page. pages,
 * parallaxViews and inflatingPage are shared by setup, the factory, the scroll handler and the
 * adapter.
 */
package com.welviren;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Walkthrough container: a ViewPager of page layouts over an optional background picture. While
 * the pages are swiped, every view that carries parallax attributes (a_in/a_out for alpha,
 * x_in/x_out and y_in/y_out as fractions of the container's width and height) is moved and faded
 * on top of its page's own movement: the "out" values apply while its page leaves, the "in" values
 * while its page comes in. The background picture pans slowly across the whole walkthrough.
 */
public class ParallaxContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    /**
     * Order matters: readParallaxAttributes reads the values by index 0 to 5 in exactly this
     * order.
     */
    private static final int[] PARALLAX_ATTRS = { R.attr.a_in, R.attr.a_out, R.attr.x_in,
            R.attr.x_out, R.attr.y_in, R.attr.y_out };

    /**
     * Packages tried, in this order, for a tag name without a dot, such as TextView.
     */
    private static final String[] WIDGET_PREFIXES = { "android.widget.", "android.view.",
            "android.webkit." };

    /**
     * One root view per page layout in the order given; its list index is the page number stored
     * in the tags.
     */
    private final List<View> pages = new ArrayList<View>();
    /**
     * Every view from any page that set at least one parallax attribute; onPageScrolled walks this
     * list on each scroll step.
     */
    private final List<View> parallaxViews = new ArrayList<View>();
    private ImageView background;
    private ViewPager viewPager;
    private boolean looping;
    /** index of the page whose layout is being inflated */
    private int inflatingPage;

    public ParallaxContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * With looping the last page is followed by the first again. Set it before setupChildren.
     */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    /**
     * Builds the walkthrough. Each id is a page layout, except a raw resource, which is taken as
     * the background picture behind all pages.
     *
     * @return the pager that shows the pages (id parallax_pager)
     */
    public ViewPager setupChildren(LayoutInflater inflater, int... childIds) {
        // Clearing first lets setupChildren run again without views or tags from an earlier
        // walkthrough lingering.
        removeAllViews();
        pages.clear();
        parallaxViews.clear();
        background = null;

        viewPager = new ViewPager(getContext());
        viewPager.setId(R.id.parallax_pager);

        // The factory goes on a clone, so the caller's inflater is left unchanged; every page
        // layout is inflated through the clone.
        LayoutInflater pageInflater = inflater.cloneInContext(getContext());
        pageInflater.setFactory2(new ParallaxFactory(pageInflater));
        for (int childId : childIds) {
            // The resource type name decides the role: "raw" marks the picture, anything else is a
            // page. Each raw id replaces the background chosen before it.
            if ("raw".equals(getResources().getResourceTypeName(childId))) {
                background = createBackground(childId);
            } else {
                // Set before inflating, because the factory reads it while the layout's views are
                // created; the third page layout tags its views with 2.
                inflatingPage = pages.size();
                // The pager supplies layout params only; with attachToRoot false, the adapter
                // attaches the page later.
                pages.add(pageInflater.inflate(childId, viewPager, false));
            }
        }

        // Added before the pager, so the FrameLayout draws the picture underneath the pages.
        if (background != null) {
            addView(background, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        }
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new PagesAdapter());
        viewPager.setOnPageChangeListener(this);
        // Starts far from both ends of the item range, so the user can also swipe backwards, on an
        // item that maps to page 0. With 4 pages, middle 1073741823 minus its remainder 3 gives
        // 1073741820. This comes after setAdapter, so the item exists.
        if (looping && !pages.isEmpty()) {
            int middle = Integer.MAX_VALUE / 2;
            viewPager.setCurrentItem(middle - middle % pages.size(), false);
        }
        return viewPager;
    }

    private ImageView createBackground(int rawId) {
        Bitmap bitmap;
        InputStream input = getResources().openRawResource(rawId);
        // The stream is closed in finally even if decoding throws.
        try {
            bitmap = BitmapFactory.decodeStream(input);
        } finally {
            try {
                input.close();
            } catch (IOException e) {
                // the picture is already read
            }
        }
        // An undecodable picture gives null, so setupChildren adds no background view and no
        // panning happens.
        if (bitmap == null) {
            return null;
        }
        ImageView imageView = new ImageView(getContext());
        // MATRIX makes the view draw through the matrix that panBackground sets, instead of a fit
        // or crop rule.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Translations are fractions of width and height, so a new size needs them recomputed.
        // Offset 0 puts the current page's views at rest and the next page's views at their full
        // "in" offset.
        if (viewPager != null) {
            onPageScrolled(viewPager.getCurrentItem(), 0f, 0);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = pages.size();
        if (count == 0) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        // position is the page on the left of the scroll, and positionOffset is how far (0 to 1)
        // the pager has moved towards the next page. In looping mode position is a large item
        // number, so the remainder gives the page. Without looping, the page after the last is
        // count, which no tag has.
        int leaving = position % count;
        int entering = looping ? (position + 1) % count : position + 1;
        float rest = 1f - positionOffset;
        for (View view : parallaxViews) {
            ParallaxViewTag tag = (ParallaxViewTag) view.getTag(R.id.parallax_view_tag);
            // With width 1000 and offset 0.4, a leaving view with x_out 0.5 moves -200 px and with
            // a_out 1 fades to 0.6. An entering view with x_in 0.5 sits at +300 px, since rest is
            // 0.6. A value of 0 leaves that property still, and views on other pages keep whatever
            // they were last given.
            if (tag.index == leaving) {
                view.setTranslationX(-positionOffset * width * tag.xOut);
                view.setTranslationY(positionOffset * height * tag.yOut);
                view.setAlpha(1f - positionOffset * tag.alphaOut);
            } else if (tag.index == entering) {
                view.setTranslationX(rest * width * tag.xIn);
                view.setTranslationY(rest * height * tag.yIn);
                view.setAlpha(1f - rest * tag.alphaIn);
            }
        }
        if (background != null) {
            // Progress spans the whole walkthrough, not a single page. With 4 pages, page 1
            // half-scrolled gives 1.5 / 3 = 0.5. The cap holds it at 1 while the last page scrolls
            // on to the first in looping mode, and a single page stays at 0.
            float progress = count > 1 ? Math.min(1f, (leaving + positionOffset) / (count - 1)) : 0f;
            panBackground(progress, width, height);
        }
    }

    /**
     * Scales the picture to cover the container and shows the part at progress (0 left edge,
     * 1 right edge) of its extra width.
     */
    private void panBackground(float progress, int width, int height) {
        Drawable drawable = background.getDrawable();
        // The size is 0 before the first layout, and a drawable without an intrinsic size can't be
        // scaled; in both cases the matrix is left as it is.
        if (width == 0 || height == 0 || drawable.getIntrinsicWidth() <= 0
                || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        // The larger ratio makes the picture cover the container. A 2000×1000 picture in 1080×1920
        // takes 1.92 and becomes 3840×1920, which leaves 2760 px of extra width and no extra
        // height; at progress 0.5 it shifts left by 1380 px.
        float scale = Math.max((float) width / drawable.getIntrinsicWidth(),
                (float) height / drawable.getIntrinsicHeight());
        float extraWidth = drawable.getIntrinsicWidth() * scale - width;
        float extraHeight = drawable.getIntrinsicHeight() * scale - height;
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        // The horizontal shift follows progress; vertically the extra height is split evenly, so
        // the picture stays centred.
        matrix.postTranslate(-extraWidth * progress, -extraHeight / 2f);
        background.setImageMatrix(matrix);
    }

    /**
     * Required by the listener interface; only scrolling drives the effect.
     */
    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Creates the views of the page layouts itself, so that it sees each view's attributes and
     * can tag the views that have parallax values.
     */
    private class ParallaxFactory implements LayoutInflater.Factory2 {

        private final LayoutInflater inflater;

        ParallaxFactory(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            // Creating and tagging don't need the parent, so both factory entry points share one
            // path.
            return onCreateView(name, context, attrs);
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            View view = createView(name, attrs);
            // Views this factory returns null for are created by the inflater itself and are never
            // tagged, so their parallax attributes have no effect.
            if (view != null) {
                readParallaxAttributes(view, context, attrs);
            }
            return view;
        }

        /**
         * @return the view, or null for a tag that is no view class (left to the inflater)
         */
        private View createView(String name, AttributeSet attrs) {
            try {
                // A dotted name is a full class name and is created as it is; if the class is
                // missing, the outer catch takes over.
                if (name.indexOf('.') >= 0) {
                    return inflater.createView(name, null, attrs);
                }
                // A short name is tried in each package; the first class that exists wins, and
                // null follows if none does.
                for (String prefix : WIDGET_PREFIXES) {
                    try {
                        return inflater.createView(name, prefix, attrs);
                    } catch (ClassNotFoundException e) {
                        // try the next package
                    }
                }
            } catch (ClassNotFoundException e) {
                // not a view class
            }
            return null;
        }

        private void readParallaxAttributes(View view, Context context, AttributeSet attrs) {
            TypedArray values = context.obtainStyledAttributes(attrs, PARALLAX_ATTRS);
            // getIndexCount counts only the attributes actually set, so views without any parallax
            // value are neither tagged nor listed. Unset values in a tagged view default to 0.
            if (values.getIndexCount() > 0) {
                ParallaxViewTag tag = new ParallaxViewTag();
                tag.index = inflatingPage;
                tag.alphaIn = values.getFloat(0, 0f);
                tag.alphaOut = values.getFloat(1, 0f);
                tag.xIn = values.getFloat(2, 0f);
                tag.xOut = values.getFloat(3, 0f);
                tag.yIn = values.getFloat(4, 0f);
                tag.yOut = values.getFloat(5, 0f);
                view.setTag(R.id.parallax_view_tag, tag);
                parallaxViews.add(view);
            }
            // The TypedArray is recycled whether or not a tag was built.
            values.recycle();
        }
    }

    /**
     * Serves the prebuilt page views by item position, modulo the page count, so looping mode
     * reuses the same views across its endless item range.
     */
    private class PagesAdapter extends PagerAdapter {

        /** number of pager items that currently show each page view */
        private final int[] uses = new int[pages.size()];

        @Override
        public int getCount() {
            // No pages means no items, so instantiateItem never divides by zero.
            if (pages.isEmpty()) {
                return 0;
            }
            return looping ? Integer.MAX_VALUE : pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // In looping mode two items can ask for one page view at once; with 2 pages, items 9
            // and 11 both map to page 1. The view moves to the newer item, and uses becomes 2.
            View page = pages.get(position % pages.size());
            uses[position % pages.size()]++;
            // A view can have only one parent, so it is detached from wherever it still sits
            // before being added.
            if (page.getParent() != null) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view leaves the pager only when the last item showing it goes. Destroying item 9
            // above drops uses from 2 to 1 and keeps the view for item 11.
            if (--uses[position % pages.size()] == 0) {
                container.removeView((View) object);
            }
        }
    }
}
