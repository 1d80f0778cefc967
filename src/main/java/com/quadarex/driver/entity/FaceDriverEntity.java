/*
 * Gathers everything a face-liveness check needs for a driver: open API credentials and signature,
 * the face id and verify mode, the driver's identity and contract numbers, client IP and GPS. It
 * also carries switches for the result pages, the guide page and video recording. It holds data
 * only, and every field is written and read through its own getter and setter pair, with no checks
 * or derived values.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;

/**
 * 功能描述：人脸识别司机实体类
 */
public class FaceDriverEntity implements Serializable {
    /**
     * The six fields from here to openApiSign are the open API request parameters, each passed
     * through as a plain string.
     */
    private String keyLicence;//  Key licence
    private String openApiAppId;//  AppId
    private String openApiAppVersion;//  Version
    private String openApiNonce;//  Nonce
    private String openApiUserId;//  UserId
    private String openApiSign;//  Sign
    /**
     * Stays null until a caller sets it; nothing here fills it in.
     */
    private String faceId;//人脸ID
    private String verifyMode;//验证模式
    private String idNo;//必填身份证号
    private String agreementNo;//合同号
    /**
     * Kept as a free string; no set of allowed values is enforced here.
     */
    private String colorMode;//图片类型:rgb下为RGB图片，ir下为IR活体图片
    private String clientIp;//操作人员电脑ip
    /**
     * GPS position held as a single string, not as separate latitude and longitude.
     */
    private String gps;//gps
    /**
     * Every boolean switch below defaults to false, so result pages, the guide page and video
     * recording are all off unless set.
     */
    private boolean showFailPage;//活体检查失败是否显示失败结果页
    private boolean showGuide;//活体检查是否提示动作引导页
    private boolean showSuccessPage;//活体检查是否显示结果页
    /**
     * videoCheck and videoUpload are stored independently, and nothing here ties one to the other.
     */
    private boolean videoCheck;//是否开启疑似攻击视频记录
    private boolean videoUpload;//疑似攻击视频记录后是否支持上传

    public String getOpenApiAppVersion() {
        return openApiAppVersion;
    }

    public void setOpenApiAppVersion(String openApiAppVersion) {
        this.openApiAppVersion = openApiAppVersion;
    }

    public String getOpenApiSign() {
        return openApiSign;
    }

    public void setOpenApiSign(String openApiSign) {
        this.openApiSign = openApiSign;
    }

    /**
     * Boolean getters use the is prefix per JavaBean naming, so the property names stay showGuide,
     * videoUpload and so on.
     */
    public boolean isShowGuide() {
        return showGuide;
    }

    public void setShowGuide(boolean showGuide) {
        this.showGuide = showGuide;
    }

    public boolean isVideoUpload() {
        return videoUpload;
    }

    public void setVideoUpload(boolean videoUpload) {
        this.videoUpload = videoUpload;
    }

    public String getOpenApiUserId() {
        return openApiUserId;
    }

    public void setOpenApiUserId(String openApiUserId) {
        this.openApiUserId = openApiUserId;
    }

    public boolean isShowSuccessPage() {
        return showSuccessPage;
    }

    public void setShowSuccessPage(boolean showSuccessPage) {
        this.showSuccessPage = showSuccessPage;
    }

    public String getColorMode() {
        return colorMode;
    }

    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    public String getFaceId() {
        return faceId;
    }

    public void setFaceId(String faceId) {
        this.faceId = faceId;
    }

    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public boolean isVideoCheck() {
        return videoCheck;
    }

    public void setVideoCheck(boolean videoCheck) {
        this.videoCheck = videoCheck;
    }

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public String getClientIp() {
        return clientIp;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public String getOpenApiNonce() {
        return openApiNonce;
    }

    public void setOpenApiNonce(String openApiNonce) {
        this.openApiNonce = openApiNonce;
    }

    public boolean isShowFailPage() {
        return showFailPage;
    }

    public void setShowFailPage(boolean showFailPage) {
        this.showFailPage = showFailPage;
    }

    public String getKeyLicence() {
        return keyLicence;
    }

    public void setKeyLicence(String keyLicence) {
        this.keyLicence = keyLicence;
    }

    public String getOpenApiAppId() {
        return openApiAppId;
    }

    public void setOpenApiAppId(String openApiAppId) {
        this.openApiAppId = openApiAppId;
    }
}
