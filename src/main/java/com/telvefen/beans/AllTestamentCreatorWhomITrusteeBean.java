/*
 * Built once through the single constructor and never changed afterwards, as the class has no
 * setters; each value is exactly the string passed in, with no parsing or defaults, so null stays
 * null.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * A user whose testament names the signed-in user as trustee. All values are kept as the server
 * sends them, as text.
 */
public class AllTestamentCreatorWhomITrusteeBean implements Serializable {

    /**
     * A fixed serialVersionUID keeps already serialized copies readable after compatible field
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private String testamentCreatorId;
    private String testamentCreatorName;
    private String testamentCreatorImage;
    private String testamentId;
    /** "1" once the testament has been delivered. */
    private String isSend;
    private String isStatus;

    /**
     * Arguments go in field order; all six are strings, so a swapped pair is not caught by the
     * compiler.
     */
    public AllTestamentCreatorWhomITrusteeBean(String testamentCreatorId, String testamentCreatorName,
            String testamentCreatorImage, String testamentId, String isSend, String isStatus) {
        this.testamentCreatorId = testamentCreatorId;
        this.testamentCreatorName = testamentCreatorName;
        this.testamentCreatorImage = testamentCreatorImage;
        this.testamentId = testamentId;
        this.isSend = isSend;
        this.isStatus = isStatus;
    }

    public String getTestamentCreatorId() {
        return testamentCreatorId;
    }

    public String getTestamentCreatorName() {
        return testamentCreatorName;
    }

    public String getTestamentCreatorImage() {
        return testamentCreatorImage;
    }
}
