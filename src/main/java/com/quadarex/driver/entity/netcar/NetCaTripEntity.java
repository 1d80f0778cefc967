/*
 * Models the trip-progress message as a serviceId and a TripEntity payload. TripEntity inherits
 * every setter of the grab-order payload and adds an order number, double coordinates and an int
 * type, again with setters only.
 */
package com.quadarex.driver.entity.netcar;

/**
 * 长连接上报行程进度（serviceId 1006）
 */
public class NetCaTripEntity {
    private String serviceId;
    private TripEntity data;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public TripEntity getData() {
        return data;
    }

    public void setData(TripEntity data) {
        this.data = data;
    }

    /**
     * 行程数据：抢单数据加上订单号、位置与类型
     */
    public static class TripEntity extends NetCaTakeOrderEntity.TakeOrderEntity {
        private String orderNo;
        /**
         * Doubles here, while the inherited nowLat and nowLng are strings, so one message can
         * carry a position in two forms.
         */
        private double lat;
        private double lng;
        /**
         * Defaults to 0, outside the listed codes, if setType is never called.
         */
        private int type; //1 开始行程 2 出发 3 接到乘客 4 到达 5 取消

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
