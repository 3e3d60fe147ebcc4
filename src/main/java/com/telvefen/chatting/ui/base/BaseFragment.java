/*
 * When the fragment is attached, it keeps its host screen and the host's failAction, so the
 * fragment can register commands with that host.
 */
package com.telvefen.chatting.ui.base;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telvefen.chatting.core.command.Command;

/**
 * Base of the chat-aware fragments: mBaseActivity is the hosting BaseActivity (its addAction and
 * its failAction, as mFailAction), mTitle the fragment's title.
 */
public class BaseFragment extends Fragment {

    protected BaseActivity mBaseActivity;
    protected Command mFailAction;
    protected String mTitle;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Precondition: the host must be a BaseActivity, or this cast throws ClassCastException.
        mBaseActivity = (BaseActivity) activity;
        mFailAction = mBaseActivity.failAction;
    }
}
