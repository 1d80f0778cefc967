/*
 * Holds one advertisement as plain fields: an id, an image, a click target and a caption. Being
 * Serializable, it can be put into an Intent or a Bundle whole, since every field is an int or a
 * String.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

/**
 * 广告
 */
public class ADInfo implements Serializable {
    private int id;
    private String imageUrl;  //图片地址
    private String targetUrl; //点击跳转地址
    private String text;      //广告文字

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
