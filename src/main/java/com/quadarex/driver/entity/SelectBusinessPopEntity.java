/*
 * A business-switch menu entry: the label, type and icon from MoreEntity, plus the business code
 * kept as its original string.
 */
package com.quadarex.driver.entity;

/**
 * 切换业务菜单项：菜单项加上业务类型原文
 */
public class SelectBusinessPopEntity extends MoreEntity {
    private String typeStr; //业务类型，如 "17"

    public String getTypeStr() {
        return typeStr;
    }

    public void setTypeStr(String typeStr) {
        this.typeStr = typeStr;
    }
}
