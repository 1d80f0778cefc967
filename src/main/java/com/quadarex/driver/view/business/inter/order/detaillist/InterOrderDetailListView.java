package com.quadarex.driver.view.business.inter.order.detaillist;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.InterSeatEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;

/**
 * Screen callbacks of the group-order detail list, called by InterOrderDetailListPresenter once
 * each request has finished.
 */
public interface InterOrderDetailListView extends BaseSecondView {

    void onRefreshComplete();

    void executeSuccess();

    void getSubListSuccess(InterSubOrderListEntity interSubOrderListEntity);

    void getSeatSuccess(InterSeatEntity interSeatEntity);

    void updateSeatSuccess(int num);
}
