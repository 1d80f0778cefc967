/*
 * Wraps the driver's order, duty and advert requests. Each method takes a client from
 * ClientFactory, adds parameters and sends to one endpoint with the caller's callback. Order and
 * duty requests post form parameters to NetApi.URL, while the three advert methods use GET query
 * parameters against NetApi.OSP. Cancelling and duty reporting attach the last AMap location when
 * one is known. No state is kept beyond the context from BaseModel.
 */
package com.quadarex.driver.view.business.common;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.net.http.HttpMethod;

/**
 * 说明： 用户订单业务Model层
 *
 */
public class CommonModel extends BaseModel {

    public CommonModel(Context context) {
        super(context);
    }

    /**
     * 说明：电话联系乘客
     *
     * @param orderNo ：订单编号
     */
    public void callUser(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.CALL_USER, callback);
    }

    /**
     * 说明：上报订单当前定位信息（无定位管理器时不发送）
     *
     * @param orderNo ：订单编号
     */
    public void listenerOrder(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();

        client.addParam("orderNo", orderNo);
        MyLocationManager locationManager = MyLocationManager.getInstance();
        // When getInstance returns null, nothing is sent and the callback is never called. With a
        // manager but no fix yet, the request still goes out carrying only orderNo.
        if (locationManager != null) {
            AMapLocation aMapLocation = locationManager.getLastMapLocation();
            if (aMapLocation != null) {
                // Numbers become text by concatenation; the bearing is sent as course and the
                // altitude as height.
                client.addParam("lat", "" + aMapLocation.getLatitude());
                client.addParam("lng", "" + aMapLocation.getLongitude());
                client.addParam("course", "" + aMapLocation.getBearing());
                client.addParam("height", "" + aMapLocation.getAltitude());
            }
            client.send(NetApi.URL.LISTENER_ORDER, callback);
        }

    }

    /**
     * 说明：救援求助
     *
     * @param orderNo ：订单编号
     */
    public void rescueHelp(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.RESCUE_HELP, callback);
    }

    /**
     * 说明：取消订单
     */
    public void cancelOrder(String orderNo, String cancelReason, HttpRequestCallBack callback) {
        // cancelReason is sent as the remark parameter.
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.addParam("remark", cancelReason);
        // Unlike listenerOrder, this dereferences MyLocationManager.getInstance() without a check,
        // so the manager must exist before calling. Only a missing fix is tolerated, and then just
        // orderNo and remark are sent.
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (aMapLocation != null) {
            client.addParam("nowLat", "" + aMapLocation.getLatitude());//当前纬度
            client.addParam("nowLng", "" + aMapLocation.getLongitude());//当前经度
            client.addParam("gpsTime", "" + aMapLocation.getTime());//定位时间戳
            client.addParam("speed", "" + aMapLocation.getSpeed());//当前速度
            client.addParam("altitude", "" + aMapLocation.getAltitude());//当前高度
            // course and azimuth both carry getBearing(), so the same angle is sent twice.
            client.addParam("course", "" + aMapLocation.getBearing());//当前方向
            client.addParam("adCode", "" + aMapLocation.getAdCode());//code码
            client.addParam("cityCode", "" + aMapLocation.getCityCode());//城市code码
            client.addParam("address", "" + aMapLocation.getAddress());//当前地址
            client.addParam("azimuth", "" + aMapLocation.getBearing());//当前方位角
        }
        client.send(NetApi.URL.ORDER_CANCEL, callback);
    }

    /**
     * 说明：取消订单
     */
    public void cancelOrder(String orderNo, HttpRequestCallBack callback) {
        // Delegates with an empty remark so both overloads share one location-reporting path.
        cancelOrder(orderNo, "", callback);
    }

    /**
     * 说明：订单详情
     */
    public void orderDetail(String orderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("orderNo", orderNo);
        client.send(NetApi.URL.ORDER_DETAIL, callback);
    }

    /**
     * 说明：上下班
     */
    public void serviceOn(HttpRequestCallBack callback) {
        // Sends no parameters of its own.
        ClientFactory.getInstance().send(NetApi.URL.SERVICE_ON, callback);
    }


    /**
     * 说明：司机报班
     *
     * @param status 报班状态
     */
    public void driverService(int status, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // status is sent as decimal text, so 1 becomes "1". The location block below matches
        // cancelOrder's, including the need for a non-null location manager.
        client.addParam("status", "" + status);
        AMapLocation aMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (aMapLocation != null) {
            client.addParam("nowLat", "" + aMapLocation.getLatitude());//当前纬度
            client.addParam("nowLng", "" + aMapLocation.getLongitude());//当前经度
            client.addParam("gpsTime", "" + aMapLocation.getTime());//定位时间戳
            client.addParam("speed", "" + aMapLocation.getSpeed());//当前速度
            client.addParam("altitude", "" + aMapLocation.getAltitude());//当前高度
            client.addParam("course", "" + aMapLocation.getBearing());//当前方向
            client.addParam("adCode", "" + aMapLocation.getAdCode());//code码
            client.addParam("cityCode", "" + aMapLocation.getCityCode());//城市code码
            client.addParam("address", "" + aMapLocation.getAddress());//当前地址
            client.addParam("azimuth", "" + aMapLocation.getBearing());//当前方位角
        }

        client.send(NetApi.URL.NET_CAR_DRIVER_SERVICE, callback);
    }


    /**
     * 说明：查询订单数量
     */
    public void queryOrderCount(HttpRequestCallBack callback) {
        ClientFactory.getInstance().send(NetApi.URL.HISTORY_ORDER_COUNT, callback);
    }


    /**
     * 说明：获取用户详情
     */
    public void queryAccountDetail(String token, HttpRequestCallBack callback) {
        // Adds the given token as a parameter, where BgTaskModel.queryAccountDetail adds none.
        NetClient client = ClientFactory.getInstance();
        client.addParam("token", token);
        client.send(NetApi.URL.ACCOUNT_DETAIL, callback);
    }

    /**
     * 说明：查询广告
     */
    public void getAd(String position_code, HttpRequestCallBack callback) {

        NetClient client = ClientFactory.getInstance();
        // The advert calls use query parameters and the four-argument send with HttpMethod.GET.
        // They read providerId and userId from UserEntity.getInstance() without a null check, so a
        // user object must exist.
        client.addQueryParam("position_code", position_code);
        client.addQueryParam("provider_id", "" + UserEntity.getInstance().getProviderId());
        client.addQueryParam("operator_id", "" + UserEntity.getInstance().getUserId());
        client.send(HttpMethod.GET, NetApi.OSP.GET_AD_LIST, callback, false);
    }

    /**
     * 说明：检测到有广告展示
     */
    public void showAd(int id, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // Like clickAd, this sends only the advert id and the current user's id as operator_id.
        client.addQueryParam("id", "" + id);
        client.addQueryParam("operator_id", "" + UserEntity.getInstance().getUserId());
        client.send(HttpMethod.GET, NetApi.OSP.DISPLAY_AD, callback, false);
    }

    /**
     * 说明：点击广告
     */
    public void clickAd(int id, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        client.addQueryParam("id", "" + id);
        client.addQueryParam("operator_id", "" + UserEntity.getInstance().getUserId());
        client.send(HttpMethod.GET, NetApi.OSP.CLICK_AD, callback, false);
    }

    /**
     * 说明：查询拆单列表
     *
     * @param groupOrderNo ：订单编号
     */
    public void getSubList(String groupOrderNo, HttpRequestCallBack callback) {
        NetClient client = ClientFactory.getInstance();
        // groupOrderNo names the parent order whose split orders are listed.
        client.addParam("groupOrderNo", groupOrderNo);
        client.send(NetApi.URL.SUB_ORDER_LIST, callback);
    }
}
