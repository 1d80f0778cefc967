/*
 * Declares the three interfaces the collect-payment screen is built from: the view callbacks the
 * screen implements, the presenter requests it makes, and the model's network calls, which answer
 * through an HttpRequestCallBack. All three are package-private, so only classes in this package
 * can implement or use them.
 */
package com.quadarex.driver.view.business.inter.order.confirmreceipt;

import android.content.Context;

import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;

import java.util.List;

public class ConfirmReceiptContract {

    /**
     * The screen's implementation opens the order detail when listenerOrderStateResult reports
     * status 4, 5 or 6. It opens the QR dialog with the url from submitConfirmReceiptSucess.
     */
    interface IConfirmReceptView {// 确认收款页面视图接口

        /*获得支付类型集合成功*/
        public void queryPayConfigSuccess(List<PayConfigEntity> payConfigEntities);

        /*获得支付类型集合返回错误*/
        public void queryPayConfigErr();

        /*请求订单详情成功*/
        public void queryOrderDetailSuccess(OrderDetailEntity orderDetailEntity);

        /*提交收款成功*/
        public void submitConfirmReceiptSucess(int collectionType, String url);

        /*提交收款失败*/
        public void submitConfirmReceiptError(int errCode, String errMsg);

        /*监听订单状态返回结果*/
        public void listenerOrderStateResult(OrderListenEntity orderListenEntity);
    }

    /**
     * priceAdjustType is 1 for markup and 0 for discount, and collectionType is one of the
     * screen's three payment codes.
     */
    interface IConfirmReceptPresenter {// 确认收款页面Presenter逻辑接口

        /*获取支付配置*/
        public void queryPayConfig(Context mContext, String orderNo);

        /*确认收款请求*/
        public void confirmReceptRequest(Context context, String orderNo,
                                         int priceAdjustType, double priceAdjustVal, int collectionType);

        /*停止监听订单状态*/
        public void stopListenOrderState();

        /*开始监听订单状态*/
        public void startListenOrderState(Context mContext, String orderNo);

        /*请求订单详情*/
        public void queryOrderDetail(Context mContext, String orderNo);
    }

    /**
     * No call returns a value; every outcome is passed to the given HttpRequestCallBack.
     */
    interface IConfirmReceptModel {// 确认收款页面Model逻辑接口

        /*获取支付配置*/
        public void payConfig(String orderNo, HttpRequestCallBack handler);

        /*确认收款请求*/
        public void confirmReceptRequest(String orderNo, int priceAdjustType, double priceAdjustVal,
                                         int collectionType, HttpRequestCallBack handle);

        /*监听订单状态（轮询）*/
        public void listenerOrder(String orderNo, HttpRequestCallBack handle);

        /*订单详情数据*/
        public void orderDetail(String orderNo, HttpRequestCallBack handler);
    }
}
