/*
 * Callbacks the reserved-order presenter uses to hand over the loaded order and signal a
 * successful cancel or start.
 */
package com.quadarex.driver.view.business.car.order.detail.subscribe;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.OrderDetailEntity;

public interface SubscribeOrderDetailView extends BaseSecondView {

    void queryOrderDetailSuccess(OrderDetailEntity orderDetail);

    void cancelOrderSuccess();

    void startOrderSuccess();
}
