/*
 * One day's collections: the date, count and total inherited from HistoryMoneyEntity, plus one
 * page of entries.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 某天的收款明细：当天汇总加上分页列表
 */
public class DayMoneyListEntity extends HistoryMoneyEntity {
    /**
     * This is a separate field from the inherited orderCount, and the two are filled independently
     * from the reply.
     */
    private int totalCount;
    /**
     * The annotation binds the dayMoneyList key.
     */
    @SerializedName("dayMoneyList")
    private List<DayMoneyEntity> dayMoneyList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<DayMoneyEntity> getDayMoneyList() {
        return dayMoneyList;
    }

    public void setDayMoneyList(List<DayMoneyEntity> dayMoneyList) {
        this.dayMoneyList = dayMoneyList;
    }
}
