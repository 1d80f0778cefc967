/*
 * Station details: every field of CheckTicketEntity plus a list of passenger groups.
 */
package com.quadarex.driver.entity.bus;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 站点详情：班次信息加上各类乘客分组
 */
public class StationDetailListEntity extends CheckTicketEntity {
    /**
     * The annotation binds the stationDetailList key to the field named list.
     */
    @SerializedName("stationDetailList")
    private List<StationDetailEntity> list;

    public List<StationDetailEntity> getList() {
        return list;
    }

    public void setList(List<StationDetailEntity> list) {
        this.list = list;
    }
}
