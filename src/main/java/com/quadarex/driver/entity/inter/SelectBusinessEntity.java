/*
 * Describes one selectable business option: an id string, a display name, an icon resource id and
 * a selected flag that isSelect and setSelect read and flip.
 */
package com.quadarex.driver.entity.inter;

/**
 * 业务选择项
 */
public class SelectBusinessEntity {
    private String id; //业务类型，如 "17"
    private String name;
    /**
     * Defaults to 0 when never set.
     */
    private int icon; //图标资源id
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
