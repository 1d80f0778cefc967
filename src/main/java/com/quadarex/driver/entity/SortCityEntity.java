/*
 * One row of the local city table, with every value a String: a city code, a Chinese name and a
 * sort key.
 */
package com.quadarex.driver.entity;

/**
 * 城市编码与名称（本地城市表）
 */
public class SortCityEntity {
    private String cityCode;
    private String cityNameCn;
    /**
     * The sort key is a String, so ordering is lexicographic: "10" sorts before "9".
     */
    private String sort;

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityNameCn() {
        return cityNameCn;
    }

    public void setCityNameCn(String cityNameCn) {
        this.cityNameCn = cityNameCn;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
