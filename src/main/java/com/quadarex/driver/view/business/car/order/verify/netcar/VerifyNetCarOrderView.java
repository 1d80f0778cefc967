package com.quadarex.driver.view.business.car.order.verify.netcar;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.PayConfigEntity;

import java.util.List;

/**
 * <dl>
 * <dt>VerifyNetCarOrderView</dt>
 * <dd>Description: 确认收款view接口</dd>
 * </dl>
 */
public interface VerifyNetCarOrderView extends BaseSecondView {

    /**
     * 查询确认收款订单信息成功
     */
    void queryVerifyOrderDetailSuccess(OrderDetailEntity entity);

    /**
     * 现金支付成功
     */
    void cashPaySuccess();

    /**
     * 在线支付成功
     */
    void onlinePaySuccess();

    /**
     * 行程结束(收款成功)
     */
    void payFinish();

    /**
     * 查询支付配置信息成功
     */
    void queryPayConfigSuccess(List<PayConfigEntity> entityList);

    /**
     * 订单已完成或已取消
     */
    void orderFinish(String orderNo);
}
