/*
 * Keeps the paging state for the now-order list and turns each response into view calls. page is
 * the next page to request. A pull-down resets it to 1 and shows the loading layout. A load-more
 * reuses it. A successful non-empty page moves it forward by one.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.now;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderEntity;
import com.quadarex.driver.entity.OrderListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class TaxiNowOrderListPresenter extends BasePresenter {

    private TaxiNowOrderListModel mModel;
    /**
     * Starts at 1 and only grows after a page that returned at least one order.
     */
    private int page = 1;
    public TaxiNowOrderListPresenter(Context context) {
        super(context);
        mModel = new TaxiNowOrderListModel(context);
    }

    public void getMyOrderListLoadMore(final TaxiNowOrderListView mView) {
        getMyOrderList(mView);
    }
    public void getMyOrderListPullDown(final TaxiNowOrderListView mView) {
        page = 1;
        mView.showLoadingLayout();
        getMyOrderList(mView);
    }


    /**
     * The page is captured per request so late responses can be recognised. Example: a load-more
     * for page 3 is in flight when the user pulls down. page becomes 1, and the page-3 reply, with
     * requestPage 3, is dropped by the check below without calling onCompleteRefresh.
     */
    private void getMyOrderList(final TaxiNowOrderListView mView) {
        final int requestPage = page;
        mModel.getTaxiNowOrderList(page , new HttpRequestCallBack(mContext, TypeToken.get(OrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpEntity) {
                if (requestPage != page) {
                    return;
                }
                // A null body object shows the error layout. A total count of zero or less shows
                // the empty layout. Anything else shows the list.
                OrderListEntity orderListEntity = (OrderListEntity)httpEntity.getObj();
                if (orderListEntity != null) {
                    if (orderListEntity.getTotalCount() > 0) {
                        mView.showContentLayout();
                        List<OrderEntity> orderEntityList = orderListEntity.getList();
                        if (orderEntityList != null && orderEntityList.size() > 0) {
                            // Page 1 replaces the list. Later pages are appended to the adapter's
                            // list and set back. For example, 10 orders on page 1 leave page at 2,
                            // and 10 more on page 2 give 20 rows and leave page at 3.
                            if (requestPage == 1) {
                                mView.showContentLayout();
                                mView.refreshMyOrderListData(orderEntityList);
                            } else {
                                List<OrderEntity> currentInfoList = mView.getCurrentInfoList();
                                if(currentInfoList == null){
                                    currentInfoList = new ArrayList<>();
                                }
                                currentInfoList.addAll(orderEntityList);
                                mView.refreshMyOrderListData(currentInfoList);
                            }
                            // Only a page with items advances. An empty page with a positive total
                            // leaves page unchanged, so the next pull-up asks for the same page
                            // again.
                            page++;
                        }
                    } else {
                        mView.showNoDataLayout();
                    }
                } else {
                    mView.showErrorLayout("数据异常");
                }
                mView.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity errorEntity) {
                mView.showErrorLayout(errorEntity.getMessage());
                mView.onCompleteRefresh();
            }

        });
    }
}
