/*
 * Wraps a list of NetCarBookEntity items; Gson fills the list from the JSON key tripList instead
 * of the field name.
 */
package com.quadarex.driver.entity.netcar;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class NetCarBookListEntity implements Serializable {

    @SerializedName("tripList")
    private List<NetCarBookEntity> list;

    public List<NetCarBookEntity> getList() {
        return list;
    }

    public void setList(List<NetCarBookEntity> list) {
        this.list = list;
    }
}
