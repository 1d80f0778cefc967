/*
 * Contract that TaxiNowOrderListPresenter drives: it picks the loading, content, empty or error
 * layout, replaces or reads back the list, and ends the refresh gesture.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.now;

import com.quadarex.driver.entity.OrderEntity;

import java.util.List;

public interface TaxiNowOrderListView {

    void refreshMyOrderListData(List<OrderEntity> orderEntityList);

    /**
     * Returns the list currently shown, which the presenter appends the next page to. It may be
     * null before the first page has loaded.
     */
    List<OrderEntity> getCurrentInfoList();

    void onCompleteRefresh();

    void showLoadingLayout();

    void showNoDataLayout();

    void showErrorLayout(String error);

    void showContentLayout();


}
