/*
 * Lists one page of WA Event messages through WaListAsyncTask, which receives WA_TYPE.WA_EVENT
 * together with the page, the incoming flag text and the search type. The class adds only the
 * action name and two hooks. onList hands over the page with success always true, and onError
 * hands over the message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;

import java.util.List;

/**
 * One page (pageCnt, from 0) of my WA Event messages; see WaListAsyncTask. execute().
 */
public class GetWaEventAsyncTask extends WaListAsyncTask {

    public interface OnGetWaEventsListener {
        void onGetWaEventRequestResult(boolean success, String Message, List<WaGoBean> list);

        void onError(String Message);
    }

    private final OnGetWaEventsListener listener;

    public GetWaEventAsyncTask(Context context, OnGetWaEventsListener listener, boolean showProgress, int pageCnt,
            String getIncomingWa, String searchType) {
        // getIncomingWa and searchType go to the superclass unchanged; this class does not read
        // them.
        super(context, showProgress, MyConstants.WA_TYPE.WA_EVENT, pageCnt, getIncomingWa, searchType);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getWaEvent";
    }

    @Override
    void onList(String message, List<WaGoBean> list) {
        listener.onGetWaEventRequestResult(true, message, list);
    }

    @Override
    void onError(String message) {
        listener.onError(message);
    }
}
