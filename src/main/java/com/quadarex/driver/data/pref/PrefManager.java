/*
 * Stores and reads app settings as typed key-value pairs in one private SharedPreferences file,
 * through static methods only. init binds the shared sPref field to the application context. Every
 * getter and setter goes through getPref, which runs init itself with App.getContext() when sPref
 * is still null, so calls made before App.onCreate still work. Writes use apply, which updates the
 * in-memory values at once and saves to disk asynchronously.
 */
package com.quadarex.driver.data.pref;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadarex.driver.base.App;

/**
 * 偏好设置：一个 SharedPreferences 文件上的静态读写，键名见 base/Global 和各调用处。
 * 每个进程在 App.onCreate 里 init 一次。
 */
public class PrefManager {

    private static final String PREF_NAME = "zjDriver_pref";

    private static SharedPreferences sPref;

    public static void init(Context context) {
        // Taking the application context rather than the one passed in keeps the static field from
        // holding on to an Activity.
        sPref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 早于 init 的调用（如 NetApi 的静态字段）改用 App 的 Context。
     */
    private static SharedPreferences getPref() {
        // Calling init a second time only replaces sPref with the instance for the same file name.
        if (sPref == null) {
            init(App.getContext());
        }
        return sPref;
    }

    public static boolean getPrefBoolean(String key, boolean defValue) {
        return getPref().getBoolean(key, defValue);
    }

    public static void setPrefBoolean(String key, boolean value) {
        getPref().edit().putBoolean(key, value).apply();
    }

    public static String getPrefString(String key) {
        // An absent key gives an empty string here, not null.
        return getPrefString(key, "");
    }

    public static String getPrefString(String key, String defValue) {
        return getPref().getString(key, defValue);
    }

    public static void setPrefString(String key, String value) {
        getPref().edit().putString(key, value).apply();
    }

    public static int getPrefInt(String key, int defValue) {
        return getPref().getInt(key, defValue);
    }

    public static void setPrefInt(String key, int value) {
        getPref().edit().putInt(key, value).apply();
    }

    public static void setPrefLong(String key, long value) {
        getPref().edit().putLong(key, value).apply();
    }
}
