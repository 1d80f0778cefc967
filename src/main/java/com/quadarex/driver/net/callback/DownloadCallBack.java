/*
 * Adapts raw download events into two results for the caller: onSuccess with an HttpClientEntity
 * and the file, or onError with an entity carrying a message. A single entity object is reused
 * across events and collects the request URL and the message. Offline and HTTP failures pass that
 * entity to ExceptionUtil.showDialog and then to onError. When built with isShowDialog set, the
 * instance owns a ProgressDialogView that is shown on start and dismissed on cancel, success,
 * error and finish.
 */
package com.quadarex.driver.net.callback;

import android.content.Context;

import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.base.BaseDownloadCallback;
import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.RequestParams;
import com.quadarex.driver.net.utils.HttpUtils;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.custom.ProgressDialogView;

import java.io.File;

public abstract class DownloadCallBack implements BaseDownloadCallback {
    private String requestURL;
    private RequestParams requestParams;
    /**
     * Reused across callbacks, so a message set by one event stays until another event overwrites
     * it.
     */
    private HttpClientEntity httpClientEntity = new HttpClientEntity();
    private Context context;
    /**
     * Passed to ExceptionUtil.showDialog on failures; setIsShowException changes it.
     */
    private boolean isShowException = true;
    private boolean isShowDialog;
    private ProgressDialogView progressDialogView;

    @Override
    public void setRequestParams(RequestParams requestParams) {
        this.requestURL = requestParams.getRequestUrl();
        this.requestParams = requestParams;
    }

    public DownloadCallBack(Context context) {
        this(context, false);
    }

    public DownloadCallBack(Context context, boolean isShowDialog) {
        this.context = context;
        this.isShowDialog = isShowDialog;
        // The dialog exists only in this case. dismissProgressDialog checks for null, and
        // onStarted touches it only when isShowDialog is true.
        if (isShowDialog) {
            progressDialogView = new ProgressDialogView(context);
        }
    }

    public abstract void onSuccess(HttpClientEntity result, File file);

    public abstract void onError(HttpClientEntity clientEntity);

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public DownloadCallBack setIsShowException(boolean isShowException) {
        this.isShowException = isShowException;
        return this;
    }

    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {
        if (Util.isNetworkConnected(context)) {
            if (isShowDialog) {
                // Dismissing first keeps a repeated start from leaving a second dialog on screen.
                dismissProgressDialog();
                progressDialogView.show();
            }
        } else {
            // With no connection, the error is reported right here at start.
            httpClientEntity.setMessage("无网络");
            ExceptionDispose();
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onCancelled() {
        dismissProgressDialog();
    }

    @Override
    public void onSuccess(File result) {
        dismissProgressDialog();
        httpClientEntity.setUrl(requestURL);
        // A null file is treated as a failure. It calls onError directly, without ExceptionUtil's
        // dialog.
        if (result != null) {
            httpClientEntity.setMessage("文件下载成功");
            onSuccess(httpClientEntity, result);
        } else {
            httpClientEntity.setMessage("下载文件异常");
            onError(httpClientEntity);
        }
    }

    @Override
    public void onError(HttpException ex) {
        if (ex != null) {
            printLog(requestParams, ex.toString());
        }
        // The message comes from HttpUtils even when ex is null; only the logging above is skipped
        // in that case.
        httpClientEntity.setMessage(HttpUtils.getErrorMsg(context, ex));
        dismissProgressDialog();
        ExceptionDispose();
    }

    @Override
    public void onFinished() {
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialogView != null) {
            progressDialogView.dismiss();
        }
    }

    /**
     * Shows the dialog first and then hands the same entity to the subclass.
     */
    private void ExceptionDispose() {
        ExceptionUtil.showDialog(context, httpClientEntity, isShowException);
        onError(httpClientEntity);
    }

    //============================================================请求数据打印log相关==================================================

    private void printLog(RequestParams requestParams, String message) {
    }
}
