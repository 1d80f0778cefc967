package com.quadarex.driver.net.imageload.listener;

import android.view.View;

/**
 * The interface Image load listener.
 */
public interface ImageLoadListener {

	/**
	 * 开始下载
	 * @param imageUri
	 * @param view
	 */
	public void onLoadingStarted(String imageUri, View view);
	
	/**
	 * 下载失败
	 * @param imageUri
	 * @param view
	 */
	public void onLoadingFailed(String imageUri, View view);

	/**
	 * 下载完成
	 * @param imageUri
	 * @param view
	 */
	public void onLoadingComplete(String imageUri, View view);
	
	/**
	 * 取消下载
	 * @param imageUri
	 * @param view
	 */
	public void onLoadingCancelled(String imageUri, View view);
	
}
