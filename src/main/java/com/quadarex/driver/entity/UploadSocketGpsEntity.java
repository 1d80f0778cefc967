/*
 * The message used to report a location over the long-lived connection: a serviceId with a default
 * value and a nested UploadEntity payload. UploadEntity has setters only, so a sender builds it
 * field by field, and its values can be read back only by reflection, for example by a JSON
 * serializer. Compared with UploadGpsEntity, the area codes, course and speed are ints here, and
 * the position is carried twice, as doubles and as strings.
 */
package com.quadarex.driver.entity;

/**
 * 长连接上报定位
 */
public class UploadSocketGpsEntity {
    /**
     * The field is set when the object is created, so every new message already carries this id.
     * setServiceId can replace it.
     */
    private String serviceId = "1001"; //定位上报
    /**
     * Stays null until setData is called.
     */
    private UploadEntity data;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public UploadEntity getData() {
        return data;
    }

    public void setData(UploadEntity data) {
        this.data = data;
    }

    /**
     * 定位数据
     */
    public static class UploadEntity {
        private int driverId;
        /**
         * These codes are ints here, unlike the String codes in UploadGpsEntity. A code string has
         * to be parsed before it is set, and any leading zero is lost: "0123" becomes 123.
         */
        private int adCode;
        private int cityCode;
        private int course;
        private int speed;
        /**
         * The position appears twice, as doubles here and as strings in nowLat and nowLng. Setting
         * one pair leaves the other pair at its default of 0 or null.
         */
        private double latitude;
        private double longitude;
        private String nowLat;
        private String nowLng;
        private float azimuth; //方位角
        private String altitude;
        private String address;
        private String deviceType; //设备型号
        private String name;
        /**
         * The millisecond times stay long for the same range reason as in UploadGpsEntity.
         */
        private long gpsTime;
        private long getMillisecond;
        private long createTime;
        /**
         * tripStatus and type both start at 0. Under the listed codes, 0 in type means there is no
         * order, while a tripStatus of 0 matches neither listed value.
         */
        private int tripStatus; //行程状态，无订单时 10 出车 11 收车
        private int status; //订单状态
        private int type; //1 开始行程 2 出发 3 接到乘客 4 到达 5 取消，无订单为 0
        private String tripNo;
        private String orderNo;
        /**
         * The key is spelled bussinessType. A reflection-based serializer uses the field name as
         * the key, so changing the spelling would change the key.
         */
        private String bussinessType; //业务类型

        public void setDriverId(int driverId) {
            this.driverId = driverId;
        }

        public void setAdCode(int adCode) {
            this.adCode = adCode;
        }

        public void setCityCode(int cityCode) {
            this.cityCode = cityCode;
        }

        public void setCourse(int course) {
            this.course = course;
        }

        public void setSpeed(int speed) {
            this.speed = speed;
        }

        public void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        public void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        public void setNowLat(String nowLat) {
            this.nowLat = nowLat;
        }

        public void setNowLng(String nowLng) {
            this.nowLng = nowLng;
        }

        public void setAzimuth(float azimuth) {
            this.azimuth = azimuth;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setGpsTime(long gpsTime) {
            this.gpsTime = gpsTime;
        }

        public void setGetMillisecond(long getMillisecond) {
            this.getMillisecond = getMillisecond;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public void setTripStatus(int tripStatus) {
            this.tripStatus = tripStatus;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setTripNo(String tripNo) {
            this.tripNo = tripNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setBussinessType(String bussinessType) {
            this.bussinessType = bussinessType;
        }
    }
}
