/*
 * Shows one bus schedule and its stations. onCreate takes a BusEntity from the Intent and derives
 * the schedule id and a timestamp from it. It then asks BusDetailPresenter for the station list,
 * whose result returns through the BusDetailView callbacks to fill a header (date, line name,
 * tickets sold and booked) and the list adapter. Reloads go through initData, triggered by
 * pull-to-refresh, retry, and RefreshBusListEvent on EventBus, which is registered in onCreate and
 * unregistered in onDestroy. Tapping a station opens BusStationActivity with the latest
 * StationListEntity, and the button opens BusCheckTicketActivity with the original BusEntity.
 */
package com.quadarex.driver.view.business.bus.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.entity.bus.StationEntity;
import com.quadarex.driver.entity.bus.StationListEntity;
import com.quadarex.driver.event.RefreshBusListEvent;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.adapter.StationListAdapter;
import com.quadarex.driver.view.business.bus.check.BusCheckTicketActivity;
import com.quadarex.driver.view.business.bus.station.BusStationActivity;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BusDetailActivity extends SecondaryActivity implements View.OnClickListener, BusDetailView, AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {

    /**
     * Set once in onCreate and reused unchanged by every reload.
     */
    private String scheduleId;
    /**
     * Value returned by TimeUtil.dateToUnixTimestamp for the schedule date, sent to the model
     * unchanged as a request parameter.
     */
    private long busScheduleTime;
    private BusDetailPresenter mPresenter;
    private PullToRefreshListView lvStationList;
    private View headView;
    private Button btCheckTicket;
    private TextView tvDateTime;
    private TextView tvStartToEnd;
    private TextView tvBuyNumber;
    private TextView tvBookNumber;
    private StationListAdapter mAdapter;
    private ListView mListView;
    /**
     * Latest list received; it stays null until the first successful load and is passed to
     * BusStationActivity on item click.
     */
    private StationListEntity mStationListEntity;
    private static final String KEY_BUS_ENTITY = "busEntity";
    private BusEntity busEntity;
    public static void startThisActivity(Context context, BusEntity busEntity) {
        Intent intent = new Intent(context, BusDetailActivity.class);
        intent.putExtra(KEY_BUS_ENTITY, busEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_detail);
        setTitleView("班次详情");
        busEntity = (BusEntity) getIntent().getSerializableExtra(KEY_BUS_ENTITY);
        // Without an entity there is nothing to request, so the screen closes and returns before
        // the presenter, the views or the event subscription are set up.
        if (busEntity == null) {
            ToastUtil.showShort("数据异常,请刷新后重试");
            finish();
            return;
        }
        this.scheduleId = busEntity.getScheduleId();
        busScheduleTime = TimeUtil.dateToUnixTimestamp(busEntity.getBusScheduleTime().getDate());
        // Built before initData, which calls it immediately.
        mPresenter = new BusDetailPresenter(mContext);
        initViews();
        initData();
        // EventBus of this library delivers to methods named onEvent, so
        // onEvent(RefreshBusListEvent) below reloads whenever another screen, such as the ticket
        // check result, posts that event.
        EventBus.getDefault().register(this);
    }

    private void initData() {
        mPresenter.getStationList(this,scheduleId,busScheduleTime);
    }

    @Override
    public void getStationListSuccess(StationListEntity entity) {
        // The header is filled before the adapter so that both reflect the same response.
        updateUi(entity);
        refreshMyOrderListData(entity.getList());
    }

    @Override
    public void onRefreshComplete() {
        lvStationList.onRefreshComplete();
    }

    public void updateUi(StationListEntity entity) {
        mStationListEntity = entity;
        // Only month and day are shown; the leading empty string just makes the argument a String.
        tvDateTime.setText(""+TimeUtil.dateFormatToString(entity.getBusScheduleTime().getDate(), "MM月dd日"));
        tvStartToEnd.setText(entity.getLineName());
        tvBuyNumber.setText(entity.getTicketSellNum() + "人购票");
        tvBookNumber.setText(entity.getTicketBookNum() + "人预订");
    }


    private void initViews() {
        initHeadView();
        lvStationList = (PullToRefreshListView) findViewById(R.id.lvStationList);
        btCheckTicket = (Button) findViewById(R.id.btCheckTicket);
        // Starts without data; refreshMyOrderListData supplies rows after each successful load.
        mAdapter = new StationListAdapter(mContext,null);
        lvStationList.setAdapter(mAdapter);
        // Only pulling down from the top is enabled, so onPullDownToRefresh is the callback that
        // drives user refreshes.
        lvStationList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mListView = lvStationList.getRefreshableView();
        // A header added this way has null data, so getItemAtPosition returns null for it, and
        // onItemClick's null check skips taps on the header.
        mListView.addHeaderView(headView);
        lvStationList.setOnItemClickListener(this);
        btCheckTicket.setOnClickListener(this);
        lvStationList.setOnRefreshListener(this);
    }

    /**
     * Called first in initViews because updateUi writes to the header TextViews assigned here.
     */
    private View initHeadView() {
        headView = View.inflate(this,R.layout.item_bus_detail_head,null);
        tvDateTime = (TextView) headView.findViewById(R.id.tvDateTime);
        tvStartToEnd = (TextView) headView.findViewById(R.id.tvStartToEnd);
        tvBuyNumber = (TextView) headView.findViewById(R.id.tvBuyNumber);
        tvBookNumber = (TextView) headView.findViewById(R.id.tvBookNumber);
        return headView;
    }

    @Override
    protected void onRetryClick() {
        // Retry repeats the same request with the stored schedule id and time.
        initData();
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.btCheckTicket){
            // Hands over the BusEntity from the Intent, not data from the latest station-list
            // response.
            BusCheckTicketActivity.startThisActivity(this,busEntity);
        }
    }

    /**
     * Replaces the adapter's rows with the given station list.
     */
    public void refreshMyOrderListData(List<StationEntity> data) {
        mAdapter.refreshList(data);
    }

    public void onEvent(RefreshBusListEvent event) {
        initData();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further onEvent reload reaches a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

        StationEntity item = (StationEntity) adapterView.getItemAtPosition(i);
        // Null positions, such as the header, open nothing.
        if (item != null)
            BusStationActivity.startThisActivity(this, item,scheduleId,mStationListEntity);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase pullToRefreshBase) {
        initData();
    }

    /**
     * Not reachable in PULL_FROM_START mode; if the mode allowed pulling from the end, it would
     * run the same full reload.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase pullToRefreshBase) {
        initData();
    }
}
