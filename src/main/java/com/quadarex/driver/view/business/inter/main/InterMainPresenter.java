/*
 * Connects the main screen's InterMainView to InterMainModel, turning each server response into
 * view calls. Loading the screen is a two-step chain: getMainInfo first refreshes account details
 * through BgTaskModel, then showMainView requests counts and status whether that first call
 * succeeded or failed. Going on and off service both use driverService with different status
 * codes. Their errors go to the view rather than being shown by the callback. Most paths end with
 * onRefreshComplete so a pull-to-refresh stops spinning.
 */
package com.quadarex.driver.view.business.inter.main;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.inter.InterMainStatusEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.BgTaskModel;

public class InterMainPresenter extends BasePresenter {

    private final InterMainModel mModel;

    public InterMainPresenter(Context context) {
        super(context);
        mModel = new InterMainModel(context);
    }

    public void isOpenWallet(final InterMainView view){
        mModel.isOpenWallet(new HttpRequestCallBack(mContext) {
            @Override
            public void onSuccess(HttpClientEntity httpResult) {
                // The wallet flag is read straight from the "data" field of the raw JSON. Only the
                // exact string "1" counts as open, so null or any other value gives false.
                String data = JsonAnalysis.analysisJson(httpResult.getJsonData(), String.class, "data");
                view.isOpenWallet("1".equals(data));
                view.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity httpResult) {
                view.showDefaultMainView();
                view.onRefreshComplete();
            }
        });
    }

    public void getMainInfo(final InterMainView view) {
        BgTaskModel taskModel = new BgTaskModel();
        // An account failure is not fatal: both branches go on to showMainView. On error
        // UserEntity is simply left without the update.
        taskModel.queryAccountDetail(new HttpRequestCallBack<UserEntity>(mContext, TypeToken.get(UserEntity.class), false) {
            @Override
            public void onSuccess(HttpClientEntity<UserEntity> httpResult) {
                UserEntity.getInstance().updateUserInfo(httpResult.getObj());
                showMainView(view);
            }

            @Override
            public void onError(HttpClientEntity<UserEntity> httpResult) {
                showMainView(view);
            }
        });
    }

    private void showMainView(final InterMainView view) {
        mModel.getCountAndStatus(new HttpRequestCallBack<InterMainStatusEntity>(mContext, TypeToken.get(InterMainStatusEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpResult) {
                InterMainStatusEntity mainStatusEntity = (InterMainStatusEntity) httpResult.getObj();
                // A success with no parsed object falls back to the default layout, the same as a
                // network error.
                if (mainStatusEntity != null) {
                    view.showContentLayout();
                    view.showMainView(mainStatusEntity);
                } else {
                    view.showDefaultMainView();
                }
                view.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity httpResult) {
                view.showDefaultMainView();
                view.onRefreshComplete();
            }
        });
    }


    /**
     * Status 1 puts the driver on service. setIsShowException(false) is applied to the callback
     * before it is handed over, and failures are routed to goCarError for the view to present.
     */
    public void goCar(final InterMainView mView) {
        mModel.driverService(1, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpResult) {
                mView.goCarSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpResult) {
                mView.goCarError(httpResult);
            }
        }.setIsShowException(false));
    }

    /**
     * Status 3 takes the driver off service; otherwise this mirrors goCar.
     */
    public void stopCar(final InterMainView mView) {
        mModel.driverService(3, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpResult) {
                mView.stopCarSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpResult) {
                mView.stopCarError(httpResult);
            }
        }.setIsShowException(false));
    }

    /**
     * Success and error both call businessStatusCode, so the view must inspect the result itself
     * to tell the two apart.
     */
    public void queryBusinessStatus(final InterMainView mView) {
             mModel.queryBusinessStatus(new HttpRequestCallBack(mContext) {
                 @Override
                 public void onSuccess(HttpClientEntity httpResult) {
                    mView.businessStatusCode(httpResult);
                 }

                 @Override
                 public void onError(HttpClientEntity httpResult) {
                     mView.businessStatusCode(httpResult);
                 }
             });

    }
}
