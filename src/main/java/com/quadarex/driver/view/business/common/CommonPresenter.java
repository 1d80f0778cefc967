/*
 * Turns a screen's order, driver-service, account and advert requests into CommonModel calls, and
 * shows the confirm dialogs that lead to some of them. Most network methods build an
 * HttpRequestCallBack whose onSuccess and onError pass the outcome unchanged to the caller's
 * CommonCallback. Where a TypeToken is given, getObj on the result holds that parsed type. The
 * presenter keeps only its Context and the CommonModel built from it in the constructor, so every
 * request goes through that one model. No request here waits on another, so any ordering between
 * them is left to the callers.
 */
package com.quadarex.driver.view.business.common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.ADListInfo;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderCountEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.OrderListenEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.event.OrderCountStatusRefreshEvent;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.utils.Util;
import com.quadarex.driver.view.custom.dialog.CustomDialog;

import de.greenrobot.event.EventBus;

public class CommonPresenter {
    private CommonModel mCommonModel;
    private Context mContext;

    /**
     * The same Context is handed to the CommonModel created here, once per presenter, and to every
     * callback the request methods below build.
     */
    public CommonPresenter(Context context) {
        this.mContext = context;
        mCommonModel = new CommonModel(mContext);
    }

    //联系用户
    public void callUserDialog(Activity activity, String orderNo) {
        // Hands the order number straight to TelPhoneHelper; this method builds no dialog itself.
        TelPhoneHelper.callUserTelHidePhone(activity, orderNo);
    }

    //联系客服
    public void callCustomerDialog(final Activity activity) {
        // The message says the order ended long ago and points the driver to customer service. The
        // positive button dials customer service through TelPhoneHelper and then dismisses; the
        // negative one only dismisses.
        CustomDialog.showDialog(activity, "提示", "订单已结束多时，如需联系乘客，可联系客服帮忙~", "联系客服", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        TelPhoneHelper.callCustomerTel(activity);
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
    }

    public void callUser(String orderNo, HttpRequestCallBack callBack) {
        // Unlike the other request methods, the caller's own HttpRequestCallBack goes to the model
        // as it is, so its parsing and Context come from the caller.
        mCommonModel.callUser(orderNo, callBack);
    }

    public void listenerOrder(String orderNo, final CommonCallback commonCallback) {
        // The TypeToken makes getObj on success hold an OrderListenEntity; both outcomes pass
        // through untouched.
        mCommonModel.listenerOrder(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderListenEntity.class)) {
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

    public void rescueHelp(String orderNo) {
        // Success shows the server's message as a short toast and errors are dropped here, so the
        // caller learns nothing of the outcome.
        mCommonModel.rescueHelp(orderNo, new HttpRequestCallBack(mContext, true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                ToastUtil.showShort(httpClientEntity.getMessage());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    //取消订单
    public void cancelOrderDialog(Activity activity, final String orderNo, final CommonCallback commonCallback) {

        // Only the confirm button sends the request, through the two-argument cancelOrder, so the
        // reason sent is empty. The dialog is dismissed right after the request starts, not after
        // it answers.
        CustomDialog.showDialog(activity, "提示", "确定要取消订单吗？",
                "确定", "返回", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        cancelOrder(orderNo, commonCallback);
                        dialogInterface.dismiss();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });

    }

    public void cancelOrder(String orderNo, CommonCallback commonCallback) {
        // Shorthand with an empty reason: cancelOrder("A1", cb) behaves as cancelOrder("A1", "",
        // cb).
        cancelOrder(orderNo, "", commonCallback);
    }

    public void cancelOrder(String orderNo, String cancelReason, final CommonCallback commonCallback) {
        mCommonModel.cancelOrder(orderNo, cancelReason, new HttpRequestCallBack(mContext, true) {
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

    public void queryOrderDetail(String orderNo, final CommonCallback commonCallback) {
        // Parsed as OrderDetailEntity, so a success handler can cast getObj to that type.
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class), true) {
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

    public void getSubList(String orderNo, final CommonCallback commonCallback) {
        // Built without a TypeToken, unlike queryOrderDetail; both outcomes go straight to the
        // caller.
        mCommonModel.getSubList(orderNo, new HttpRequestCallBack(mContext, true) {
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

    public void checkGpsEnableDialog(final Context context) {
        // When GPS is already on, nothing is shown and the method has no callback, so callers
        // cannot tell whether the prompt appeared.
        if (!Util.isOPenGPS(context)) {
            CustomDialog.showDialog(context, "提示", "请打开GPS以提高定位准确性", "去打开", "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // GPS state is not checked again after Util.openGPS returns.
                            Util.openGPS(context);
                            dialogInterface.dismiss();
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
        }
    }

    public void serviceOn(final CommonCallback commonCallback) {
        mCommonModel.serviceOn(new HttpRequestCallBack(mContext, true) {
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

    public void driverService(int status, final CommonCallback commonCallback) {
        // The status int goes to the model as given, with no range check here.
        mCommonModel.driverService(status, new HttpRequestCallBack(mContext, true) {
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

    public void queryOrderCount() {
        // Takes no callback: the result reaches the rest of the app only through the shared
        // OrderCountEntity and EventBus.
        mCommonModel.queryOrderCount(new HttpRequestCallBack(mContext, TypeToken.get(OrderCountEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // The shared entity is replaced before the event is posted, so subscribers that
                // read OrderCountEntity.getInstance() on the event see the new counts. The cast
                // relies on the OrderCountEntity TypeToken above. An error leaves the old counts
                // in place and posts nothing.
                OrderCountEntity.getInstance().setOrderCountEntity(
                        (OrderCountEntity) httpClientEntity.getObj());
                EventBus.getDefault().post(new OrderCountStatusRefreshEvent());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    public void queryAccountDetail(String userId, final CommonCallback commonCallback) {
        // Parses a UserEntity and calls setIsShowException(false) on the callback before handing
        // it to the model, the same chain the advert methods below use.
        mCommonModel.queryAccountDetail(userId, new HttpRequestCallBack(mContext,
                TypeToken.get(UserEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                commonCallback.onSuccess(httpClientEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                commonCallback.onError(httpClientEntity);
            }
        }.setIsShowException(false));
    }

    public void getAd(String type, final CommonCallback commonCallback) {
        // With no UserEntity instance, the method returns before any request and never calls
        // commonCallback, so a caller waiting on it gets neither onSuccess nor onError.
        if (UserEntity.getInstance() == null) return;

        mCommonModel.getAd(type, new HttpRequestCallBack(mContext,
                TypeToken.get(ADListInfo.class), false) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                commonCallback.onSuccess(httpClientEntity);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                commonCallback.onError(httpClientEntity);
            }
        }.setIsShowException(false));
    }

    public void showAd(int id) {
        // Same guard as getAd. Here the advert id is sent and both outcomes are ignored, so a
        // failure is silent.
        if (UserEntity.getInstance() == null) return;

        mCommonModel.showAd(id, new HttpRequestCallBack(mContext, false) {
            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
            }
        }.setIsShowException(false));
    }

    public void clickAd(int id) {
        if (UserEntity.getInstance() == null) return;

        // Mirrors showAd with the click request: the same user guard, and both outcomes are
        // ignored.
        mCommonModel.clickAd(id, new HttpRequestCallBack(mContext, false) {
            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {

            }
        }.setIsShowException(false));
    }
}
