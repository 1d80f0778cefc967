// Stand-in for AMap search's AMapException: only the result codes that route-search callers compare with.
package com.amap.api.services.core;

public class AMapException extends Exception {

    public static final int CODE_AMAP_INVALID_USER_KEY = 1002;
    public static final int CODE_AMAP_CLIENT_SOCKET_TIMEOUT_EXCEPTION = 1802;
    public static final int CODE_AMAP_CLIENT_UNKNOWHOST_EXCEPTION = 1804;
    public static final int CODE_AMAP_CLIENT_NETWORK_EXCEPTION = 1806;
}
