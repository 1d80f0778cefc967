/*
 * Turns a raw response string into a typed HttpClientEntity and reports it through two abstract
 * methods. onSuccess parses the JSON, first decrypting it when it is an RSA-wrapped envelope, and
 * records the server time. It calls onSuccess(HttpClientEntity) only when the code is 0, after
 * optionally deserializing extra data with the given TypeToken. Every other outcome goes through
 * ExceptionDispose: no network at start, HTTP errors, empty or unparsable bodies, and non-zero
 * codes. ExceptionDispose passes isShowException to ExceptionUtil.showDialog and then calls
 * onError(HttpClientEntity). The httpClientEntity field is shared across events and is replaced by
 * each successfully parsed response.
 */
package com.quadarex.driver.net.callback;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.common.security.EncryptType;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.SecurityEntity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.BaseNetCallback;
import com.quadarex.driver.net.ex.HttpException;
import com.quadarex.driver.net.http.RequestParams;
import com.quadarex.driver.net.utils.HttpUtils;
import com.quadarex.driver.utils.AesUtils;
import com.quadarex.driver.utils.ExceptionUtil;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.RsaUtils;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.custom.ProgressDialogView;

import java.util.Date;
import java.util.Map;

public abstract class HttpRequestCallBack<T> implements BaseNetCallback {
    private static final int SUCCESS_CODE = 0;
    private String requestURL;
    /**
     * Replaced by the parsed entity on a readable response; otherwise reused, so it carries
     * messages between events.
     */
    private HttpClientEntity httpClientEntity = new HttpClientEntity();
    private Context context;
    private boolean isShowException = true;
    private boolean isShowDialog;
    /**
     * Null means no typed obj is produced; only code, message and the raw JSON reach the subclass.
     */
    private TypeToken type;
    private String key;
    private RequestParams requestParams;
    private ProgressDialogView progressDialogView;

    @Override
    public void setRequestParams(RequestParams requestParams) {
        this.requestParams = requestParams;
        this.requestURL = requestParams.getRequestUrl();
    }

    /**
     * Passes a null type, so the "data" key from the four-argument constructor is never used.
     */
    public HttpRequestCallBack(Context context) {
        this(context, null, false);
    }

    public HttpRequestCallBack(Context context, boolean isShowDialog) {
        this(context, null, isShowDialog);
    }

    /**
     * The key defaults to "data" when only a type is given.
     */
    public HttpRequestCallBack(Context context, TypeToken type) {
        this(context, type, "data", false);
    }

    public HttpRequestCallBack(Context context, TypeToken type, boolean isShowDialog) {
        this(context, type, "data", isShowDialog);
    }

    public HttpRequestCallBack(Context context, TypeToken type, String key, boolean isShowDialog) {
        this.key = key;
        this.type = type;
        this.context = context;
        this.isShowDialog = isShowDialog;
        if (isShowDialog) {
            progressDialogView = new ProgressDialogView(context);
        }
    }

    public abstract void onSuccess(HttpClientEntity<T> result);

    public abstract void onError(HttpClientEntity<T> clientEntity);

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public HttpRequestCallBack setIsShowException(boolean isShowException) {
        this.isShowException = isShowException;
        return this;
    }

    @Override
    public void onStart() {
        if (Util.isNetworkConnected(context)) {
            if (isShowDialog) {
                // Dismissing first keeps a repeated start from stacking a second dialog.
                dismissProgressDialog();
                progressDialogView.show();
            }
        } else {
            // With no connection, the failure is reported immediately, before any response
            // arrives.
            httpClientEntity.setMessage("无网络");
            ExceptionDispose();
        }
    }

    @Override
    public void onCancelled() {
        dismissProgressDialog();
    }

    /**
     * Synchronized because this method reads and replaces the shared httpClientEntity field.
     */
    @Override
    public synchronized void onSuccess(String response) {
        try {
            dismissProgressDialog();
            printLog(requestParams, response);
            httpClientEntity.setUrl(requestURL);
            if (!StringUtil.isEmptyString(response)) {
                // This first pass only checks whether the body is an encrypted envelope. A plain
                // response is parsed again below as HttpClientEntity.
                Map<String, Object> responseMap = (Map<String, Object>) JsonAnalysis.analysisJson(response, Map.class);
                if (responseMap != null) {
                    if (responseMap.containsKey("encryptType")) {
                        String encryptType = (String) responseMap.get("encryptType");
                        String encryptKey = (String) responseMap.get("encryptKey");
                        String encryptBody = (String) responseMap.get("encryptBody");
                        if (StringUtil.isAnyEmpty(encryptType, encryptKey, encryptBody) || StringUtil.isAnyEmpty(encryptType, encryptKey, encryptBody)) { // 如果任意的参与解密的密钥为空，不解密直接返回
                            httpClientEntity.setMessage("数据异常");
                            ExceptionDispose();
                            return;
                        }

                        // An encryptType that is not RSA leaves response as the envelope itself,
                        // and that envelope is then parsed as the entity.
                        if (EncryptType.isRsa(encryptType)) {
                            // The envelope's AES key is decrypted with the locally held RSA
                            // private key, and that AES key then decrypts encryptBody into the
                            // real JSON.
                            String aesPublicKey = RsaUtils.decryptDataStr(encryptKey, SecurityEntity.getInstance().getPrivateKey());
                            response = AesUtils.decrypt(aesPublicKey, encryptBody);
                        }
                    }
                }
                HttpClientEntity entity = JsonAnalysis.analysisJson(response, HttpClientEntity.class);
                if (entity != null) {
                    // The parsed entity replaces the shared one, so the URL and raw JSON are set
                    // again on the new object.
                    httpClientEntity = entity;
                    httpClientEntity.setUrl(requestURL);
                    httpClientEntity.setJsonData(response);
                    printLogResponse(response);
                    // 同步-设置服务器时间
                    Timestamp timestamp = httpClientEntity.getTimestamp();
                    // Server time is updated whenever the response carries a timestamp, whatever
                    // its code.
                    if (timestamp != null) {
                        Date date = timestamp.getDate();
                        if (date != null) {
                            TimeUtil.setServerTime(date.getTime());
                        }
                    }
                    // Only code 0 counts as success.
                    if (httpClientEntity.getCode() == 0) {
                        // Passes the TypeToken's Type and key to JsonAnalysis and stores the
                        // result as obj. An empty key or a null type skips this step.
                        if (type != null && !StringUtil.isEmptyString(key)) {
                            httpClientEntity.setObj(JsonAnalysis.analysisJson(response, type.getType(), key));
                        }
                        onSuccess(httpClientEntity);
                    } else {
                        // The server's own entity, with its code and message, goes to the error
                        // path.
                        ExceptionDispose();
                    }
                } else {
                    // No message is set here, so the entity keeps whatever message it already had.
                    ExceptionDispose();
                }
            } else {
                httpClientEntity.setMessage("数据异常");
                ExceptionDispose();
            }
        } catch (Exception e) {
            e.printStackTrace();
            httpClientEntity.setMessage("数据异常");
            ExceptionDispose();
        }
    }

    @Override
    public void onError(HttpException e) {
        if (e != null) {
            // The numeric HTTP code is copied into the entity, so onError handlers can tell HTTP
            // failures apart from business codes.
            printLog(requestParams, e.getHttpCode().getCode() + "->" + e.toString());
        }
        httpClientEntity.setMessage(HttpUtils.getErrorMsg(context, e));
        if (e != null) {
            httpClientEntity.setCode(e.getHttpCode().getCode());
        }
        dismissProgressDialog();
        ExceptionDispose();
    }

    @Override
    public void onFinished() {
        dismissProgressDialog();
    }

    /**
     * Shows the dialog first and then hands the same entity to the subclass.
     */
    private void ExceptionDispose() {
        ExceptionUtil.showDialog(context, httpClientEntity, isShowException);
        onError(httpClientEntity);
    }

    private void dismissProgressDialog() {
        if (progressDialogView != null) {
            progressDialogView.dismiss();
        }
    }

    //===========================================================解绑设备===================================================================

    public void unBindDevice() {
        // Sends the unbind request through the factory's client, with this instance as the
        // callback, so the result arrives at the subclass's onSuccess or onError.
        ClientFactory.getInstance().send(NetApi.URL.UN_BIND_DEVICE, this);
    }

    //============================================================请求数据打印log相关==================================================

    private void printLog(RequestParams requestParams, String message) {
    }

    private void printLogResponse(String response) {
    }
}
