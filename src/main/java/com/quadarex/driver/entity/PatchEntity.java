/*
 * Holds one process-wide list of patch descriptions behind a lazily created singleton; callers get
 * the instance through getInstance, then store or read the list with setList and getList.
 */
package com.quadarex.driver.entity;

import java.io.Serializable;
import java.util.List;

public class PatchEntity implements Serializable{

    private List<PatchItem> list;
    /**
     * Created on the first getInstance call; the private constructor leaves no other way to make
     * one.
     */
    private static PatchEntity patchEntity;

    private PatchEntity() {
    }

    /**
     * Synchronized so that two threads racing on the first call cannot each create an instance.
     */
    public static synchronized PatchEntity getInstance() {
        if (patchEntity == null) {
            patchEntity = new PatchEntity();
        }
        return patchEntity;
    }

    public List<PatchItem> getList() {
        return list;
    }

    public void setList(List<PatchItem> list) {
        this.list = list;
    }


    /**
     * Read-only record: it exposes getters only, so nothing in this class assigns its fields.
     */
    public static class PatchItem {
        private int versionId;

        private int patchCode;

        private String patchName;

        private int updateType;

        private int status;

        private String url;

        private String remark;

        private String fileLength;

        public int getVersionId() {
            return versionId;
        }

        public int getPatchCode() {
            return patchCode;
        }

        public String getPatchName() {
            return patchName;
        }

        public int getUpdateType() {
            return updateType;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getRemark() {
            return remark;
        }

        public String getFileLength() {
            return fileLength;
        }
    }
}
