/*
 * Holds the list of bus schedules parsed from the busList key. The class is Serializable, but
 * serializing it works only if BusEntity is Serializable as well.
 */
package com.quadarex.driver.entity.bus;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 班次列表
 */
public class BusListEntity implements Serializable {
    @SerializedName("busList")
    private List<BusEntity> list;

    public List<BusEntity> getList() {
        return list;
    }

    public void setList(List<BusEntity> list) {
        this.list = list;
    }
}
