/*
 * Supplies default display options for image loading; each call builds a new options object, so
 * callers may rebuild or change their copy without affecting others.
 */
package com.quadarex.driver.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

/**
 * 直接使用 Universal Image Loader 时的默认选项，与 ImageLoadUtil.getDefaultDisplayImageOptions 相同：
 * 透明占位图、内存和磁盘缓存、200ms 渐显。
 */
public class ImageLoaderUtil {

    /**
     * RGB_565 uses two bytes per pixel instead of four, halving bitmap memory but dropping any
     * alpha channel; considerExifParams lets rotated camera photos show upright.
     */
    public static DisplayImageOptions getDefaultDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(android.R.color.transparent)
                .showImageForEmptyUri(android.R.color.transparent)
                .showImageOnFail(android.R.color.transparent)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(200))
                .build();
    }
}
