/*
 * A merged order as shown in the dispatch list: its number, status and type, line and departure,
 * creation time, counts and price, the assigned driver and its sub-orders. Status and type are
 * strings, so they are compared as text, for example "2".equals(type) for a charter. Times are
 * mixed: departTime and createTime are Timestamps, while mergeDepartTime is plain text. All fields
 * but choose come from the reply.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;
import com.quadarex.driver.entity.Timestamp;

import java.util.List;

/**
 * 调度列表中的合单
 */
public class InterScheduleGroupListEntity {
    private String groupOrderNo;
    private String groupStatus; //合单状态
    private String type; //2 包车
    private String lineName;
    private String departTitle;
    private Timestamp departTime;
    /**
     * Plain text, so it cannot be used where a Timestamp like departTime is expected.
     */
    private String mergeDepartTime;
    private Timestamp createTime;
    /**
     * groupCount counts sub-orders and groupNumber counts riders, so 3 orders of 2 people each
     * give 3 and 6.
     */
    private int groupCount; //单数
    private int groupNumber; //人数
    private String groupPrice;
    private String driverName;
    private String driverMobile;
    /**
     * The annotation binds the subOrderList key to this list of InterScheduleSubListEntity.
     */
    @SerializedName("subOrderList")
    private List<InterScheduleSubListEntity> subOrderList;
    /**
     * Gson leaves this false when the reply has no choose key, so each fresh parse clears any
     * earlier tick.
     */
    private boolean choose; //本地勾选状态

    public String getGroupOrderNo() {
        return groupOrderNo;
    }

    public void setGroupOrderNo(String groupOrderNo) {
        this.groupOrderNo = groupOrderNo;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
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

    public String getMergeDepartTime() {
        return mergeDepartTime;
    }

    public void setMergeDepartTime(String mergeDepartTime) {
        this.mergeDepartTime = mergeDepartTime;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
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

    public List<InterScheduleSubListEntity> getSubOrderList() {
        return subOrderList;
    }

    public void setSubOrderList(List<InterScheduleSubListEntity> subOrderList) {
        this.subOrderList = subOrderList;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
