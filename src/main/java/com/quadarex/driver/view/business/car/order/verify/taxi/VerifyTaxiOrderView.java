package com.quadarex.driver.view.business.car.order.verify.taxi;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.PayConfigEntity;

import java.util.List;

/**
 * 确认账单接口
 *
 */
public interface VerifyTaxiOrderView extends BaseSecondView{

    /**
     * 查询验证订单详情、查询支付方式 成功
     * @param orderDetailEntity
     */
    void queryVerifyOrderDetailSuccess(OrderDetailEntity orderDetailEntity);

    /**
     * 现金支付成功
     */
    void cashPaySuccess();

    /**
     * 线上支付成功
     */
    void onlinePaySuccess();

    /**
     * 支付完成
     */
    void payFinish();

    /**
     * 查询支付配置成功
     */
    void queryPayConfigSuccess(List<PayConfigEntity> list);

    /**
     * 订单完成
     */
    void orderFinish(String orderNo);
}
