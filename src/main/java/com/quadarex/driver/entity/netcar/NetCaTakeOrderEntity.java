/*
 * Models the outgoing grab-order message: a serviceId string plus a TakeOrderEntity payload the
 * sender fills field by field. The payload has setters only and no getters, so no plain Java code
 * can read its values back; only reflection, as JSON libraries use, reaches the fields.
 */
package com.quadarex.driver.entity.netcar;

/**
 * 长连接抢单（serviceId 1003）
 */
public class NetCaTakeOrderEntity {
    private String serviceId;
    /**
     * Null until setData is called.
     */
    private TakeOrderEntity data;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public TakeOrderEntity getData() {
        return data;
    }

    public void setData(TakeOrderEntity data) {
        this.data = data;
    }

    /**
     * 抢单数据
     */
    public static class TakeOrderEntity {
        /**
         * No field carries a SerializedName annotation, so with a reflection-based JSON library
         * the field names themselves become the keys; renaming one changes the message.
         */
        private String tripNo;
        private String driverId;
        private String passengerId;
        /**
         * Position, speed, altitude, course and azimuth are all strings, so the caller chooses the
         * number format when filling them.
         */
        private String nowLat;
        private String nowLng;
        private String gpsTime;
        private String speed;
        private String altitude;
        private String course;
        /**
         * adCode and cityCode are separate strings that nothing here checks against each other.
         */
        private String adCode;
        private String cityCode;
        private String address;
        private String azimuth;
        private String getMillisecond;

        public void setTripNo(String tripNo) {
            this.tripNo = tripNo;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public void setNowLat(String nowLat) {
            this.nowLat = nowLat;
        }

        public void setNowLng(String nowLng) {
            this.nowLng = nowLng;
        }

        public void setGpsTime(String gpsTime) {
            this.gpsTime = gpsTime;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }

        public void setAltitude(String altitude) {
            this.altitude = altitude;
        }

        public void setCourse(String course) {
            this.course = course;
        }

        public void setAdCode(String adCode) {
            this.adCode = adCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setAzimuth(String azimuth) {
            this.azimuth = azimuth;
        }

        public void setGetMillisecond(String getMillisecond) {
            this.getMillisecond = getMillisecond;
        }
    }
}
