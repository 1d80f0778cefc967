/*
 * One labelled row of a ticket-check result.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;

/**
 * 验票结果中的乘客信息项（名称与值）
 */
public class TicketPassengerInfoItem implements Serializable {
    private String name;
    /**
     * The value holds HTML and needs an HTML renderer, while name is plain text.
     */
    private String value; //值（html）

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
