/*
 * Sends requests and downloads through the xUtils x.http() engine and relays each xUtils callback
 * to the app's own callback types. send builds the app's RequestParams via getRequestParams,
 * converts them to xUtils parameters, optionally replaces them with an RSA/AES-encrypted body, and
 * reports failures as the app's HttpException built by valueOfHttpException. download uses the
 * same conversion with a progress callback and no network check. The private helpers below are
 * reached only from send and download.
 */
package com.quadarex.driver.net;

import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.common.security.EncryptType;
import com.quadarex.driver.entity.SecurityEntity;
import com.quadarex.driver.net.base.BaseDownloadCallback;
import com.quadarex.driver.net.base.BaseNetCallback;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.HttpCode;
import com.quadarex.driver.net.http.HttpMethod;
import com.quadarex.driver.net.http.RequestParams;
import com.quadarex.driver.utils.AesUtils;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.utils.RsaUtils;
import com.quadarex.driver.utils.Util;

import java.io.File;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 基于XUtils的Client
 */
public class HttpClient extends NetClient {
    @Override
    public void send(final HttpMethod method, final String requestUrl, final BaseNetCallback requestCallBack, final boolean isEncrypt) {

        // The callback receives these parameters before onStart so its handlers can read them; a
        // null callback is tolerated throughout send.
        final RequestParams mRequestParams = getRequestParams(requestUrl);

        if (requestCallBack != null) {
            requestCallBack.setRequestParams(mRequestParams);
            requestCallBack.onStart();
        }

        // Without a connection no request is issued and the else branch reports the error
        // directly.
        if (Util.isNetworkConnected(App.getContext())) {
            //进行http请求，得到一个回调callback
            org.xutils.http.RequestParams requestparams = adapterToXutilsRequestParams(mRequestParams);
            // When encrypting, the plain parameters built above are dropped and replaced by a body
            // holding only encryptKey and encryptParams, and the encryptType header marks the key
            // as RSA-wrapped.
            if (isEncrypt) {
                requestparams = EncryptParams(mRequestParams);
                requestparams.setHeader("encryptType", EncryptType.RSA.getType());
            }
            // Any HttpMethod other than POST is sent as GET, per getRequestMethod.
            x.http().request(getRequestMethod(method), requestparams, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    LogUtil.show("test------------>" + result);
                    if (requestCallBack != null) {
                        requestCallBack.onSuccess(result);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    HttpException exception = valueOfHttpException(ex);
                    // The URL is appended so the message shows which call failed, e.g. a 500 reads
                    // as the default server text, the code in brackets, then a colon and the URL.
                    exception.setErrorMessage(exception.getErrorMessage() + ":" + requestUrl);
                    if (requestCallBack != null) {
                        requestCallBack.onError(exception);
                    }
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    if (requestCallBack != null) {
                        requestCallBack.onCancelled();
                    }
                }

                @Override
                public void onFinished() {
                    if (requestCallBack != null) {
                        requestCallBack.onFinished();
                    }
                }
            });
        } else {
            // In this branch the callback sees onStart and then onError only; onFinished is not
            // called.
            HttpException httpException = new HttpException(HttpCode.NET_WORK_ERROR);
            httpException.setErrorMessage(App.getContext().getString(R.string.network_error_msg));
            if (requestCallBack != null) {
                requestCallBack.onError(httpException);
            }
        }
    }

    @Override
    public void download(final String requestUrl, final BaseDownloadCallback requestCallBack) {
        final RequestParams mRequestParams = getRequestParams(requestUrl);
        // Unlike send, the callback is dereferenced without a null check, so it must be non-null.
        requestCallBack.setRequestParams(mRequestParams);
        // No connectivity check is made, and errors go through valueOfHttpException without the
        // URL suffix that send adds.
        x.http().get(adapterToXutilsRequestParams(mRequestParams), new Callback.ProgressCallback<File>() {

            @Override
            public void onWaiting() {
                requestCallBack.onWaiting();
            }

            @Override
            public void onStarted() {
                requestCallBack.onStarted();
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                requestCallBack.onLoading(total, current, isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                requestCallBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                requestCallBack.onError(valueOfHttpException(ex));
            }

            @Override
            public void onCancelled(CancelledException cex) {
                requestCallBack.onCancelled();
            }

            @Override
            public void onFinished() {
                requestCallBack.onFinished();
            }
        });
    }

    /**
     * 异常转化
     */
    private HttpException valueOfHttpException(Throwable ex) {
        // Starts from a default-constructed exception; only the first three branches set an
        // HttpCode, so other failures keep whatever code the constructor gives.
        HttpException httpException = new HttpException();
        String defaultServerErrorStr = App.getContext().getResources().getString(R.string.default_server_error_str);

        if (ex != null) {
            if (ex instanceof org.xutils.ex.HttpException) {
                org.xutils.ex.HttpException exs = (org.xutils.ex.HttpException) ex;
                httpException.setHttpCode(HttpCode.valueOf(exs.getCode()));
                httpException.setResult(exs.getResult());
                // HTTP status errors show the generic server text with the status on a new line,
                // e.g. 404 gives the default text, a newline and [404]; the raw response body is
                // kept in result.
                httpException.setErrorMessage(defaultServerErrorStr + "\n[" + exs.getCode() + "]");
            } else if (ex instanceof ConnectException || ex instanceof UnknownHostException) {
                httpException.setHttpCode(HttpCode.CONNECTION_ERROR);
                httpException.setErrorMessage(HttpCode.CONNECTION_ERROR.getStatusMsg());
            } else if (ex instanceof SSLHandshakeException) {
                httpException.setHttpCode(HttpCode.SSL_ERROR);
                httpException.setErrorMessage(HttpCode.SSL_ERROR.getStatusMsg());
            } else {
                httpException.setErrorMessage(defaultServerErrorStr);
            }
        } else {
            httpException.setErrorMessage(defaultServerErrorStr);
        }

        return httpException;
    }

    private org.xutils.http.HttpMethod getRequestMethod(HttpMethod method) {
        // GET is the fallback for any method other than POST.
        org.xutils.http.HttpMethod xmethod = org.xutils.http.HttpMethod.GET;
        switch (method) {
            case GET:
                xmethod = org.xutils.http.HttpMethod.GET;
                break;
            case POST:
                xmethod = org.xutils.http.HttpMethod.POST;
                break;
            default:
                break;
        }
        return xmethod;
    }

    /**
     * 实例化org.xutils.http.RequestParams
     */
    private org.xutils.http.RequestParams adapterToXutilsRequestParams(RequestParams mRequestParams) {
        // Query parameters go onto the URL and body parameters into the request body, each copied
        // entry by entry.
        org.xutils.http.RequestParams mxRequestParams = new org.xutils.http.RequestParams(mRequestParams.getRequestUrl());

        addQueryParams(mRequestParams, mxRequestParams);

        addBodyParams(mRequestParams, mxRequestParams);

        return mxRequestParams;
    }

    //添加url请求的参数
    private void addQueryParams(RequestParams mRequestParams, org.xutils.http.RequestParams mxRequestParams) {
        Map<String, String> queryMaps = mRequestParams.getQueryParams();
        // A null map is skipped, leaving the xUtils parameters without query entries.
        if (queryMaps != null) {
            Iterator it = queryMaps.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                mxRequestParams.addQueryStringParameter(key, queryMaps.get(key));
            }
        }
    }

    private void addBodyParams(RequestParams mRequestParams, org.xutils.http.RequestParams mxRequestParams) {
        Map<String, String> bodyMaps = mRequestParams.getBodyParams();
        if (bodyMaps != null) {
            Iterator it = bodyMaps.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                mxRequestParams.addBodyParameter(key, bodyMaps.get(key));
            }
        }
    }

    //添加参数加密
    private org.xutils.http.RequestParams EncryptParams(RequestParams mRequestParams) {
        // Built from the URL alone, so none of the plain query or body fields are sent alongside
        // the encrypted ones.
        org.xutils.http.RequestParams mxRequestParams = new org.xutils.http.RequestParams(mRequestParams.getRequestUrl());
        Map<String, String> queryMaps = mRequestParams.getQueryParams();
        Map<String, String> paramsMaps = null;
        // Query entries are copied first and body entries second, so on a duplicate key the body
        // value wins: query a=1 and body a=2 put a=2 into the encrypted JSON.
        if (queryMaps != null) {
            paramsMaps = new HashMap<String, String>();
            for (String str : queryMaps.keySet()) {
                paramsMaps.put(str, queryMaps.get(str));
            }
        }
        Map<String, String> bodyMaps = mRequestParams.getBodyParams();
        if (bodyMaps != null) {
            if (paramsMaps == null) {
                paramsMaps = new HashMap<String, String>();
            }
            for (String str : bodyMaps.keySet()) {
                paramsMaps.put(str, bodyMaps.get(str));
            }
        }
        try {
            // If both maps are null, the request goes out with no body fields at all.
            if (paramsMaps != null) {
                String jsonStr = JsonAnalysis.toJson(paramsMaps);
                //获取AES密钥
                String key = SecurityEntity.getInstance().getAesPublicKey();
                //使用RSA公钥对AES密钥进行加密
                String encodeKey = RsaUtils.encryptDataStr(key.getBytes(), SecurityEntity.getInstance().getPublicKey());
                //使用AES对请求参数的JSON数据进行加密
                String encodeParams = AesUtils.encrypt(key, jsonStr);
                // Both fields are added only after both encryptions succeed, so if either throws
                // the request carries neither; the receiver must unwrap the AES key with the RSA
                // private key before it can decrypt encryptParams.
                mxRequestParams.addBodyParameter("encryptKey", encodeKey);
                mxRequestParams.addBodyParameter("encryptParams", encodeParams);
            }
        } catch (Exception e) {
            // Failures are only logged; the parameters are still returned and send issues the
            // request without encrypted fields.
            LogUtil.show(e.getMessage());
        }
        return mxRequestParams;
    }
}
