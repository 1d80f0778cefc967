/*
 * Shows web pages in a WebView under a title bar, switching between loading, error and content
 * panels and routing some links and file uploads out to the app. initView creates the WebView in
 * code and then installs two clients. The first intercepts tel, mail, alipay and network links and
 * switches panels as loads start, fail and finish. The second exposes a JavaScript interface,
 * updates the title and hands page file-chooser requests to openFileInput, whose answer returns
 * through onActivityResult. Both clients and the retry button share the isErrorView flag to pick
 * the visible panel. Lifecycle callbacks pause, resume and finally destroy the WebView, after
 * which the field is null.
 */
package com.quadarex.driver.view.business.webview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.MailTo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieSyncManager;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pedant.SafeWebViewBridge.InjectedChromeClient;

import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.utils.JSScope;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.utils.SchemeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.custom.MarqueeTextView;
import com.quadarex.driver.view.custom.ZJCXWebView;

import java.lang.reflect.Field;

public class WebViewFragment extends BaseFragment implements WebViewView, View.OnClickListener {

    /**
     * Default request code for the file chooser; onActivityResult compares against
     * mRequestCodeFilePicker, which starts at this value.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 2;
    private View errorLayout;
    private TextView errorTextView;
    private TextView webViewBackToHome;
    private RelativeLayout titleLayout;
    private TextView webViewBackBtn;
    private MarqueeTextView webViewTitleTextView;

    private TextView tvMore, tvBill;
    private ZJCXWebView webView;
    private WebViewPresenter mPresenter;
    private View rootView, loadingLayout;
    private AnimationDrawable loadingAnim;
    private String orderNo;

    /**
     * 要展示的连接地址
     */
    protected String url = null;

    /**
     * 标题
     */
    protected String title = "";
    /**
     * Set by onReceivedError and cleared on onPageStarted and retry; while true, onPageFinished
     * keeps the content hidden and onReceivedTitle shows the error panel.
     */
    private boolean isErrorView = false;
    /**
     * Set only through isFragment(); when true, the back button is hidden on the first page of the
     * history.
     */
    private boolean isFragment = false;


    /**
     * 调用文件类型
     **/
    protected String mUploadableFileTypes = "*/*";
    /**
     * Each chooser request sets at most one of these: the single-Uri form from openFileChooser or
     * the array form from onShowFileChooser.
     */
    protected ValueCallback<Uri> mFileUploadCallbackFirst;
    protected ValueCallback<Uri[]> mFileUploadCallbackSecond;
    protected int mRequestCodeFilePicker = REQUEST_CODE_FILE_PICKER;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        // assignViews must run before initData, because initData installs clients on the WebView
        // that assignViews creates.
        rootView = View.inflate(getActivity(), R.layout.fragment_webview, null);
        assignViews();
        initData();
        mPresenter = new WebViewPresenter(mContext);
        return rootView;
    }

    private void assignViews() {
        titleLayout = (RelativeLayout) rootView.findViewById(R.id.titleLayout);
        webViewBackBtn = (TextView) rootView.findViewById(R.id.webViewBackBtn);

        webViewBackToHome = (TextView) rootView.findViewById(R.id.webViewBackToHome);
        webViewTitleTextView = (MarqueeTextView) rootView.findViewById(R.id.webViewTitleTextView);

        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(R.id.flWeb);
        // The WebView is built here and inserted at index 0 of flWeb, so views declared later in
        // that frame draw above it.
        webView = new ZJCXWebView(getActivity());
        // The check is strictly greater than 21, so the mixed-content setting applies from API 22
        // on.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.getSettings().setBlockNetworkImage(false);
        frameLayout.addView(webView, 0);

        errorLayout = rootView.findViewById(R.id.errorLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        ImageView ivLoadingLayout = (ImageView) rootView.findViewById(R.id.loadingImageView);
        // The loading image's drawable must be an AnimationDrawable or this cast throws.
        loadingAnim = (AnimationDrawable) ivLoadingLayout.getDrawable();
        tvMore = ((TextView) rootView.findViewById(R.id.tvMore));
        tvBill = ((TextView) rootView.findViewById(R.id.tvBill));

        errorTextView = (TextView) rootView.findViewById(R.id.errorTextView);

        rootView.findViewById(R.id.retryBtn).setOnClickListener(this);
        rootView.findViewById(R.id.webViewBackBtn).setOnClickListener(this);
        rootView.findViewById(R.id.webViewBackToHome).setOnClickListener(this);
        tvMore.setOnClickListener(this);
        tvBill.setOnClickListener(this);
    }

    protected void initData() {
        // Passes the application-level WindowManager into the reflective hook below.
        setConfigCallback((WindowManager) getActivity().getApplicationContext().getSystemService(Context.WINDOW_SERVICE));
        webView.setWebViewClient(new DDBWebViewClient());
        // JSScope is exposed to page scripts under the name "zjcx".
        final CustomChromeClient chromeClient = new CustomChromeClient("zjcx", JSScope.class);
        webView.setWebChromeClient(chromeClient);

    }

    protected void openFileInput(final ValueCallback<Uri> fileUploadCallbackFirst, final ValueCallback<Uri[]> fileUploadCallbackSecond) {
        // A still-pending callback is answered with null first, so the page's earlier request ends
        // before the new one replaces it.
        if (mFileUploadCallbackFirst != null) {
            mFileUploadCallbackFirst.onReceiveValue(null);
        }
        mFileUploadCallbackFirst = fileUploadCallbackFirst;

        if (mFileUploadCallbackSecond != null) {
            mFileUploadCallbackSecond.onReceiveValue(null);
        }
        mFileUploadCallbackSecond = fileUploadCallbackSecond;

        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mUploadableFileTypes);
        // The answer arrives in onActivityResult under mRequestCodeFilePicker.
        startActivityForResult(Intent.createChooser(i, "选择"), mRequestCodeFilePicker);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == mRequestCodeFilePicker) {
            // resultCode is not checked; a null intent (e.g. cancel) yields a null result, which
            // the page reads as no file chosen.
            Uri result = intent == null ? null : intent.getData();
            if (mFileUploadCallbackFirst != null) {
                mFileUploadCallbackFirst.onReceiveValue(result);
                mFileUploadCallbackFirst = null;
            }
            if (mFileUploadCallbackSecond != null) {
                // A picked Uri is wrapped in a one-element array; null is passed as null, not as
                // an empty array.
                mFileUploadCallbackSecond.onReceiveValue(result == null ? null : new Uri[]{result});
                mFileUploadCallbackSecond = null;
            }
        }
    }

    /**
     * Must be called after initView, since it touches a view that assignViews looks up.
     */
    public void isFragment() {
        isFragment = true;
        webViewBackToHome.setVisibility(View.GONE);
    }

    public void setDefaultTitle(String t) {
        webViewTitleTextView.setText(t);
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void reload() {
        webView.reload();
    }

    /**
     * Walks fields by name, WebView.mWebViewCore, then its mBrowserFrame type, then the static
     * sConfigCallback, and sets that object's mWindowManager. A null static field returns early.
     * Any missing field or access failure is swallowed, leaving everything unchanged. onDestroy
     * calls this again with null.
     */
    public void setConfigCallback(WindowManager windowManager) {
        try {
            Field field_mWebViewCore = WebView.class.getDeclaredField("mWebViewCore");
            Field field_mBrowserFrame = field_mWebViewCore.getType().getDeclaredField("mBrowserFrame");

            Field field_sConfigCallback = field_mBrowserFrame.getType().getDeclaredField("sConfigCallback");
            field_sConfigCallback.setAccessible(true);
            Object configCallback = field_sConfigCallback.get(null);

            if (null == configCallback) {
                return;
            }

            Field field_mWindowManager = field_sConfigCallback.getType().getDeclaredField("mWindowManager");
            field_mWindowManager.setAccessible(true);
            field_mWindowManager.set(configCallback, windowManager);
        } catch (Exception e) {
        }

    }

    /**
     * 处理标签
     */
    public boolean performUrlEvent(String url) {
        // Returning true tells the WebView not to load the URL itself; the tests run in order tel,
        // mailto, alipay prefix, then http/https.
        Uri uri = Uri.parse(url);
        Intent intent;
        if (url.startsWith("tel:")) {
            try {
                intent = new Intent(Intent.ACTION_DIAL, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        } else if (MailTo.isMailTo(url)) {
            try {
                intent = new Intent(Intent.ACTION_SENDTO, uri);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            //不再加载后续url
            return true;
        } else if (url.startsWith("alipay")) {
            try {
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            } catch (Exception e) {
                ToastUtil.showShort("调用失败，请先下载支付宝APP");
                e.printStackTrace();
            }

            return true;
        } else if (URLUtil.isNetworkUrl(url)) {
            String use_native_page = uri.getQueryParameter("use_native_page");
            if (!TextUtils.isEmpty(use_native_page)) {
                if ("false".equals(use_native_page)) {
                    return false;
                }
            }
            return SchemeUtil.startActivityByUrl(getActivity(), uri);
        }
        // Other schemes are not intercepted, so the WebView handles them.
        return false;
    }

    /**
     * 显示内容layout
     */
    public void showContentLayout() {
        // webView is null after free, hence the guard here and in the other panel methods.
        if (webView != null) {
            webView.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
        loadingAnim.stop();
        loadingLayout.setVisibility(View.GONE);
    }

    /**
     * 显示正在加载layout
     */
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The animation start is posted so it runs after the now-visible layout is processed.
        loadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        errorLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示错误layout
     */
    public void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        if (webView != null) {
            webView.setVisibility(View.GONE);
        }
        loadingAnim.stop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NoDataBtn:
            case R.id.retryBtn:
                // Clears the error flag before reloading, so the next onPageFinished can show the
                // content again.
                isErrorView = false;
                showLoadingLayout();
                webView.reload();
                break;

            case R.id.tvBill:
                // Loads the bill page in the same WebView, passing the user's token as its query
                // string.
                webView.loadUrl(NetApi.H5.BILL + "?" + "token" + "=" + UserEntity.getInstance().getToken());
                break;
            case R.id.webViewBackBtn:
                // Steps back through page history first; with no history, it defers to the host
                // activity's back handling.
                if (!onBackPressed()) {
                    getActivity().onBackPressed();
                }
                break;
            case R.id.webViewBackToHome:
                getActivity().finish();
                break;
        }
    }

    /**
     * Returns true only when it consumed the press by moving back one page.
     */
    public boolean onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onResume();
        }
        try {
            // resumeTimers and pauseTimers act on all WebViews in the process, not only this one.
            webView.resumeTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            webView.onPause();
        }
        try {
            webView.pauseTimers();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Loading is stopped before free, because free nulls the field; the reflective
        // window-manager reference is cleared afterwards.
        webView.stopLoading();
        free();
        setConfigCallback(null);
    }

    /**
     * 释放资源
     */
    public void free() {
        // Detaches the WebView from its parent before destroying it; the null check makes a second
        // call do nothing.
        if (webView != null) {
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    public class DDBWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Once detached from its activity, the fragment lets the WebView load every URL
            // itself.
            if (getActivity() == null) return false;
            if (performUrlEvent(url)) {
                return true;
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            String title = webView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                webViewTitleTextView.setText(title);
            }
            LogUtil.show("onPageFinished-URL=" + url);
            // Writes the session cookies to storage after each page load.
            CookieSyncManager.getInstance().sync();
            if (!isErrorView) {
                showContentLayout();
            }
            // Each finished load fires a DOM 'appReady' event and calls the page's global init();
            // pages without init() get a script error only inside the page.
            webView.loadUrl("javascript: document.dispatchEvent(new Event('appReady', {'bubbles':false, 'cancelable':false}))");
            webView.loadUrl("javascript:init()");
        }

        /**
         * 页面开始加载
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap favicon) {
            super.onPageStarted(webView, url, favicon);
            LogUtil.show("onPageStarted-URL=" + url);
            // Each load starts clear; onReceivedError marks it as failed.
            isErrorView = false;

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            LogUtil.show("test", "onReceivedError");
            // The flag is set before the error panel shows, so later onPageFinished and
            // onReceivedTitle calls keep the error visible.
            isErrorView = true;
            showErrorLayout();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels that load; isErrorView is not set here, so no error
            // panel follows from this path.
            handler.cancel();
            LogUtil.show("test", "onReceivedSslError");
        }
    }

    /**
     * 注入JS接口并处理网页的文件选择
     */
    public class CustomChromeClient extends InjectedChromeClient {
        public CustomChromeClient(String injectedName, Class injectedCls) {
            super(injectedName, injectedCls);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtil.show("onReceivedTitle-URL=" + title);
            // The page's own title replaces the default one set by the activity.
            setDefaultTitle(title);
            if (!isErrorView) {
                showContentLayout();
                // The back button is hidden only in fragment mode while there is no history to go
                // back to.
                if (isFragment && !webView.canGoBack()) {
                    webViewBackBtn.setVisibility(View.GONE);
                } else {
                    webViewBackBtn.setVisibility(View.VISIBLE);
                }
                // The bill button shows only while the current URL contains NetApi.H5.WALLET.
                tvBill.setVisibility(view.getUrl().contains(NetApi.H5.WALLET) ? View.VISIBLE : View.GONE);
            } else {
                showErrorLayout();
            }
        }

        /**
         * Older WebViews call these single-Uri overloads. Each one funnels into the three-argument
         * form, which ignores the accept type and capture, so the picker always uses
         * mUploadableFileTypes.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            openFileChooser(uploadMsg, null);
        }

        public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
            openFileChooser(uploadFile, acceptType, null);
        }

        @Override
        public void openFileChooser(final ValueCallback<Uri> fileUploadCallbackFirst, final String acceptType, final String capture) {
            openFileInput(fileUploadCallbackFirst, null);
        }

        // Android 5.0+
        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true tells the WebView that filePathCallback will be answered later, from
            // onActivityResult.
            openFileInput(null, filePathCallback);
            return true;
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult jsResult) {
            // Returning false leaves alerts to the WebView's default handling.
            return false;
        }
    }
}
