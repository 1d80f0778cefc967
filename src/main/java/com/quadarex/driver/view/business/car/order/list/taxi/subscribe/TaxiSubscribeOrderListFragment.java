/*
 * Shows a pull-to-refresh list of the driver's orders and draws whichever of the loading, content,
 * no-data or error states the presenter picks. A full reload from page one runs when the view is
 * first created, on pull-down, on either retry button and on three EventBus events. Pull-up asks
 * the presenter for the next page instead. Tapping a row opens one of three screens, chosen by the
 * order's status, depart type and trip status. The fragment registers with EventBus in initView
 * and unregisters in onDestroy.
 */
package com.quadarex.driver.view.business.car.order.list.taxi.subscribe;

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
import com.quadarex.driver.event.StartOderEvent;
import com.quadarex.driver.event.TripFinishEvent;
import com.quadarex.driver.view.adapter.TaxiOrderListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.order.detail.OrderDetailActivity;
import com.quadarex.driver.view.business.car.order.detail.subscribe.SubscribeOrderDetailActivity;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * The presenter reaches this fragment only through the TaxiSubscribeOrderListView interface; the
 * other interfaces receive row taps, refresh gestures and button clicks.
 */
public class TaxiSubscribeOrderListFragment extends BaseFragment implements TaxiSubscribeOrderListView,
        OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>,
        View.OnClickListener {
    private TaxiSubscribeOrderListPresenter mPresenter;

    private View rootView;
    private PullToRefreshRecyclerView mPullToRecyclerView;
    private RecyclerView mRecyclerView;
    private TaxiOrderListAdapter mAdapter;

    /**
     * Each show* method makes one of the four state views (these three layouts and the list)
     * visible and hides the other three.
     */
    private View errorLayout, loadingLayout, noDataLayout, NoDataBtn;
    private TextView errorTextView;
    private AnimationDrawable loadingAnim;

    @Override
    public View initView(LayoutInflater inflater, Bundle savedInstanceState) {
        rootView = View.inflate(mContext, R.layout.fragment_taxi_order_list, null);
        initViews();
        EventBus.getDefault().register(this);
        mPresenter = new TaxiSubscribeOrderListPresenter(getActivity());
        // The first load uses the pull-down path, so the page is reset to 1 and the loading layout
        // appears before the request is sent.
        mPresenter.getMyOrderListPullDown(this);
        return rootView;
    }

    private void initViews() {
        initCommonView();
        mPullToRecyclerView = (PullToRefreshRecyclerView) rootView.findViewById(R.id.mPullToRecyclerView);
        // BOTH enables both gestures, so pulling down calls onPullDownToRefresh and pulling up
        // calls onPullUpToRefresh.
        mPullToRecyclerView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRecyclerView.setOnRefreshListener(this);
        mRecyclerView = mPullToRecyclerView.getRefreshableView();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with no data, so getCurrentInfoList returns null until the first page
        // arrives; the presenter then appends to a new list.
        mAdapter = new TaxiOrderListAdapter(getActivity(), null);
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
        // The cast throws ClassCastException unless the loading image's drawable in the layout is
        // an AnimationDrawable.
        loadingAnim = (AnimationDrawable) loadingImageView.getDrawable();
        rootView.findViewById(R.id.retryBtn).setOnClickListener(this);
        NoDataBtn.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        List<OrderEntity> list = mAdapter.getDataList();
        // Returns without action when the adapter has no list yet or the tapped row holds a null
        // order.
        if (list == null || list.get(position) == null) {
            return;
        }
        OrderEntity entity = list.get(position);
        // Going orders that are subscribe orders with an unstarted trip open the subscribe detail
        // screen; other going orders open the trip screen; all remaining orders open the plain
        // order detail.
        if(OrderUtils.isGoingOrder(entity.getStatus())){
            if (OrderUtils.isSubscribeOrder(entity.getDepartType()) && OrderUtils.isUnStart(entity.getTripStatus())) {
                SubscribeOrderDetailActivity.startThisActivity(getContext(),entity.getOrderNo());
            } else {
                TripActivity.startThisActivity(mContext, "TaxiCar", entity.getOrderNo());
            }
        }else{
            OrderDetailActivity.startThisActivity(getActivity(), entity.getOrderNo());
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMyOrderListPullDown(this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        mPresenter.getMyOrderListLoadMore(this);
    }

    @Override
    public void refreshMyOrderListData(List<OrderEntity> list) {
        mAdapter.refreshData(list);
    }

    @Override
    public List<OrderEntity> getCurrentInfoList() {
        if (mAdapter != null && mAdapter.getDataList() != null) {
            return mAdapter.getDataList();
        }
        return null;
    }

    @Override
    public void onCompleteRefresh() {
        mPullToRecyclerView.onRefreshComplete();
    }

    @Override
    public void showLoadingLayout() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The animation start is posted to the view's queue, so it runs after the now-visible
        // layout is processed rather than during this call.
        loadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        errorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        // The null checks on the list view here and in the other show* methods differ from the
        // unchecked state views.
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
        // Stopping the animation here pairs with the start in showLoadingLayout once the list
        // takes over.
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

    @Override
    public void showErrorLayout(String errorMessage) {
        // The message is either the server's error text or the fixed string the presenter passes
        // when the response holds no object.
        errorTextView.setText(errorMessage);
        errorLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        if (mPullToRecyclerView != null) {
            mPullToRecyclerView.setVisibility(View.GONE);
        }
        loadingAnim.stop();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Fragments that are hidden or shown with a transaction get no pause or resume calls of
        // their own, so they are forwarded here.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Both buttons do the same full reload, which resets the page and shows the loading
        // layout.
        switch (v.getId()) {
            case R.id.retryBtn:
            case R.id.NoDataBtn:
                mPresenter.getMyOrderListPullDown(this);
                break;
        }
    }

    /**
     * greenrobot EventBus delivers events to these onEvent methods by name and parameter type.
     * Each of the three events triggers the same reload from page one.
     */
    public void onEvent(CancelOrderSuccessEvent event) {
        mPresenter.getMyOrderListPullDown(this);
    }

    public void onEvent(TripFinishEvent event) {
        mPresenter.getMyOrderListPullDown(this);
    }

    public void onEvent(StartOderEvent event) {
        mPresenter.getMyOrderListPullDown(this);
    }

    @Override
    public void onDestroy() {
        // Unregistering stops event delivery to a destroyed fragment; otherwise the bus would keep
        // a reference to it.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
