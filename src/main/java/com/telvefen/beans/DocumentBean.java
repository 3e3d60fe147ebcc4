/*
 * Pairs a file's display name with its path in an unchangeable serializable bean, so both travel
 * in one extra.
 */
package com.telvefen.beans;

import java.io.Serializable;

/**
 * A document file the user picked, handed back to the caller as the "documentBean" extra.
 */
public class DocumentBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileName;
    private String filePath;

    /**
     * Both values are stored as given; neither is checked or normalised.
     */
    public DocumentBean(String fileName, String filePath) {
        this.fileName = fileName;
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }
}
