/*
 * Callbacks the order detail presenter uses to push loaded orders, poll updates, comment data and
 * success signals back to the screen.
 */
package com.quadarex.driver.view.business.car.order.detail;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.OrderDetailEntity;

public interface OrderDetailView extends BaseSecondView {

    void queryOrderDetailSuccess(OrderDetailEntity orderDetail);

    /**
     * Called on every poll tick.
     */
    void updateLayoutStatus(OrderDetailEntity orderDetail);

    void queryCommentDataSuccess(CommentEntity commentEntity);

    void addCommentSuccess();

    void serviceOnSuccess();


    void checkCommentByOverCarSuccess();
}
