/*
 * The contract that the presenter uses to drive the order list screen. It covers data hand-off,
 * ending the refresh gesture, and switching among the four display states.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.subscribe;

import com.quadarex.driver.entity.OrderEntity;

import java.util.List;

public interface TaxiSubscribeOrderListView {
    /**
     * 刷新数据
     */
    void refreshMyOrderListData(List<OrderEntity> list);

    /**
     * 获得当前页面的数据
     */
    List<OrderEntity> getCurrentInfoList();


    /**
     * 显示刷新完成
     */
    void onCompleteRefresh();

    /**
     * 显示加载中
     */
    void showLoadingLayout();

    /**
     * 显示列表内容
     */
    void showContentLayout();

    /**
     * 显示暂无数据
     */
    void showNoDataLayout();

    /**
     * 显示错误信息
     */
    void showErrorLayout(String errorMessage);
}
