/*
 * Drives the in-app web page screen under Robolectric by calling its WebViewClient and
 * WebChromeClient directly instead of loading real content. After login the screen is started with
 * a page URL. Each check then reads the next intent from the app's started-activity queue, so
 * every assertion pairs with the call just before it. The checks cover the loaded URL, tel: and
 * app links, a bridge prompt answered with the user's token, the error layout after a failed load,
 * and closePage finishing the screen.
 */
package com.quadarex.driver.background;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quadarex.driver.R;
import com.quadarex.driver.Screens;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.webview.WebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * PAGE already ends in ?id=1, so the loaded URL is expected to join clientType with an
     * ampersand, ending in ?id=1&clientType=1.
     */
    private static final String PAGE = "http://api.driver.mainhost.example/v2/Page/activity?id=1";

    @Before
    public void setUp() {
        Android.setUp();
    }

    /** A web page: loaded with clientType, tel: links dial, app links open native pages, and the page's zjcx bridge answers. */
    @Test
    public void webPageLinksAndBridge() throws Exception {
        Activity main = Screens.login("13900000003", "123456");
        WebViewActivity.startThisActivity(main, "活动", PAGE);
        Activity web = Screens.follow(shadowOf(Screens.app()).getNextStartedActivity(), 500);
        // The WebView is reached as the first child of the flWeb container rather than by an id of
        // its own.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(R.id.flWeb)).getChildAt(0);
        assertEquals(PAGE + "&clientType=1", shadowOf(webView).getLastLoadedUrl());
        assertTrue(Screens.texts(web).contains("活动"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        // A true return means the client handled the link itself; the dial intent it started is
        // read next from the queue.
        assertTrue(client.shouldOverrideUrlLoading(webView, "tel:4000000000"));
        Intent dial = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        String detail = "http://api.driver.mainhost.example/v2/Page/order?openType=1&urlCode=driver_order_detail&orderNo=T1";
        assertTrue(client.shouldOverrideUrlLoading(webView, detail));
        Intent page = shadowOf(Screens.app()).getNextStartedActivity();
        assertEquals(OrderDetailActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("T1", page.getStringExtra("orderNo"));
        // The same link with use_native_page=false must return false, so the WebView loads it as a
        // page and starts no native screen.
        assertFalse(client.shouldOverrideUrlLoading(webView, detail + "&use_native_page=false"));

        // the page calls zjcx.getToken() and zjcx.closePage(): the WebView hands the prompt to the chrome client
        JsPromptResult token = new JsPromptResult(r -> { });
        // A bridge call arrives as a prompt whose message is SafeWebViewBridge: followed by JSON
        // naming the method and its args; the answer is set on the JsPromptResult.
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, "SafeWebViewBridge:{\"method\":\"getToken\",\"args\":[]}", "", token);
        assertEquals("{\"code\":200,\"result\":\"" + UserEntity.getInstance().getToken() + "\"}", token.getStringResult());
        // offline: the page fails, then the web view names its error page and ends the load
        client.onReceivedError(webView, -2, "net::ERR_INTERNET_DISCONNECTED", PAGE);
        // The three calls follow the order a failed load takes (error, then title, then finish)
        // before the error layout is checked.
        shadowOf(webView).getWebChromeClient().onReceivedTitle(webView, "网页无法打开");
        client.onPageFinished(webView, PAGE);
        assertEquals(View.VISIBLE, web.findViewById(R.id.errorLayout).getVisibility());

        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, PAGE, "SafeWebViewBridge:{\"method\":\"closePage\",\"args\":[]}", "", new JsPromptResult(r -> { }));
        assertTrue(web.isFinishing());
    }
}
