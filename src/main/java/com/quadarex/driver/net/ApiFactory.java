/*
 * Maps the environment name stored under the preference key pref_key_http_address to the base
 * addresses the app talks to: the driver HTTP API, the OSP HTTP service, and the driver gateway
 * socket with its port. Each getter reads the preference again on every call, treats a missing or
 * empty value as "release", and picks a constant by string comparison, so a changed preference
 * shows up on the next call. The getters decide independently, so one name can fall into different
 * branches in each; for example "pre" gets PRE_HTTP_ADDRESS but TEST_OSP_HTTP_ADDRESS.
 */
package com.quadarex.driver.net;

import android.text.TextUtils;

import com.quadarex.driver.data.pref.PrefManager;

/**
 * 服务构造类
 */

public class ApiFactory {

    public static final String RELEASE_HTTP_ADDRESS = "http://api.driver.mainhost.example";
    public static final String PRE_HTTP_ADDRESS = "http://driverapi.mainhost.example";
    public static final String TEST_HTTP_ADDRESS = "https://driverapi1.local.devhost.example";
    public static final String LOCAL_TEST_HTTP_ADDRESS = "https://driverapi.local.devhost.example";
    public static final String YY_HTTP_ADDRESS = "https://api.driver.partnerhost.example";

    public static final String RELEASE_OSP_HTTP_ADDRESS = "https://osp.mainhost.example";
    public static final String TEST_OSP_HTTP_ADDRESS = "https://osp.devhost.example";
    public static final String YY_OSP_HTTP_ADDRESS = "https://osp.partnerhost.example";

    public static final String RELEASE_GATEWAY_DRIVER_ADDRESS = "ws://gateway-driver.mainhost.example:3001";
    public static final String PRE_GATEWAY_DRIVER_ADDRESS = "ws://gateway-driver.pre.devhost.example:23001";
    public static final String TEST_GATEWAY_DRIVER_ADDRESS = "ws://gateway-driver.test.devhost.example:3001";
    public static final String YY_GATEWAY_DRIVER_ADDRESS = "wss://partner-gateway-driver.partnerhost.example:3001";

    public static String getHttpAddress() {
        // The empty default sends an unset preference into the isEmpty branch below, where it
        // becomes release.
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(httpAddress)) {
            httpAddress = "release";
        }
        // dev, test and any unrecognised name all resolve to LOCAL_TEST_HTTP_ADDRESS.
        switch (httpAddress) {
            case "dev":
            case "test":
                httpAddress = LOCAL_TEST_HTTP_ADDRESS;
                break;
            case "pre":
                httpAddress = PRE_HTTP_ADDRESS;
                break;
            case "release":
                httpAddress = RELEASE_HTTP_ADDRESS;
                break;
            case "yy":
                httpAddress = YY_HTTP_ADDRESS;
                break;
            default:
                httpAddress = LOCAL_TEST_HTTP_ADDRESS;
                break;
        }
        return httpAddress;
    }


    public static String getOspHttpAddress() {
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(httpAddress)) {
            httpAddress = "release";
        }
        // Only release and yy have their own OSP host; every other name, including pre and dev,
        // falls through to TEST_OSP_HTTP_ADDRESS.
        if (httpAddress.equals("release")) {
            return RELEASE_OSP_HTTP_ADDRESS;
        } else if (httpAddress.equals("yy")) {
            return YY_OSP_HTTP_ADDRESS;
        }
        return TEST_OSP_HTTP_ADDRESS;
    }


    public static String getSocketAddress() {
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(httpAddress)) {
            httpAddress = "release";
        }
        // Unlike getHttpAddress, dev and test have no case here and reach the default,
        // TEST_GATEWAY_DRIVER_ADDRESS.
        switch (httpAddress) {
            case "pre":
                httpAddress = PRE_GATEWAY_DRIVER_ADDRESS;
                break;
            case "release":
                httpAddress = RELEASE_GATEWAY_DRIVER_ADDRESS;
                break;
            case "yy":
                httpAddress = YY_GATEWAY_DRIVER_ADDRESS;
                break;
            default:
                httpAddress = TEST_GATEWAY_DRIVER_ADDRESS;
                break;
        }
        return httpAddress;
    }

    public static Integer getSocketPort() {
        String httpAddress = PrefManager.getPrefString("pref_key_http_address", "");
        if (TextUtils.isEmpty(httpAddress)) {
            httpAddress = "release";
        }
        Integer httpPort = 0;
        // The port matches the one written in the chosen gateway address: pre gives 23001, as in
        // PRE_GATEWAY_DRIVER_ADDRESS, while release, yy and every other name give 3001.
        switch (httpAddress) {
            case "yy":
            case "release":
                httpPort = 3001;
                break;
            case "pre":
                httpPort = 23001;
                break;
            default:
                httpPort = 3001;
                break;
        }
        return httpPort;
    }

}
