/*
 * Models a long-connection message as a serviceId string plus a nested OrderData payload, with
 * plain getters and setters. NetCaHearOrderStatusEntity extends this class, so the grab-result
 * message reuses the same serviceId and data layout and only adds a code.
 */
package com.quadarex.driver.entity.netcar;

/**
 * 长连接推送的新订单（serviceId 1002）
 */
public class NetCaHearOrderEntity {
    /**
     * Stored as a string, so message types are matched as text, not as numbers.
     */
    private String serviceId;
    /**
     * Payload of the message; null until setData is called or when none was supplied.
     */
    private OrderData data;

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public OrderData getData() {
        return data;
    }

    public void setData(OrderData data) {
        this.data = data;
    }

    /**
     * 推送的订单
     */
    public static class OrderData {
        private String tripNo; //行程号
        /**
         * OrderData is shared with the grab-result subclass, so one payload type serves both the
         * new-order push and the grab result.
         */
        private String orderNo; //订单号（抢单结果才有）
        /**
         * driverId and passengerId are opaque strings, stored exactly as received.
         */
        private String driverId;
        private String passengerId;
        private String startLocation; //起点
        private String endLocation; //终点
        /**
         * Kept as text like the amount fields below, so converting it to a number is left to the
         * caller and can fail on malformed input.
         */
        private String distance; //距离（米）
        /**
         * orderAmount, price and serviceFee are three separate strings; nothing here derives one
         * from the others.
         */
        private String orderAmount;
        private String price;
        private String serviceFee;

        public String getTripNo() {
            return tripNo;
        }

        public void setTripNo(String tripNo) {
            this.tripNo = tripNo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getDriverId() {
            return driverId;
        }

        public void setDriverId(String driverId) {
            this.driverId = driverId;
        }

        public String getPassengerId() {
            return passengerId;
        }

        public void setPassengerId(String passengerId) {
            this.passengerId = passengerId;
        }

        public String getStartLocation() {
            return startLocation;
        }

        public void setStartLocation(String startLocation) {
            this.startLocation = startLocation;
        }

        public String getEndLocation() {
            return endLocation;
        }

        public void setEndLocation(String endLocation) {
            this.endLocation = endLocation;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(String orderAmount) {
            this.orderAmount = orderAmount;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getServiceFee() {
            return serviceFee;
        }

        public void setServiceFee(String serviceFee) {
            this.serviceFee = serviceFee;
        }
    }
}
