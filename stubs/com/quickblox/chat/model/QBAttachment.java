// Stand-in for the QuickBlox SDK's com.quickblox.chat.model.QBAttachment: a small working replacement
// (the QuickBlox SDK is served by no registry). A file attached to a message: type, id, url.
package com.quickblox.chat.model;

import java.io.Serializable;

public class QBAttachment implements Serializable {

    public static final String PHOTO_TYPE = "photo";

    private final String type;
    private String id;
    private String url;

    public QBAttachment(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
