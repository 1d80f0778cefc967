/*
 * Shows the outcome of a ticket check from the BusTicketEntity passed in the launching Intent: the
 * price, the departure and arrival stations, the schedule and order times, and one row per
 * passenger. onCreate sets the layout, and initViews binds the fields before initData writes to
 * them, because initData uses the views that initViews assigns. After the screen is filled,
 * onCreate posts RefreshStationInfo and RefreshBusListEvent on the default EventBus so
 * subscribers, such as BusDetailActivity, reload. The only registered button closes the screen.
 */
package com.quadarex.driver.view.business.bus.check.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.bus.BusTicketEntity;
import com.quadarex.driver.entity.bus.TicketPassengerInfoItem;
import com.quadarex.driver.event.RefreshBusListEvent;
import com.quadarex.driver.event.RefreshStationInfo;
import com.quadarex.driver.utils.TimeUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class BusCheckTicketResultActivity extends SecondaryActivity implements View.OnClickListener {

    private BusCheckTicketResultPresenter mPresenter;
    private BusTicketEntity busTicketEntity;
    private TextView tvDateTime;
    private TextView tvMoney;
    private TextView tvStartLocation;
    private TextView tvEndLocation;
    private TextView tvOrderTime;
    private View llPassengerLayout;
    private LinearLayout llPassengerInfo;
    private LottieAnimationView mLottieAnimationView;

    /**
     * Extra key shared by startThisActivity, which writes the entity, and onCreate, which reads
     * it; both must use the same key, or getSerializableExtra returns null.
     */
    private static final String KEY_TICKET_RESULT = "ticketResult";

    /**
     * The entity travels as a Serializable extra and is cast back to BusTicketEntity in onCreate.
     */
    public static void startThisActivity(Context context, BusTicketEntity busTicketEntity) {
        Intent intent = new Intent(context, BusCheckTicketResultActivity.class);
        intent.putExtra(KEY_TICKET_RESULT, busTicketEntity);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_check_ticket_result);
        setTitleView("验票结果");
        mPresenter = new BusCheckTicketResultPresenter(this);
        // Must be read before initData, which dereferences it for every field it shows.
        busTicketEntity = (BusTicketEntity) getIntent().getSerializableExtra(KEY_TICKET_RESULT);
        initViews();
        initData();
        // Posted only after the result has been rendered, so listening screens refresh their
        // station info and bus list while this screen is showing.
        EventBus.getDefault().post(new RefreshStationInfo());
        EventBus.getDefault().post(new RefreshBusListEvent());
    }

    private void initViews() {
        tvDateTime = (TextView) findViewById(R.id.tvDateTime);
        tvMoney = (TextView) findViewById(R.id.tvMoney);
        tvStartLocation = (TextView) findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) findViewById(R.id.tvEndLocation);
        tvOrderTime = (TextView) findViewById(R.id.tvOrderTime);
        llPassengerLayout = findViewById(R.id.llPassengerLayout);
        llPassengerInfo = (LinearLayout) findViewById(R.id.llPassengerInfo);
        mLottieAnimationView = (LottieAnimationView) findViewById(R.id.mLottieAnimationView);
        // Posting defers playAnimation to the UI thread's message queue, so it runs after the view
        // has been attached rather than during onCreate.
        mLottieAnimationView.post(new Runnable() {
            @Override
            public void run() {
                mLottieAnimationView.playAnimation();
            }
        });
        // The back button is the only view registered with this listener, so onClick checks for
        // its id alone.
        findViewById(R.id.btBackToCheckTicket).setOnClickListener(this);
    }

    private void initData() {
        tvMoney.setText(busTicketEntity.getPayPrice());
        tvStartLocation.setText(busTicketEntity.getDepartStation());
        tvEndLocation.setText(busTicketEntity.getArriveStation());
        // The weekday is derived from the schedule date formatted as yyyy-MM-dd, then spliced into
        // the display pattern below inside the parentheses.
        String week = TimeUtil.getWeek(TimeUtil.dateFormatToString(busTicketEntity.getBusScheduleTime().getDate(), "yyyy-MM-dd"));
        tvDateTime.setText(TimeUtil.dateFormatToString(busTicketEntity.getBusScheduleTime().getDate(), "yyyy年MM月dd日(" + week + ") HH:mm"));
        tvOrderTime.setText("下单时间:" + TimeUtil.dateFormatToString(busTicketEntity.getCreateTime().getDate(), "yyyy年MM月dd日 HH:mm"));
        List<TicketPassengerInfoItem> ticketPassengerInfoItemList = busTicketEntity.getTicketPassengerInfoItemList();
        // A null or empty list hides the whole passenger section instead of leaving an empty
        // block.
        if (ticketPassengerInfoItemList != null && ticketPassengerInfoItemList.size() > 0) {
            llPassengerLayout.setVisibility(View.VISIBLE);
            inflatePassengerInfo(ticketPassengerInfoItemList);
        } else {
            llPassengerLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 填充乘客信息
     *
     * @param ticketPassengerInfoItemList
     */
    private void inflatePassengerInfo(List<TicketPassengerInfoItem> ticketPassengerInfoItemList) {
        // Clears earlier rows so a repeat call replaces the list rather than appending duplicates.
        llPassengerInfo.removeAllViews();
        for (int i = 0; i < ticketPassengerInfoItemList.size(); i++) {
            // Inflated with a null parent, so the row's root layout parameters come from addView's
            // defaults rather than from the XML.
            View itemView = View.inflate(this, R.layout.include_station_passenger, null);
            TextView tvLeft = (TextView) itemView.findViewById(R.id.tvLeft);
            TextView tvRight = (TextView) itemView.findViewById(R.id.tvRight);
            View flLine = itemView.findViewById(R.id.flLine);
            TicketPassengerInfoItem ticketPassengerInfoItem = ticketPassengerInfoItemList.get(i);
            tvLeft.setText(ticketPassengerInfoItem.getName());
            // The value is parsed as HTML, so any markup it carries is rendered as styled text.
            tvRight.setText(Html.fromHtml(ticketPassengerInfoItem.getValue()));
            // The divider is shown only on the last row; with three passengers, indices 0 and 1
            // hide it and index 2 shows it.
            flLine.setVisibility(i == ticketPassengerInfoItemList.size() - 1 ? View.VISIBLE : View.GONE);
            llPassengerInfo.addView(itemView);
        }
    }

    @Override
    protected void onRetryClick() {

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btBackToCheckTicket) {
            finish();
        }
    }
}
