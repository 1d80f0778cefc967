/*
 * Holds display settings that are independent of any loader: placeholder resources, shape, cache
 * flags and decode config, filled through a nested Builder. UniversalImageLoader converts them
 * into the image library's own options when loading.
 */
package com.quadarex.driver.net.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class ImageLoadOptions {

    /**
     * Drawable or color resource ids shown while loading, for an empty URL and on failure; they
     * stay 0 when the builder does not set them.
     */
    public int loadingRes, emptyRes, errorRes;

    /**
     * 图片形状（圆形还是方形）
     */
    public int shape;

    /**
     * 是否将图片缓存到内存
     */
    public boolean cacheInMemory;

    /**
     * 是否将图片缓存到磁盘
     */
    public boolean cacheOnDisk;

    /**
     * 解码配置
     */
    public BitmapFactory.Options decodingOptions;

    /**
     * Shape codes read by the converter. FADE_IN is a display effect rather than a shape, and any
     * other value, including the builder default 0, gets the plain displayer.
     */
    public static final int CIRCLE = 1;
    public static final int FADE_IN = 2;
    public static final int SQUARE = 3;


    public ImageLoadOptions(Builder builder) {
        loadingRes = builder.loadingRes;
        emptyRes = builder.emptyRes;
        errorRes = builder.errorRes;

        shape = builder.shape;
        cacheInMemory = builder.cacheInMemory;
        cacheOnDisk = builder.cacheOnDisk;

        // The Options object is shared with the builder, not copied, so calling bitmapConfig on
        // the same builder after build also changes options that were already built.
        decodingOptions = builder.decodingOptions;

    }


    public static class Builder {


        private int loadingRes = 0, emptyRes = 0, errorRes = 0;

        /**
         * 图片形状（圆形还是方形）
         */
        private int shape = 0;

        /**
         * 是否将图片缓存到内存
         */
        private boolean cacheInMemory = false;

        /**
         * 是否将图片缓存到磁盘
         */
        private boolean cacheOnDisk = false;

        /**
         * 解码配置
         */
        private BitmapFactory.Options decodingOptions = new BitmapFactory.Options();


        public Builder setLoadingImage(int res) {
            this.loadingRes = res;
            return this;
        }

        public Builder setEmptyImage(int res) {
            this.emptyRes = res;
            return this;
        }

        public Builder setErrorImage(int res) {
            this.errorRes = res;
            return this;
        }

        public Builder setCacheInMemory(boolean cacheInMemory) {
            this.cacheInMemory = cacheInMemory;
            return this;
        }

        public Builder setCacheOnDisk(boolean cacheOnDisk) {
            this.cacheOnDisk = cacheOnDisk;
            return this;
        }


        /**
         * 设置显示的Bitmap形状
         *
         * @param shape 1:圆形 2:渐显效果 3:正方形
         */
        public Builder setShape(int shape) {
            this.shape = shape;
            return this;
        }


        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            // Only inPreferredConfig of decodingOptions is read when converting, so this is the
            // one decode setting that takes effect.
            if (bitmapConfig == null) throw new IllegalArgumentException("bitmapConfig can't be null");
            decodingOptions.inPreferredConfig = bitmapConfig;
            return this;
        }

        public ImageLoadOptions build() {
            return new ImageLoadOptions(this);
        }

    }

}
