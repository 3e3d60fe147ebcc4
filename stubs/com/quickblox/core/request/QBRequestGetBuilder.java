// Stand-in for the QuickBlox SDK's com.quickblox.core.request.QBRequestGetBuilder: a small working
// replacement (the QuickBlox SDK is served by no registry). Holds a page limit and "greater than" filters.
package com.quickblox.core.request;

import java.util.HashMap;
import java.util.Map;

public class QBRequestGetBuilder {

    private int pagesLimit = 100;
    private final Map<String, Object> greaterThan = new HashMap<String, Object>();

    public QBRequestGetBuilder setPagesLimit(int limit) {
        this.pagesLimit = limit;
        return this;
    }

    public QBRequestGetBuilder gt(String field, Object value) {
        greaterThan.put(field, value);
        return this;
    }

    public int getPagesLimit() {
        return pagesLimit;
    }

    /** The lower bound set with gt(field, ...), as a number, or null when none is set. */
    public Long getGreaterThan(String field) {
        Object value = greaterThan.get(field);
        if (value == null) {
            return null;
        }
        return Long.valueOf(value.toString());
    }
}
