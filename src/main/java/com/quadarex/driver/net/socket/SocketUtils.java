/*
 * Static helpers for device details sent over the long connection: a device id delegated to Util
 * and the active network's type name.
 */
package com.quadarex.driver.net.socket;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.quadarex.driver.utils.Util;

/**
 * 长连接上报用的设备信息
 */
public class SocketUtils {

    /**
     * 与 HTTP 公共参数 deviceId 相同
     */
    public static String getDeviceId() {
        return Util.getDeviceId();
    }

    /**
     * 当前网络类型，如 WIFI、MOBILE；无网络时为 NONE
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager, no active network, or a network that is not connected all
        // yield NONE.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info == null || !info.isConnected() ? "NONE" : info.getTypeName();
    }
}
