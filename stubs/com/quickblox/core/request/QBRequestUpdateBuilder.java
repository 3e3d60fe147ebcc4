// Stand-in for the QuickBlox SDK's com.quickblox.core.request.QBRequestUpdateBuilder: a small working
// replacement (the QuickBlox SDK is served by no registry). push adds values to an array field,
// pullAll removes them; each value may be one id or a comma-separated list of ids.
package com.quickblox.core.request;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QBRequestUpdateBuilder {

    private final Map<String, List<String>> pushed = new HashMap<String, List<String>>();
    private final Map<String, List<String>> pulled = new HashMap<String, List<String>>();

    public QBRequestUpdateBuilder push(String field, Object... values) {
        add(pushed, field, values);
        return this;
    }

    public QBRequestUpdateBuilder pullAll(String field, Object... values) {
        add(pulled, field, values);
        return this;
    }

    public List<String> getPushed(String field) {
        List<String> list = pushed.get(field);
        return list == null ? new ArrayList<String>() : list;
    }

    public List<String> getPulled(String field) {
        List<String> list = pulled.get(field);
        return list == null ? new ArrayList<String>() : list;
    }

    private static void add(Map<String, List<String>> map, String field, Object... values) {
        List<String> list = map.get(field);
        if (list == null) {
            list = new ArrayList<String>();
            map.put(field, list);
        }
        for (Object value : values) {
            if (value == null) {
                continue;
            }
            for (String part : value.toString().split(",")) {
                if (part.trim().length() > 0) {
                    list.add(part.trim());
                }
            }
        }
    }
}
