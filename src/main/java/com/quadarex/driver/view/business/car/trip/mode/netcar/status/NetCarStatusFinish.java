/*
 * Builds the view for the last stage of a net-car trip, shown inside the trip activity through a
 * proxy. onCreate inflates the layout and takes the current order from the shared DataPool. It
 * then wires the views, fills the text and builds the more-actions popup, in that order; the last
 * two steps read the order, so it must be loaded first. A five-second handler loop keeps the
 * distance and duration line current from fields inherited from the base class. Sliding the button
 * closes the trip flow through the mode controller singleton.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar.status;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.TripViewModeController;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.netcar.NetCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class NetCarStatusFinish extends BaseProxyActivity implements View.OnClickListener, SlideButton.OnSlideButtonListener {
    private RelativeLayout rlAddressWithCall;
    private TextView tvDesc, tvLocation, tvKmMin;
    private SlideButton mSlideButton;
    private TextView btnStartNavi;
    private MorePopWindow morePopWindow;


    private NetCarPresenter mPresenter;
    private OrderDetailEntity mOrderDetailEntity;

    public NetCarStatusFinish(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public View onCreate(){
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_net_car_finish, null);
        // Loaded before initData and initPopWindow because both dereference it, for the arrival
        // title and the order number.
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new NetCarPresenter(mActivity);

        assignViews(view);
        initData();
        initPopWindow();
        return view;
    }

    private void initData(){
        tvLocation.setText(mOrderDetailEntity.getArriveTitle());

        if(mActivity instanceof TripActivity){
            ((TripActivity)mActivity).setTitleView(mActivity.getResources().getString(R.string.titleFinish));
        }

        // strDistance and strDuration are inherited fields read as they stand now; the line is
        // filled at once, and looperSetText then refreshes it.
        tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
        looperSetText();
    }

    private void looperSetText(){
        // Each run sets the text and then calls looperSetText again, so one chain of posts on the
        // inherited handler re-renders the line every 5000 ms with whatever the inherited fields
        // hold at that moment.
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
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        rlAddressWithCall = (RelativeLayout)view.findViewById(R.id.rlAddressWithCall);
        mSlideButton = (SlideButton)view.findViewById(R.id.mSlideButton);
        mSlideButton.setText("已到达目的地，继续接单");
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xff09733d, 0xff29c275);

        btnStartNavi.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    private void initPopWindow(){
        // The popup offers cancel, feedback, customer service and emergency help entries, and
        // commonProcessListener binds their actions to this order's number.
        morePopWindow = new MorePopWindow.Builder(mActivity).createCancelOrder().
                createFeedBack().createCustomerService().
                createEmergencyHelp().builder();
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnStartNavi:
                // The route starts at the device's last known location from MyLocationManager and
                // ends at the order's departure coordinates.
                LatLng latLng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng mStartPoint = new NaviLatLng(latLng.latitude, latLng.longitude);
                NaviLatLng mEndPoint = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviActivity.selectNavi(mActivity, mStartPoint, mEndPoint);
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // Both calls go to the same controller singleton, with onDestroy made before
        // finishActivity.
        TripViewModeController.getInstance().onDestroy();
        TripViewModeController.getInstance().finishActivity();
    }
}
