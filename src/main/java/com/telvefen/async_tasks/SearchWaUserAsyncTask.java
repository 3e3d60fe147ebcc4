/*
 * Sends one search request for the signed-in user and hands the parsed page of users to the
 * listener. The paging offset is fixed for each task, so every further page needs a new task built
 * with the offset that the previous result returned.
 */
package com.telvefen.async_tasks;

import android.content.Context;

import com.telvefen.beans.WaUserBean;
import com.telvefen.my_constants.MyConstants;
import com.telvefen.my_constants.WebServiceKeys;
import com.telvefen.parsers.JsonParser;
import com.telvefen.shared_preferences.WaPreferences;

import java.util.ArrayList;
import java.util.Map;

/**
 * Searches the app's users by name, email or phone, one page from the given offset:
 * execute(searchText). The result carries whether more pages exist and the offset of the next.
 */
public class SearchWaUserAsyncTask extends WebServiceAsyncTask {

    public interface OnSearchwaUserListener {
        void onSearchwaUserResult(boolean success, String Message, ArrayList<WaUserBean> list, boolean moreFlag,
                int offset);

        void onError(String Message);
    }

    private final OnSearchwaUserListener listener;
    private final int offset;

    public SearchWaUserAsyncTask(Context context, OnSearchwaUserListener listener, int offset) {
        // The shorter constructor passes showProgress as false.
        this(context, listener, offset, false);
    }

    public SearchWaUserAsyncTask(Context context, OnSearchwaUserListener listener, int offset,
            boolean showProgress) {
        super(context, showProgress);
        this.listener = listener;
        this.offset = offset;
    }

    @Override
    String action() {
        return "searchWaUser";
    }

    @Override
    void putParams(Map<String, String> params, String[] args) {
        params.put(WebServiceKeys.USER_ID, WaPreferences.getInstance(context).getUserId());
        params.put(WebServiceKeys.USER_DEVICE_ID, orEmpty(MyConstants.DEVICE_ID));
        // execute() needs at least one argument, and args[0] is sent as given.
        params.put(WebServiceKeys.SEARCH_TEXT, args[0]);
        params.put(WebServiceKeys.OFFSET, String.valueOf(offset));
    }

    @Override
    void onReply(ServiceReply reply) {
        if (reply.status == ServiceReply.OK) {
            JsonParser parser = new JsonParser(context);
            // The stored user id must parse as a long; it goes to getWaUsers together with the
            // reply.
            long myId = Long.parseLong(WaPreferences.getInstance(context).getUserId());
            // The parser's list is copied into a new ArrayList, and the more-pages flag and the
            // next offset are read from the same reply text.
            listener.onSearchwaUserResult(true, reply.message,
                    new ArrayList<WaUserBean>(parser.getWaUsers(reply.response, myId)),
                    parser.doesMorePagesExist(reply.response), parser.getNextpageOffset(reply.response));
        } else {
            listener.onError(reply.message);
        }
    }
}
