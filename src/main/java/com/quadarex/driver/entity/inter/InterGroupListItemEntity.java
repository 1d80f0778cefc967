/*
 * Holds one group-order row: order number, line name, departure title, group number and count, a
 * price kept as a string, and a status code. It also holds creation and departure timestamps and
 * two preformatted strings for the merged departure time and the order date label, all reached
 * through plain accessors.
 */
package com.quadarex.driver.entity.inter;

import com.quadarex.driver.entity.Timestamp;

public class InterGroupListItemEntity {

    /**
     * The fields have no access modifier, so other classes in this package can read and write them
     * directly, bypassing the setters. Unlike the bus entities, this class is not Serializable.
     */
    int groupOrderNo;
    String lineName;
    String departTitle;
    int groupNumber;
    int groupCount;
    /**
     * groupPrice is a string, so callers display or parse it, and it is null when never set.
     */
    String groupPrice;
    int groupStatus;
    Timestamp createTime;
    Timestamp departTime;
    /**
     * mergeDepartTime and createOrderDateStr are not derived from departTime or createTime in this
     * class, so whoever fills the object must keep them consistent.
     */
    String mergeDepartTime;
    String createOrderDateStr;    //格式化后给出的 : 今天 | 明天 | 后天 | 具体日期X月X日

    public String getCreateOrderDateStr() {
        return createOrderDateStr;
    }

    public void setCreateOrderDateStr(String createOrderDateStr) {
        this.createOrderDateStr = createOrderDateStr;
    }

    public String getMergeDepartTime() {
        return mergeDepartTime;
    }

    public void setMergeDepartTime(String mergeDepartTime) {
        this.mergeDepartTime = mergeDepartTime;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public Timestamp getDepartTime() {
        return departTime;
    }

    public void setDepartTime(Timestamp departTime) {
        this.departTime = departTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getDepartTitle() {
        return departTitle;
    }

    public void setDepartTitle(String departTitle) {
        this.departTitle = departTitle;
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

    public int getGroupOrderNo() {
        return groupOrderNo;
    }

    public void setGroupOrderNo(int groupOrderNo) {
        this.groupOrderNo = groupOrderNo;
    }

    public String getGroupPrice() {
        return groupPrice;
    }

    public void setGroupPrice(String groupPrice) {
        this.groupPrice = groupPrice;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }
}
