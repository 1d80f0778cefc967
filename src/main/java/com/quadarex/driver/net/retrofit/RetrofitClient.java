/*
 * Sends a request through the shared Retrofit service and reports the outcome to one
 * BaseNetCallback. The caller sees onStart first, then either onSuccess with a non-empty body or
 * onError with an HttpException. The parameters come from the inherited getRequestParams for the
 * same URL. If that lookup yields nothing, no call is made and the caller still gets an error.
 */
package com.quadarex.driver.net.retrofit;

import android.text.TextUtils;

import com.quadarex.driver.net.base.BaseDownloadCallback;
import com.quadarex.driver.net.base.BaseNetCallback;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.HttpMethod;
import com.quadarex.driver.net.http.RequestParams;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RetrofitClient extends NetClient {


    @Override
    public void send(HttpMethod m, String url, final BaseNetCallback baseNetCallback, boolean cache) {
        // onStart fires before the parameter lookup, so the caller sees it even when nothing is
        // sent.
        if (baseNetCallback != null) {
            baseNetCallback.onStart();
        }
        RequestParams params = getRequestParams(url);
        if (params != null) {
            // enqueue returns at once. Retrofit later delivers exactly one of onResponse or
            // onFailure, by default on the Android main thread.
            RetrofitComponent.getService().request(url, params.getAllParams()).enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    if (baseNetCallback == null) {
                        return;
                    }
                    // A non-2xx status leaves body() null in Retrofit, so it lands in this error
                    // branch just like an empty success body.
                    if (response != null && !TextUtils.isEmpty(response.body())) {
                        String result = response.body();
                        baseNetCallback.onSuccess(result);
                    } else {
                        HttpException exception = new HttpException();
                        exception.setErrorMessage("网络异常");
                        baseNetCallback.onError(exception);
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    if (baseNetCallback == null) {
                        return;
                    }
                    // Covers transport and conversion failures. The throwable's message can be
                    // null, and it is passed on unchanged.
                    HttpException exception = new HttpException();
                    exception.setErrorMessage(t.getMessage());
                    baseNetCallback.onError(exception);
                }
            });
        } else if (baseNetCallback != null) {
            // Missing parameters give the same message as an empty body, so callers see one shape
            // of error for both cases.
            HttpException exception = new HttpException();
            exception.setErrorMessage("网络异常");
            baseNetCallback.onError(exception);
        }

    }


    @Override
    public void download(String url, BaseDownloadCallback baseDownloadCallback) {

    }
}
