/*
 * One icon-and-value entry for a passenger at a stop, with both values as strings. The icon is an
 * image address rather than a resource id, so it has to be loaded, not looked up in local
 * resources.
 */
package com.quadarex.driver.entity.bus;

import java.io.Serializable;

/**
 * 站点乘客信息项（图标与值）
 */
public class StationItemEntity implements Serializable {
    private String icon; //图标地址
    private String value;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
