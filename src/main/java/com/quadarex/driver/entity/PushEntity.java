/*
 * Mutable bean describing one push message: a type code, a dialog title and message, two button
 * labels, a URL and a URL code, each reached through a plain getter and setter with no checks or
 * conversion.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

public class PushEntity implements Serializable {

    /**
     * 升级更新
     */
    public static final int TYPE_APP_URL    = 1;


    /**
     * 弹出框显示
     */
    public static final int TYPE_DIALOG     = 2;

    /**
     * TYPE_APP_URL and TYPE_DIALOG are the only type codes this class defines, but setType stores
     * any int unchecked.
     */
    private int type;
    private String btnTitle;
    private String btnMessage;
    private String confirmBtn;
    private String cancelBtn;
    private String url;

    /**
     * Kept apart from url; neither setter reads or changes the other field.
     */
    private String urlCode;

    public String getUrlCode() {
        return urlCode;
    }

    public void setUrlCode(String urlCode) {
        this.urlCode = urlCode;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBtnTitle() {
        return btnTitle;
    }

    public void setBtnTitle(String btnTitle) {
        this.btnTitle = btnTitle;
    }

    public String getBtnMessage() {
        return btnMessage;
    }

    public void setBtnMessage(String btnMessage) {
        this.btnMessage = btnMessage;
    }

    public String getConfirmBtn() {
        return confirmBtn;
    }

    public void setConfirmBtn(String confirmBtn) {
        this.confirmBtn = confirmBtn;
    }

    public String getCancelBtn() {
        return cancelBtn;
    }

    public void setCancelBtn(String cancelBtn) {
        this.cancelBtn = cancelBtn;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
