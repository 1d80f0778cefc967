// Stand-in for Umeng Analytics 6.x com.umeng.analytics.MobclickAgent: an analytics service that can't be had,
// so every call is recorded in a static list instead of being reported.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {

    /** Every call in order, as "call:argument" (for example "onEvent:3", "onPageStart:MainFragment"). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static boolean activityDurationTrack = true;

    public static void startWithConfigure(UMAnalyticsConfig analyticsConfig) {
        events.add("startWithConfigure:" + analyticsConfig.appKey + "/" + analyticsConfig.channelId);
    }

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
        events.add("openActivityDurationTrack:" + open);
    }

    /** Activity sessions are only recorded while activity duration tracking is on. */
    public static void onResume(Context context) {
        if (activityDurationTrack) {
            events.add("onResume:" + context.getClass().getSimpleName());
        }
    }

    public static void onPause(Context context) {
        if (activityDurationTrack) {
            events.add("onPause:" + context.getClass().getSimpleName());
        }
    }

    public static void onPageStart(String pageName) {
        events.add("onPageStart:" + pageName);
    }

    public static void onPageEnd(String pageName) {
        events.add("onPageEnd:" + pageName);
    }

    public static void onEvent(Context context, String eventId) {
        events.add("onEvent:" + eventId);
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
