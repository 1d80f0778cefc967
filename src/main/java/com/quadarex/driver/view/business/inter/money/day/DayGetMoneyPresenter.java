/*
 * Loads a day's payment records a page at a time and chooses which layout the view shows.
 * Pull-down resets the page counter to one and shows the loading layout, and load-more keeps the
 * counter. Both go through one request method whose callback fills the header, replaces or extends
 * the list, and stops the refresh indicator.
 */
package com.quadarex.driver.view.business.inter.money.day;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.DayMoneyEntity;
import com.quadarex.driver.entity.inter.DayMoneyListEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DayGetMoneyPresenter extends BasePresenter {
    private DayGetMoneyModel mModel;
    /**
     * Next page to request; starts at 1, is reset by pull-down and advances only after a page with
     * rows arrives.
     */
    private int page = 1;

    public DayGetMoneyPresenter(Context context) {
        super(context);
        mModel = new DayGetMoneyModel(context);
    }

    public void getDayMoneyListPullDown(Date collectionDate,
                                        final DayGetMoneyView view) {
        page = 1;
        view.showLoadingLayout();
        getDayMoneyList(collectionDate, view);
    }

    public void getDayMoneyListLoadMore(Date collectionDate,
                                        final DayGetMoneyView view) {
        getDayMoneyList(collectionDate, view);
    }

    private void getDayMoneyList(Date collectionDate, final DayGetMoneyView view) {
        final int requestPage = page;
        // The date goes out as epoch milliseconds in decimal, e.g. a getTime of 86400000 is sent
        // as "86400000".
        mModel.getDayMoneyList(collectionDate.getTime() + "", page,
                new HttpRequestCallBack(mContext, TypeToken.get(DayMoneyListEntity.class)) {

                    @Override
                    public void onSuccess(HttpClientEntity httpClientEntity) {
                        // Ignores a reply whose page no longer matches the counter: if pull-down
                        // resets page to 1 while a page-2 request is in flight, the late page-2
                        // reply is dropped rather than appended.
                        if (requestPage != page) {
                            return;
                        }
                        DayMoneyListEntity dayMoneyListEntity = (DayMoneyListEntity) httpClientEntity.getObj();
                        if (dayMoneyListEntity != null) {
                            // The header is updated from every non-null reply, before the total
                            // count is checked.
                            view.getTitleDataSuccess(dayMoneyListEntity);
                            List<DayMoneyEntity> dayMoneyEntityList = dayMoneyListEntity.getDayMoneyList();
                            if (dayMoneyListEntity.getTotalCount() > 0) {
                                if (dayMoneyEntityList != null && dayMoneyEntityList.size() > 0) {
                                    // Page 1 replaces the list; later pages are appended to the
                                    // list the view currently returns, or to a new one when it
                                    // returns null.
                                    if (page == 1) {
                                        view.showContentLayout();
                                        view.refreshListData(dayMoneyEntityList);
                                    } else {
                                        List<DayMoneyEntity> currentGroupList = view.getCurrentGroupList();
                                        if (currentGroupList == null) {
                                            currentGroupList = new ArrayList<>();
                                        }
                                        currentGroupList.addAll(dayMoneyEntityList);
                                        view.refreshListData(currentGroupList);
                                    }
                                    // E.g. after page 1 arrives with rows, page becomes 2, so the
                                    // next pull-up asks for page 2.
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
