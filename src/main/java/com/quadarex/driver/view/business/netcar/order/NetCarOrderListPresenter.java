/*
 * Loads net-car orders page by page for the list screen and decides which panel it shows.
 * Pull-down sets page to 1 and shows loading before it requests. Load-more requests the current
 * page unchanged. A reply is applied only if it belongs to the newest request: a non-empty first
 * page replaces the rows, a later non-empty page is appended to the view's rows, and page advances
 * by one after each non-empty reply.
 */
package com.quadarex.driver.view.business.netcar.order;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.netcar.NetCarOrderEntity;
import com.quadarex.driver.entity.netcar.NetCarOrderListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonPresenter;

import java.util.ArrayList;
import java.util.List;

public class NetCarOrderListPresenter extends BasePresenter{

    //Model
    private NetCarOrderListModel mModel;
    private final CommonPresenter mCommonPresenter;

    /**
     * Next page to request. After page 1 succeeds, page is 2; a pull-up fetches page 2, appends it
     * and sets page to 3. An empty reply leaves page unchanged, so the next pull-up asks for the
     * same page.
     */
    private int page = 1;
    private int cacheCurrentTripStatus = -1;
    /**
     * Counts the requests sent, so only the newest one's answer is shown, also when two tabs'
     * first pages overlap.
     */
    private int requestSeq = 0;

    public NetCarOrderListPresenter(Context context) {
        super(context);
        mModel = new NetCarOrderListModel(context);
        mCommonPresenter = new CommonPresenter(context);
    }

    public void getOrderListPullDown(Integer tripStatus, NetCarOrderListView view) {
        // Reset before the request because the callback reads page to choose between replacing and
        // appending.
        page = 1;
        view.showLoadingLayout();
        getOrderList(tripStatus,view);
    }

    public void getOrderListLoadMore(Integer tripStatus, NetCarOrderListView view) {
        cacheCurrentTripStatus = tripStatus;
        getOrderList(tripStatus,view);
    }

    private void getOrderList(Integer tripStatus, NetCarOrderListView view) {
        // Example: a tab switch sends request 1, then another tab sends request 2. When request
        // 1's reply arrives, 1 != 2, so it is dropped and neither the panels nor the indicator are
        // touched.
        final int seq = ++requestSeq;
        mModel.getOrderList(tripStatus, page, new HttpRequestCallBack(mContext,TypeToken.get(NetCarOrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity clientEntity) {
                if (seq != requestSeq) {
                    return;
                }
                NetCarOrderListEntity entity = (NetCarOrderListEntity) clientEntity.getObj();
                if (entity != null) {
                    if (entity.getOrderList().size() > 0) {
                        view.showContentLayout();
                        List<NetCarOrderEntity> list = entity.getOrderList();
                        if (list != null && list.size() > 0){
                            // page is read when the reply arrives, not when the request was made.
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshMyOrderListData(list);
                            } else {
                                List<NetCarOrderEntity> lists = view.getCurrentInfoList();
                                if (lists == null) {
                                    lists = new ArrayList<>();
                                }
                                lists.addAll(list);
                                view.refreshMyOrderListData(lists);
                            }
                            page += 1;
                        }
                    } else if (page == 1) {
                        view.showNoDataLayout();
                    }
                } else {
                    view.showErrorLayout("数据异常");
                }
                // Called on every success path of the current request, as onError also does, so
                // the pull indicator is always released by the newest request.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity clientEntity) {
                if (seq != requestSeq) {
                    return;
                }
                // A failed later page keeps the existing rows on screen and only ends the pull.
                if (page == 1) {
                    view.showErrorLayout(clientEntity.getMessage());
                }
                view.onCompleteRefresh();
            }
        });
    }
}
