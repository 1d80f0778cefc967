/*
 * Builds and signs request parameters, and leaves the actual transport to subclasses through the
 * abstract send and download methods. Callers add body or query values, and a subclass then calls
 * getRequestParams with the final URL. For every URL except face-recognition ones, that call
 * appends common device, user and location fields, URL-encodes every body value, and adds an MD5
 * sign over the sorted parameters. All of these steps write into the single RequestParams object
 * held by the instance. Nothing in this class clears that object, so values stay in it for later
 * calls on the same client.
 */
package com.quadarex.driver.net.base;

import android.os.Build;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.base.App;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.http.HttpMethod;
import com.quadarex.driver.net.http.RequestParams;
import com.quadarex.driver.utils.MD5Utils;
import com.quadarex.driver.utils.StringUtil;
import com.quadarex.driver.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public abstract class NetClient {

    /**
     * Sent as the appId body field on every signed request.
     */
    public static final String APP_ID = "100001";

    /**
     * Never sent as a parameter; createSign appends it to the end of the string it hashes.
     */
    public static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    /**
     * One object shared by every add*Param call and by getRequestParams; it is created once per
     * client and never replaced here.
     */
    private RequestParams requestParams = new RequestParams();

    /**
     * Defaults to POST with the progress dialog shown.
     */
    public void send(String path, BaseNetCallback callback) {
        send(HttpMethod.POST, path, callback, true);
    }

    public void send(String path, BaseNetCallback callback, boolean isShowDialog) {
        send(HttpMethod.POST, path, callback, isShowDialog);
    }

    public abstract void send(HttpMethod method, String path, BaseNetCallback callback, boolean isShowDialog);

    public abstract void download(String path, BaseDownloadCallback downloadCallback);

    /**
     * Same as addBodyParam.
     */
    public void addParam(String key, String value) {
        addBodyParam(key, value);
    }

    public void addBodyParam(String key, String value) {
        requestParams.addBodyParams(key, value);
    }

    public void addQueryParam(String key, String value) {
        requestParams.addQueryParams(key, value);
    }

    /**
     * Returns the shared object itself, not a copy, so a caller that changes it also changes what
     * later requests from this client carry.
     */
    protected RequestParams getRequestParams(String requestUrl) {
        requestParams.setRequestUrl(requestUrl);
        if (!requestUrl.contains(NetApi.URL.FACE_DRIVER)) { // 人脸识别那边不需要加参数
            // Common fields go in before the sign is computed so that the sign covers them. The
            // sign is added afterwards, so it is not part of its own input.
            addCommonBodyParams();
            String sign = createSign(requestUrl, requestParams, APP_KEY);
            requestParams.addBodyParams("sign", sign);
        }
        return requestParams;
    }

    /**
     * Body values must be Strings, because the encoding loop below casts each one. An
     * UnsupportedEncodingException is only printed, and any fields already added stay in place.
     */
    public void addCommonBodyParams() {
        try {
            addBodyParam("appId", APP_ID);
            addBodyParam("clientType", "1");
            addBodyParam("appVersion", Util.getAppVersionName(App.getContext()));
            addBodyParam("deviceType", Build.BRAND + " " + Build.MODEL + " " + Build.VERSION.RELEASE);
            addBodyParam("deviceId", Util.getDeviceId());
            // Unix seconds from integer division, e.g. 1700000000123 ms becomes "1700000000".
            addBodyParam("timestamp", System.currentTimeMillis() / 1000 + "");
            // The token is added only for a logged-in user whose token is non-empty. Without it,
            // the request still goes out and is signed.
            if (UserEntity.getInstance() != null && !TextUtils.isEmpty(UserEntity.getInstance().getToken())) {
                addBodyParam("token", UserEntity.getInstance().getToken());
            }
            // Location fields are skipped entirely when no fix is cached yet. Numeric values are
            // turned into text by string concatenation.
            AMapLocation location = MyLocationManager.getInstance().getLastMapLocation();
            if (location != null) {
                addBodyParam("nowLat", location.getLatitude() + "");
                addBodyParam("nowLng", location.getLongitude() + "");
                addBodyParam("gpsTime", location.getTime() + "");
                addBodyParam("getMillisecond", System.currentTimeMillis() / 1000 + "");
                addBodyParam("speed", location.getSpeed() + "");
                addBodyParam("altitude", location.getAltitude() + "");
                addBodyParam("course", location.getBearing() + "");
                addBodyParam("adCode", location.getAdCode() + "");
                addBodyParam("cityCode", location.getCityCode() + "");
                addBodyParam("address", location.getAddress() + "");
                addBodyParam("azimuth", "" + location.getBearing());
            }

            // Overwrites each body key with its URL-encoded value, caller-added keys included. For
            // example, "Main Road" becomes "Main+Road". Empty or null values become "". Calling
            // this twice on the same params would encode values that are already encoded.
            for (String key : requestParams.getBodyParams().keySet()) {
                String value = (String) requestParams.getBodyParams().get(key);
                String encodValue = !StringUtil.isEmptyString(value) ? URLEncoder.encode(value, "UTF-8") : "";
                requestParams.addBodyParams(key, encodValue);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    //===========================================================签名相关部分=============================================================

    public static String createSign(String url, RequestParams requestParams, String appKey) {
        // Sorting makes the signed string independent of the order in which parameters were added.
        List<Map.Entry<String, String>> params = new ArrayList<>(requestParams.getAllParams().entrySet());
        Collections.sort(params, asciiComparator);

        StringBuilder sb = new StringBuilder();
        if (url != null) {
            if (url.startsWith("https://")) {
                url = url.replace("https://", "");
            } else if (url.startsWith("http://")) {
                url = url.replace("http://", "");
            }
        }
        sb = sb.append(url).append("?");
        for (int i = 0; i < params.size(); i++) {
            Map.Entry<String, String> map = params.get(i);
            sb.append(map.getKey() + "=" + map.getValue() + "&");
        }
        sb.append(appKey);
        return MD5Utils.md5(sb.toString());
    }

    /**
     * map按照key的ascii码进行字典排序比较器.
     */
    private static Comparator<Map.Entry<String, String>> asciiComparator = new Comparator<Map.Entry<String, String>>() {

        @Override
        public int compare(Map.Entry<String, String> para1, Map.Entry<String, String> para2) {
            return para1.getKey().compareTo(para2.getKey());
        }
    };
}
