/*
 * Holds one int resource id, 0 until setImageId is called.
 */
package com.telvefen.beans;

/**
 * One walkthrough page of TutorialPhotosAdapter: the drawable it shows.
 */
public class TutorialBean {

    private int imageId;

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
