/*
 * Drives the order detail screen: it loads one order through CommonModel, hands it to an
 * OrderDetailView, and, when the order comes back with status 3, starts a periodic re-fetch held
 * in TimerManager under timeTaskId that runs until status 4 or 6 arrives or cancelLooper is
 * called. The three rating entry points all funnel into checkComment, which submits a rating only
 * for an uncommented order with status 4 or 6 and otherwise reports success at once. Comment,
 * rating and service requests only ever report successes to the view.
 */
package com.quadarex.driver.view.business.car.order.detail;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.TimerManager;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonModel;
import com.quadarex.driver.view.business.common.CommonPresenter;

public class OrderDetailPresenter extends BasePresenter {
    private OrderDetailModel mModel;
    private final CommonModel mCommonModel;
    private CommonPresenter mCommonPresenter;

    public OrderDetailPresenter(Context context) {
        super(context);
        mModel = new OrderDetailModel(context);
        mCommonModel = new CommonModel(context);
    }

    /**
     * Failure shows the server message in the error layout. Calling this again, as on retry,
     * cannot start a second poll because looperNotPayOrder checks for a running task first.
     */
    public void queryOrderDetail(final OrderDetailView view, final String orderNo) {
        view.showLoadingLayout();
        mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext,
                TypeToken.get(OrderDetailEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.showContentLayout();
                OrderDetailEntity successEntity = (OrderDetailEntity) httpClientEntity.getObj();
                view.queryOrderDetailSuccess(successEntity);
                // status 3: order not yet paid, keep polling
                if (successEntity.getStatus() == 3) {
                    looperNotPayOrder(view, orderNo);
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    /**
     * 轮询订单状态
     */
    private String timeTaskId;

    private void looperNotPayOrder(final OrderDetailView view, final String orderNo) {
        // If the task stored in timeTaskId is still running, the existing poll is kept;
        // overwriting its id would leave that first task beyond the reach of cancel.
        if (TimerManager.getInstance().isTasking(timeTaskId)) {
            return;
        }
        // Each tick re-requests the same order and pushes the fresh entity to updateLayoutStatus;
        // failed ticks fall into the empty onError and polling just continues.
        timeTaskId = TimerManager.getInstance().executePeriod(new TimerManager.TimerTask() {
            @Override
            public void run() {
                mCommonModel.orderDetail(orderNo, new HttpRequestCallBack(mContext,
                        TypeToken.get(OrderDetailEntity.class)) {
                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        OrderDetailEntity bean = (OrderDetailEntity) httpClientEntity.getObj();
                        view.updateLayoutStatus(bean);
                        // The poll cancels itself by its own id on status 4 or 6. Example:
                        // statuses 3, 3, 4 on three ticks give three view updates and then the
                        // task stops.
                        if (bean.getStatus() == 4 || bean.getStatus() == 6) {
                            TimerManager.getInstance().cancel(timeTaskId);
                        }
                    }

                    @Override
                    public void onError(HttpClientEntity httpClientEntity) {
                    }
                }.setIsShowException(false));
            }
        }, 5000, 5000);
    }

    /**
     * Stops the unpaid-order poll, so it does not outlive the screen.
     */
    public void cancelLooper() {
        TimerManager.getInstance().cancel(timeTaskId);
    }

    /**
     * Comment data reaches the view only when the parsed body is non-null; errors are ignored.
     */
    public void queryCommentData(final OrderDetailView view, String orderNo) {
        mModel.queryCommentData(orderNo, new HttpRequestCallBack(mContext, TypeToken.get(CommentEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                CommentEntity bean = (CommentEntity) httpClientEntity.getObj();
                if (bean != null) {
                    view.queryCommentDataSuccess(bean);
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        }.setIsShowException(false));
    }

    /**
     * Because checkComment also succeeds without submitting anything, checkCommentByOverCarSuccess
     * fires unless a submitted rating fails.
     */
    public void checkCommentByOverCar(final OrderDetailView view, OrderDetailEntity orderDetail,
                                      float rating) {
        checkComment(orderDetail, rating, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.checkCommentByOverCarSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    /**
     * A failed rating request stops here, so serviceOn is only sent after the rating step succeeds
     * or is skipped.
     */
    public void checkCommentByServiceOn(final OrderDetailView view, OrderDetailEntity
            orderDetail, float rating) {
        checkComment(orderDetail, rating, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                serviceOn(view);
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    /**
     * Nothing happens for an order already commented on, and a zero rating only shows a toast. A
     * nonzero rating on an order whose status is not 4 or 6 skips the request yet still reaches
     * addCommentSuccess.
     */
    public void addComment(final OrderDetailView view, OrderDetailEntity orderDetail, float rating) {
        if (!isComment(orderDetail)) {
            if (rating == 0f) {
                ToastUtil.showShort("请选择评价星数");
                return;
            }

            checkComment(orderDetail, rating, new CommonCallback() {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    view.addCommentSuccess();
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {
                }
            });
        }
    }

    private void serviceOn(final OrderDetailView view) {
        if (mCommonPresenter == null) {
            mCommonPresenter = new CommonPresenter(mContext);
        }
        mCommonPresenter.driverService(1, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.serviceOnSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
            }
        });
    }

    /**
     * When it decides not to submit it calls the callback synchronously. Example: commentStatus 1,
     * status 4, rating 4.5 sends the string "4.5"; status 3 with the same rating sends nothing and
     * succeeds immediately. Either way the callback gets a new empty HttpClientEntity, not the
     * server response.
     */
    private void checkComment(OrderDetailEntity orderDetail, float rating,
                              CommonCallback commonCallback) {
        if (!isComment(orderDetail) && isOrderPay(orderDetail) && rating != 0f) {
            mModel.addComment(orderDetail.getOrderNo(), rating + "", new HttpRequestCallBack
                    (mContext, true) {
                @Override
                public void onSuccess(HttpClientEntity httpClientEntity) {
                    commonCallback.onSuccess(new HttpClientEntity());
                }

                @Override
                public void onError(HttpClientEntity httpClientEntity) {
                    commonCallback.onError(new HttpClientEntity());
                }
            });
        } else {
            commonCallback.onSuccess(new HttpClientEntity());
        }
    }

    private boolean isComment(OrderDetailEntity orderDetail) {
        return orderDetail.getCommentStatus() == 2;
    }

    private boolean isOrderPay(OrderDetailEntity orderDetail) {
        return orderDetail.getStatus() == 4 || orderDetail.getStatus() == 6;
    }
}
