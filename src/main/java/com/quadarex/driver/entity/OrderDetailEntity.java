/*
 * Serializable snapshot of one order as shown on its detail screen. It covers identifiers,
 * departure and arrival points with coordinates and times, order and trip status codes, and
 * payment, cancellation and price adjustment data. It also holds the user's contact fields and
 * server-driven lists of display rows and editable fields. The class holds data only, every field
 * is reached through a plain getter and setter, and two inner classes model the list rows. Money
 * values are mostly strings, so callers parse them before arithmetic, while the coordinates and
 * priceAdjustValue are doubles.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;
import java.util.List;

public class OrderDetailEntity implements Serializable {
    /**
     * 自制订单独有的属性  tipsMessage  isTel tripType
     * tipsMessage 自制订单行程状态的提示文字  例如：已经机场外取消； 乘客取消订单
     * isTel    是否显示联系订单按钮 1 显示，其他不显示
     * tripType   自制订单 显示 站点的类型   1-不可编辑 上车点   2-不可编辑 途	经点  3-不可编辑 下车点  4-编辑 上车点  5-编辑 途经点
     */
    private String orderNo;
    /**
     * 多程时为合单的订单id
     */
    private int groupOrderId;
    /**
     * id学段的唯一标志
     */
    private String identifyId;
    /**
     * 订单所属人1-自己的订单，2下属的订单
     */
    private int userFlag;
    /**
     * 当行程取消、待支付的时候，会有此取消订单的费用
     */
    private String price;
    /**
     * Kept as text like price; no field here is computed from another, so payPrice, price and
     * orderAmount are each set separately.
     */
    private String payPrice;
    /**
     * Timestamp resolves to this package's type, not java.sql.Timestamp, since no import brings
     * one in.
     */
    private Timestamp payTime;
    private String tripId;
    /**
     * Coordinates are primitive doubles, so a missing value reads as 0.0 rather than null.
     */
    private double departLat;
    private double departLng;
    /**
     * departType is a raw code; its meanings are not defined in this class.
     */
    private int departType;
    private String departTitle;
    private Timestamp departTime;
    /**
     * Arrival coordinates follow the same 0.0 default as the departure pair, so an order with no
     * arrival point reads as sitting at 0,0.
     */
    private double arriveLat;
    private double arriveLng;
    private String arriveTitle;
    private Timestamp arriveTime;
    /**
     * 订单状态码（订单类型）
     */
    private int status;
    /**
     * 行程状态：
     * 订单状态是待上车/已上车的情况下该字段才有效
     * 标识如果为-1标示新增
     * 其余状态标识见上方 程状态码说明
     */
    private int tripStatus;
    /**
     * 订单备注
     */
    private String remark;
    /**
     * 1 司机发起支付 2 后台自动支付
     */
    private int payType;
    private String userId;
    /**
     * Mobile number kept as a string, so leading zeros and symbols survive.
     */
    private String userMobile;
    /**
     * 司机头像
     */
    private String userAvatar;
    /**
     * Like the other times, stays null when absent from the data.
     */
    private Timestamp createTime;
    private Timestamp cancelTime;
    /**
     * 归属司机是否评价，0未评价，1已评价
     */
    private int commentStatus;
    /**
     * 取消类型 1 乘客允许免费取消 2 乘客不允许免费取消 3 乘客未付钱取消
     */
    private int cancelType;
    /**
     * 取消原因
     */
    private String cancelMsg;
    /**
     * 是否合单：1：不合单，2合单
     */
    private int paidMod;
    /**
     * Unlike departTime, the merged departure time is plain text, so it is shown or parsed without
     * the Timestamp type.
     */
    private String mergeDepartTime;
    /**
     * Combined with priceAdjustValue; no getter here applies the adjustment to any amount.
     */
    private int priceAdjustType; //价格调整类型 0：减- 0 ：加
    private double priceAdjustValue;    //调整价格
    /**
     * calculateType is a string code, so compare it with string equality rather than ==.
     */
    private String calculateType; //计价类型 1 一口价, 2 计费
    private String serviceFee;//路上开始行程服务费
    /**
     * orderAmount and orderPayStatus are strings too, so a payment status is compared as text.
     */
    private String orderAmount;
    private String orderPayStatus;
    /**
     * tipsMessage, isTel and tripType are only filled for self-made orders per the class note; for
     * other orders they keep null or 0.
     */
    private String tipsMessage;
    private int isTel;
    /**
     * Here tripType is the stop type of a self-made order, unlike CurrentOrder.tripType, which
     * describes the trip's legs.
     */
    private int tripType;
    /**
     * 有必填项行程：备用字段
     * desc 名称
     * amountDesc 值
     * desc  key 名称   例如：paidAmount支付金额、refundAmount退款金额、priceAdjustType调价类型、priceAdjustValue调价值
     * value  字段名称 例如：支付金额 退款金额 调价类型 调价值  orderAmount计费订单应付金额
     */
    private List<DisplayItem> displayItems;
    /**
     * Rows that pair a key and label with a default value; null when absent from the data, like
     * displayItems.
     */
    private List<EditItem> editItems;

    /**
     * The tripNo accessors sit above the field; declaration order has no effect in Java.
     */
    public String getTripNo() {
        return tripNo;
    }

    public void setTripNo(String tripNo) {
        this.tripNo = tripNo;
    }

    /**
     * Trip number, set and read only through getTripNo and setTripNo.
     */
    private String tripNo;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMergeDepartTime() {
        return mergeDepartTime;
    }

    public void setMergeDepartTime(String mergeDepartTime) {
        this.mergeDepartTime = mergeDepartTime;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public void setServiceFee(String serviceFee) {
        this.serviceFee = serviceFee;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public String getOrderPayStatus() {
        return orderPayStatus;
    }

    public void setOrderPayStatus(String orderPayStatus) {
        this.orderPayStatus = orderPayStatus;
    }

    public String getCalculateType() {
        return calculateType;
    }

    public void setCalculateType(String calculateType) {
        this.calculateType = calculateType;
    }

    public String getCancelMsg() {
        return cancelMsg;
    }

    public void setCancelMsg(String cancelMsg) {
        this.cancelMsg = cancelMsg;
    }

    public Timestamp getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(Timestamp cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getIdentifyId() {
        return identifyId;
    }

    public void setIdentifyId(String identifyId) {
        this.identifyId = identifyId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public Timestamp getPayTime() {
        return payTime;
    }

    public void setPayTime(Timestamp payTime) {
        this.payTime = payTime;
    }

    public int getPriceAdjustType() {
        return priceAdjustType;
    }

    public void setPriceAdjustType(int priceAdjustType) {
        this.priceAdjustType = priceAdjustType;
    }

    public double getPriceAdjustValue() {
        return priceAdjustValue;
    }

    public void setPriceAdjustValue(double priceAdjustValue) {
        this.priceAdjustValue = priceAdjustValue;
    }

    public int getUserFlag() {
        return userFlag;
    }

    public void setUserFlag(int userFlag) {
        this.userFlag = userFlag;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public double getDepartLat() {
        return departLat;
    }

    public void setDepartLat(double departLat) {
        this.departLat = departLat;
    }

    public double getDepartLng() {
        return departLng;
    }

    public void setDepartLng(double departLng) {
        this.departLng = departLng;
    }

    public String getDepartTitle() {
        return departTitle;
    }

    public void setDepartTitle(String departTitle) {
        this.departTitle = departTitle;
    }

    public Timestamp getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Timestamp departTime) {
        this.departTime = departTime;
    }

    public double getArriveLat() {
        return arriveLat;
    }

    public void setArriveLat(double arriveLat) {
        this.arriveLat = arriveLat;
    }

    public double getArriveLng() {
        return arriveLng;
    }

    public void setArriveLng(double arriveLng) {
        this.arriveLng = arriveLng;
    }

    public String getArriveTitle() {
        return arriveTitle;
    }

    public void setArriveTitle(String arriveTitle) {
        this.arriveTitle = arriveTitle;
    }

    public Timestamp getArriveTime() {
        return arriveTime;
    }

    public void setArriveTime(Timestamp arriveTime) {
        this.arriveTime = arriveTime;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public int getDepartType() {
        return departType;
    }

    public void setDepartType(int departType) {
        this.departType = departType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(int tripStatus) {
        this.tripStatus = tripStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    /**
     * Returns the avatar text as stored; no URL building happens here.
     */
    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public int getCancelType() {
        return cancelType;
    }

    public void setCancelType(int cancelType) {
        this.cancelType = cancelType;
    }

    /**
     * Returns the raw code; values other than those listed in the field note pass through
     * unchanged.
     */
    public int getPaidMod() {
        return paidMod;
    }

    public void setPaidMod(int paidMod) {
        this.paidMod = paidMod;
    }

    public String getTipsMessage() {
        return tipsMessage;
    }

    public void setTipsMessage(String tipsMessage) {
        this.tipsMessage = tipsMessage;
    }

    public int getIsTel() {
        return isTel;
    }

    public void setIsTel(int isTel) {
        this.isTel = isTel;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    /**
     * Returns the stored list itself, so changes a caller makes show up in this entity.
     */
    public List<DisplayItem> getDisplayItems() {
        return displayItems;
    }

    public void setDisplayItems(List<DisplayItem> displayItems) {
        this.displayItems = displayItems;
    }

    public List<EditItem> getEditItems() {
        return editItems;
    }

    public void setEditItems(List<EditItem> editItems) {
        this.editItems = editItems;
    }

    /**
     * groupOrderId is an int, while CurrentOrder keeps the merged order number as a string, so the
     * two are not directly comparable.
     */
    public int getGroupOrderId() {
        return groupOrderId;
    }

    public void setGroupOrderId(int groupOrderId) {
        this.groupOrderId = groupOrderId;
    }

    /**
     * Non-static inner class: each row keeps a reference to its enclosing OrderDetailEntity, and
     * Java serialization writes that enclosing object along with the row.
     */
    public class EditItem implements Serializable {
        private String key;
        private String desc;
        private String defaultValue;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Value to prefill for the row's key, kept as text whatever the key's type.
         */
        public String getDefaultValue() {
            return defaultValue;
        }

        public void setDefaultValue(String defaultValue) {
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Also an inner class, so the same enclosing-object rule applies; each row pairs a label desc
     * with an amount text.
     */
    public class DisplayItem implements Serializable {
        private String desc;
        private String amountDesc;

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        /**
         * Amount is text as delivered; no formatting or parsing happens here.
         */
        public String getAmountDesc() {
            return amountDesc;
        }

        public void setAmountDesc(String amountDesc) {
            this.amountDesc = amountDesc;
        }
    }
}
