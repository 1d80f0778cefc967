/*
 * Wraps a list of NetCarTodayBookEntity items; Gson reads it from the JSON key orderList, so
 * renaming the Java field does not affect parsing.
 */
package com.quadarex.driver.entity.netcar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetCarTodayBookListEntity implements Serializable {

    @SerializedName("orderList")
    private List<NetCarTodayBookEntity> list;

    public List<NetCarTodayBookEntity> getList() {
        return list;
    }

    public void setList(List<NetCarTodayBookEntity> list) {
        this.list = list;
    }
}
