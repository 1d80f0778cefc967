/*
 * Shows the order's destination and passenger during the drop-off leg of a taxi trip, and reports
 * arrival when the driver completes the slide button. onCreate inflates the layout and reads the
 * current order from the shared DataPool. It then wires the views and fills them from that order,
 * and builds the overflow menu for the order. Taps on the traffic, location and navigation
 * controls drive the shared map view from MapFactory or open navigation. A completed slide hands
 * the order number to TaxiCarPresenter.arrive.
 */
package com.quadarex.driver.view.business.car.trip.mode.taxi.status;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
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
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class TaxiCarStatusToEndLocation extends BaseProxyActivity implements
        View.OnClickListener, SlideButton.OnSlideButtonListener {

    private ImageView ivTraffic, ivLocation;
    private TextView btnStartNavi;
    private TextView tvStartLocation, tvEndLocation;
    private TextView tvUserRemark;
    private View flUserRemark;
    /**
     * Order read once in onCreate; initData, initPopWindow, navigation and the slide callback all
     * read from it, so it must be set before any of them runs.
     */
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * Starts false, so the first tap on the traffic icon turns the map's traffic layer on; the
     * icon and the map layer are flipped together to stay in step.
     */
    private boolean isTraffic;
    private MorePopWindow morePopWindow;
    private TaxiCarPresenter mPresenter;
    private SlideButton mSlideButton;

    public TaxiCarStatusToEndLocation(Activity mActivity, Intent mIntent) {
        super(mActivity, mIntent);
    }

    /**
     * Order matters here: the order entity must be loaded before initData and initPopWindow, and
     * assignViews must run before initData because initData writes into the view fields.
     */
    @Override
    public View onCreate() {
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_taxi_to_end_location, null);
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new TaxiCarPresenter(mActivity);
        assignViews(view);
        initData();
        initPopWindow();
        return view;
    }

    /**
     * Fills the destination line, the masked passenger line, the activity title when hosted by
     * TripActivity, the remark box and the slide text from the loaded order.
     */
    private void initData() {
        tvStartLocation.setText("去:" + mOrderDetailEntity.getArriveTitle());
        String phoneTail = mOrderDetailEntity.getUserMobile();
        // Keeps only the last four characters when the number is longer than five, e.g.
        // "12345678901" becomes "8901"; an empty value or one of five characters or fewer is shown
        // unchanged.
        if (!TextUtils.isEmpty(phoneTail) && phoneTail.length() > 5) {
            phoneTail = phoneTail.substring(phoneTail.length() - 4);
        }
        tvEndLocation.setText("送:" + "尾号" + phoneTail + "的乘客");
        if (mActivity instanceof TripActivity) {
            ((TripActivity) mActivity).setTitleView(mActivity.getResources().getString(R.string.titleToEndLocation));
        }
        // The remark box is hidden when the order has no tips message and shown otherwise.
        flUserRemark.setVisibility(TextUtils.isEmpty(mOrderDetailEntity.getTipsMessage()) ? View.GONE : View.VISIBLE);
        tvUserRemark.setText(mOrderDetailEntity.getTipsMessage());
        mSlideButton.setText("到达目的地");
    }


    /**
     * Looks up every control in the inflated view and routes clicks and slide events to this
     * object.
     */
    private void assignViews(View view) {
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        tvStartLocation = (TextView) view.findViewById(R.id.tvStartLocation);
        tvEndLocation = (TextView) view.findViewById(R.id.tvEndLocation);
        mSlideButton = (SlideButton) view.findViewById(R.id.mSlideButton);
        mSlideButton.setStyleRed();
        mSlideButton.setStartAnimByColor(0xFF09733D, 0xFFFF6249);
        ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        ivTraffic = (ImageView) view.findViewById(R.id.ivTraffic);
        tvUserRemark = (TextView) view.findViewById(R.id.tvUserRemark);
        flUserRemark = view.findViewById(R.id.flUserRemark);
        ivTraffic.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }


    /**
     * The menu built here offers feedback, customer service and emergency help, all bound to this
     * order's number.
     */
    private void initPopWindow() {
        morePopWindow = new MorePopWindow.Builder(mActivity)
                .createFeedBack()
                .createCustomerService()
                .createEmergencyHelp()
                .builder();
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTraffic:
                // Each tap inverts the flag, so taps alternate between enabling and disabling the
                // traffic layer.
                isTraffic = !isTraffic;
                if (isTraffic) {
                    ivTraffic.setImageResource(R.drawable.icon_traffic_light);
                    MapFactory.getInstanceView().trafficEnable();
                } else {
                    ivTraffic.setImageResource(R.drawable.icon_traffic);
                    MapFactory.getInstanceView().trafficDisable();
                }
                break;
            case R.id.ivLocation://我的位置
                // Recenters on the driver's position, then tells the map view it was touched by
                // the user.
                inMyLocation();
                MapFactory.getInstanceView().userTouch();
                break;
            case R.id.btnStartNavi://立即导航
                // Navigation runs from the last known device location to the order's arrival
                // coordinates.
                LatLng locationLatlng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng startNavi = new NaviLatLng(locationLatlng.latitude, locationLatlng.longitude);
                NaviLatLng departNavi = new NaviLatLng(mOrderDetailEntity.getArriveLat(), mOrderDetailEntity.getArriveLng());
                NaviActivity.selectNavi(mActivity, startNavi, departNavi);
                break;
            case R.id.ivCallPhone:
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;
        }
    }

    /**
     * Fires once the slide completes; the presenter receives only the order number.
     */
    @Override
    public void onSlideSuccess() {
        mPresenter.arrive(mOrderDetailEntity.getOrderNo());
    }

}
