/*
 * Displays pictures for the creation screens through the shared Universal Image Loader. It
 * initialises the loader on first use and rewrites local paths into a single file Uri form before
 * each display.
 */
package com.telvefen.imageloader;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Image display for the WA and testament creation screens, over the Universal Image Loader.
 * Pictures are kept in memory and on disk, so a thumbnail shown again loads at once.
 */
public class ImageLoaderCreateWa {

    private final DisplayImageOptions mOptions;

    /**
     * Only the application context is passed to init, and only when the shared loader is not yet
     * initialised.
     */
    public ImageLoaderCreateWa(Context context) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        mOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Shows the picture at url (any scheme the Universal Image Loader reads, or a local file). A
     * file Uri written as "file:/" in front of an absolute path ("file://storage/...") is read as
     * that absolute path, as is a bare absolute path.
     */
    public void DisplayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(normalize(url), imageView, mOptions);
    }

    private static String normalize(String url) {
        if (url == null)
            return null;
        String path = url;
        // Only file: urls and bare absolute paths are rewritten; any other string, such as an http
        // or content url, is returned unchanged.
        if (path.startsWith("file:"))
            path = path.substring("file:".length());
        else if (!path.startsWith("/"))
            return url;
        int start = 0;
        while (start < path.length() && path.charAt(start) == '/')
            start++;
        return "file:///" + path.substring(start);
    }
}
