/*
 * Checked exception carrying a transport-level HttpCode, a display message and the raw server
 * response, all changeable through setters after construction.
 */
package com.quadarex.driver.net.ex;

import com.quadarex.driver.net.http.HttpCode;

/**
 * 网络请求异常：传输层状态码、提示语和服务器原始返回
 */
public class HttpException extends Exception {

    /**
     * Defaults to UN_KNOW so getHttpCode is non-null after the no-argument constructor; the
     * HttpCode constructor and setter can still store null.
     */
    private HttpCode httpCode = HttpCode.UN_KNOW;
    private String errorMessage;
    private String result;

    public HttpException() {
    }

    public HttpException(HttpCode httpCode) {
        this.httpCode = httpCode;
    }

    public HttpCode getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(HttpCode httpCode) {
        this.httpCode = httpCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "HttpException{httpCode=" + httpCode + ", errorMessage=" + errorMessage + ", result=" + result + "}";
    }
}
