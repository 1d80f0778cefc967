/*
 * Lazily creates one shared ImageLoad backed by UniversalImageLoader on the first call and returns
 * that same instance afterwards; callers still have to run init on it before loading.
 */
package com.quadarex.driver.net.imageload;

import com.quadarex.driver.net.imageload.base.ImageLoad;
import com.quadarex.driver.net.imageload.impl.UniversalImageLoader;

public class ImageLoadFactory {

    private static ImageLoad imageLoader;

    public static ImageLoad getInstance() {
        if (imageLoader == null) {
            imageLoader = new UniversalImageLoader();
        }
        return imageLoader;
    }
}
