/*
 * Wraps a single string holding the QR code content, with one getter and setter pair.
 */
package com.quadarex.driver.entity.inter;

/**
 * 收款/下单二维码
 */
public class QRCodeEntity {
    private String qrcodeUrl; //二维码内容

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }
}
