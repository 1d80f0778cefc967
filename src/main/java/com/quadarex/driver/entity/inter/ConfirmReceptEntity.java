/*
 * The result of confirming collection, as a single String field that callers read through getUrl.
 */
package com.quadarex.driver.entity.inter;

/**
 * 确认收款结果
 */
public class ConfirmReceptEntity {
    private String url; //二维码收款内容

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
