// Stand-in for the QuickBlox SDK's com.quickblox.content.model.QBFile: a small working replacement
// (the QuickBlox SDK is served by no registry). An uploaded file: id, name, public URL.
package com.quickblox.content.model;

import java.io.Serializable;

public class QBFile implements Serializable {

    private Integer id;
    private String name;
    private String publicUrl;

    public QBFile() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPublicUrl() {
        return publicUrl;
    }

    public void setPublicUrl(String publicUrl) {
        this.publicUrl = publicUrl;
    }
}
