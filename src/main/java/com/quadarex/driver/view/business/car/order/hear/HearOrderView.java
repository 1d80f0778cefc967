/*
 * Callbacks that the presenter and the map fragments invoke for pause state, GPS status, order
 * display and acceptance, and route drawing.
 */
package com.quadarex.driver.view.business.car.order.hear;

import com.amap.api.services.core.LatLonPoint;
import com.quadarex.driver.entity.HearOrderEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;

public interface HearOrderView {

    /**
     * Checked on each poll response; true makes the presenter hold the order and bring the screen
     * forward instead of showing it.
     */
    boolean isOnPause();

    void serviceOffSuccess();

    void checkGpsSuccess();

    void checkGpsFailure();

    void orderByUserCancel();

    void orderByRob();

    void receiveTaxiNowOrderSuccess(ReceiveSuccessEntity entity);

    void receiveTaxiSubscribeOrderSuccess(ReceiveSuccessEntity entity);

    void startRouteDriverToStart(LatLonPoint latLonPoint);

    void startRouteStartToEnd(LatLonPoint start, LatLonPoint end);

    /**
     * countDown is the number of seconds the dialog stays open before it cancels itself.
     */
    void processTaxiNowOrder(HearOrderEntity entity, int countDown);

    void processTaxiSubscribeOrder(HearOrderEntity entity, int countDown);


}
