/*
 * Holds one bus schedule entry as a plain Serializable bean: line, departure timestamp, sold,
 * booked and remaining ticket counts, vehicle codes, status flags, and company, provider and
 * settlement references. A Gson annotation on one field shows the object is filled from JSON.
 * Every field is read and written only through its own getter and setter, with no checks, so ids
 * and counts arrive exactly as the source sends them.
 */
package com.quadarex.driver.entity.bus;

import com.google.gson.annotations.SerializedName;
import com.quadarex.driver.entity.Timestamp;

import java.io.Serializable;

public class BusEntity implements Serializable {
    /**
     * CheckTicketEntity has the same three fields: scheduleId, lineName and busScheduleTime.
     */
    private String scheduleId;
    private String lineName;
    private Timestamp busScheduleTime;
    /**
     * The three ticket counts are stored independently, and nothing here keeps ticketRemainNum
     * equal to any difference of the others, so a caller that changes one must set the rest
     * itself.
     */
    private int ticketSellNum;
    private int ticketBookNum;
    private int ticketRemainNum;
    /**
     * status and redStatus are raw ints with no named constants in this class, and both stay 0
     * when never set.
     */
    private int status;
    private String carCode;
    private String carNo;
    private int redStatus;
    private String lineId;

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    /**
     * Binds the JSON key cipher to this field, so renaming the Java field keeps the mapping.
     */
    @SerializedName("cipher")
    private String cipher;

    public String getCipher() {
        return cipher;
    }

    public void setCipher(String cipher) {
        this.cipher = cipher;
    }

    private String scheduleCode;     //排班号

    public String getScheduleCode() {
        return scheduleCode;
    }

    public void setScheduleCode(String scheduleCode) {
        this.scheduleCode = scheduleCode;
    }

    private String companyId;   //公司Id

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    private String providerId;  //供应商Id

    public String getProviderId() {
        return providerId;
    }

    public void setProviderId(String providerId) {
        this.providerId = providerId;
    }
    private String settlementUrl; //结算url

    public String getSettlementUrl() {
        return settlementUrl;
    }

    public void setSettlementUrl(String settlementUrl) {
        this.settlementUrl = settlementUrl;
    }


    public void setCarCode(String carCode) {
        this.carCode = carCode;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCarCode() {
        return carCode;
    }

    public String getCarNo() {
        return carNo;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getLineName() {
        return lineName;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public Timestamp getBusScheduleTime() {
        return busScheduleTime;
    }

    public void setBusScheduleTime(Timestamp busScheduleTime) {
        this.busScheduleTime = busScheduleTime;
    }

    public int getTicketSellNum() {
        return ticketSellNum;
    }

    public void setTicketSellNum(int ticketSellNum) {
        this.ticketSellNum = ticketSellNum;
    }

    public int getTicketBookNum() {
        return ticketBookNum;
    }

    public void setTicketBookNum(int ticketBookNum) {
        this.ticketBookNum = ticketBookNum;
    }

    public int getTicketRemainNum() {
        return ticketRemainNum;
    }

    public void setTicketRemainNum(int ticketRemainNum) {
        this.ticketRemainNum = ticketRemainNum;
    }

    public int getRedStatus() {
        return redStatus;
    }

    public void setRedStatus(int redStatus) {
        this.redStatus = redStatus;
    }
}
