/*
 * Loads a paged schedule list for a fragment in two variants, one parsed as
 * InterScheduleListEntity and one as InterScheduleListProvideIdEntity, and sends cancel requests
 * for an order. The pull-down entry points reset the page to 1 and bump the generation before
 * fetching, while the load-more entry points fetch the current page as it stands. Each request
 * captures the page and generation it was sent with, and its reply is dropped unless both still
 * match. A reply that carries items advances the page by one: page 1 replaces the view's data, and
 * later pages are merged into what the view already holds.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule.fragment;

import android.content.Context;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterScheduleGroupListEntity;
import com.quadarex.driver.entity.inter.InterScheduleGroupListProviderIDEntity;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.List;

public class ItemScheduleFragmentPresenter extends BasePresenter{
    private final ItemScheduleFragmentModel mModel;
    /**
     * Next page to request, starting at 1; it advances only after a non-stale reply that carries
     * items.
     */
    private int page = 1;
    /**
     * Bumped on every pull-down so replies to requests sent before it are ignored.
     */
    private int generation;

    public ItemScheduleFragmentPresenter(Context context) {
        super(context);
        mModel = new ItemScheduleFragmentModel(context);
    }
    /**
     * Resets paging and marks all older in-flight replies as stale, then shows the loading layout
     * and fetches page 1.
     */
    public void getScheduleListPullDown(int orderStatus,String myDepartTime,final ItemScheduleFragmentView view){

        //下拉刷新第一页
        page = 1;
        generation++;
        view.showLoadingLayout();
        getScheduleList(orderStatus, myDepartTime, view);
    }
    /**
     * Fetches whatever page is current, so after a successful page 1 this asks for page 2; it
     * changes neither page nor generation.
     */
    public void getScheduleListLoadMore(int orderStatus,String myDepartTime,final ItemScheduleFragmentView view){
        getScheduleList(orderStatus, myDepartTime, view);
    }

    public void getScheduleListPullDownProvideId(int orderStatus,String myDepartTime,final ItemScheduleFragmentView view){

        Log.e("www","getScheduleListPullDownProvideId:"+"myDepartTime:"+myDepartTime);

        //下拉刷新第一页
        page = 1;
        generation++;
        view.showLoadingLayout();
        getScheduleListProvideId(orderStatus, myDepartTime, view);
    }

    public void getScheduleListProviderIdLoadMore(int orderStatus,String myDepartTime,final ItemScheduleFragmentView view){
        getScheduleListProvideId(orderStatus, myDepartTime, view);
    }

    /**
     * Sends the request with the captured page, then in the reply checks for staleness, replaces
     * or merges the data, advances the page and ends the refresh.
     */
    private void getScheduleList(int orderStatus,String myDepartTime, final ItemScheduleFragmentView view) {
        final int requestedPage = page;
        final int requestedGeneration = generation;
        mModel.getInterScheduleList(orderStatus, requestedPage, 1,myDepartTime, new HttpRequestCallBack(mContext, TypeToken.get(InterScheduleListEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                // Example: two load-mores both capture page 2; the first reply raises page to 3,
                // so the second sees 2 != 3 and is dropped. A pull-down during a load-more bumps
                // generation, so the older reply is dropped as well. Dropped replies return before
                // onCompleteRefresh.
                if (requestedPage != page || requestedGeneration != generation) {
                    return;
                }
                InterScheduleListEntity data = (InterScheduleListEntity) httpClientEntity.getObj();
                if (data != null){
                    if (data.getTotalCount() > 0){
                        List<InterScheduleGroupListEntity> groupOrderList = data.getGroupOrderList();
                        if (groupOrderList != null && groupOrderList.size() > 0){
                            // Page 1 replaces the view's data outright. Later pages are appended
                            // to the group list the view currently holds, with the total and page
                            // counts taken from the newest reply.
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshScheduleData(data);
                            }else {
                                InterScheduleListEntity currentData = view.getCurrentScheduleData();
                                if (currentData == null) {
                                    // When the view holds nothing yet, a new entity serves as the
                                    // base for the merge.
                                    currentData = new InterScheduleListEntity();
                                }
                                currentData.setTotalCount(data.getTotalCount());
                                currentData.setPageCount(data.getPageCount());
                                currentData.getGroupOrderList().addAll(groupOrderList);
                                view.refreshScheduleData(currentData);
                            }
                            // The page advances only here, so a reply with a zero total, a null
                            // body or an empty list makes the next load-more ask for the same page
                            // again.
                            page++;
                        }
                    }else{
                        // A zero total shows the empty layout whichever page was requested.
                        view.showNoDataLayout();
                    }
                }else{
                    view.showNoDataLayout();
                }
                // Reached for every non-stale reply, including one whose list is null or empty.
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                // On failure only the error layout is shown, and the page is left unchanged.
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }

    /**
     * Same flow as getScheduleList, but it reads getOrderList and refreshes through the ProviderId
     * view methods, with two differences noted below.
     */
    private void getScheduleListProvideId(int orderStatus,String myDepartTime, final ItemScheduleFragmentView view) {
        final int requestedPage = page;
        final int requestedGeneration = generation;
        mModel.getInterScheduleListProviderId(orderStatus, requestedPage, 1,myDepartTime, new HttpRequestCallBack(mContext, TypeToken.get(InterScheduleListProvideIdEntity.class)) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                if (requestedPage != page || requestedGeneration != generation) {
                    return;
                }
                InterScheduleListProvideIdEntity data = (InterScheduleListProvideIdEntity) httpClientEntity.getObj();
                if (data != null){
                    if (data.getTotalCount() > 0){
                        List<InterScheduleGroupListProviderIDEntity> groupOrderList = data.getOrderList();
                        if (groupOrderList != null && groupOrderList.size() > 0){
                            if (page == 1) {
                                view.showContentLayout();
                                view.refreshScheduleDataProviderId(data);
                                // Only the first page also calls initListMode, after the data has
                                // been handed to the view.
                                view.initListMode();
                            }else {
                                InterScheduleListProvideIdEntity currentData = view.getCurrentScheduleDataProviderId();
                                if (currentData == null) {
                                    currentData = new InterScheduleListProvideIdEntity();
                                }

                                // Stops once the held list already has at least the total count.
                                // With 20 held and a total of 20, the reply is not appended, the
                                // page is not advanced and the refresh ends here.
                                if (currentData.getOrderList().size()>=data.getTotalCount()){
                                    view.onCompleteRefresh();
                                    return;
                                }

                                currentData.setTotalCount(data.getTotalCount());
                                currentData.setPageCount(data.getPageCount());
                                currentData.getOrderList().addAll(data.getOrderList());
                                view.refreshScheduleDataProviderId(currentData);
                            }
                            page++;
                        }
                    }else{
                        view.showNoDataLayout();
                    }
                }else if (page == 1){
                    view.showNoDataLayout();
                }
                view.onCompleteRefresh();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {
                view.showErrorLayout(httpClientEntity.getMessage());
            }
        });
    }


    //取消呼叫
    public void cancelAssign(String orderId,final ItemScheduleFragmentView view) {
        // Passes true to the callback, unlike the list requests. Only success reaches the view,
        // through cancelAssignSuccess.
        mModel.cancelAssign(orderId,new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.cancelAssignSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }

    //取消呼叫
    public void cancelAssignProviderId(String orderId,final ItemScheduleFragmentView view) {
        // Same as cancelAssign but goes through the model's ProviderId call; both report to the
        // same cancelAssignSuccess.
        mModel.cancelAssignProviderId(orderId,new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                view.cancelAssignSuccess();
            }

            @Override
            public void onError(HttpClientEntity httpClientEntity) {

            }
        });
    }


}
