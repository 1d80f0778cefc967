/*
 * One page of daily collection summaries, plus the count across all pages.
 */
package com.quadarex.driver.entity.inter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 历史收款列表
 */
public class HistoryMoneyListEntity {
    /**
     * A primitive int, so a missing count reads 0. For example, with 10 rows per page, a
     * totalCount of 25 means three pages.
     */
    private int totalCount;
    @SerializedName("historyMoneyList")
    private List<HistoryMoneyEntity> historyMoneyList;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<HistoryMoneyEntity> getHistoryMoneyList() {
        return historyMoneyList;
    }

    public void setHistoryMoneyList(List<HistoryMoneyEntity> historyMoneyList) {
        this.historyMoneyList = historyMoneyList;
    }
}
