/*
 * One location fix queued for upload, as a flat bean whose field names are also the upload keys.
 * Time and elevation each appear in more than one field and in different types: millisecond,
 * gpsTime and getMillisecond are longs, while height is a double and altitude is a String. course
 * and speed are text, and bearing is a float. Whoever fills the bean must set every field the
 * upload expects, because unset numbers stay 0 and unset strings stay null.
 */
package com.quadarex.driver.entity;

/**
 * 待上传的定位点，字段名即上传接口 locations 的键
 */
public class UploadGpsEntity {
    private String adCode; //区域编码
    private String cityCode; //城市编码
    /**
     * Plain doubles with no range check, so any value, including NaN, is accepted.
     */
    private double lat;
    private double lng;
    private String course; //方向
    /**
     * These stay long because a millisecond count exceeds Integer.MAX_VALUE (2147483647) after
     * about 24.8 days from its origin.
     */
    private long millisecond; //定位时间（毫秒）
    private long gpsTime; //定位时间（毫秒）
    private double height; //海拔
    private String orderNo; //订单号
    private String speed; //速度
    /**
     * This field name begins with get, so its getter is getGetMillisecond. Since the field name is
     * also the upload key, renaming the field changes the key.
     */
    private long getMillisecond; //获取到定位的本机时间（毫秒）
    private String altitude; //海拔
    private String address; //地址
    /**
     * Unlike course, which is text, this heading value is held as a float.
     */
    private float bearing; //方位角

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getCourse() {
        return course;
    }

    public void setCourse(String course) {
        this.course = course;
    }

    public long getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(long millisecond) {
        this.millisecond = millisecond;
    }

    public long getGpsTime() {
        return gpsTime;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public long getGetMillisecond() {
        return getMillisecond;
    }

    public void setGetMillisecond(long getMillisecond) {
        this.getMillisecond = getMillisecond;
    }

    public String getAltitude() {
        return altitude;
    }

    public void setAltitude(String altitude) {
        this.altitude = altitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }
}
