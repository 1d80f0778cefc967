/*
 * Keeps one process-wide table of permission result callbacks keyed by integer; setCall adds or
 * replaces an entry, getCall returns it or null, and entries stay until removeCall deletes them.
 */
package com.quadarex.driver.permission;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PermissionCalls {
    /**
     * ConcurrentHashMap rejects null keys and values, so setCall with either throws
     * NullPointerException.
     */
    private static final Map<Integer, RequestCallBack> callBackMap = new ConcurrentHashMap<>();

    public static void setCall(Integer key, RequestCallBack call) {
        callBackMap.put(key, call);
    }

    public static RequestCallBack getCall(Integer key) {
        if (callBackMap.containsKey(key)) {
            return callBackMap.get(key);
        } else {
            return null;
        }
    }

    public static void removeCall(Integer key) {
        callBackMap.remove(key);
    }


    /**
     * 权限请求返回
     */
    public interface RequestCallBack {
        void success();

        void failure();
    }

}
