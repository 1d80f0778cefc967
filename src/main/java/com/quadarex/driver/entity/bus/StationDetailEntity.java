/*
 * Describes one station detail table: a type code, two counts kept as strings (totalNum and
 * aleaNum), a table name and its StationDetailItemEntity rows, all set and read through plain
 * accessors.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;
import java.util.List;

public class StationDetailEntity implements Serializable {
    /**
     * The TYPE_ constants below take the values 1, 2 and 3, while an unset type stays 0 and equals
     * none of them.
     */
    private int type ;
    public static final int TYPE_OL_BOOK = 1 ;
    public static final int TYPE_PHONE_BOOK = 2 ;
    public static final int TYPE_OL_BUY = 3 ;

    private String totalNum;
    private String aleaNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(String totalNum) {
        this.totalNum = totalNum;
    }

    public String getAleaNum() {
        return aleaNum;
    }

    public void setAleaNum(String aleaNum) {
        this.aleaNum = aleaNum;
    }

    private String tableName;

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }



    /**
     * The setter stores the caller's list by reference, so later changes to that list show through
     * getList, and null is returned when never set.
     */
    private List<StationDetailItemEntity> list;

    public List<StationDetailItemEntity> getList() {
        return list;
    }

    public void setList(List<StationDetailItemEntity> list) {
        this.list = list;
    }
}
