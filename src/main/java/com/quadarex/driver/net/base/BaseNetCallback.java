package com.quadarex.driver.net.base;

import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.RequestParams;

public interface BaseNetCallback {
    /**
     * 设置请求参数
     *
     * @param requestParams 请求参数
     */
    void setRequestParams(RequestParams requestParams);

    void onStart();//开始请求

    void onCancelled();//取消了请求

    void onSuccess(String resultData);//返回结果

    void onError(HttpException e);//请求返回失败

    void onFinished();//结束请求
}
