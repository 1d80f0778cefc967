/*
 * Writes debug-level logs only when the build flag is on; the one-argument form uses a fixed tag.
 */
package com.quadarex.driver.utils;

import android.util.Log;

import com.quadarex.driver.BuildConfig;

/**
 * 调试日志，BuildConfig.LOG_DEBUG 为 false 时不输出。
 */
public class LogUtil {

    private static final String TAG = "zjDriver";

    public static void show(String msg) {
        show(TAG, msg);
    }

    public static void show(String tag, String msg) {
        if (BuildConfig.LOG_DEBUG) {
            // String.valueOf turns a null message into "null", which Log.d would otherwise reject.
            Log.d(tag, String.valueOf(msg));
        }
    }
}
