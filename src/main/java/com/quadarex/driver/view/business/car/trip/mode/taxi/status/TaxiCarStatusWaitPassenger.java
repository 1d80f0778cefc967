/*
 * Trip-screen state for a taxi that has reached the pickup point and is waiting for the passenger.
 * onCreate inflates the view, reads the current order from DataPool, creates a TaxiCarPresenter,
 * binds the views, sets the title and builds the more-actions menu; the order must already be in
 * DataPool because initData and initPopWindow read it. Cancel opens the menu, the navigation
 * button starts navigation from the last known position to the departure point, the phone icon
 * calls the passenger through the common presenter, and a completed slide reports the pickup
 * through the presenter.
 */
package com.quadarex.driver.view.business.car.trip.mode.taxi.status;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.taxi.TaxiCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

/**
 * 出租车到达出发地，等待乘客上车：滑动确认接到乘客
 */
public class TaxiCarStatusWaitPassenger extends BaseProxyActivity implements View.OnClickListener,
        SlideButton.OnSlideButtonListener {

    private OrderDetailEntity mOrderDetailEntity;
    private TaxiCarPresenter mPresenter;
    private TextView tvCancel, btnStartNavi;
    private TextView tvStartAddress, tvEndAddress;
    private ImageView ivCallPhone;
    private SlideButton mSlideButton;
    private MorePopWindow morePopWindow;

    public TaxiCarStatusWaitPassenger(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public View onCreate() {
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_net_car_take_passenger, null);
        // Read from the shared DataPool instead of the Intent; every later step uses this order.
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        // Built with the host activity, which is used for the pickup request.
        mPresenter = new TaxiCarPresenter(mActivity);
        assignViews(view);
        initData();
        initPopWindow();
        return view;
    }

    private void initData() {
        // The title is set only when the host is a TripActivity; any other host keeps its own
        // title.
        if (mActivity instanceof TripActivity) {
            ((TripActivity) mActivity).setTitleView(mActivity.getResources().getString(R.string.titleWaitPassenger));
        }
        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
    }

    private void assignViews(View view) {
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        tvStartAddress = (TextView) view.findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) view.findViewById(R.id.tvEndAddress);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        mSlideButton = (SlideButton) view.findViewById(R.id.mSlideButton);
        // The slide button is labelled and styled for confirming that the passenger has been
        // picked up.
        mSlideButton.setText("已接到乘客");
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xFF09733D, 0xFF29C275);
        tvCancel.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    private void initPopWindow() {
        morePopWindow = new MorePopWindow.Builder(mActivity)
                .createCancelOrder()
                .createFeedBack()
                .createCustomerService()
                .createEmergencyHelp()
                .builder();
        // The menu items are wired to their common handling for this order number.
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvCancel:
                // 取消订单在更多菜单的第一项
                morePopWindow.showAsDropDown(tvCancel, 0, -10);
                break;
            case R.id.btnStartNavi:
                LatLng location = MyLocationManager.getInstance().getLastKnowLatLng();
                // NaviLatLng takes latitude then longitude; both points follow that order, from
                // the driver's last known position to the order's departure point.
                NaviActivity.selectNavi(mActivity, new NaviLatLng(location.latitude, location.longitude),
                        new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng()));
                break;
            case R.id.ivCallPhone:
                // The call goes through mCommonPresenter from BaseProxyActivity, keyed by the
                // order number.
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // The slide only sends the pickup request; this class does nothing else on success or
        // failure.
        mPresenter.pickPassenger(mOrderDetailEntity.getOrderNo());
    }
}
