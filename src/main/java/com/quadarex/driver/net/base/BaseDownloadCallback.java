/*
 * Declares the events a file download reports to its listener: first the request parameters, then
 * waiting, start and progress counts, and the outcome as cancellation, a File or an HttpException,
 * then the finish.
 */
package com.quadarex.driver.net.base;

import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.RequestParams;

import java.io.File;

public interface BaseDownloadCallback {

    void setRequestParams(RequestParams requestParams);

    void onWaiting();//等待下载（调用download方法后，等待时回调）

    void onStarted();//下载开始

    void onLoading(long total, long current, boolean isDownloading);//下载中（total是文件的总长度，current是当前下载的数量，isDownloading代表是否正在下载）

    void onCancelled();//取消

    void onSuccess(File result);//下载成功

    void onError(HttpException ex);//下载失败

    void onFinished();//结束
}
