// Stand-in for com.jeremyfeinstein.slidingmenu.lib.SlidingMenu (jfeinstein10's SlidingMenu
// library): a small working replacement. The menu lies behind the content; opening moves the content
// aside by the behind width to uncover the menu, closing moves it back. Both happen at once (no
// animation). A swipe to the right from the content's left margin opens the menu, a tap on the
// uncovered content closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    /** Only the left margin of the content starts the opening swipe. */
    public static final int TOUCHMODE_MARGIN = 0;

    private static final int MARGIN_DP = 48;

    public interface OnOpenListener {
        void onOpen();
    }

    public interface OnCloseListener {
        void onClose();
    }

    private View menu;
    private View content;
    private int behindWidth;
    private boolean open;
    private boolean slidingEnabled = true;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private OnOpenListener onOpenListener;
    private OnCloseListener onCloseListener;

    private final int touchSlop;
    private final int marginWidth;
    private float downX;
    private float downY;
    private boolean tracking;

    public SlidingMenu(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        marginWidth = (int) (MARGIN_DP * context.getResources().getDisplayMetrics().density);
    }

    /** Sets the view shown above, the screen's content. */
    public void setContent(View view) {
        if (content != null) {
            removeView(content);
        }
        content = view;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        applyState();
    }

    /** Sets the view behind the content, the menu. */
    public void setMenu(View view) {
        if (menu != null) {
            removeView(menu);
        }
        menu = view;
        addView(menu, 0, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT));
        applyState();
    }

    public void setBehindWidthRes(int resId) {
        behindWidth = getResources().getDimensionPixelSize(resId);
        if (menu != null) {
            menu.setLayoutParams(new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT));
        }
        applyState();
    }

    /** No shadow is drawn here, so its width changes nothing. */
    public void setShadowWidthRes(int resId) {
    }

    /** The menu does not scroll while opening here (it opens at once), so there is nothing to scale. */
    public void setBehindScrollScale(float scale) {
    }

    /** Turns the opening swipe on or off; toggle, showBehind and showAbove work either way. */
    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void setTouchModeAbove(int mode) {
        touchModeAbove = mode;
    }

    /** The open menu itself takes its own touches; the tap on the content closes it. */
    public void setTouchModeBehind(int mode) {
    }

    /** The menu opens at once, so it has no fade to show. */
    public void setFadeEnabled(boolean enabled) {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        onOpenListener = listener;
    }

    public void setOnCloseListener(OnCloseListener listener) {
        onCloseListener = listener;
    }

    /** Shows the content, closing the menu. */
    public void showAbove() {
        if (!open) {
            return;
        }
        open = false;
        applyState();
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    /** Shows the menu behind the content. */
    public void showBehind() {
        if (open) {
            return;
        }
        open = true;
        applyState();
        if (onOpenListener != null) {
            onOpenListener.onOpen();
        }
    }

    public void toggle() {
        if (open) {
            showAbove();
        } else {
            showBehind();
        }
    }

    private int menuWidth() {
        return behindWidth > 0 ? behindWidth : LayoutParams.MATCH_PARENT;
    }

    private void applyState() {
        if (menu != null) {
            menu.setVisibility(open ? View.VISIBLE : View.INVISIBLE);
        }
        if (content != null) {
            content.setTranslationX(open ? behindWidth : 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downX = ev.getX();
            downY = ev.getY();
            if (open) {
                // touches on the uncovered content close the menu
                tracking = downX >= behindWidth;
                return tracking;
            }
            tracking = slidingEnabled && touchModeAbove == TOUCHMODE_MARGIN && downX <= marginWidth;
            return false;
        case MotionEvent.ACTION_MOVE:
            return tracking && !open && isSwipeRight(ev);
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            return tracking;
        case MotionEvent.ACTION_MOVE:
            if (tracking && !open && isSwipeRight(ev)) {
                tracking = false;
                showBehind();
            }
            return true;
        case MotionEvent.ACTION_UP:
            if (tracking && open) {
                showAbove();
            }
            tracking = false;
            return true;
        default:
            tracking = false;
            return true;
        }
    }

    private boolean isSwipeRight(MotionEvent ev) {
        float dx = ev.getX() - downX;
        return dx > touchSlop && dx > Math.abs(ev.getY() - downY);
    }
}
