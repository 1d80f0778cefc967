/*
 * A merged order in the cloud dispatch list. It has the same role as InterScheduleGroupListEntity
 * but its own shape: it adds orderNo and orderType, names the line cloudCityLineName, and keeps
 * every time as a String. Sub-orders come from subOrderList as
 * InterScheduleSubListProvideIDEntity. Two local flags, open and choose, hold the row's expanded
 * and ticked state.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 云调度列表中的合单
 */
public class InterScheduleGroupListProviderIDEntity {
    private String groupOrderNo;
    private String orderNo;
    /**
     * A String code compared as text, as in the other dispatch entity.
     */
    private String type; //2 包车
    private String orderType;
    private String cloudCityLineName;
    private String departTitle;
    /**
     * A millisecond count held as text, so it must be parsed with Long.parseLong. Integer.parseInt
     * throws on any value above 2147483647, which any 13-digit value exceeds.
     */
    private String myDepartTime; //出发时间（毫秒）
    private String mergeDepartTime;
    private String orderTime; //下单时间
    /**
     * groupCount counts orders and groupNumber counts riders, and both are ints that read 0 when
     * missing.
     */
    private int groupCount; //单数
    private int groupNumber; //人数
    private String groupPrice;
    private String driverName;
    private String driverMobile;
    /**
     * The annotation binds the subOrderList key.
     */
    @SerializedName("subOrderList")
    private List<InterScheduleSubListProvideIDEntity> subOrderList;
    /**
     * open and choose stay false when the reply lacks them, so each reload starts with the row
     * collapsed and unticked.
     */
    private boolean open; //本地展开状态
    private boolean choose; //本地勾选状态

    public String getGroupOrderNo() {
        return groupOrderNo;
    }

    public void setGroupOrderNo(String groupOrderNo) {
        this.groupOrderNo = groupOrderNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getCloudCityLineName() {
        return cloudCityLineName;
    }

    public void setCloudCityLineName(String cloudCityLineName) {
        this.cloudCityLineName = cloudCityLineName;
    }

    public String getDepartTitle() {
        return departTitle;
    }

    public void setDepartTitle(String departTitle) {
        this.departTitle = departTitle;
    }

    public String getMyDepartTime() {
        return myDepartTime;
    }

    public void setMyDepartTime(String myDepartTime) {
        this.myDepartTime = myDepartTime;
    }

    public String getMergeDepartTime() {
        return mergeDepartTime;
    }

    public void setMergeDepartTime(String mergeDepartTime) {
        this.mergeDepartTime = mergeDepartTime;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public void setGroupCount(int groupCount) {
        this.groupCount = groupCount;
    }

    public int getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverMobile() {
        return driverMobile;
    }

    public void setDriverMobile(String driverMobile) {
        this.driverMobile = driverMobile;
    }

    public List<InterScheduleSubListProvideIDEntity> getSubOrderList() {
        return subOrderList;
    }

    public void setSubOrderList(List<InterScheduleSubListProvideIDEntity> subOrderList) {
        this.subOrderList = subOrderList;
    }

    public boolean isOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
