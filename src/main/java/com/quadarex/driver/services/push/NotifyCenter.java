/*
 * Turns a parsed push payload into in-app events. didReceiveRemoteNotify passes the entity to
 * checkCommonNotifyLink, which reads the query parameters of its url, requires an openType of 1, 2
 * or 3, and only for type 1 hands the parameters and urlCode to notifyMessageByUrlCode. That
 * method posts a GetMoneryPayEvent or a PushOrderDetail on the default EventBus, depending on the
 * urlCode. The class keeps no per-message state; its single instance comes from getInstance.
 */
package com.quadarex.driver.services.push;

import android.net.Uri;
import android.text.TextUtils;

import com.quadarex.driver.entity.PushEntity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.event.GetMoneryPayEvent;
import com.quadarex.driver.event.PushOrderDetail;
import com.quadarex.driver.utils.NumberAgent;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 通知中心
 */

public class NotifyCenter {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static NotifyCenter instance;

    /**
     * Query parameter names read from the push url.
     */
    private static String KEY_ORDERNO = "orderNo";
    private static String KEY_COLLECTION_DATE = "collectionDate";
    private static String KEY_PRICE = "price";
    private static final String KEY_URL_CODE = "urlCode";
    public static final String KEY_OPEN_TYPE = "openType";
    /**
     * Accepts only the three OPEN_TYPE values: "3" passes and "4" fails.
     */
    private static boolean isValidOpenType(String number) {

        int openType = NumberAgent.parserInt(number);
        if (openType == PushConfigConstant.OPEN_TYPE.OPEN_TYPE_APP
                || openType == PushConfigConstant.OPEN_TYPE.OPEN_TYPE_H5
                || openType == PushConfigConstant.OPEN_TYPE.OPEN_TYPE_WEBSITE) {
            return true;
        }
        return false;
    }

    /**
     * Double-checked locking: the outer test avoids locking once the instance exists, and the
     * inner test stops two threads that both saw null from each creating one.
     */
    public static NotifyCenter getInstance() {
        if (instance == null) {
            synchronized (NotifyCenter.class) {
                if (instance == null) {
                    instance = new NotifyCenter();
                }
            }
        }
        return instance;
    }

    /**
     * 分发中心 Remote Notification
     *
     * @param entity
     */
    public void didReceiveRemoteNotify(PushEntity entity) {
        // A null entity is ignored and no event is posted.
        if (entity == null) {
            return;
        }
        checkCommonNotifyLink(entity);
    }


    /**
     * String s="{\"url\":\"app://openType=1&urlCode=driver_qrcode_history&collectionDate=1524042471000&price=10.58\"}";
     *
     * @param entity
     * @return
     */
    private boolean checkCommonNotifyLink(PushEntity entity) {

        // Any exception while reading the url or dispatching is caught here and gives false. One
        // example is a url with openType=1 but no urlCode, because a switch on a null String
        // throws.
        try {
            String url = entity.getUrl();
            Uri parse = Uri.parse(url);
            Map<String, String> paramsMap = getQueryParams(parse);
            // A url without query parameters yields an empty map and falls through to false.
            if (paramsMap.size() > 0) {
                String openType = paramsMap.get(KEY_OPEN_TYPE);
                if (TextUtils.isEmpty(openType)) {
                    return false;
                }
                String urlCode = paramsMap.get(KEY_URL_CODE);
                // Types 2 and 3 pass this check but post no event and end in false; only type 1
                // dispatches. Example: "?openType=1&urlCode=driver_inter_order_detail&orderNo=A1"
                // posts PushOrderDetail("A1") and returns true.
                if (!isValidOpenType(openType)) {
                    return false;
                }
                if (NumberAgent.parserInt(openType) == PushConfigConstant.OPEN_TYPE.OPEN_TYPE_APP) {
                    notifyMessageByUrlCode(paramsMap, urlCode);
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * urlCode is matched against the URLCODE_TYPE strings; codes not listed post nothing.
     */
    private static void notifyMessageByUrlCode(Map<String, String> paramsMap, String urlCode) {
        switch (urlCode) {
            case PushConfigConstant.URLCODE_TYPE.PAGE_BUS_QRCODE_HISTORY:

                String collectionDate = paramsMap.get(KEY_COLLECTION_DATE);
                String price = paramsMap.get(KEY_PRICE);
                // Without collectionDate no event is posted even if price is present; price itself
                // may be null when it is absent from the url.
                if (!TextUtils.isEmpty(collectionDate)) {
                    // collectionDate is read as milliseconds since the epoch.
                    Timestamp timestamp = new Timestamp(new Date(NumberAgent.parserLong(collectionDate)));

                    GetMoneryPayEvent event = new GetMoneryPayEvent(price, timestamp.getDate());
                    EventBus.getDefault().post(event);
                }
                break;
            // Posts nothing here; PushIntentService.checkReceiveOrder gives this code its own
            // notification.
            case PushConfigConstant.URLCODE_TYPE.PAGE_NET_CAR_NEW_ORDER:
                break;
            case PushConfigConstant.URLCODE_TYPE.PAGE_INTER_ORDER_DETAIL:
                String orderNo = paramsMap.get(KEY_ORDERNO);
                if (!TextUtils.isEmpty(orderNo)) {
                    PushOrderDetail pushOrderDetail = new PushOrderDetail(orderNo);
                    EventBus.getDefault().post(pushOrderDetail);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Keeps each distinct query key with its first decoded value, so repeated keys lose their
     * later values. For an opaque URI getQueryParameterNames throws, and the callers' catch blocks
     * absorb that.
     */
    public static Map<String, String> getQueryParams(Uri uri) {
        Map<String, String> params = new HashMap<>();
        for (String key : uri.getQueryParameterNames()) {
            params.put(key, uri.getQueryParameter(key));
        }
        return params;
    }

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private NotifyCenter() {
    }


}
