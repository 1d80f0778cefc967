/*
 * No-op bodies for the started, failed and cancelled callbacks, so a subclass only has to write
 * onLoadingComplete and may override the others.
 */
package com.quadarex.driver.net.imageload.listener;

import android.view.View;

/**
 * The type Simple image load listener.
 */
public abstract class SimpleImageLoadListener implements ImageLoadListener {

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}

}
