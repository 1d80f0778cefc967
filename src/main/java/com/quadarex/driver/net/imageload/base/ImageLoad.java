/*
 * Defines the image loading operations the app uses, so callers depend on this interface rather
 * than on a specific library. init sets up the implementation and is meant to run before any
 * loadImage call.
 */
package com.quadarex.driver.net.imageload.base;

import android.content.Context;
import android.widget.ImageView;

import com.quadarex.driver.net.imageload.ImageLoadOptions;
import com.quadarex.driver.net.imageload.listener.ImageLoadListener;

public interface ImageLoad {

    /**
     * 初始化ImageLoader实例
     */
    void init(Context context);

    void loadImage(String url);

    void loadImage(String url, ImageView imageView);

    void loadImage(String url, ImageView imageView, ImageLoadOptions imageLoadOptions);

    void loadImage(String url, ImageView imageView, ImageLoadListener imageLoadListener);

    void loadImage(String url, ImageView imageView, ImageLoadOptions imageLoadOptions, ImageLoadListener imageLoadListener);

}
