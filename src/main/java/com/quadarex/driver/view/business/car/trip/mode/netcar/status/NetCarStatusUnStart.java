/*
 * Builds the view for an accepted order the driver has not yet set off for, shown inside the trip
 * activity through a proxy. On entry, initData first flags the shared map view as waiting for a
 * net-car start. It then plays a spoken prompt and fills the titles and addresses from the order
 * that onCreate took from DataPool. The driver can cancel, call the passenger, or navigate from
 * the current location to the pickup coordinates. Sliding the button asks NetCarPresenter to
 * execute the order by its number.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar.status;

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
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.netcar.NetCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class NetCarStatusUnStart extends BaseProxyActivity implements View.OnClickListener, SlideButton.OnSlideButtonListener {
    private TextView tvDesc, tvLocation, tvCancel, tvKmMin, tvStartAddress, tvEndAddress;
    private ImageView ivCallPhone;
    private SlideButton mSlideButton;
    private TextView btnStartNavi;

    private NetCarPresenter mPresenter;
    private OrderDetailEntity mOrderDetailEntity;

    public NetCarStatusUnStart(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public View onCreate(){
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_net_car_un_start, null);
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new NetCarPresenter(mActivity);

        assignViews(view);
        initData();
        return view;
    }

    private void initData(){
        // The flag on the MapFactory map view singleton is set to true each time this view is
        // created, before the prompt and the text are shown.
        MapFactory.getInstanceView().setNetCarWaitStart(true);
        TTSController.getInstance(mActivity).startSpeaking(mActivity.getResources().getString(R.string.naviStart));
        tvLocation.setText(mOrderDetailEntity.getDepartTitle());

        if(mActivity instanceof TripActivity){
            ((TripActivity)mActivity).setTitleView(mActivity.getResources().getString(R.string.titleUnStart));
        }

        // Filled once from the inherited strDistance and strDuration; the repeating post in
        // looperSetText then keeps the line current.
        tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
        looperSetText();

        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
    }

    private void looperSetText(){
        // The Runnable reposts itself after each update, so a single call keeps the line
        // refreshing every 5000 ms with the inherited values as they stand at each tick.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
                looperSetText();
            }
        }, 5000);
    }

    private void assignViews(View view){
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        tvKmMin = (TextView) view.findViewById(R.id.tvKmMin);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvLocation = (TextView) view.findViewById(R.id.tvLocation);

        tvStartAddress = (TextView) view.findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) view.findViewById(R.id.tvEndAddress);

        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        mSlideButton = (SlideButton)view.findViewById(R.id.mSlideButton);
        mSlideButton.setText("现在出发接客人");
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xff09733d, 0xff29c275);

        // The three click targets share onClick, which routes by view id; the slide gesture is
        // handled separately in onSlideSuccess.
        tvCancel.setOnClickListener(this);
        ivCallPhone.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvCancel:
                mPresenter.cancel(mActivity, mOrderDetailEntity);
                break;

            case R.id.ivCallPhone:
                // Calling uses the inherited mCommonPresenter and passes the order number, not a
                // phone number.
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;

            case R.id.btnStartNavi:
                // The route runs from the device's last known location to the order's departure
                // point, and the location is used without a check, so one must already be
                // recorded.
                LatLng latLng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng mStartPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
                NaviLatLng mEndPoint = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviActivity.selectNavi(mActivity, mStartPoint, mEndPoint);
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // Starting the trip is only a presenter call with the order number; the next stage is not
        // built here.
        mPresenter.executeOrder(mOrderDetailEntity.getOrderNo());
    }
}
