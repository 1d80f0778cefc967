/*
 * Wraps the advertisement list parsed from a JSON reply.
 */
package com.quadarex.driver.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 广告列表
 */
public class ADListInfo {

    /**
     * The annotation fixes the JSON key, so renaming the field does not change parsing.
     */
    @SerializedName("adInfoList")
    private List<ADInfo> adInfoList;

    public List<ADInfo> getAdInfoList() {
        return adInfoList;
    }

    public void setAdInfoList(List<ADInfo> adInfoList) {
        this.adInfoList = adInfoList;
    }
}
