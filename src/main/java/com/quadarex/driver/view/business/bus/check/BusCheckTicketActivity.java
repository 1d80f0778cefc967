/*
 * Screen where the driver enters a passenger's ticket code for one bus schedule. Either start
 * method packs the schedule id, line name and departure time into a CheckTicketEntity extra.
 * onCreate reads that extra and shows the line and time. When CheckTicketView reports a complete
 * code, the presenter checks it on the server and calls back here. A valid ticket clears the input
 * and opens the result screen; an error message is shown under the input.
 */
package com.quadarex.driver.view.business.bus.check;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.bus.BusEntity;
import com.quadarex.driver.entity.bus.BusTicketEntity;
import com.quadarex.driver.entity.bus.CheckTicketEntity;
import com.quadarex.driver.entity.bus.StationDetailListEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.view.business.bus.check.result.BusCheckTicketResultActivity;
import com.quadarex.driver.view.custom.CheckTicketView;

public class BusCheckTicketActivity extends SecondaryActivity implements CheckTicketView
        .OnCheckTicketClickListener, BusCheckTicketView {

    private static final String KEY_CHECK_TICKET_ENTITY = "checkTicketEntity";

    private TextView tvLineMessage;
    private CheckTicketView checkTicketView;
    private CheckTicketEntity checkTicketEntity;

    private BusCheckTicketPresenter mPresenter;

    /**
     * Both start methods build the same CheckTicketEntity, one from a bus entry and one from a
     * station detail entry, so the screen behaves the same for either source.
     */
    public static void startThisActivity(Context context, BusEntity busEntity) {
        Intent intent = new Intent(context, BusCheckTicketActivity.class);
        intent.putExtra(KEY_CHECK_TICKET_ENTITY, new CheckTicketEntity(busEntity.getScheduleId(), busEntity
                .getLineName(), busEntity.getBusScheduleTime()));
        context.startActivity(intent);
    }

    public static void startThisActivity(Context context, StationDetailListEntity detailEntity) {
        Intent intent = new Intent(context, BusCheckTicketActivity.class);
        intent.putExtra(KEY_CHECK_TICKET_ENTITY, new CheckTicketEntity(detailEntity.getScheduleId(), detailEntity
                .getLineName(), detailEntity.getBusScheduleTime()));
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_check_ticket);
        checkTicketEntity = (CheckTicketEntity) getIntent().getSerializableExtra(KEY_CHECK_TICKET_ENTITY);

        setTitleView("验票");
        setWhiteStyleLayout();

        mPresenter = new BusCheckTicketPresenter(this);

        initView();
        initData();
    }

    @Override
    protected void onRetryClick() {

    }

    /**
     * Shows the line name, two tabs, then the departure time formatted as month, day, hour and
     * minute.
     */
    private void initData() {
        tvLineMessage.setText(checkTicketEntity.getLineName() + "\t\t" + TimeUtil.dateFormatToString
                (checkTicketEntity.getBusScheduleTime().getDate(), "MM月dd日 HH:mm"));
    }


    private void initView() {
        checkTicketView = (CheckTicketView) findViewById(R.id.checkTicketView);
        tvLineMessage = (TextView) findViewById(R.id.tvLineMessage);

        checkTicketView.setOnCheckTicketClickListener(this);
    }

    @Override
    public void onSelectNumber(String number, boolean isCompleted) {
        if (isCompleted) {
            // Passes this activity as the view, so the result arrives in checkTicketSuccess or
            // checkTicketError.
            mPresenter.checkTicket(this, checkTicketEntity.getScheduleId(), number, checkTicketEntity
                    .getBusScheduleTime());
        } else {
            checkTicketView.setDescText("");
        }
    }

    @Override
    public void onRemoveNumber(String number) {
        checkTicketView.setDescText("");
    }


    @Override
    public void checkTicketSuccess(BusTicketEntity busTicketEntity) {
        // Clears the entered code before opening the result screen, so the next passenger starts
        // from an empty field on return.
        checkTicketView.clearText();
        BusCheckTicketResultActivity.startThisActivity(this, busTicketEntity);
    }

    @Override
    public void checkTicketError(String message) {
        checkTicketView.setDescText(message);
    }
}
