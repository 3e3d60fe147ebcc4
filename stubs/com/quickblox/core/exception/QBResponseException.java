// Stand-in for the QuickBlox SDK's com.quickblox.core.exception.QBResponseException: a small working
// replacement (the QuickBlox SDK is served by no registry). A refused request: HTTP status and errors.
package com.quickblox.core.exception;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class QBResponseException extends Exception {

    private final int httpStatusCode;
    private final ArrayList<String> errors;

    public QBResponseException(int httpStatusCode, String error) {
        super(error);
        this.httpStatusCode = httpStatusCode;
        this.errors = new ArrayList<String>(Collections.singletonList(error));
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    public List<String> getErrors() {
        return errors;
    }
}
