/*
 * Builds the view for the stage where the driver carries the passenger toward the destination,
 * shown inside the trip activity through a proxy. onCreate inflates the layout and reads the
 * current order from the DataPool singleton. It then wires the views, fills the text and builds
 * the popup; the last two steps read the order, so it is loaded first. On entry a spoken prompt
 * plays through TTSController, and the title is set when the host is a TripActivity. Sliding the
 * red-styled button reports arrival to NetCarPresenter with the order number.
 */
package com.quadarex.driver.view.business.car.trip.mode.netcar.status;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.netcar.NetCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class NetCarStatusToEndLocation extends BaseProxyActivity implements View.OnClickListener, SlideButton.OnSlideButtonListener {
    private RelativeLayout rlAddressWithCall;
    private TextView tvDesc, tvLocation, tvKmMin;
    private SlideButton mSlideButton;
    private TextView btnStartNavi;
    private MorePopWindow morePopWindow;


    private NetCarPresenter mPresenter;
    private OrderDetailEntity mOrderDetailEntity;

    public NetCarStatusToEndLocation(Activity activity, Intent intent) {
        super(activity, intent);
    }

    @Override
    public View onCreate(){
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_net_car_to_end_location, null);
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new NetCarPresenter(mActivity);

        assignViews(view);
        initData();
        initPopWindow();
        return view;
    }

    private void initData(){
        // The prompt comes from the pickPassenger string resource and is started every time this
        // view is created.
        TTSController.getInstance(mActivity).startSpeaking(mActivity.getResources().getString(R.string.pickPassenger));
        tvLocation.setText(mOrderDetailEntity.getArriveTitle());

        // The title is only set when the host activity is a TripActivity; any other host keeps its
        // own title.
        if(mActivity instanceof TripActivity){
            ((TripActivity)mActivity).setTitleView(mActivity.getResources().getString(R.string.titleToEndLocation));
        }

        tvKmMin.setText("距离" + strDistance + "公里 约" + strDuration + "分钟");
        looperSetText();
    }

    private void looperSetText(){
        // The Runnable reposts itself after each update, so the distance and minutes line is
        // rebuilt every 5000 ms from the inherited strDistance and strDuration values.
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
        mSlideButton.setText("已到达目的地");
        mSlideButton.setStyleRed();
        // The animation takes two ARGB colors; the second one differs from the green stages and
        // goes with setStyleRed above.
        mSlideButton.setStartAnimByColor(0xff09733d, 0xffff6249);

        btnStartNavi.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    private void initPopWindow(){
        morePopWindow = new MorePopWindow.Builder(mActivity).createCancelOrder().
                createFeedBack().createCustomerService().
                createEmergencyHelp().builder();
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }



    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The whole order entity is passed to the presenter here, not just the order number.
            case R.id.tvCancel:
                mPresenter.cancel(mActivity, mOrderDetailEntity);
                break;

            case R.id.btnStartNavi:
                // Unlike the other stages, this route runs from the order's departure coordinates
                // to its arrival coordinates, not from the device's current location.
                NaviLatLng mStartPoint = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviLatLng mEndPoint = new NaviLatLng(mOrderDetailEntity.getArriveLat(), mOrderDetailEntity.getArriveLng());
                NaviActivity.selectNavi(mActivity, mStartPoint, mEndPoint);
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // Reports arrival for this order number through the presenter; nothing else changes in
        // this view.
        mPresenter.arrive(mOrderDetailEntity.getOrderNo());
    }
}
