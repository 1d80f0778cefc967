/*
 * Pages through the income history and picks which layout the view shows, like the day presenter
 * but without a date or header. Pull-down resets the counter to one and shows loading, and
 * load-more keeps it. The shared request method fills or extends the list and stops the refresh
 * indicator.
 */
package com.quadarex.driver.view.business.inter.money.history;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.HistoryMoneyEntity;
import com.quadarex.driver.entity.inter.HistoryMoneyListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class HistoryGetMoneyPresenter extends BasePresenter {
    private HistoryGetMoneyModel mModel;
    /**
     * Next page to fetch: 1 after a pull-down, increased only when a page with rows arrives.
     */
    private int page = 1;

    public HistoryGetMoneyPresenter(Context context) {
        super(context);
        mModel = new HistoryGetMoneyModel(context);
    }

    public void getHistoryMoneyListPullDown(final HistoryGetMoneyView view) {
        page = 1;
        view.showLoadingLayout();
        getHistoryMoneyList(view);
    }

    public void getHistoryMoneyListLoadMore(final HistoryGetMoneyView view) {
        getHistoryMoneyList(view);
    }

    private void getHistoryMoneyList(final HistoryGetMoneyView view) {
        // Fixed per request and compared with the counter on reply, so a reply made stale by a
        // later pull-down is dropped.
        final int requestPage = page;
        mModel.getHistoryMoneyList(requestPage, new HttpRequestCallBack(mContext, TypeToken.get(HistoryMoneyListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                if (requestPage != page) {
                    return;
                }
                HistoryMoneyListEntity historyMoneyListEntity = (HistoryMoneyListEntity) httpClientEntity.getObj();
                if (historyMoneyListEntity != null) {
                    List<HistoryMoneyEntity> historyMoneyEntityList = historyMoneyListEntity.getHistoryMoneyList();
                    // A total count of zero or less, or no parsed body, shows the no-data layout;
                    // a positive count with an empty page changes nothing but still stops the
                    // indicator.
                    if (historyMoneyListEntity.getTotalCount() > 0) {
                        if (historyMoneyEntityList != null && historyMoneyEntityList.size() > 0) {
                            // On page 1 the rows replace the list; otherwise they are appended to
                            // the view's current list, or to a new one if it is null, and handed
                            // back.
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshListData(historyMoneyEntityList);
                            } else {
                                List<HistoryMoneyEntity> currentGroupList = view.getCurrentGroupList();
                                if (currentGroupList == null) {
                                    currentGroupList = new ArrayList<>();
                                }
                                currentGroupList.addAll(historyMoneyEntityList);
                                view.refreshListData(currentGroupList);
                            }
                            page++;
                        }
                    } else {
                        view.showNoDataLayout();
                    }
                } else {
                    view.showNoDataLayout();
                }
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
                view.onCompleteRefresh();
            }

        });

    }
}
