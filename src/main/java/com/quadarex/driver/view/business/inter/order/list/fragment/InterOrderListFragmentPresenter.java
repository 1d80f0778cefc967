/*
 * Pages through one tab's group orders. A pull-down resets page to 1, increments a generation
 * counter and shows the loading layout; a load-more increments page. Both call getGroupOrderList,
 * which captures the page and the generation when the request is sent. Replies from an older
 * generation are dropped, page 1 replaces the rows, and later pages are appended to the rows
 * already shown. The first non-empty result of any type posts an event that tells the activity
 * which tab to select.
 */
package com.quadarex.driver.view.business.inter.order.list.fragment;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;
import com.quadarex.driver.entity.inter.InterGroupOrderListEntity;
import com.quadarex.driver.event.InterOrderListExecuteEvent;
import com.quadarex.driver.event.InterOrderListFinishEvent;
import com.quadarex.driver.event.InterOrderListWaitEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.inter.order.list.InterOrderListActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class InterOrderListFragmentPresenter extends BasePresenter {

    private final InterOrderListFragmentModel mModel;
    /**
     * The next page to request: pull-down resets it to 1, and each load-more adds 1 before
     * sending.
     */
    private int page = 1;
    /**
     * Incremented on each pull-down; success callbacks compare it with their captured value.
     * Example: a pull-down at generation 1 followed by a date change at generation 2 makes the
     * generation-1 reply return early.
     */
    private int mRequestGeneration = 0;

    public InterOrderListFragmentPresenter(Context context) {
        super(context);

        mModel = new InterOrderListFragmentModel(context);

    }


    /**
     * 获取车队列表数据下拉刷新
     */
    public void getGroupOrderListPullDown(int type,String time ,InterOrderListFragmentView fragmentView) {
        page = 1;
        mRequestGeneration++;
        fragmentView.showLoadingLayout();
        getGroupOrderList(type,time ,fragmentView);
    }

    /**
     * 获取车队列表数据加载更多
     */
    public void getGroupOrderListLoadMore(int type,String time,InterOrderListFragmentView fragmentView) {

        page++;
        getGroupOrderList(type,time, fragmentView);
    }

    private void getGroupOrderList(int type,String time, InterOrderListFragmentView fragmentView) {
        // Captured as finals because page and mRequestGeneration can change before the reply
        // arrives.
        final int requestPage = page;
        final int requestGeneration = mRequestGeneration;
        mModel.getGroupOrderList(type, page,time, new HttpRequestCallBack(mContext, TypeToken.get(InterGroupOrderListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity entity) {

                if (requestGeneration != mRequestGeneration) {
                    return;
                }

                InterGroupOrderListEntity contentEntity = (InterGroupOrderListEntity) entity.getObj();

                if (contentEntity != null) {

                    List<InterGroupListItemEntity> groupList = contentEntity.getGroupList();


                    // A totalCount of 0 shows the no-data layout, whatever page was requested.
                    if (contentEntity.getTotalCount()>0) {
                        if (groupList != null && groupList.size() > 0) {
                            checkFirstData(type);

                            if (requestPage == 1) {
                                fragmentView.showContentLayout();
                                fragmentView.refreshGroupOrderListData(true, groupList);


                            } else {
                                // For page 2 and beyond, the new rows are added to the list the
                                // adapter already holds, and the combined list is passed back with
                                // isRefresh false.
                                List<InterGroupListItemEntity> currentGroupList = fragmentView.getCurrentGroupList();

                                if (currentGroupList == null) {
                                    currentGroupList = new ArrayList<>();
                                }

                                currentGroupList.addAll(groupList);
                                fragmentView.refreshGroupOrderListData(false, currentGroupList);
                            }

                        } else {

                            // An empty page after the first leaves the rows already shown in
                            // place.
                            if (requestPage == 1) {
                                fragmentView.showNoDataLayout();
                            }
                        }
                    }else {
                        fragmentView.showNoDataLayout();
                    }

                } else {

                    fragmentView.showNoDataLayout();
                }

                // Runs after every non-stale successful reply, so the pull indicator stops.
                fragmentView.onCompleteRefresh();

            }

            @Override
            public void onError(HttpClientEntity entity) {

                fragmentView.showErrorLayout(entity.getMessage());
                fragmentView.onCompleteRefresh();
            }
        });
    }

    /**
     * Posts at most one event while the flag stays false, so the first type that returns data
     * picks the page; the flag is reset only in the activity's onDestroy.
     */
    private void checkFirstData(int type) {

        if (!InterOrderListActivity.isFirstData) {
            if (type == InterOrderListFragment.TYPE_EXECUTING) {
                EventBus.getDefault().post(new InterOrderListExecuteEvent());

            } else if (type == InterOrderListFragment.TYPE_WAIT) {
                EventBus.getDefault().post(new InterOrderListWaitEvent());

            } else {
                // Any type other than executing or waiting, including TYPE_FINISH, posts the
                // finish event.
                EventBus.getDefault().post(new InterOrderListFinishEvent());

            }

            InterOrderListActivity.isFirstData = true;
        }

    }

}
