/*
 * Shows the driver's net-car orders in a pull-to-refresh list split across four status tabs,
 * handing all loading to NetCarOrderListPresenter and acting as its NetCarOrderListView. The
 * selected tab is held in currentTripStatus. Tab clicks, pull-down, the retry hook and a
 * NetCarOrderRefreshEvent all reload page one for that status, while pull-up asks the presenter
 * for the next page. The presenter calls back into the show*Layout methods to switch panels and
 * into refreshMyOrderListData to replace the rows. Tapping a row opens either the order detail
 * screen or the trip screen, depending on the order's status.
 */
package com.quadarex.driver.view.business.netcar.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.entity.netcar.NetCarOrderEntity;
import com.quadarex.driver.event.NetCarOrderRefreshEvent;
import com.quadarex.driver.utils.NumberAgent;
import com.quadarex.driver.view.adapter.NetCarOrderListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.netcar.order.detail.NetCarOrderDetailActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class NetCarOrderListActivity extends SecondaryActivity implements NetCarOrderListView,
        PullToRefreshBase.OnRefreshListener2, OnItemClickListener, View.OnClickListener {

    //Manager
    private LinearLayoutManager mManager;

    //View
    private RecyclerView mRecyclerView;
    /**
     * Tab labels whose selected state is kept in step with currentTripStatus by selectTab.
     */
    private TextView tvWait, tvGoing, tvFinish, tvOrderCancel;
    private PullToRefreshRecyclerView mPullToRefreshList;
    /**
     * Overlay panels for errors, empty results and loading; each show*Layout method makes one of
     * them, or the list, visible and hides the others.
     */
    private View innerErrorLayout, innerNoDataLayout, innerLoadingLayout;
    private AnimationDrawable cLoadingAnim;

    //Adapter
    private NetCarOrderListAdapter mAdapter;

    //Presenter
    private NetCarOrderListPresenter mPresenter;

    /**
     * Passed unchanged to the presenter and then sent as the tripStatus request parameter.
     */
    private static final int TRIP_STATUS_WAIT = 1;
    private static final int TRIP_STATUS_GOING = 2;
    private static final int TRIP_STATUS_FINISH = 3;
    private static final int TRIP_STATUS_CANCEL = 4;

    /**
     * Read by selectTab inside assignViews, so its starting value decides which tab is highlighted
     * when the screen opens.
     */
    private int currentTripStatus = TRIP_STATUS_WAIT;

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, NetCarOrderListActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_net_car_order_list);
        // The views must be assigned before initData, because the presenter at once calls
        // showLoadingLayout, which uses innerLoadingLayout and cLoadingAnim.
        assignViews();
        setTitleView(UserEntity.getInstance().getProviderName());
        mPresenter = new NetCarOrderListPresenter(this);
        initData();
        // Registered here and unregistered in onDestroy, so refresh events reach only a live
        // screen.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        mPresenter.getOrderListPullDown(currentTripStatus, this);
    }

    /**
     * Clears all four tabs first, then selects the one matching currentTripStatus; a value outside
     * 1..4 leaves no tab selected.
     */
    public void selectTab() {
        tvWait.setSelected(false);
        tvGoing.setSelected(false);
        tvFinish.setSelected(false);
        tvOrderCancel.setSelected(false);
        if (currentTripStatus == TRIP_STATUS_WAIT) {
            tvWait.setSelected(true);
        } else if (currentTripStatus == TRIP_STATUS_GOING) {
            tvGoing.setSelected(true);
        } else if (currentTripStatus == TRIP_STATUS_FINISH) {
            tvFinish.setSelected(true);
        } else if (currentTripStatus == TRIP_STATUS_CANCEL) {
            tvOrderCancel.setSelected(true);
        }
    }

    private void assignViews() {
        innerNoDataLayout = findViewById(R.id.innerNoDataLayout);
        innerLoadingLayout = findViewById(R.id.innerLoadingLayout);
        innerErrorLayout = findViewById(R.id.innerErrorLayout);

        // The empty and error panels show no button of their own here.
        innerNoDataLayout.findViewById(R.id.NoDataBtn).setVisibility(View.GONE);
        innerErrorLayout.findViewById(R.id.retryBtn).setVisibility(View.GONE);

        ImageView loadingImageView = (ImageView) findViewById(R.id.loadingImageView);
        // The cast requires the image's drawable to be an AnimationDrawable, otherwise a
        // ClassCastException is thrown. Starting it is deferred with post until the UI thread
        // handles the view's queue.
        cLoadingAnim = (AnimationDrawable) loadingImageView.getDrawable();
        loadingImageView.post(new Runnable() {
            public void run() {
                cLoadingAnim.run();
            }
        });


        tvWait = (TextView) findViewById(R.id.tvWait);
        tvGoing = (TextView) findViewById(R.id.tvGoing);
        tvFinish = (TextView) findViewById(R.id.tvFinish);
        tvOrderCancel = (TextView) findViewById(R.id.tvOrderCancel);

        mPullToRefreshList = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshList);

        selectTab();

        tvWait.setOnClickListener(this);
        tvGoing.setOnClickListener(this);
        tvFinish.setOnClickListener(this);
        tvOrderCancel.setOnClickListener(this);

        //init PullToRefreshRecyclerView
        mPullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshList.setOnRefreshListener(this);
        mRecyclerView = mPullToRefreshList.getRefreshableView();
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);

        // The adapter starts with no list; rows arrive only through refreshMyOrderListData.
        mAdapter = new NetCarOrderListAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onRetryClick() {
        initData();
    }

    @Override
    public void refreshMyOrderListData(List<NetCarOrderEntity> list) {
        mAdapter.refreshData(list);
    }

    @Override
    public List<NetCarOrderEntity> getCurrentInfoList() {
        // Returns null when there is no adapter or no list yet; the presenter then starts a new
        // list before appending a later page.
        if (mAdapter != null && mAdapter.getDataList() != null)
            return mAdapter.getDataList();
        return null;
    }

    @Override
    public void onCompleteRefresh() {
        // Releases the pull indicator; the presenter calls this when the newest request finishes,
        // whether it succeeds or fails.
        mPullToRefreshList.onRefreshComplete();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Pull-down restarts at page one for the current tab.
        mPresenter.getOrderListPullDown(currentTripStatus, this);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Pull-up fetches the presenter's current page for the current tab, and the result is
        // appended to the rows.
        mPresenter.getOrderListLoadMore(currentTripStatus, this);
    }

    @Override
    public void onItemClick(View view, int position) {
        // The position indexes the adapter's current list, which is the list last passed to
        // refreshMyOrderListData.
        NetCarOrderEntity entity = mAdapter.getDataList().get(position);

        // Finished or cancelled orders, and orders whose trip is finished, open the detail screen;
        // all others open the trip screen tagged "NetCar".
        int status = NumberAgent.parserInt(entity.getStatus());
        if (OrderUtils.isFinish(status) || OrderUtils.isCancel(status) ||
                OrderUtils.isTripFinish(NumberAgent.parserInt(entity.getTripStatus()))) {
            NetCarOrderDetailActivity.startThisActivity(this, entity.getOrderNo());
        } else {
            TripActivity.startThisActivity(mContext, "NetCar", entity.getOrderNo());
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvWait:
                // Clicking the tab that is already selected does nothing; otherwise each case sets
                // the status, re-highlights the tabs and reloads page one.
                if (currentTripStatus == TRIP_STATUS_WAIT) return;
                currentTripStatus = TRIP_STATUS_WAIT;
                selectTab();
                mPresenter.getOrderListPullDown(currentTripStatus,this);
                break;

            case R.id.tvGoing:
                if (currentTripStatus == TRIP_STATUS_GOING) return;
                currentTripStatus = TRIP_STATUS_GOING;
                selectTab();
                mPresenter.getOrderListPullDown(currentTripStatus,this);
                break;

            case R.id.tvFinish:
                if (currentTripStatus == TRIP_STATUS_FINISH) return;
                currentTripStatus = TRIP_STATUS_FINISH;
                selectTab();
                mPresenter.getOrderListPullDown(currentTripStatus,this);
                break;

            case R.id.tvOrderCancel:
                if (currentTripStatus == TRIP_STATUS_CANCEL) return;
                currentTripStatus = TRIP_STATUS_CANCEL;
                selectTab();
                mPresenter.getOrderListPullDown(currentTripStatus,this);
                break;

            default:
                break;
        }
    }

    @Override
    public void showContentLayout() {
        // Showing the list also stops the loading animation started by showLoadingLayout.
        if (mPullToRefreshList != null) {
            mPullToRefreshList.setVisibility(View.VISIBLE);
        }
        innerErrorLayout.setVisibility(View.GONE);
        innerLoadingLayout.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
        cLoadingAnim.stop();
    }

    @Override
    public void showErrorLayout() {
        innerErrorLayout.setVisibility(View.VISIBLE);
        innerLoadingLayout.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
        if (mPullToRefreshList != null) {
            mPullToRefreshList.setVisibility(View.GONE);
        }
        cLoadingAnim.stop();
    }

    @Override
    public void showNoDataLayout() {
        innerNoDataLayout.setVisibility(View.VISIBLE);
        innerErrorLayout.setVisibility(View.GONE);
        innerLoadingLayout.setVisibility(View.GONE);
        if (mPullToRefreshList != null) {
            mPullToRefreshList.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLoadingLayout() {
        innerLoadingLayout.setVisibility(View.VISIBLE);
        // Starting the animation is posted so that it runs after the panel has been made visible.
        innerLoadingLayout.post(new Runnable() {
            @Override
            public void run() {
                cLoadingAnim.start();
            }
        });
        innerErrorLayout.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
        if (mPullToRefreshList != null) {
            mPullToRefreshList.setVisibility(View.GONE);
        }
    }

    /**
     * EventBus delivers NetCarOrderRefreshEvent to this method by its onEvent name; it reloads
     * page one of the current tab.
     */
    public void onEvent(NetCarOrderRefreshEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
