/*
 * Shows the bus schedules for one selected day, with a date tab whose previous and next arrows
 * step the day and are switched off at the bounds held by SelectDateLimitEntity. Every date change
 * goes through resetPageData, which stores currentSelectDate, redraws the tab and asks
 * BusListPresenter to load that day. The presenter then calls back into the BusListView methods
 * here to switch between the loading, list, empty and error layouts and to hand over the list.
 * Pull-down refresh, the retry button, a date picked in SelectDateActivity and a
 * RefreshBusListEvent all reload through the same path.
 */
package com.quadarex.driver.view.business.bus.list;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.entity.bus.SelectDateLimitEntity;
import com.quadarex.driver.event.RefreshBusListEvent;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.adapter.BusListAdapter;
import com.quadarex.driver.view.adapter.listener.OnItemClickListener;
import com.quadarex.driver.view.business.bus.detail.BusDetailActivity;
import com.quadarex.driver.view.business.selectdate.SelectDateActivity;
import com.quadarex.driver.view.custom.PullToRefreshRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 类的功能描述  班次表
 */

public class BusListActivity extends SecondaryActivity implements View.OnClickListener, OnItemClickListener, PullToRefreshBase.OnRefreshListener2<RecyclerView>, BusListView {

    /**
     * Request code matched in onActivityResult to pick out the result of SelectDateActivity.
     */
    private static final int REQUEST_CODE_SELECT_DATE = 0x01;

    private TextView tvLastDay;
    private LinearLayout llDateTab;
    private TextView tvDateTab;
    private TextView tvNextDay;

    private PullToRefreshRecyclerView mPullToRefreshBusList;
    private RecyclerView mRecyclerView;
    private BusListAdapter mAdapter;
    private LinearLayoutManager mManager;
    private BusListPresenter mPresenter;
    /**
     * Main-thread handler used only to delay the empty layout; showContentLayout clears its queue,
     * so a pending empty layout can still be cancelled.
     */
    private Handler mHandler = new Handler();
    private View innerNoDataLayout;
    private View innerLoadingLayout;
    /**
     * Also the day reused by pull-down refresh, retry, the event reload and the day arrows.
     */
    private Date currentSelectDate;//当前列表显示日期数据
    private String lastCanSelectDateStr;//限制的最晚可选日期
    private Button NoDataBtnBus;//没有数据的回调
    private AnimationDrawable loadingAnim;//loadinganim

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, BusListActivity.class);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_list);
        mPresenter = new BusListPresenter(mContext);
        setTitleView("班次列表");

        // Views must be found before initData, because resetPageData writes to the date tab and
        // the presenter immediately calls showLoadingLayout.
        initViews();
        initData();
        // Paired with unregister in onDestroy; onEvent receives RefreshBusListEvent only while
        // registered.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        // Starts from the current device time, time of day included, which limitLeftTab compares
        // as a full instant.
        Date currentDate = Calendar.getInstance().getTime();

        resetPageData(currentDate);

    }

    /**
     * Order matters: the arrow limits are computed for the new date before the load starts.
     */
    private void resetPageData(Date currentDate) {
        this.currentSelectDate = currentDate;

        initDateTab(currentDate);

        loadPageData(currentDate);
    }

    private void loadPageData(Date currentDate) {
        // Goes through the pull-down path, so the presenter shows the loading layout before
        // requesting.
        mPresenter.getBusListPullDown(this, currentDate);
    }

    private void initViews() {

        findViews();

        // Only pulling from the start is enabled, so the gesture reaches onPullDownToRefresh.
        mPullToRefreshBusList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshBusList.setOnRefreshListener(this);

        mRecyclerView = mPullToRefreshBusList.getRefreshableView();
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);

        // Adapter starts with no data; the list arrives later through refreshMyOrderListData.
        mAdapter = new BusListAdapter(this, null);
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void initDateTab(Date currentDate) {
        tvDateTab.setText(TimeUtil.dateFormatToString(currentDate, "MM月dd日"));
        //判断是否打开 - 左侧箭头
        limitLeftTab(currentDate);
        //判断是否打开 - 右侧箭头
        limitRightTab(currentDate);
    }

    /**
     * The latest allowed day is formatted once as yyyy-MM-dd and cached, so later calls reuse that
     * string. Because both sides are day strings, the time of day of currentDate has no effect,
     * and the next arrow is disabled only when the shown day equals the limit day.
     */
    private void limitRightTab(Date currentDate) {
        if (TextUtils.isEmpty(lastCanSelectDateStr)) {
            SelectDateLimitEntity instance = SelectDateLimitEntity.getInstance();
            lastCanSelectDateStr = TimeUtil.dateFormatToString(instance.getLimitEndDate(), "yyyy-MM-dd");
        }

        String currentDateStr = TimeUtil.dateFormatToString(currentDate, "yyyy-MM-dd");
        //下一天
        boolean enabled = !currentDateStr.equals(lastCanSelectDateStr);
        tvNextDay.setEnabled(enabled);
    }

    private void limitLeftTab(Date currentDate) {
        boolean withLimit = false;// fasle代表当前日期大于或等于开始日期
        //前一天
        Date limitStartDate = SelectDateLimitEntity.getInstance().getLimitStartDate();
        // Compares full instants with the time of day included, so the previous arrow is disabled
        // only when currentDate is strictly earlier than the limit start.
        withLimit = currentDate.before(limitStartDate);
        boolean enabled = !withLimit;
        tvLastDay.setEnabled(enabled);
    }

    private void findViews() {
        tvLastDay = (TextView) findViewById(R.id.tvLastDay);
        llDateTab = (LinearLayout) findViewById(R.id.llDateTab);
        tvDateTab = (TextView) findViewById(R.id.tvDateTab);
        tvNextDay = (TextView) findViewById(R.id.tvNextDay);

        mPullToRefreshBusList = (PullToRefreshRecyclerView) findViewById(R.id.mPullToRefreshBusList);

        //无数据提示
        innerNoDataLayout = findViewById(R.id.innerNoDataLayout);
        ((TextView) innerNoDataLayout.findViewById(R.id.noDataTextView)).setText("没有需要验票的班次");
        ((ImageView) innerNoDataLayout.findViewById(R.id.noDataImageView)).setImageResource(R.drawable.bg_no_data);
        //无数据提示按钮
        NoDataBtnBus = (Button) findViewById(R.id.NoDataBtnBus);

        //loading
        innerLoadingLayout = findViewById(R.id.innerLoadingLayout);
        ImageView loadingImageView = (ImageView) innerLoadingLayout.findViewById(R.id.loadingImageView);
        // The cast throws ClassCastException unless the loading image's drawable is an
        // AnimationDrawable; showLoadingLayout starts it.
        loadingAnim = (AnimationDrawable) loadingImageView.getDrawable();

        //点击
        llDateTab.setOnClickListener(this);
        tvLastDay.setOnClickListener(this);
        tvNextDay.setOnClickListener(this);
        NoDataBtnBus.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {
        // Reloads the same day; the no-data button also lands here.
        resetPageData(currentSelectDate);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llDateTab://选择
                SelectDateActivity.startThisActivityForResult(this, REQUEST_CODE_SELECT_DATE);
                break;
            case R.id.tvLastDay:
                Date lastDay = lastDay();
                resetPageData(lastDay);
                break;
            case R.id.tvNextDay:
                Date nextDay = nextDay();
                resetPageData(nextDay);
                break;
            case R.id.NoDataBtnBus:
                onRetryClick();
                break;
        }
    }


    /**
     * Calendar.add rolls across month and year boundaries and keeps the time of day, so the first
     * of a month steps back to the last day of the previous month.
     */
    private Date lastDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentSelectDate);
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return calendar.getTime();
    }

    private Date nextDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentSelectDate);
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result or any other request code leaves the shown day unchanged.
        if (requestCode == REQUEST_CODE_SELECT_DATE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Date date = (Date) data.getSerializableExtra("date");
                resetPageData(date);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        List<BusEntity> dataList = mAdapter.getDataList();
        if (dataList != null) {
            // The position comes from the adapter and indexes its current list.
            BusEntity item = dataList.get(position);
            BusDetailActivity.startThisActivity(this, item);
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Reloads the stored day, not today.
        mPresenter.getBusListPullDown(this, currentSelectDate);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Fetches the same day again without showing the loading layout.
        mPresenter.getBusListLoadMore(this, currentSelectDate);
    }

    @Override
    public void onCompleteRefresh() {
        // Stops the pull indicator; the presenter calls this after both success and error.
        mPullToRefreshBusList.onRefreshComplete();
    }

    @Override
    public void refreshMyOrderListData(List<BusEntity> list) {
        mAdapter.refreshData(list);
        // Each new list is followed by a scroll that brings the next departures into view.
        jumpToFitListPosition();
    }

    /**
     * Only lists longer than four items are scrolled. Walking from the top, the first item whose
     * schedule is not today scrolls the list to the top and stops. Otherwise, the first item
     * scheduled after server time is shown with one earlier item above it. For example, with six
     * of today's buses where index 3 is the first still to come, the list starts at index 2; if
     * index 0 is already upcoming, max(-1, 0) keeps it at 0. If every item is today and already
     * past, the position is left alone.
     */
    private void jumpToFitListPosition() {
        List<BusEntity> dataList = mAdapter.getDataList();
        if (dataList != null && dataList.size() > 4) {
            // Server time, not device time, decides which buses are still to come.
            Date current = new Date(TimeUtil.getServerTime());
            for (int i = 0; i < dataList.size(); i++) {
                BusEntity busEntity = dataList.get(i);
                Date date = busEntity.getBusScheduleTime().getDate();
                boolean isToday = TimeUtil.isToday(date);
                if (!isToday) {
                    mManager.scrollToPositionWithOffset(0, 0);
                    break;
                }
                if (busEntity.getBusScheduleTime().getDate().after(current)) {
                    mManager.scrollToPositionWithOffset(Math.max(i - 1, 0), 0);
                    break;
                }
            }
        }
    }

    @Override
    public List<BusEntity> getCurrentInfoList() {
        // Null when there is no adapter or it holds no list.
        return mAdapter != null && mAdapter.getDataList() != null ? mAdapter.getDataList() : null;
    }

    @Override
    public void showNoDataLayout() {
        // The empty layout appears after 500 ms; if showContentLayout runs first, its
        // removeCallbacksAndMessages drops this runnable.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs the base content switch first, then hides the list in favour of the empty
                // layout.
                showContentLayout();
                innerLoadingLayout.setVisibility(View.GONE);
                mPullToRefreshBusList.setVisibility(View.GONE);
                innerNoDataLayout.setVisibility(View.VISIBLE);
            }
        }, 500);
    }

    @Override
    public void showLoadingLayout() {
        showContentLayout();
        // The animation start is posted to the view's queue, so it runs after the visibility
        // changes below take effect.
        innerLoadingLayout.post(new Runnable() {
            @Override
            public void run() {
                loadingAnim.start();
            }
        });
        innerNoDataLayout.setVisibility(View.GONE);
        mPullToRefreshBusList.setVisibility(View.GONE);
        innerLoadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showContentLayout() {
        // Cancels any delayed empty layout still pending from showNoDataLayout.
        mHandler.removeCallbacksAndMessages(null);
        super.showContentLayout();
        innerLoadingLayout.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
        mPullToRefreshBusList.setVisibility(View.VISIBLE);
    }

    @Override
    public void showErrorLayout() {
        // Hides all three inner layouts, so only the base error display remains.
        super.showErrorLayout();
        innerLoadingLayout.setVisibility(View.GONE);
        mPullToRefreshBusList.setVisibility(View.GONE);
        innerNoDataLayout.setVisibility(View.GONE);
    }

    //跟新数据
    public void onEvent(RefreshBusListEvent e) {
        // Posted through EventBus; reloads the shown day with the loading layout and recomputes
        // the arrow limits.
        resetPageData(currentSelectDate);
    }


    @Override
    protected void onDestroy() {
        // Matches the register in onCreate, so the bus stops delivering events to this activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
