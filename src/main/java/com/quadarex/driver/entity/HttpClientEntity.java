/*
 * Generic wrapper for one API reply: a status code, a message, a server Timestamp and the decoded
 * payload in obj, typed by T. Java erases T at runtime, so whatever parses the reply has to supply
 * the concrete type itself. The raw text kept in jsonData lets a caller parse it again into
 * another type. Serializing the whole object works only if T and Timestamp are Serializable too.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

/**
 * 接口返回：{code, message, timestamp, data}，data 按 TypeToken 解析后放在 obj，原始报文放在 jsonData
 */
public class HttpClientEntity<T> implements Serializable {

    private int code;
    private String message;
    private Timestamp timestamp;
    private T obj;
    private String jsonData;
    private String url;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Timestamp getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Timestamp timestamp) {
        this.timestamp = timestamp;
    }

    public T getObj() {
        return obj;
    }

    public void setObj(T obj) {
        this.obj = obj;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
