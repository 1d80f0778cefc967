/*
 * Dialog for a reserved order: it uses its own layout and shows the departure date and time as
 * MM月dd日 HH:mm alongside origin, destination and an optional passenger note. Cancel, accept and
 * swipe handling come from the base class. initData asks the view to route the driver to the
 * pickup point and then starts the countdown.
 */
package com.quadarex.driver.view.business.car.order.hear.map;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.amap.api.services.core.LatLonPoint;
import com.quadarex.driver.R;
import com.quadarex.driver.biz.DepartTime2MergeDepartTime;
import com.quadarex.driver.view.business.car.order.hear.HearOrderView;

public class SubscribeOrderFragment extends BaseMapFragment {

    private TextView tvDepartTitle, tvArriveTitle, tvTime, tvTipsMessage;
    private LinearLayout llTipsMessage;
    private MyOrderDialogTouch myOrderDialogTouch;

    public SubscribeOrderFragment(MapView mapView, HearOrderView view) {
        super(mapView, view);
    }

    @Override
    protected View initView(LayoutInflater inflater) {
        // Inflated with no parent; the base class then finds the map container and countdown label
        // in it.
        View view = inflater.inflate(R.layout.fragment_subscribe_order, null);

        myOrderDialogTouch = new MyOrderDialogTouch(view);
        view.findViewById(R.id.rlDialog).setOnTouchListener(myOrderDialogTouch);
        view.findViewById(R.id.ivCancel).setOnClickListener(this);
        view.findViewById(R.id.ivCancel2).setOnClickListener(this);
        view.findViewById(R.id.rlTakeOrder).setOnClickListener(this);

        tvTime = (TextView) view.findViewById(R.id.tvTime);
        tvDepartTitle = (TextView) view.findViewById(R.id.tvDepartTitle);
        tvArriveTitle = (TextView) view.findViewById(R.id.tvArriveTitle);
        tvTipsMessage = (TextView) view.findViewById(R.id.tvTipsMessage);

        llTipsMessage = (LinearLayout) view.findViewById(R.id.llTipsMessage);

        return view;
    }

    @Override
    protected void initData(int countDown) {
        // Every new order opens on the order panel, whichever panel the driver left showing
        // before.
        myOrderDialogTouch.downTouch();

        // The date is included because a reserved trip may depart on a later day.
        tvTime.setText(DepartTime2MergeDepartTime.timestampChange(hearOrderEntity.getDepartTime(), hearOrderEntity.getMergeDepartTime(), "MM月dd日 HH:mm"));
        tvDepartTitle.setText(hearOrderEntity.getDepartTitle());
        tvArriveTitle.setText(hearOrderEntity.getArriveTitle());

        // Both null and "" hide the passenger note row.
        if (TextUtils.isEmpty(hearOrderEntity.getTipsMessage())) {
            llTipsMessage.setVisibility(View.GONE);
        } else {
            llTipsMessage.setVisibility(View.VISIBLE);
            tvTipsMessage.setText("乘客悄悄话：" + hearOrderEntity.getTipsMessage());
        }

        // LatLonPoint takes latitude, then longitude.
        mView.startRouteDriverToStart(new LatLonPoint(hearOrderEntity.getDepartLat(), hearOrderEntity.getDepartLng()));

        // Sets this dialog's seconds and the shared static default before the countdown begins.
        setTimeCounDown(countDown);

        mHandler.sendEmptyMessage(TASK_START_COUNT_DOWN_TIME);
    }
}
