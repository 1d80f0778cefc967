/*
 * Presenter that only keeps the Context given to its BasePresenter.
 */
package com.quadarex.driver.view.business.webview;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class WebViewPresenter extends BasePresenter {
	public WebViewPresenter(Context context) {
		super(context);
	}

}
