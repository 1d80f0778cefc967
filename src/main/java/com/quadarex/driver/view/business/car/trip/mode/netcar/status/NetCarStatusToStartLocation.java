/*
 * Builds the view for the stage where the driver heads to the pickup point, shown inside the trip
 * activity through a proxy. onCreate inflates the layout, takes the current order from the
 * DataPool singleton, and then wires and fills the views; initData reads the order, so the order
 * is loaded first. The driver can cancel, call the passenger through the inherited common
 * presenter, or navigate from the current location to the pickup coordinates. A five-second
 * handler loop refreshes the distance line, and sliding the button asks NetCarPresenter to depart
 * with the order number.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar.status;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.netcar.NetCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class NetCarStatusToStartLocation extends BaseProxyActivity implements View.OnClickListener, SlideButton.OnSlideButtonListener {
    private RelativeLayout rlAddressWithCall;
    private TextView tvDesc, tvLocation, tvCancel, tvKmMin, tvStartAddress, tvEndAddress;
    private ImageView ivCallPhone;
    private SlideButton mSlideButton;
    private TextView btnStartNavi;

    private NetCarPresenter mPresenter;
    private OrderDetailEntity mOrderDetailEntity;

    public NetCarStatusToStartLocation(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public View onCreate(){
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_net_car_to_start_location, null);
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new NetCarPresenter(mActivity);

        assignViews(view);
        initData();
        return view;
    }

    private void initData(){
        TTSController.getInstance(mActivity).startSpeaking(mActivity.getResources().getString(R.string.startTrip));
        // The headline shows the departure title because this stage's navigation target is the
        // pickup point.
        tvLocation.setText(mOrderDetailEntity.getDepartTitle());

        if(mActivity instanceof TripActivity){
            ((TripActivity)mActivity).setTitleView(mActivity.getResources().getString(R.string.titleStartToLocation));
        }

        // The distance and minutes line is filled once from the inherited strDistance and
        // strDuration, and looperSetText keeps it current.
        tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
        looperSetText();

        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
    }

    private void looperSetText(){
        // Each run updates the text and calls looperSetText again, so one self-renewing post
        // refreshes the line every 5000 ms.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
                looperSetText();
            }
        }, 5000);
    }

    private void assignViews(View view){
        tvKmMin = (TextView) view.findViewById(R.id.tvKmMin);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvLocation = (TextView) view.findViewById(R.id.tvLocation);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        rlAddressWithCall = (RelativeLayout)view.findViewById(R.id.rlAddressWithCall);
        tvStartAddress = (TextView) view.findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) view.findViewById(R.id.tvEndAddress);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        mSlideButton = (SlideButton)view.findViewById(R.id.mSlideButton);
        mSlideButton.setText("已到达上车地点 ");
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xff09733d, 0xff29c275);

        // All three click targets share onClick, which tells them apart by view id, while the
        // slide gesture goes to onSlideSuccess.
        ivCallPhone.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvCancel:
                mPresenter.cancel(mActivity, mOrderDetailEntity);
                break;

            case R.id.ivCallPhone:
                // The call goes through mCommonPresenter, a field inherited from the base class,
                // and is given the order number, not a phone number.
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;

            case R.id.btnStartNavi:
                // The last known location is used as given, so this case relies on
                // MyLocationManager already holding a position.
                LatLng latLng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng mStartPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
                NaviLatLng mEndPoint = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviActivity.selectNavi(mActivity, mStartPoint, mEndPoint);
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // The slide only calls presenter.depart with the order number; this method changes no view
        // itself.
        mPresenter.depart(mOrderDetailEntity.getOrderNo());
    }
}
