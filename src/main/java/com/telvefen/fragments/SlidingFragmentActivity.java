/*
 * Wraps every screen built on it in a SlidingMenu, so the screen gets a menu behind its content.
 * The menu is created in onCreate, so subclasses must call super.onCreate before setContentView or
 * setBehindContentView. Both overrides inflate into the SlidingMenu instead of the window, which
 * is then the window's only content.
 */
package com.telvefen.fragments;

import android.os.Bundle;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.telvefen.chatting.ui.base.BaseActivity;

/**
 * A chat-aware screen (BaseActivity's actions, progress and service) with a side menu: the layout
 * given to setContentView is the content, the one given to setBehindContentView the menu that the
 * content uncovers when it slides aside.
 */
public class SlidingFragmentActivity extends BaseActivity {

    private SlidingMenu slidingMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created right after BaseActivity's setup; until then getSlidingMenu() returns null.
        slidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The window holds the SlidingMenu, and the screen's own layout is placed inside it.
        super.setContentView(slidingMenu);
        // Inflated with the SlidingMenu as parent but not attached, so the layout's root params
        // resolve and setContent places it.
        slidingMenu.setContent(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    /** Sets the menu layout, shown behind the content. */
    public void setBehindContentView(int layoutResID) {
        // Replaces any menu set before; without this call there is no menu view to uncover.
        slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, slidingMenu, false));
    }

    public SlidingMenu getSlidingMenu() {
        return slidingMenu;
    }

    /** Opens the menu when it is closed, closes it when it is open. */
    public void toggle() {
        slidingMenu.toggle();
    }

    /** Closes the menu, showing the content. */
    public void showAbove() {
        slidingMenu.showAbove();
    }

    /** Opens the menu. */
    public void showBehind() {
        slidingMenu.showBehind();
    }
}
