/*
 * Pages through the order list for the view. A pull-down resets the page to 1 and shows loading; a
 * load-more keeps the current page. Each success either replaces the list (page 1) or appends to
 * the view's current list, then advances the page.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.subscribe;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderEntity;
import com.quadarex.driver.entity.OrderListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TaxiSubscribeOrderListPresenter extends BasePresenter {

    private TaxiSubscribeOrderListModel mModel;
    /**
     * The next page to request. It only advances after a non-empty page is received.
     */
    private int page = 1;

    public TaxiSubscribeOrderListPresenter(Context context) {
        super(context);
        mModel = new TaxiSubscribeOrderListModel(context);
    }

    public void getMyOrderListLoadMore(TaxiSubscribeOrderListView view) {
        getMyOrderList(view);
    }

    public void getMyOrderListPullDown(TaxiSubscribeOrderListView view) {
        page = 1;
        view.showLoadingLayout();
        getMyOrderList(view);
    }

    private void getMyOrderList(final TaxiSubscribeOrderListView view) {
        // Captures the page sent so that a late reply can be matched against the page at the time
        // it arrives.
        final int requestPage = page;
        mModel.getTaxiSubscribeOrderList(page, new HttpRequestCallBack(mContext, TypeToken.get(OrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                // Drops the reply if the page has changed since it was sent. For example, a
                // load-more for page 3 is dropped if a pull-down reset the page to 1 in the
                // meantime.
                if (requestPage != page) {
                    return;
                }
                OrderListEntity entity = (OrderListEntity) clientEntity.getObj();
                if (entity != null) {
                    if (entity.getTotalCount() > 0) {
                        view.showContentLayout();
                        List<OrderEntity> dataList = entity.getList();
                        if (dataList != null && dataList.size() > 0) {
                            // Page 1 replaces the adapter data. Later pages are appended: after 10
                            // rows on page 1 the page becomes 2, and page 2's rows are added after
                            // those 10.
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshMyOrderListData(dataList);
                            } else {
                                List<OrderEntity> currentInfoList = view.getCurrentInfoList();
                                if (currentInfoList == null) {
                                    currentInfoList = new ArrayList<>();
                                }
                                currentInfoList.addAll(dataList);
                                view.refreshMyOrderListData(currentInfoList);
                            }
                            // When the total is positive but the returned list is empty, the page
                            // stays the same and the content layout stays visible.
                            page++;
                        }
                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    // A success whose parsed object is null is shown as an error with this fixed
                    // message.
                    view.showErrorLayout("数据异常");
                }
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {
                // Network or server failures show the callback's message and end the refresh
                // gesture.
                view.showErrorLayout(clientEntity.getMessage());
                view.onCompleteRefresh();
            }
        });
    }

}
