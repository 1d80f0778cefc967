/*
 * Connects the confirmation screen to its data sources: mCommonModel loads order details and
 * mModel runs the payment and config requests. queryVerifyOrderDetail chains two requests: details
 * first, then the pay configuration. It may add a cash option and then updates the view in a fixed
 * order: config, details, then the content layout. cashPay and onlinePay report success to the
 * view, and an error carrying the "order paid" code also counts as finished. checkOrderStatus
 * serves the screen's polling, reporting to the view only when the order is finished or cancelled.
 */
package com.quadarex.driver.view.business.car.order.verify.netcar;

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

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * <dl>
 * <dt>VerifyNetCarOrderPresenter</dt>
 * <dd>Description: 确认收款</dd>
 * </dl>
 */
public class VerifyNetCarOrderPresenter extends BasePresenter {

    /**
     * Model for the payment and pay-config endpoints.
     */
    private VerifyNetCarOrderModel mModel;
    /**
     * Shared model used here only for the order-detail request, both for the first load and for
     * polling.
     */
    private final CommonModel mCommonModel;

    public VerifyNetCarOrderPresenter(Context context) {
        super(context);
        mModel = new VerifyNetCarOrderModel(context);
        mCommonModel = new CommonModel(context);
    }

    /**
     * 查询确认收款详情
     */
    public void queryVerifyOrderDetail(final VerifyNetCarOrderView view, final String orderNo) {
        // The loading layout stays until showContentLayout or one of the showErrorLayout calls
        // replaces it.
        view.showLoadingLayout();
        mCommonModel.orderDetail(orderNo,
                new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class)) {
                    @Override
                    public void onSuccess(final HttpClientEntity mHttpClientEntity) {
                        final OrderDetailEntity orderDetailEntity
                                = (OrderDetailEntity) mHttpClientEntity.getObj();

                        // The config is requested only after the details arrive, so both replies
                        // are available in one place; a failure of either request shows the error
                        // layout.
                        queryPayConfig(orderNo, new CommonCallback() {
                            @Override
                            public void onSuccess(HttpClientEntity configHttpClientEntity) {
                                Type typeEntityList = new TypeToken<List<PayConfigEntity>>(){}.getType();
                                // The payment methods are read from the "list" key of the config
                                // reply and may come back null.
                                List<PayConfigEntity> entityList = (List<PayConfigEntity>) JsonAnalysis.analysisJsonByDataKey(
                                        configHttpClientEntity.getJsonData(), typeEntityList, "list");

                                // 以下两项取自订单详情返回的数据
                                String strIsNeedDriverPay = (String) JsonAnalysis.analysisJsonByDataKey(
                                        mHttpClientEntity.getJsonData(),
                                        TypeToken.get(String.class).getType(), "payTypeCode");
                                String calculateType = (String) JsonAnalysis.analysisJsonByDataKey(
                                        mHttpClientEntity.getJsonData(),
                                        TypeToken.get(String.class).getType(), "calculateType");

                                // A cash option is added only when calculateType is "1" and
                                // payTypeCode is "10". For example "1" with "10" adds it, while
                                // "1" with anything else passes the list on unchanged, which may
                                // be null.
                                if ("1".equals(calculateType) && "10".equals(strIsNeedDriverPay)) {
                                    // 添加现金收款方式
                                    if (null == entityList) {
                                        // A null list is replaced so the cash entry can still be
                                        // added.
                                        entityList = new ArrayList<PayConfigEntity>();
                                    }
                                    PayConfigEntity entity = new PayConfigEntity();
                                    entity.setName("现金收款");
                                    // Pay type 2 is the value the screen's initPayConfigLayout
                                    // treats as cash.
                                    entity.setPayType(2);
                                    entityList.add(entity);
                                }

                                // Config goes to the view before details, and the content layout
                                // is shown only after both have been applied.
                                view.queryPayConfigSuccess(entityList);
                                view.queryVerifyOrderDetailSuccess(orderDetailEntity);
                                view.showContentLayout();
                            }

                            @Override
                            public void onError(HttpClientEntity configHttpClientEntity) {
                                view.showErrorLayout(configHttpClientEntity.getMessage());
                            }
                        });
                    }

                    @Override
                    public void onError(HttpClientEntity mHttpClientEntity) {
                        view.showErrorLayout(mHttpClientEntity.getMessage());
                    }
                });
    }

    /**
     * Forwards both outcomes of the config request unchanged to the given callback.
     */
    private void queryPayConfig(String orderNo, final CommonCallback commonCallback) {
        mModel.payConfig(orderNo,
                new HttpRequestCallBack(mContext) {
                    @Override
                    public void onSuccess(HttpClientEntity mHttpClientEntity) {
                        commonCallback.onSuccess(mHttpClientEntity);
                    }

                    @Override
                    public void onError(HttpClientEntity mHttpClientEntity) {
                        commonCallback.onError(mHttpClientEntity);
                    }
                });
    }

    public void cashPay(final VerifyNetCarOrderView view, String orderNo) {
        mModel.cashPay(orderNo,
                new HttpRequestCallBack(mContext, true) {
                    @Override
                    public void onSuccess(HttpClientEntity mHttpClientEntity) {
                        view.cashPaySuccess();
                    }

                    @Override
                    public void onError(HttpClientEntity mHttpClientEntity) {
                        // Only the "order paid" code ends the flow; any other payment error is not
                        // passed on to the view.
                        checkErrorCode(mHttpClientEntity, view);
                    }
                });
    }

    public void onlinePay(final VerifyNetCarOrderView view, String orderNo) {
        mModel.onlinePay(orderNo,
                new HttpRequestCallBack(mContext, true) {
                    @Override
                    public void onSuccess(HttpClientEntity mHttpClientEntity) {
                        view.onlinePaySuccess();
                    }

                    @Override
                    public void onError(HttpClientEntity mHttpClientEntity) {
                        checkErrorCode(mHttpClientEntity, view);
                    }
                });
    }

    private void checkErrorCode(HttpClientEntity mHttpClientEntity, VerifyNetCarOrderView view) {
        if (isPayFinish(mHttpClientEntity.getCode())) {
            view.payFinish();
        }
    }

    public void checkOrderStatus(final VerifyNetCarOrderView view, final String orderNo) {
        mCommonModel.orderDetail(orderNo,
                new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class), false) {
                    @Override
                    public void onSuccess(HttpClientEntity mHttpClientEntity) {
                        OrderDetailEntity orderDetailEntity =
                                (OrderDetailEntity) mHttpClientEntity.getObj();
                        // A reply with no parsable order is ignored, and the next poll tries
                        // again.
                        if (null == orderDetailEntity) {
                            return;
                        }
                        int orderStatus = orderDetailEntity.getStatus();
                        // Only finished or cancelled statuses close the screen; any other status
                        // leaves it open.
                        if (OrderUtils.isFinish(orderStatus)
                                || OrderUtils.isCancel(orderStatus)) {
                            view.orderFinish(orderNo);
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity mHttpClientEntity) {
                    }
                });
    }

    /**
     * 订单支付完成
     */
    private boolean isPayFinish(int code) {
        // True only when the code equals ResultEnums.ORDER_PAID's code.
        return code == ResultEnums.ORDER_PAID.getCode();
    }
}
