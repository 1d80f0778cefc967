/*
 * Turns the activity's requests into network calls and maps their answers onto
 * VerifyTaxiOrderView. Loading the page chains two requests: order detail first, then payment
 * options. The view gets the pay config before the detail and shows its content only when both
 * succeed, while either error shows the error layout. Payment calls report success, or send the
 * already-paid error code to payFinish. Status checks are silent and report only finished or
 * cancelled orders.
 */
package com.quadarex.driver.view.business.car.order.verify.taxi;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.PayConfigEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonModel;

import java.util.List;

public class VerifyTaxiOrderPresenter extends BasePresenter {

    private VerifyTaxiOrderModel mModel;
    private final CommonModel mCommonModel;

    public VerifyTaxiOrderPresenter(Context context) {
        super(context);
        mModel = new VerifyTaxiOrderModel(context);
        mCommonModel = new CommonModel(context);
    }

    public void queryVerifyOrderDetail(final VerifyTaxiOrderView view, final String orderNo) {
        // The loading layout stays until both chained requests succeed or one of them fails.
        view.showLoadingLayout();
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Kept in a final local so the nested pay-config callback can hand it to the view
                // after the second request.
                final OrderDetailEntity entity = (OrderDetailEntity) httpClientEntity.getObj();
                queryPayConfig(orderNo, new CommonCallback() {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // The payment options are read from the "list" key of the response JSON as
                        // a list of PayConfigEntity.
                        List<PayConfigEntity> list = (List<PayConfigEntity>) JsonAnalysis.
                                analysisJsonByDataKey(httpClientEntity.getJsonData(), new TypeToken<List<PayConfigEntity>>() {
                                }.getType(), "list");
                        // Pay config is applied before the detail, and the content layout is shown
                        // last.
                        view.queryPayConfigSuccess(list);
                        view.queryVerifyOrderDetailSuccess(entity);
                        view.showContentLayout();
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                        view.showErrorLayout(httpClientEntity.getMessage());
                    }
                });
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    /**
     * Forwards both outcomes of the pay-config request unchanged to the given CommonCallback.
     */
    private void queryPayConfig(String orderNo, final CommonCallback commonCallback) {
        mModel.payConfig(orderNo, new HttpRequestCallBack(mContext) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                commonCallback.onSuccess(httpClientEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                commonCallback.onError(httpClientEntity);
            }
        });
    }

    /**
     * 现金支付
     * @param view
     * @param orderNo
     */
    public void cashPay(final VerifyTaxiOrderView view, String orderNo) {
        mModel.cashPay(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.cashPaySuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                checkErrorCode(httpClientEntity, view);
            }
        });
    }

    /**
     * 线上支付
     * @param view
     * @param orderNo
     */
    public void onlinePay(final VerifyTaxiOrderView view, String orderNo) {
        mModel.onlinePay(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.onlinePaySuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                checkErrorCode(httpClientEntity, view);
            }
        });
    }

    /**
     * Only the ORDER_PAID code is acted on: the order is already paid, so the view takes the same
     * exit as after a successful payment. Any other code leads to no view call here.
     */
    private void checkErrorCode(HttpClientEntity httpClientEntity, VerifyTaxiOrderView view ){
        int code = httpClientEntity.getCode();
        if(isPayFinish(code)){
            view.payFinish();
        }
    }

    /**
     * 检测订单状态
     * @param view
     * @param orderNo
     */
    public void checkOrderStatus(final VerifyTaxiOrderView view, final String orderNo) {
        // No loading layout is shown and errors are ignored, so a failed poll just waits for the
        // next tick of the activity's loop.
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                final OrderDetailEntity entity = (OrderDetailEntity) httpClientEntity.getObj();
                // A null entity, or any status other than finished or cancelled, does nothing and
                // the polling continues.
                if(entity!=null){
                    int oStatus = entity.getStatus();
                    if(OrderUtils.isFinish(oStatus) || OrderUtils.isCancel(oStatus)){
                        view.orderFinish(orderNo);
                    }
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    /**
     * 错误码 ORDER_PAID 表示订单已支付完成
     */
    private boolean isPayFinish(int code){
        return code == ResultEnums.ORDER_PAID.getCode();
    }
}
