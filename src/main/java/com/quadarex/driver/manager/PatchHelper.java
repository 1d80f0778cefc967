/*
 * Tracks, per patch code, whether a patch has been installed, using boolean flags in preferences
 * reached through a lazily created singleton.
 */
package com.quadarex.driver.manager;

import android.content.Context;

import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.entity.PatchEntity;
import com.quadarex.driver.utils.Util;

public class PatchHelper {

    private static final String PATCH_IS_INSTANCE_VERSION = "PATCH_IS_INSTANCE_VERSION";
    private static PatchHelper patchHelper;

    private PatchHelper() {
    }

    public static synchronized PatchHelper getInstance() {
        if (null == patchHelper) {
            patchHelper = new PatchHelper();
        }

        return patchHelper;
    }


    private void setPatchInstall(Context mContext, PatchEntity.PatchItem entity) {
        PrefManager.setPrefBoolean(getPatchName(mContext, entity.getPatchCode()), true);
    }

    private boolean checkPatchInstall(Context mContext, PatchEntity.PatchItem entity) {
        return PrefManager.getPrefBoolean(getPatchName(mContext, entity.getPatchCode()), false);
    }

    /**
     * The key joins the app version code, a fixed marker and the patch code, e.g. version 12 and
     * code 3 give 12PATCH_IS_INSTANCE_VERSION3, so flags from an older app version are not seen
     * after an upgrade.
     */
    private String getPatchName(Context mContext, int code) {
        return Util.getAppVersionCode(mContext) + PATCH_IS_INSTANCE_VERSION + code;
    }

}
