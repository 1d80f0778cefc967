/*
 * Builds the screen a ride-hailing driver sees while waiting at the pickup point. It inflates a
 * layout, reads the current order from DataPool, announces the state by TTS and shows the
 * departure and arrival titles. Taps go through one onClick: one starts navigation from the last
 * known position to the order's departure point, one cancels through NetCarPresenter, and one
 * calls the passenger through the inherited mCommonPresenter. Finishing the slide button reports
 * pickup for the order number. onCreate must run before any click or slide, because it sets the
 * order, the presenter and the views that those handlers use.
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
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

/**
 * 网约车在途
 */
public class NetCarStatusWaitPassenger extends BaseProxyActivity implements View.OnClickListener, SlideButton.OnSlideButtonListener {

    /**
     * Order snapshot taken from DataPool in onCreate. Every handler reads its order number or
     * coordinates from it.
     */
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * Created in each onCreate with the host activity. It sends the cancel and pickup requests.
     */
    private NetCarPresenter mPresenter;

    private TextView tvDesc, tvCancel, btnStartNavi;
    private RelativeLayout rlAddressWithCall;
    private TextView tvStartAddress, tvEndAddress;
    private SlideButton mSlideButton;
    private ImageView ivCallPhone;
    private MorePopWindow morePopWindow;

    public NetCarStatusWaitPassenger(Activity activity, Intent mIntent) {
        super(activity, mIntent);
    }


    @Override
    public View onCreate() {
        super.onCreate();
        // Inflated with no parent, so the caller of onCreate attaches the returned view.
        View mView = View.inflate(mActivity, R.layout.view_net_car_take_passenger, null);
        // Must be read before initData and initPopWindow, because both dereference it.
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new NetCarPresenter(mActivity);
        // Views must be bound before initData, which writes the address texts into them.
        assignViews(mView);
        initData();
        // Built last because the menu listener needs the order number from mOrderDetailEntity.
        initPopWindow();
        return mView;
    }

    private void initData() {
        // The wait-passenger prompt is spoken each time this view is created.
        TTSController.getInstance(mActivity).startSpeaking(mActivity.getResources().getString(R.string.waitPassenger));
        // The title is set only when the host is a TripActivity. Other hosts keep their own title.
        if (mActivity instanceof TripActivity) {
            ((TripActivity) mActivity).setTitleView(mActivity.getResources().getString(R.string.titleWaitPassenger));
        }
        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
    }

    private void assignViews(View view) {
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        tvCancel = (TextView) view.findViewById(R.id.tvCancel);
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        rlAddressWithCall = (RelativeLayout) view.findViewById(R.id.rlAddressWithCall);
        tvStartAddress = (TextView) view.findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) view.findViewById(R.id.tvEndAddress);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        mSlideButton = (SlideButton) view.findViewById(R.id.mSlideButton);
        // The slide button is set up here. This class listens to the three clickable views and to
        // the slide.
        mSlideButton.setText("已接到乘客");
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xFF09733D, 0xFF29C275);
        ivCallPhone.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }

    private void initPopWindow() {
        // Adds the cancel, feedback, customer service and emergency help entries, in that builder
        // order.
        morePopWindow = new MorePopWindow.Builder(mActivity).createCancelOrder().createFeedBack().createCustomerService().createEmergencyHelp().builder();
        // The menu's common actions are bound to this order's number.
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnStartNavi:
                // The start point is the last fix held by MyLocationManager, not a new location
                // request.
                LatLng lastKnowLatLng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng naviLatLng = new NaviLatLng(lastKnowLatLng.latitude, lastKnowLatLng.longitude);
                // The destination is the order's departure point, where the passenger is picked
                // up.
                NaviLatLng eLatLni = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviActivity.selectNavi(mActivity, naviLatLng, eLatLni);
                break;
            case R.id.tvCancel:
                mPresenter.cancel(mActivity, mOrderDetailEntity);
                break;
            case R.id.ivCallPhone:
                // Calling the passenger goes through the common presenter, which is keyed by order
                // number.
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;
        }
    }

    @Override
    public void onSlideSuccess() {
        // Runs once the driver completes the slide. Only the order number is passed on to the
        // presenter's pickup request.
        mPresenter.pickPassenger(mOrderDetailEntity.getOrderNo());
    }
}
