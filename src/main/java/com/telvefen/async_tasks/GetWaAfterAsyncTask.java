/*
 * Lists one page of WA After messages through WaListAsyncTask, which receives WA_TYPE.WA_AFTER
 * together with the page, the incoming flag text and the search type. This class holds only the
 * action name and two hooks. onList forwards the page with success always true, and onError
 * forwards the message.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;

import java.util.List;

/**
 * One page (pageCnt, from 0) of my WA After messages; see WaListAsyncTask. execute().
 */
public class GetWaAfterAsyncTask extends WaListAsyncTask {

    public interface OnGetWaAfterRequestsListener {
        void onGetWaAfterRequestResult(boolean success, String Message, List<WaGoBean> list);

        void onError(String Message);
    }

    private final OnGetWaAfterRequestsListener listener;

    public GetWaAfterAsyncTask(Context context, OnGetWaAfterRequestsListener listener, boolean showProgress, int pageCnt,
            String getIncomingWa, String searchType) {
        // getIncomingWa and searchType are passed on as given; this class never reads them.
        super(context, showProgress, MyConstants.WA_TYPE.WA_AFTER, pageCnt, getIncomingWa, searchType);
        this.listener = listener;
    }

    @Override
    String action() {
        return "getWaAfter";
    }

    @Override
    void onList(String message, List<WaGoBean> list) {
        listener.onGetWaAfterRequestResult(true, message, list);
    }

    @Override
    void onError(String message) {
        listener.onError(message);
    }
}
