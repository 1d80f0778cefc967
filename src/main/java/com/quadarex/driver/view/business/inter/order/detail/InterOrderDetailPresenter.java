/*
 * Links the order detail view to its two models and turns network results into view callbacks.
 * queryOrderDetail shows the loading state, then either content or an error layout, and always
 * ends the refresh. queryCommentData fails silently and ignores an empty result. addComment checks
 * that the order is not already rated and that the rating is not 0 before sending. It reports only
 * success to the view; a failure leaves the screen unchanged.
 */
package com.quadarex.driver.view.business.inter.order.detail;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonModel;

public class InterOrderDetailPresenter extends BasePresenter {
    /**
     * Handles the comment requests, while mCommonModel fetches the order detail itself.
     */
    private final InterOrderDetailModel mModel;
    private final CommonModel mCommonModel;

    public InterOrderDetailPresenter(Context mContext) {
        super(mContext);
        mModel=new InterOrderDetailModel(mContext);
        mCommonModel=new CommonModel(mContext);
    }

    public void queryOrderDetail(final InterOrderDetailView view, String orderNo) {
        // Shows the loading state before the request. Both outcomes later call onRefreshComplete,
        // so the pull indicator never stays stuck.
        view.showLoadingLayout();
        mCommonModel.orderDetail(orderNo,new HttpRequestCallBack(mContext, TypeToken.get(OrderDetailEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.showContentLayout();
                view.queryOrderDetailSuccess((OrderDetailEntity) httpClientEntity.getObj());
                view.onRefreshComplete();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
                view.onRefreshComplete();
            }
        });
    }

    public void queryCommentData(final InterOrderDetailView view, String orderNo) {
        mModel.queryCommentData(orderNo,new HttpRequestCallBack(mContext, TypeToken.get(CommentEntity.class)) {

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                CommentEntity commentEntity = (CommentEntity) httpClientEntity.getObj();
                // A null comment body is ignored, so the rating section is left as the layout had
                // it.
                if(commentEntity!=null){
                    view.queryCommentDataSuccess(commentEntity);
                }
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        }.setIsShowException(false));
    }

    public void addComment(final InterOrderDetailView view, OrderDetailEntity orderDetail,float rating) {
        // An already rated order is skipped silently, while a rating of 0 shows a toast; in both
        // cases no request is sent.
        if (isComment(orderDetail)) {
            return;
        }
        if(rating==0){
            ToastUtil.showShort("请选择评价星数");
            return;
        }
        checkComment(orderDetail,rating, new CommonCallback() {

            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.addCommentSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    /**
     * It repeats addComment's checks and reports success without a request in those cases. When
     * called from addComment, those checks have already passed.
     */
    private void checkComment(OrderDetailEntity doneTripOrderEntity, float rating, final CommonCallback commonCallback) {
        if(isComment(doneTripOrderEntity)||rating == 0){
            commonCallback.onSuccess(new HttpClientEntity());
            return;
        }

        mModel.addComment(doneTripOrderEntity.getOrderNo(), rating+"", new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // A new, empty HttpClientEntity is passed on instead of the server response, so
                // callers get only the outcome.
                commonCallback.onSuccess(new HttpClientEntity());
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // addComment's error handler is empty, so a failed save leaves the submit button
                // visible to try again.
                commonCallback.onError(new HttpClientEntity());
            }
        });
    }

    private boolean isComment(OrderDetailEntity doneTripOrderEntity) {
        // Status 2 means the order already has a comment.
        return doneTripOrderEntity.getCommentStatus()==2;
    }
}
