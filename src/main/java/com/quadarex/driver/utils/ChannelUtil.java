/*
 * Reports the distribution channel name, preferring the manifest meta-data value and falling back
 * to the build flavor compiled into BuildConfig.
 */
package com.quadarex.driver.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.quadarex.driver.BuildConfig;

/**
 * 渠道名：取清单 meta-data UMENG_CHANNEL，没有时用打包的 flavor。
 */
public class ChannelUtil {

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all, and an empty value
            // counts as absent, so both cases fall through to the flavor.
            if (info.metaData != null) {
                String channel = info.metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(channel)) {
                    return channel;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return BuildConfig.FLAVOR;
    }
}
