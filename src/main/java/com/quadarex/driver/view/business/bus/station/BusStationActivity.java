/*
 * Shows the passengers of one station on a bus schedule in a pull-to-refresh expandable list, and
 * lets the driver call a passenger or change an order's status. startThisActivity packs the
 * station, schedule id and station list into the intent. onCreate reads them back and asks
 * BusStationPresenter for the station detail, which returns through getStationDetailSuccess and
 * fills the StationAdapter. The first load, retry and pull-down all pass 1 and show the loading
 * layout. Status changes and RefreshStationInfo events reload silently with -1. The activity
 * registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.quadarex.driver.view.business.bus.station;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.Timestamp;
import com.quadarex.driver.entity.bus.StationDetailEntity;
import com.quadarex.driver.entity.bus.StationDetailItemEntity;
import com.quadarex.driver.entity.bus.StationDetailListEntity;
import com.quadarex.driver.entity.bus.StationEntity;
import com.quadarex.driver.entity.bus.StationListEntity;
import com.quadarex.driver.event.RefreshStationInfo;
import com.quadarex.driver.manager.TelPhoneHelper;
import com.quadarex.driver.utils.LogUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.adapter.StationAdapter;
import com.quadarex.driver.view.business.bus.check.BusCheckTicketActivity;
import com.quadarex.driver.view.custom.dialog.StationCallPhoneDialog;
import com.quadarex.driver.view.custom.dialog.StationPassengerOperateDialog;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 站点详情
 */
public class BusStationActivity extends SecondaryActivity implements
        ExpandableListView.OnGroupClickListener,
        ExpandableListView.OnChildClickListener,
        View.OnClickListener, PullToRefreshBase.OnRefreshListener<ExpandableListView>,
        BusStationView,StationAdapter.OnProcessPassengerListener{

    private BusStationPresenter mPresenter;
    private PullToRefreshExpandableListView exListView;
    private ExpandableListView refreshableView;
    private StationAdapter mAdapter;
    private StationEntity stationEntity;
    private StationListEntity mStationListEntity;
    /**
     * Taken from the station list entity; its date is later sent to the server as epoch
     * milliseconds.
     */
    private Timestamp busScheduleTime;
    private String lineName;
    private String scheduleId;
    private View btCheckTicket;
    /**
     * Latest loaded detail list, null until a load succeeds; it is handed on to the check-ticket
     * screen.
     */
    private StationDetailListEntity mStationDetailListEntity;
    /**
     * These keys are shared by startThisActivity and onCreate, so a key changed on only one side
     * makes the read return null.
     */
    private static final String KEY_STATION_ENTITY = "siteEntity";
    private static final String KEY_SCHEDULE_ID = "scheduleId";
    private static final String KEY_STATION_LIST_ENTITY = "stationListEntity";

    /**
     * onCreate reads both entities with getSerializableExtra, so they travel through the intent as
     * Serializable extras.
     */
    public static void startThisActivity(Context context, StationEntity stationEntity,String id,StationListEntity stationListEntity) {
        Intent intent = new Intent(context, BusStationActivity.class);
        intent.putExtra(KEY_STATION_ENTITY, stationEntity);
        intent.putExtra(KEY_SCHEDULE_ID, id);
        intent.putExtra(KEY_STATION_LIST_ENTITY, stationListEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_station);
        stationEntity = (StationEntity) getIntent().getSerializableExtra(KEY_STATION_ENTITY);
        mStationListEntity = (StationListEntity) getIntent().getSerializableExtra(KEY_STATION_LIST_ENTITY);
        scheduleId = getIntent().getStringExtra(KEY_SCHEDULE_ID);
        // The station list extra must be present: a null here throws before the screen is built.
        busScheduleTime = mStationListEntity.getBusScheduleTime();
        lineName = mStationListEntity.getLineName();

        setTitleView("站点详情");
        mPresenter = new BusStationPresenter(this);
        // Registered before the first load so onEventMainThread can receive refresh events; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        initView();
        initData(1);
    }

    private void initView() {
        exListView = (PullToRefreshExpandableListView) findViewById(R.id.exListView);
        btCheckTicket = findViewById(R.id.btCheckTicket);
        // The adapter starts with no data and is filled by inflateData once the presenter returns
        // a result.
        mAdapter = new StationAdapter(BusStationActivity.this, null);
        refreshableView = exListView.getRefreshableView();
        // The header is added before setAdapter, which older Android versions require.
        refreshableView.addHeaderView(initHeadView());
        refreshableView.setAdapter(mAdapter);

        refreshableView.setOnGroupClickListener(this);
        refreshableView.setOnChildClickListener(this);
        // Only a pull down from the top of the list triggers onRefresh.
        exListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        exListView.setOnRefreshListener(this);

        btCheckTicket.setOnClickListener(this);
        mAdapter.setOnProcessPassengerListener(this);
    }

    private View initHeadView() {
        View view = View.inflate(this, R.layout.item_bus_station_head, null);
        TextView tvStation = (TextView) view.findViewById(R.id.tvStation);
        // Header text is the start time and the departure station name, joined by one space.
        tvStation.setText(stationEntity.getStartTime()+" "+stationEntity.getDepartStationName());
        return view;
    }

    /**
     * @param type 1 shows the loading layout, -1 reloads silently
     */
    private void initData(int... type) {
        // Only type[0] is read, so a call with no argument would throw
        // ArrayIndexOutOfBoundsException. getTime turns the schedule date into milliseconds.
        mPresenter.getStationDetail(this, scheduleId, stationEntity.getStationId(), busScheduleTime.getDate().getTime(), lineName, type[0]);
    }

    @Override
    public void getStationDetailSuccess(StationDetailListEntity mStationDetailListEntity) {
        // Kept so the check-ticket button can pass the same data on.
        this.mStationDetailListEntity = mStationDetailListEntity;
        mAdapter.inflateData(mStationDetailListEntity);
        // Invalidated rather than changed, so the list rebuilds its groups from the new data.
        mAdapter.notifyDataSetInvalidated();
        checkExpanData(mStationDetailListEntity);
    }

    /**
     * Expands only the first group that has child rows, then stops. For example, groups with 0, 3
     * and 5 children expand only the second group. Null or empty data leaves every group
     * collapsed.
     */
    private void checkExpanData(StationDetailListEntity data) {
        if (data == null) return;

        List<StationDetailEntity> list = data.getList();

        if (list == null || list.size() <= 0) return;

        for (int i=0;i<list.size();i++) {
            StationDetailEntity entity = list.get(i);
            if (entity.getList()!= null && entity.getList().size() > 0){
                refreshableView.expandGroup(i);
                return;
            }
        }
    }

    @Override
    public void updateBookStatusSuccess() {
        // Reloads with -1 so the new status shows without covering the list with the loading
        // layout.
        initData(-1);
    }

    @Override
    public void updateBookStatusError(String error) {
        ToastUtil.showShort(error);
    }

    @Override
    protected void onRetryClick() {
        // Called from the base class's error layout; reloads with the loading layout shown.
        initData(1);
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int i, long l) {

        // Returning false leaves the click unconsumed, so the list still expands and collapses the
        // group itself.
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {

        // Returning false marks the child click as not handled.
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btCheckTicket:
                //查票
                BusCheckTicketActivity.startThisActivity(this, mStationDetailListEntity);
                break;
            default:break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshBase<ExpandableListView> pullToRefreshBase) {
        // A pull-down reload still shows the loading layout, the same as the first load.
        initData(1);
    }

    @Override
    public void onRefreshComplete() {
        // The presenter calls this on both success and error, so the pull indicator always stops.
        exListView.onRefreshComplete();
    }

    /**
     * greenrobot EventBus delivers events to onEventMainThread methods on the main thread, so the
     * reload can touch views directly.
     */
    public void onEventMainThread(RefreshStationInfo event) {
        LogUtil.show("PP", "-----------------刷新");
        initData(-1);
    }

    @Override
    public void clickCallPhone(int callType, StationDetailItemEntity entity) {
        // A ticket buyer's call dials the user mobile, a passenger's the pass mobile and an order
        // contact's the order contact mobile. Any other type is ignored.
        switch (callType) {
            case StationCallPhoneDialog.CALL_BY_BUY_TICKET:
                TelPhoneHelper.callPhoneByBus(this, entity.getUserMobile());//buyticketMoblie
                break;
            case StationCallPhoneDialog.CALL_BY_TAKE_CAR:
                TelPhoneHelper.callPhoneByBus(this, entity.getPassMobile());
                break;
            case StationCallPhoneDialog.CALL_BY_ORDER_CONTACT_MOBILE:
                TelPhoneHelper.callPhoneByBus(this, entity.getOrderContactMobile());
                break;
            default:break;
        }
    }

    @Override
    public void clickOperatePassenger(int operateType, StationDetailItemEntity entity) {
        final String orderNo = entity.getOrderNo();

        // The dialog's operation is not the server code, so it is mapped: REACHED→STATUS_REACH
        // (2), IN_ROAD→STATUS_IN_ROAD (1), CANCEL→STATUS_CANCEL (3), INVALID→STATUS_DISABLE (4).
        // Other values do nothing.
        switch (operateType) {
            case StationPassengerOperateDialog.REACHED:
                mPresenter.updateBookStatus(this, orderNo, BusStationPresenter.STATUS_REACH);
                break;
            case StationPassengerOperateDialog.IN_ROAD:
                mPresenter.updateBookStatus(this, orderNo, BusStationPresenter.STATUS_IN_ROAD);
                break;
            case StationPassengerOperateDialog.CANCEL:
                mPresenter.updateBookStatus(this, orderNo, BusStationPresenter.STATUS_CANCEL);
                break;
            case StationPassengerOperateDialog.INVALID:
                mPresenter.updateBookStatus(this, orderNo, BusStationPresenter.STATUS_DISABLE);
                break;
            // Prefers the order contact mobile and falls back to the user mobile. For example, an
            // empty contact number with a user number set dials the user number. If both are
            // empty, a toast is shown and nothing is dialled.
            case StationPassengerOperateDialog.CALL_PHONE:
                String phone;
                if (!TextUtils.isEmpty(entity.getOrderContactMobile())) {
                    phone = entity.getOrderContactMobile();
                } else if (!TextUtils.isEmpty(entity.getUserMobile())){
                    phone = entity.getUserMobile();
                } else {
                    ToastUtil.showShort("没有联系人/购票人电话");
                    return;
                }
                TelPhoneHelper.callPhoneByBus(this, phone);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered here so EventBus no longer delivers events to a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
