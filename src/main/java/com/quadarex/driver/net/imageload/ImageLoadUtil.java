/*
 * Provides ready-made option presets. All four cache in memory and on disk and decode as RGB_565;
 * they differ only in placeholders and shape.
 */
package com.quadarex.driver.net.imageload;

import android.graphics.Bitmap;

import com.quadarex.driver.R;

public class ImageLoadUtil {

    /**
     * Transparent color placeholders with a fade-in; UniversalImageLoader.init uses this preset as
     * the global default for loads that pass no options.
     */
    public static ImageLoadOptions getDefaultDisplayImageOptions() {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
                .setLoadingImage(android.R.color.transparent)
                .setEmptyImage(android.R.color.transparent)
                .setErrorImage(android.R.color.transparent)
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .setShape(ImageLoadOptions.FADE_IN).build();

        return imageLoadOptions;
    }


    /**
     * Passenger avatar preset: the round passenger head drawable fills all three placeholder
     * slots, and the image is drawn as a circle.
     */
    public static ImageLoadOptions getDefaultPassengerImageOptions() {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
                .setLoadingImage(R.drawable.icon_round_passenger_head_pic)
                .setEmptyImage(R.drawable.icon_round_passenger_head_pic)
                .setErrorImage(R.drawable.icon_round_passenger_head_pic)
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .setShape(ImageLoadOptions.CIRCLE).build();
        return imageLoadOptions;
    }

    /**
     * Circle display with no placeholders, because all three resource ids stay at the builder
     * default 0.
     */
    public static ImageLoadOptions getCircleDisplayImageOptions() {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setShape(ImageLoadOptions.CIRCLE)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        return imageLoadOptions;
    }

    /**
     * Same as the passenger preset but with the round driver head drawable; the builder calls come
     * in a different order, which does not change the result.
     */
    public static ImageLoadOptions getDefaultDriverImageOptions() {
        ImageLoadOptions imageLoadOptions = new ImageLoadOptions.Builder()
                .setLoadingImage(R.drawable.icon_round_driver_head_pic)
                .setEmptyImage(R.drawable.icon_round_driver_head_pic)
                .setErrorImage(R.drawable.icon_round_driver_head_pic)
                .setCacheInMemory(true)
                .setCacheOnDisk(true)
                .setShape(ImageLoadOptions.CIRCLE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        return imageLoadOptions;
    }
}
