/*
 * Callbacks the presenter needs besides the base layout switches: stop refreshing, receive a new
 * list, and read the current one.
 */
package com.quadarex.driver.view.business.bus.list;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.bus.BusEntity;

import java.util.List;

public interface BusListView extends BaseSecondView {
    void onCompleteRefresh();

    void refreshMyOrderListData(List<BusEntity> list);

    List<BusEntity> getCurrentInfoList();
}
