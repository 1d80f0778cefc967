/*
 * One entry of the "more" menu: a label, an action type and an icon.
 */
package com.quadarex.driver.entity;

/**
 * 更多菜单项
 */
public class MoreEntity {
    private String name;
    /**
     * The listed codes skip 3, so a switch on type must not assume the codes are contiguous.
     */
    private int type;       //0 取消订单 1 联系客服 2 投诉建议 4 紧急求助
    /**
     * An Android resource id, looked up in this app's own resources.
     */
    private int resourceId; //图标资源id

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }
}
