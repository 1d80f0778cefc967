/*
 * Links NetCarView to the network layer: each public method starts one request, mostly through
 * NetCarModel, and turns its outcome into calls on the view it is given. Callbacks built with a
 * TypeToken read the parsed object from getObj(), while queryCurrentOrderByBusiness parses the raw
 * JSON itself. Error handling differs by method: some call the view, some show a toast, and some
 * do nothing. goCar goes on shift only after a face check passes. stopCar(view) builds its own
 * request with an extra operateType, while stopCar() sends status 3 and ignores the result. The
 * view is passed into each call, not stored, so every request reports to the view it was given.
 */
package com.quadarex.driver.view.business.netcar.main;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.common.ResultEnums;
import com.quadarex.driver.entity.CurrentOrder;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.ReceiveSuccessEntity;
import com.quadarex.driver.entity.netcar.NetCarBookListEntity;
import com.quadarex.driver.entity.netcar.NetCarMainEntity;
import com.quadarex.driver.entity.netcar.NetCarTodayBookListEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.business.face.FaceDriverActivity;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 自营主界面
 */
public class NetCarPresenter extends BasePresenter {

    /**
     * This key names the place in the response JSON where the order list sits. JsonAnalysis uses
     * it to pull the list out of getJsonData().
     */
    private String KEY_CURRENT_ORDER_LIST = "currentOrderList";//当前订单列表集合的Key
    private NetCarModel mModel;
    private final CommonPresenter mCommonPresenter;

    public NetCarPresenter(Context mContext) {
        super(mContext);
        mModel = new NetCarModel(mContext);
        mCommonPresenter = new CommonPresenter(mContext);
    }

    //查询当前订单
    public void queryCurrentOrderByBusiness(final NetCarView view) {
        mModel.queryCurrentOrder(new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                String data = mResultEntity.getJsonData();
                Type type = new TypeToken<List<CurrentOrder>>() {
                }.getType();
                // The list is parsed by hand from the raw JSON, because this callback was built
                // without a TypeToken and so getObj() is not used.
                List<CurrentOrder> currentOrders = (List<CurrentOrder>) JsonAnalysis.analysisJsonByDataKey(data, type, KEY_CURRENT_ORDER_LIST);
                // A missing key or an empty list both count as having no order.
                if (currentOrders == null || currentOrders.size() <= 0) {
                    //无订单
                    view.emptyCurrentOrder();
                } else {
                    // The first order with tripType 10 wins, and the return stops the view from
                    // then getting emptyCurrentOrder. For types [20, 10, 10], the second order's
                    // number is reported and the third is never looked at.
                    for (CurrentOrder currentOrder : currentOrders) {
                        if (currentOrder.getTripType() == 10) {
                            //有当前订单
                            view.hasCurrentOrder(currentOrder.getOrderNo());
                            return;
                        }
                    }

                    // This is reached when the list has orders but none has type 10, for example
                    // [20, 30].
                    view.emptyCurrentOrder();
                }
            }

            // A failed query gives the view no callback, so the view keeps whatever state it had.
            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    //自营主界面数据
    public void netCarMain(final NetCarView mView) {
        // Passing NetCarMainEntity's TypeToken makes getObj() return that type, which the cast in
        // onSuccess relies on.
        mModel.netCarMain(new HttpRequestCallBack(mContext, TypeToken.get(NetCarMainEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The entity goes to the view as-is, so the view must cope with whatever getObj()
                // holds, including a possible null.
                NetCarMainEntity mainEntity = (NetCarMainEntity) httpClientEntity.getObj();

                mView.initNetCarMainSuccess(mainEntity);
            }

            @Override
            public void onError(HttpClientEntity entity) {
                mView.initNetCarMainError(entity);
            }
        }.setIsShowException(false));
    }

    //上班（开启接单功能）
    public void goCar(final NetCarView mView) {
        // innerGoCar runs only from checkFace's onSuccess. If the face check fails, the view gets
        // neither goCarSuccess nor goCarError.
        FaceDriverActivity.checkFace(mContext, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                innerGoCar(mView);
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    //内部上班操作
    private void innerGoCar(final NetCarView mView) {
        // Status 1 goes through driverService, so the current location fix, if there is one, is
        // sent with it.
        mModel.driverService(1, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                mView.goCarSuccess();
            }

            @Override
            public void onError(HttpClientEntity entity) {
                mView.goCarError(entity);
            }
        }.setIsShowException(false));
    }

    //下班 自营 内部下班状态区分是操作后的状态
    public void stopCar(final NetCarView mView) {

        // The request is built here instead of through NetCarModel.driverService because it also
        // needs operateType "1". The status 3 and the location fields match what driverService
        // would send.
        NetClient client = ClientFactory.getInstance();
        client.addParam("status", "3");
        client.addParam("operateType", "1");
        AMapLocation lastMapLocation = MyLocationManager.getInstance().getLastMapLocation();
        if (lastMapLocation != null) {

            client.addParam("nowLat", "" + lastMapLocation.getLatitude());
            client.addParam("nowLng", "" + lastMapLocation.getLongitude());
            client.addParam("gpsTime", "" + lastMapLocation.getTime());
            client.addParam("speed", "" + lastMapLocation.getSpeed());
            client.addParam("altitude", "" + lastMapLocation.getAltitude());
            client.addParam("course", "" + lastMapLocation.getBearing());
            client.addParam("adCode", "" + lastMapLocation.getAdCode());
            client.addParam("cityCode", "" + lastMapLocation.getCityCode());
            client.addParam("address", "" + lastMapLocation.getAddress());
        }

        // This uses the same URL as driverService, so the server sees the same endpoint as for
        // going on shift and ending listening.
        client.send(NetApi.URL.NET_CAR_DRIVER_SERVICE, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                mView.stopCarSuccess();
            }

            @Override
            public void onError(HttpClientEntity entity) {
                mView.stopCarError(entity);
            }
        }.setIsShowException(false));
    }

    //下班
    public void stopCar() {
        // Both handlers are empty and no view is taken, so the request is sent and its result,
        // success or failure, reaches no screen.
        mModel.driverService(3, new HttpRequestCallBack(mContext, false) {
            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        }.setIsShowException(false));
    }

    //结束听单
    public void stopHearOrder(final NetCarView mView) {

        // Status 2 ends listening. Both outcomes go back to the view, and automatic exception
        // display is turned off.
        mModel.driverService(2, new HttpRequestCallBack(mContext, true) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                mView.stopHearOrderSuccess();
            }

            @Override
            public void onError(HttpClientEntity entity) {
                mView.stopHearOrderError(entity);
            }
        }.setIsShowException(false));
    }

    //自营今日预约列表
    public void innerTodayBookList(final NetCarView mView) {
        // The parsed NetCarTodayBookListEntity comes back through getObj().
        mModel.todayBookList(new HttpRequestCallBack(mContext, TypeToken.get(NetCarTodayBookListEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                NetCarTodayBookListEntity todayBookListEntity = (NetCarTodayBookListEntity) mResultEntity.getObj();

                mView.todayBookListSuccess(todayBookListEntity);
            }

            @Override
            public void onError(HttpClientEntity entity) {

                // Failure is reported twice: the view gets the message, and the same text is shown
                // as a short toast.
                mView.todayBookListError(entity.getMessage());
                ToastUtil.showShort(entity.getMessage());
            }
        }.setIsShowException(false));
    }

    //自营预约列表
    public void bookList(int status, final NetCarView mView) {

        // The loading layout appears before the request starts. Success switches to the content
        // layout before handing over the entity. Failure passes the message to bookListError first
        // and then shows the error layout.
        mView.showLoadingLayout();
        mModel.bookList(status, new HttpRequestCallBack(mContext, TypeToken.get(NetCarBookListEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {

                mView.showContentLayout();

                NetCarBookListEntity bookListEntity = (NetCarBookListEntity) mResultEntity.getObj();
                mView.bookListSuccess(bookListEntity);
            }

            @Override
            public void onError(HttpClientEntity entity) {

                mView.bookListError(entity.getMessage());
                mView.showErrorLayout(entity.getMessage());
            }
        }.setIsShowException(false));
    }

    //预约列表订单数
    public void updateBookListCount(Integer status, final NetCarView mView) {
        // This is the same request as bookList, but it changes no layout and ignores errors, so it
        // can refresh the count while the screen stays as it is.
        mModel.bookList(status, new HttpRequestCallBack(mContext, TypeToken.get(NetCarBookListEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {
                NetCarBookListEntity bookListEntity = (NetCarBookListEntity) mResultEntity.getObj();
                // A null entity sends null to the view, so updateBookListCount must accept a null
                // list as well as an empty one.
                mView.updateBookListCount(bookListEntity != null ? bookListEntity.getList() : null);
            }

            @Override
            public void onError(HttpClientEntity entity) {
            }
        }.setIsShowException(false));
    }

    //接单
    public void receiveOrder(String orderNo, final NetCarView mView) {
        // The request goes through the same model call and endpoint as receiveBookOrder; the two
        // differ only in which view method gets the result.
        mModel.receiveOrder(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(ReceiveSuccessEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {

                // The cast depends on the ReceiveSuccessEntity TypeToken passed to the callback
                // above.
                ReceiveSuccessEntity receiveSuccessEntity = (ReceiveSuccessEntity) mResultEntity.getObj();

                mView.receiveOrderSuccess(receiveSuccessEntity);
            }

            @Override
            public void onError(HttpClientEntity entity) {

                // Only codes TRIP_CANCEL and TRIP_NOT_ALLOW_RECEIVE reach the view. Any other error
                // code gets no callback here, unlike receiveBookOrder, which shows a toast.
                if (entity.getCode() == ResultEnums.TRIP_CANCEL.getCode()) {
                    //订单已被乘客取消
                    mView.orderByUserCancel();
                } else if (entity.getCode() == ResultEnums.TRIP_NOT_ALLOW_RECEIVE.getCode()) {
                    //订单已被抢
                    mView.orderByRob();
                }

            }
        });
    }

    //接预约单
    public void receiveBookOrder(String orderNo, final NetCarView mView) {
        // This is the same request as receiveOrder, but success is reported through
        // receiveBookOrderSuccess.
        mModel.receiveOrder(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(ReceiveSuccessEntity.class), true) {

            @Override
            public void onSuccess(HttpClientEntity mResultEntity) {

                ReceiveSuccessEntity receiveSuccessEntity = (ReceiveSuccessEntity) mResultEntity.getObj();

                mView.receiveBookOrderSuccess(receiveSuccessEntity);
            }

            @Override
            public void onError(HttpClientEntity entity) {

                // The order matters: a cancellation is checked first, then a taken order, and any
                // other code falls through to the toast.
                if (entity.getCode() == ResultEnums.TRIP_CANCEL.getCode()) {
                    //订单已被乘客取消
                    mView.orderByUserCancel();
                } else if (entity.getCode() == ResultEnums.TRIP_NOT_ALLOW_RECEIVE.getCode()) {
                    //订单已被抢
                    mView.orderByRob();
                } else {
                    // Any code other than the two handled above is shown to the user only as a
                    // toast with the server's message, and the view gets no callback.
                    ToastUtil.showShort(entity.getMessage());
                }

            }
        }.setIsShowException(false));

    }
}
