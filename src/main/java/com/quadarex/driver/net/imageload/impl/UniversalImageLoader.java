/*
 * Adapts ImageLoad to Universal Image Loader. init builds the library's global configuration,
 * including the default display options. Every load into a view funnels into the four-argument
 * loadImage, which converts ImageLoadOptions through trans2SDKOptions and wraps the caller's
 * listener; all of them share the library's singleton ImageLoader.
 */
package com.quadarex.driver.net.imageload.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.quadarex.driver.net.imageload.ImageLoadOptions;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.net.imageload.base.ImageLoad;
import com.quadarex.driver.net.imageload.listener.ImageLoadListener;

public class UniversalImageLoader implements ImageLoad
{

	private ImageLoadOptions defaultOptions;

	@Override
	public void init(Context context)
	{
		int screenWidth = 0;
		int screenHeight = 0;
		DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
		// Orders the display sides so that screenWidth is the short side and screenHeight the long
		// one in either orientation; e.g. 1920x1080 in landscape gives width 1080 and height 1920.
		if (outMetrics.widthPixels < outMetrics.heightPixels)
		{
			screenWidth = outMetrics.widthPixels;
			screenHeight = outMetrics.heightPixels;
		}
		else
		{
			screenWidth = outMetrics.heightPixels;
			screenHeight = outMetrics.widthPixels;
		}
		// Caps the width: 1080x1920 gives 480, while a display whose long side is under 800, e.g.
		// 480x640, ends with width 640, the long side.
		if (screenHeight >= 800)
		{
			if (screenWidth >= 480)
			{
				screenWidth = 480;
			}
		}
		else
		{
			screenWidth = screenHeight;
		}

		defaultOptions = ImageLoadUtil.getDefaultDisplayImageOptions();
		//全局默认显示配置
		DisplayImageOptions displayImageOptions_outer = trans2SDKOptions(defaultOptions);

		// Background threads run at priority 3, and each image is kept in memory at one size only.
		// Disk files are named by the MD5 of the URI, tasks run first in, first out, and bitmaps
		// in memory are bounded by screenWidth by 800.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.memoryCacheExtraOptions(screenWidth, 800).tasksProcessingOrder(QueueProcessingType.FIFO).defaultDisplayImageOptions(displayImageOptions_outer).build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void loadImage(String url)
	{
		// Fetches the image into the caches without a target view; the empty listener ignores
		// every callback.
		ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener());
	}

	@Override
	public void loadImage(String url, ImageView imageView)
	{
		// A null for options or listener, here and in the other overloads, falls through to the
		// global defaults and to no callbacks.
		loadImage(url, imageView, null, null);
	}

	@Override
	public void loadImage(String url, ImageView imageView, ImageLoadOptions imageLoadOptions)
	{
		loadImage(url, imageView, imageLoadOptions, null);
	}

	@Override
	public void loadImage(String url, ImageView imageView, ImageLoadListener imageLoadListener)
	{
		loadImage(url, imageView, null, imageLoadListener);
	}

	@Override
	public void loadImage(String url, ImageView imageView, ImageLoadOptions imageLoadOptions, final ImageLoadListener imageLoadListener)
	{
		DisplayImageOptions displayImageOptions = null;
		// Null options leave displayImageOptions null, so the library uses the defaults configured
		// in init.
		if (imageLoadOptions != null)
		{
			displayImageOptions = trans2SDKOptions(imageLoadOptions);
		}

		// Forwards each callback to the caller's listener when one is given; the FailReason and
		// the loaded Bitmap are not passed on.
		ImageLoader.getInstance().displayImage(url, imageView, displayImageOptions, new ImageLoadingListener()
		{
			@Override
			public void onLoadingStarted(String imageUri, View view)
			{
				if (imageLoadListener != null)
				{
					imageLoadListener.onLoadingStarted(imageUri, view);
				}
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason)
			{
				if (imageLoadListener != null)
				{
					imageLoadListener.onLoadingFailed(imageUri, view);
				}
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				if (imageLoadListener != null)
				{
					imageLoadListener.onLoadingComplete(imageUri, view);
				}
			}

			@Override
			public void onLoadingCancelled(String imageUri, View view)
			{
				if (imageLoadListener != null)
				{
					imageLoadListener.onLoadingCancelled(imageUri, view);
				}
			}

		});
	}

	/**
	 * 转换为图片加载框架的options
	 */
	private DisplayImageOptions trans2SDKOptions(ImageLoadOptions imageLoadOptions)
	{
		if (imageLoadOptions == null)
		{
			throw new IllegalArgumentException("imageLoadOptions muse not be null");
		}

		BitmapDisplayer displayer = null;

		// Maps the shape code to a displayer: CIRCLE draws the image round, FADE_IN fades it in
		// over 200 ms, and SQUARE, 0 or any other value shows the bitmap as is.
		switch (imageLoadOptions.shape)
		{
			case ImageLoadOptions.CIRCLE://圆形
				displayer = new CircleBitmapDisplayer();
				break;
			case ImageLoadOptions.FADE_IN://渐显效果
				displayer = new FadeInBitmapDisplayer(200);
				break;
			case ImageLoadOptions.SQUARE:
			default:
				displayer = new SimpleBitmapDisplayer();
		}

		// EXIF orientation is always honored, and only inPreferredConfig comes from
		// decodingOptions, so the RGB_565 presets decode at two bytes per pixel.
		DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(imageLoadOptions.loadingRes)
				.showImageForEmptyUri(imageLoadOptions.emptyRes)
				.showImageOnFail(imageLoadOptions.errorRes)
				.cacheInMemory(imageLoadOptions.cacheInMemory)
				.cacheOnDisk(imageLoadOptions.cacheOnDisk)
				.considerExifParams(true)
				.displayer(displayer)
				.bitmapConfig(imageLoadOptions.decodingOptions.inPreferredConfig)
				.build();

		return displayImageOptions;
	}
}
