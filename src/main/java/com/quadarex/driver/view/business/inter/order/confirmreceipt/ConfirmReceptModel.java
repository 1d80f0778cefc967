/*
 * Builds the network requests behind the collect-payment screen. Each method obtains a client from
 * ClientFactory, adds its parameters as strings and sends them to one NetApi URL, leaving the
 * response to the given callback. The status poll also attaches the last known map location when
 * one is available.
 */
package com.quadarex.driver.view.business.inter.order.confirmreceipt;

import com.amap.api.location.AMapLocation;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;

public class ConfirmReceptModel implements ConfirmReceiptContract.IConfirmReceptModel {

    @Override
    public void payConfig(String orderNo, HttpRequestCallBack callBack) {
        NetClient mClient = ClientFactory.getInstance();
        mClient.addParam("orderNo", orderNo);
        mClient.send(NetApi.URL.PAY_CONFIG, callBack);
    }

    @Override
    public void confirmReceptRequest(String orderNo, int priceAdjustType,
                                     double priceAdjustVal, int colletionType, HttpRequestCallBack callBack) {
        NetClient mClient = ClientFactory.getInstance();
        mClient.addParam("orderNo", orderNo);
        // 1 for markup and 0 for discount, as chosen by the screen.
        mClient.addParam("priceAdjustType", String.valueOf(priceAdjustType));
        // String.valueOf on a double always keeps a decimal point: 5 becomes "5.0" and 5.5 becomes
        // "5.5".
        mClient.addParam("priceAdjustValue", String.valueOf(priceAdjustVal));
        mClient.addParam("collectionType", String.valueOf(colletionType));
        mClient.send(NetApi.URL.ORDER_CONFIRMRECEIPT, callBack);
    }

    @Override
    public void orderDetail(String orderNo, HttpRequestCallBack callBack) {
        NetClient mClient = ClientFactory.getInstance();
        mClient.addParam("orderNo", orderNo);
        mClient.send(NetApi.URL.ORDER_DETAIL, callBack);
    }

    @Override
    public void listenerOrder(String orderNo, HttpRequestCallBack callBack) {
        NetClient mClient = ClientFactory.getInstance();
        mClient.addParam("orderNo", orderNo);
        MyLocationManager mLocationManager = MyLocationManager.getInstance();
        // When the location manager is null nothing is sent, so the callback is not invoked for
        // that poll.
        if (mLocationManager != null) {
            AMapLocation mAMapLocation = mLocationManager.getLastMapLocation();
            // Without a last location the poll is still sent, just without lat, lng, course and
            // height.
            if (mAMapLocation != null) {
                mClient.addParam("lat", "" + mAMapLocation.getLatitude());
                mClient.addParam("lng", "" + mAMapLocation.getLongitude());
                mClient.addParam("course", "" + mAMapLocation.getBearing());
                mClient.addParam("height", "" + mAMapLocation.getAltitude());
            }
            mClient.send(NetApi.URL.LISTENER_ORDER, callBack);
        }
    }

}
