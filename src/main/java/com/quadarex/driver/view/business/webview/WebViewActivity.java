/*
 * Opens a web page inside a hosted WebViewFragment. The static launchers put the title, the URL
 * and a screen-light flag into intent extras. onCreate reads them back and appends a clientType
 * query parameter to the URL. It raises the window brightness when the flag is on, then passes the
 * title and URL to the fragment found by tag, or finishes with a toast when the URL is empty. Back
 * presses go to the fragment's page history first.
 */
package com.quadarex.driver.view.business.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseActivity;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.ToastUtil;

public class WebViewActivity extends BaseActivity {

    /**
     * activity启动KEY：url地址
     */
    public static final String KEY_URL = "url";

    /**
     * activity启动KEY：标题
     */
    public static final String KEY_TITLE = "title";

    /**
     * activity启动KEY：是否点亮屏幕
     */
    public static final String KEY_SCREEN_LIGHT = "screenLight";

    /**
     * Same as the four-argument form with the screen-light flag off.
     */
    public static void startThisActivity(Activity activity, String title, String url) {
        startThisActivity(activity, title, url, false);
    }

    public static void startThisActivity(Activity activity, String title, String url, boolean isScreenLightActivity) {

        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);

        // The flag travels as the string "1" or an empty string, and onCreate treats only an exact
        // "1" as on.
        if (isScreenLightActivity) {
            intent.putExtra(KEY_SCREEN_LIGHT, "1");
        } else {
            intent.putExtra(KEY_SCREEN_LIGHT, "");
        }
        activity.startActivity(intent);
    }

    /**
     * Context variant of the launcher, building the same extras as the Activity variant.
     */
    public static void startThisActivity(Context context, String title, String url) {
        startThisActivity(context, title, url, false);
    }

    public static void startThisActivity(Context context, String title, String url, boolean isScreenLightActivity) {

        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_URL, url);

        if (isScreenLightActivity) {
            intent.putExtra(KEY_SCREEN_LIGHT, "1");
        } else {
            intent.putExtra(KEY_SCREEN_LIGHT, "");
        }
        context.startActivity(intent);
    }

    private WebViewFragment webviewFragment;

    /**
     * 要展示的连接地址
     */
    protected String url = null;

    /**
     * 标题
     */
    protected String title = "";


    /**
     * 是否点亮屏幕
     */
    protected String screenLight = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        assignViews();
        getIntentData();

        // Brightness is set before the URL check, so it is applied even when the activity then
        // finishes on an empty URL.
        if (StringUtil.isNotBlank(screenLight) && screenLight.equals("1")) {
            setScreenLight();
        }

        // An empty or absent URL is left unchanged by getIntentData, so this check closes the
        // screen instead of loading nothing.
        if (TextUtils.isEmpty(url)) {
            finish();
            ToastUtil.showShort("url地址不能为空");
        } else {
            initData();
        }
    }

    private void initData() {
        // Needs assignViews to have found the fragment; a null fragment makes this throw.
        webviewFragment.setDefaultTitle(title);
        webviewFragment.loadUrl(url);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        url = intent.getStringExtra(KEY_URL);
        title = intent.getStringExtra(KEY_TITLE);
        screenLight = intent.getStringExtra(KEY_SCREEN_LIGHT);

        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("clientType", "1");
            uri = builder.build();
            url = uri.toString();
        }
    }

    private void assignViews() {
        // activity_webview must supply a fragment with this tag, or both initData and
        // onBackPressed dereference null.
        webviewFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("webviewFragment");

    }

    @Override
    public void onBackPressed() {
        // The fragment returns true when it stepped back in its page history; only otherwise does
        // the activity close.
        if (!webviewFragment.onBackPressed()) {
            finish();
        }
    }

    private void setScreenLight() {
        try {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            // 200 × (1/255) ≈ 0.784 of full brightness, applied to this window only; any failure
            // is printed and ignored.
            Float brightness = Float.valueOf(200);
            params.screenBrightness = brightness * (1f / 255f);
            this.getWindow().setAttributes(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
