/*
 * Callbacks the presenter needs beyond the base view: replace the shown rows, read them back so it
 * can append, and end the pull-refresh.
 */
package com.quadarex.driver.view.business.netcar.order;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.netcar.NetCarOrderEntity;

import java.util.List;

public interface NetCarOrderListView extends BaseSecondView {
    void refreshMyOrderListData(List<NetCarOrderEntity> list);
    List<NetCarOrderEntity> getCurrentInfoList();
    void onCompleteRefresh();
}
