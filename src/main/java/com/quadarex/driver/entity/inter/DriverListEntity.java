/*
 * A driver who can be assigned an order, with id, name and mobile number all held as strings.
 */
package com.quadarex.driver.entity.inter;

/**
 * 可指派的司机
 */
public class DriverListEntity {
    /**
     * driverId is a String here but an int in UploadSocketGpsEntity. Moving a value between them
     * needs parsing, and a non-numeric id would fail to parse.
     */
    private String driverId;
    private String driverName;
    private String driverMobile;

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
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
}
