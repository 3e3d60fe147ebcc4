/*
 * Lists one page of WA Go messages through WaListAsyncTask, which receives WA_TYPE.WA_GO along
 * with the page, the incoming flag text and the search type. Apart from the action name, this
 * class only relays results. onList forwards the page with success always true, and onError
 * forwards the message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;

import java.util.List;

/**
 * One page (pageCnt, from 0) of my WA Go messages; see WaListAsyncTask. execute().
 */
public class GetWaGoAsyncTask extends WaListAsyncTask {

    public interface OnGetWaGoRequestsListener {
        void onGetWaGoRequestResult(boolean success, String Message, List<WaGoBean> list);

        void onError(String Message);
    }

    private final OnGetWaGoRequestsListener listener;

    public GetWaGoAsyncTask(Context context, OnGetWaGoRequestsListener listener, boolean showProgress, int pageCnt,
            String getIncomingWa, String searchType) {
        // getIncomingWa and searchType are handed to the superclass as given; nothing here reads
        // them.
        super(context, showProgress, MyConstants.WA_TYPE.WA_GO, pageCnt, getIncomingWa, searchType);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getWaGo";
    }

    @Override
    void onList(String message, List<WaGoBean> list) {
        listener.onGetWaGoRequestResult(true, message, list);
    }

    @Override
    void onError(String message) {
        listener.onError(message);
    }
}
