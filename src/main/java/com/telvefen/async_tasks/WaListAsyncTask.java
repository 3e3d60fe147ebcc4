/*
 * Shared base for the paged WA message lists. A subclass supplies action(), onList and onError,
 * while this class builds the request and routes the reply. The page and filter values are fixed
 * at construction and turned into offset and count when putParams runs. An OK reply is parsed by
 * JsonParser.getWaMessagesList for this task's WA_TYPE and goes to onList; any other status goes
 * to onError.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaGoBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.List;
import java.util.Map;

/**
 * One page of my WA messages of one type (GetWaGoAsyncTask, GetWaEventAsyncTask,
 * GetWaAfterAsyncTask). getIncomingWa "1" (the All filter) adds the messages delivered to me, "0"
 * lists only mine; searchType "" or text/audio/video/image keeps those with that content; page
 * pageCnt holds PAGE_SIZE messages.
 */
abstract class WaListAsyncTask extends WebServiceAsyncTask {

    static final int PAGE_SIZE = 20;

    private final MyConstants.WA_TYPE type;
    private final int pageCnt;
    private final String getIncomingWa;
    private final String searchType;

    WaListAsyncTask(Context context, boolean showProgress, MyConstants.WA_TYPE type, int pageCnt, String getIncomingWa, String searchType) {
        super(context, showProgress);
        this.type = type;
        this.pageCnt = pageCnt;
        this.getIncomingWa = getIncomingWa;
        this.searchType = searchType;
    }

    abstract void onList(String message, List<WaGoBean> list);

    abstract void onError(String message);

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        params.put(WebServiceKeys.GET_INCOMING_WA, getIncomingWa);
        // A null searchType is sent as an empty string, which by the filter rule above keeps every
        // content type.
        params.put(WebServiceKeys.SEARCH_TYPE, orEmpty(searchType));
        // For example, pageCnt 2 sends offset 40 and count 20, which covers messages 41 to 60.
        // pageCnt 0 starts at the first message.
        params.put(WebServiceKeys.OFFSET, String.valueOf(pageCnt * PAGE_SIZE));
        params.put(WebServiceKeys.COUNT, String.valueOf(PAGE_SIZE));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            onList(reply.message, new JsonParser(context).getWaMessagesList(reply.response, type));
        } else {
            onError(reply.message);
        }
    }
}
