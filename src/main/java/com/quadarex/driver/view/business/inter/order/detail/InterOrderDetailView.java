/*
 * Callbacks through which the presenter pushes order detail, comment data, saved-rating and
 * refresh-complete results back into the screen.
 */
package com.quadarex.driver.view.business.inter.order.detail;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.CommentEntity;
import com.quadarex.driver.entity.OrderDetailEntity;

public interface InterOrderDetailView extends BaseSecondView {

    void queryOrderDetailSuccess(OrderDetailEntity orderDetail);

    void onRefreshComplete();

    void queryCommentDataSuccess(CommentEntity commentEntity);

    void addCommentSuccess();

}
