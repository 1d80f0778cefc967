/*
 * Empty view contract that WebViewFragment implements.
 */
package com.quadarex.driver.view.business.webview;

public interface WebViewView {

}
