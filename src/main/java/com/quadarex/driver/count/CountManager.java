/*
 * Wraps the Umeng MobclickAgent analytics calls in static methods tied to activity, fragment and
 * page lifecycles. init and onEvent return early unless App.isAllGrant is true, so analytics
 * starts and records events only after that flag is set. The lifecycle forwarders do not check the
 * flag.
 */
package com.quadarex.driver.count;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.umeng.analytics.MobclickAgent;
import com.quadarex.driver.base.App;
import com.quadarex.driver.utils.ChannelUtil;

public class CountManager {

    public static void init() {
        if (!App.isAllGrant) {
            return;
        }

        initUmeng();    //umeng初始化
        initTentCentMTA();
    }

    /**
     * umeng初始化
     */
    private static void initUmeng() {
        try {
            ApplicationInfo appInfo = App.getContext().getPackageManager()
                    .getApplicationInfo(App.getContext().getPackageName(),
                            PackageManager.GET_META_DATA);
            // The app key comes from the UMENG_APPKEY meta-data entry in the manifest.
            // GET_META_DATA is needed for metaData to be filled in.
            String umeng_appKey = appInfo.metaData.getString("UMENG_APPKEY");

            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(App.getContext(), umeng_appKey,
                            ChannelUtil.getChannel(App.getContext())));
            MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(App.getContext(), umeng_appKey,
                    "channel"));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void onCreate(Context context) {
        // onCreate turns automatic activity duration tracking on, and onFragmentCreate turns it
        // off so that pages can be timed manually with onPageStart and onPageEnd.
        MobclickAgent.openActivityDurationTrack(true);
    }

    public static void onFragmentCreate() {
        MobclickAgent.openActivityDurationTrack(false);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onPageStart(Context context, String pageName) {
        MobclickAgent.onPageStart(pageName);
    }

    public static void onPageEnd(Context context, String pageName) {
        MobclickAgent.onPageEnd(pageName);
    }

    public static void onEvent(int id) {
        if (!App.isAllGrant) {
            return;
        }
        // The int id is concatenated with "" to form the event id string, so Count.Account.LOGIN
        // is sent as "3".
        MobclickAgent.onEvent(App.getContext(), id + "");
    }

    /**
     * 腾讯的mta
     */
    private static void initTentCentMTA() {
    }

}
