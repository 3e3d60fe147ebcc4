// Stand-in for the QuickBlox SDK's com.quickblox.core.helper.StringifyArrayList: a small working
// replacement (the QuickBlox SDK is served by no registry). A list that prints as "a,b,c".
package com.quickblox.core.helper;

import java.util.ArrayList;

public class StringifyArrayList<E> extends ArrayList<E> {

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < size(); i++) {
            if (i > 0) {
                builder.append(',');
            }
            builder.append(get(i));
        }
        return builder.toString();
    }
}
