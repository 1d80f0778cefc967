/*
 * Shows the now-order list in a pull-to-refresh RecyclerView and swaps between loading, content,
 * empty and error layouts. Creating the view starts a first load through
 * TaxiNowOrderListPresenter. That presenter calls back through TaxiNowOrderListView to fill the
 * adapter, read the adapter's list for appending, pick a layout and end the refresh gesture.
 * Pulling down, the retry and no-data buttons, and the cancel-order and trip-finish EventBus
 * events all reload from page 1. Pulling up asks for the next page. Tapping an order opens the
 * trip screen when its status counts as ongoing, and otherwise opens the order detail screen.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.now;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseFragment;
import com.quadarex.driver.entity.OrderEntity;
import com.quadarex.driver.event.CancelOrderSuccessEvent;
import com.quadarex.driver.event.TripFinishEvent;
import com.quadarex.driver.view.adapter.TaxiOrderListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class TaxiNowOrderListFragment extends BaseFragment implements TaxiNowOrderListView, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>, View.OnClickListener{

    private TaxiNowOrderListPresenter mPresenter;

    private View rootView;
    private PullToRefreshRecyclerView mPullToRecyclerView;
    private RecyclerView mRecyclerView;
    private TaxiOrderListAdapter mAdapter;

    /**
     * Exactly one of these state layouts, or the list itself, is visible at a time. Each show
     * method sets all the others to GONE.
     */
    private View errorLayout, loadingLayout, noDataLayout, NoDataBtn;
    private TextView errorTextView;
    private AnimationDrawable loadingAnim;

    /**
     * The order matters. Views must exist before the presenter's first call, because
     * getMyOrderListPullDown immediately calls showLoadingLayout.
     */
    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = View.inflate(mContext, R.layout.fragment_taxi_order_list, null);
        initViews();
        EventBus.getDefault().register(this);
        mPresenter = new TaxiNowOrderListPresenter(getActivity());
        mPresenter.getMyOrderListPullDown(this);
        return rootView;
    }

    private void initViews(){
        initCommonView();
        mPullToRecyclerView = (PullToRefreshRecyclerView)rootView.findViewById(R.id.mPullToRecyclerView);
        // BOTH enables the pull-down and pull-up gestures, which map to reloading page 1 and
        // loading the next page.
        mPullToRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPullToRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter starts with null data. getCurrentInfoList therefore returns null until the
        // first successful page arrives.
        mAdapter = new TaxiOrderListAdapter(getActivity() , null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initCommonView() {
        errorLayout = rootView.findViewById(R.id.errorLayout);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        noDataLayout = rootView.findViewById(R.id.noDataLayout);
        NoDataBtn = rootView.findViewById(R.id.NoDataBtn);
        errorTextView = (TextView) rootView.findViewById(R.id.errorTextView);
        ImageView loadingImageView = (ImageView) rootView.findViewById(R.id.loadingImageView);
        // The cast assumes the layout's loading image uses an animation-list drawable.
        loadingAnim = (AnimationDrawable) loadingImageView.getDrawable();
        rootView.findViewById(R.id.retryBtn).setOnClickListener(this);
        NoDataBtn.setOnClickListener(this);
    }

    /**
     * The item is read from the adapter's current list by the clicked position. Both target
     * screens receive only the order number.
     */
    @Override
    public void onItemClick(View view, int position) {
        List<OrderEntity> dataList = mAdapter.getDataList();
        if (dataList != null && dataList.get(position) != null) {
            OrderEntity orderEntity = dataList.get(position);
            // Orders whose status OrderUtils treats as in progress open TripActivity with the
            // "TaxiCar" label; every other status opens the detail screen.
            if (OrderUtils.isGoingOrder(orderEntity.getStatus())) {
                TripActivity.startThisActivity(mContext, "TaxiCar", orderEntity.getOrderNo());
            } else {
                OrderDetailActivity.startThisActivity(getActivity() , orderEntity.getOrderNo());
            }
        }
    }

    /**
     * Resets to page 1 and shows the loading layout over the list while the request runs.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMyOrderListPullDown(this);
    }

    /**
     * Requests the presenter's current page without resetting it or showing the loading layout.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMyOrderListLoadMore(this);
    }



    /**
     * Replaces the adapter's data with the given list. The presenter passes either a fresh first
     * page or the current list plus the appended page.
     */
    @Override
    public void refreshMyOrderListData(List<OrderEntity> list) {
        mAdapter.refreshData(list);
    }

    /**
     * Returns the adapter's own list so the presenter can append to it, or null before any data
     * has been set.
     */
    @Override
    public List<OrderEntity> getCurrentInfoList() {
        if (mAdapter != null && mAdapter.getDataList() != null) {
            return mAdapter.getDataList();
        }
        return null;
    }


    /**
     * Ends the pull gesture's spinner. The presenter calls this after every handled response,
     * success or error.
     */
    @Override
    public void onCompleteRefresh() {
        mPullToRecyclerView.onRefreshComplete();
    }

    @Override
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The animation is started from a posted runnable so it runs after the now-visible layout
        // has been handled on the UI thread.
        loadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (mPullToRecyclerView != null) {
            mPullToRecyclerView.setVisibility(View.GONE);
        }
    }


    @Override
    public void showContentLayout() {
        if (mPullToRecyclerView != null) {
            mPullToRecyclerView.setVisibility(View.VISIBLE);
        }
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        loadingAnim.stop();
    }

    @Override
    public void showNoDataLayout() {
        noDataLayout.setVisibility(View.VISIBLE);
        errorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        if (mPullToRecyclerView != null) {
            mPullToRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * The message comes either from the failed request's error entity or from the presenter's
     * fixed text for a response with no body object.
     */
    @Override
    public void showErrorLayout(String msg) {
        errorTextView.setText(msg);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (mPullToRecyclerView != null) {
            mPullToRecyclerView.setVisibility(View.GONE);
        }
        loadingAnim.stop();
    }



    /**
     * When the fragment is hidden or shown through a transaction, the pause/resume callbacks are
     * forwarded by hand, since hiding alone does not trigger them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){// 不在最前端界面显示
            onPause();
        }else{// 重新显示到最前端中
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Both buttons restart from page 1, so the loading layout replaces the no-data or error
     * layout.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.NoDataBtn:
            case R.id.retryBtn:
                mPresenter.getMyOrderListPullDown(this);
                break;
        }
    }

    /**
     * While registered, a cancelled or finished order triggers a full reload from page 1 so the
     * list reflects the new status.
     */
    public void onEvent(CancelOrderSuccessEvent event) {
        mPresenter.getMyOrderListPullDown(this);
    }

    public void onEvent(TripFinishEvent event) {
        mPresenter.getMyOrderListPullDown(this);
    }

    /**
     * Unregistering here pairs with the registration in initView.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
