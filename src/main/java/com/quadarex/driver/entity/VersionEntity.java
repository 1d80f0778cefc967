/*
 * The result of an update check: the kind of update, a version name, release notes and a package
 * URL.
 */
package com.quadarex.driver.entity;

/**
 * 版本更新信息
 */
public class VersionEntity {
    /**
     * A primitive int, so a reply without updateType reads 0, the no-update case. Only 2 marks a
     * forced update.
     */
    private int updateType; //0 无更新 1 可选更新 2 强制更新
    private String versionName;
    private String remark; //更新说明
    private String url; //安装包地址

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
