/*
 * Shows pickup details during the leg where the driver heads to the passenger, and reports
 * departure when the driver completes the slide button. onCreate inflates the layout and loads the
 * current order from DataPool. It then wires the views and fills them from the order. It also
 * builds an overflow menu that, unlike the drop-off view, includes cancelling the order. A
 * collapsible drawer holds the address row and sizes itself to its content after the first layout.
 * Map controls act on the shared MapFactory view, navigation targets the pickup point, and a
 * completed slide calls TaxiCarPresenter.depart with the order number.
 */
package com.quadarex.driver.view.business.car.trip.mode.taxi.status;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.net.imageload.ImageLoadFactory;
import com.quadarex.driver.net.imageload.ImageLoadUtil;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.car.trip.mode.base.BaseProxyActivity;
import com.quadarex.driver.view.business.car.trip.mode.taxi.TaxiCarPresenter;
import com.quadarex.driver.view.business.common.DataPool;
import com.quadarex.driver.view.business.navi.NaviActivity;
import com.quadarex.driver.view.custom.MySlidingDrawer;
import com.quadarex.driver.view.custom.SlidingDrawer;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.popuwindow.MorePopWindow;
import com.quadarex.driver.view.custom.slide.SlideButton;

public class TaxiCarStatusToStartLocation extends BaseProxyActivity implements
        View.OnClickListener, SlideButton.OnSlideButtonListener {

    private ImageView ivTraffic, ivLocation;
    private TextView btnStartNavi;
    private TextView tvStartAddress, tvEndAddress;
    private OrderDetailEntity mOrderDetailEntity;
    /**
     * False at start; the traffic icon flips it and keeps the icon and the map traffic layer
     * matching.
     */
    private boolean isTraffic;
    private MorePopWindow morePopWindow;
    private TextView tvUserRemark, tvDesc;
    private View contentLine;
    private ImageView ivHandleIcon;
    private ImageView ivPhoto, ivCallPhone;
    private MySlidingDrawer slidingDrawer;
    private TaxiCarPresenter mPresenter;
    private SlideButton mSlideButton;
    private RelativeLayout rlAddressWithCall;
    private LinearLayout handle;

    public TaxiCarStatusToStartLocation(Activity mActivity, Intent mIntent) {
        super(mActivity, mIntent);
    }

    /**
     * assignViews must come before initData, which writes into the found views; the order must be
     * loaded before initData and initPopWindow read it.
     */
    @Override
    public View onCreate() {
        super.onCreate();
        View view = View.inflate(mActivity, R.layout.view_taxi_to_start_location, null);
        mOrderDetailEntity = DataPool.getDataPool().getOrderDetailEntity();
        mPresenter = new TaxiCarPresenter(mActivity);
        assignViews(view);
        initData();
        initPopWindow();
        return view;
    }

    private void initData() {
        // Announces the start of the trip by text-to-speech each time this view is created.
        TTSController.getInstance(mActivity).startSpeaking(mActivity.getResources().getString(R.string.startTrip));
        // Without a tips message the remark line is hidden and the description shows a gray
        // default prompt. With one, the remark is shown with a prefix, the description turns black
        // and its compound drawables are cleared.
        if (TextUtils.isEmpty(mOrderDetailEntity.getTipsMessage())) {
            tvUserRemark.setVisibility(View.GONE);
            tvDesc.setText("去约定地点接乘客");
            tvDesc.setTextColor(mActivity.getResources().getColor(R.color.main_help_text_gray));
        } else {
            tvUserRemark.setVisibility(View.VISIBLE);
            tvDesc.setTextColor(mActivity.getResources().getColor(R.color.main_text_black));
            tvDesc.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            tvUserRemark.setText("乘客捎话: " + mOrderDetailEntity.getTipsMessage());
        }

        if (mActivity instanceof TripActivity) {
            ((TripActivity) mActivity).setTitleView(mActivity.getResources().getString(R.string.titleStartPickPassenger));
        }

        // Loads the passenger avatar into the photo view using the default passenger image
        // options.
        ImageLoadFactory.getInstance().loadImage(mOrderDetailEntity.getUserAvatar(),
                ivPhoto, ImageLoadUtil.getDefaultPassengerImageOptions());

        // Both addresses are shown by title only; coordinates are used only by navigation.
        tvStartAddress.setText(mOrderDetailEntity.getDepartTitle());
        tvEndAddress.setText(mOrderDetailEntity.getArriveTitle());
        mSlideButton.setText("已到达出发地");
    }


    /**
     * Finds the controls, sets up the drawer's open state, icon swapping and height, and registers
     * click and slide listeners.
     */
    private void assignViews(View view) {
        tvUserRemark = (TextView) view.findViewById(R.id.tvUserRemark);
        tvDesc = (TextView) view.findViewById(R.id.tvDesc);
        slidingDrawer = (MySlidingDrawer) view.findViewById(R.id.slidingDrawer);
        handle = (LinearLayout) view.findViewById(R.id.handle);
        btnStartNavi = (TextView) view.findViewById(R.id.btnStartNavi);
        ivHandleIcon = (ImageView) view.findViewById(R.id.ivHandleIcon);
        rlAddressWithCall = (RelativeLayout) view.findViewById(R.id.rlAddressWithCall);
        ivPhoto = (ImageView) view.findViewById(R.id.ivPhoto);
        contentLine = view.findViewById(R.id.contentLine);
        tvStartAddress = (TextView) view.findViewById(R.id.tvStartAddress);
        tvEndAddress = (TextView) view.findViewById(R.id.tvEndAddress);
        ivCallPhone = (ImageView) view.findViewById(R.id.ivCallPhone);
        mSlideButton = (SlideButton) view.findViewById(R.id.mSlideButton);
        mSlideButton.setStyleGreen();
        mSlideButton.setStartAnimByColor(0xFF09733D, 0xFF29C275);
        ivLocation = (ImageView) view.findViewById(R.id.ivLocation);
        ivTraffic = (ImageView) view.findViewById(R.id.ivTraffic);


        // The drawer starts open, so the address row and call button are visible when the view
        // appears.
        slidingDrawer.open();
        ivHandleIcon = (ImageView) view.findViewById(R.id.ivHandleIcon);
        // The handle icon tracks the drawer state: the open icon is shown while closed and the
        // closure icon while open.
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {


            @Override
            public void onDrawerClosed() {
                ivHandleIcon.setImageResource(R.drawable.icon_open);
            }
        });
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                ivHandleIcon.setImageResource(R.drawable.icon_closure);
            }
        });
        // The drawer's height depends on child heights that are known only after layout, so it is
        // set in the first global layout pass.
        slidingDrawer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                ViewGroup.LayoutParams params = slidingDrawer.getLayoutParams();
                // The height is the sum of the handle, address row and divider heights, e.g. 48 +
                // 120 + 1 = 169 pixels.
                params.height = handle.getHeight() + rlAddressWithCall.getHeight() + contentLine.getHeight();
                slidingDrawer.setLayoutParams(params);
                // Removing the listener stops later layout passes, including the one this
                // setLayoutParams triggers, from resizing the drawer again.
                slidingDrawer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
        // Tells the drawer which child acts as its handle and passes the navigation button's id as
        // a touchable id.
        slidingDrawer.setHandleId(R.id.handle);
        slidingDrawer.setTouchableIds(new int[]{R.id.btnStartNavi});


        // The call button is registered here, so the ivCallPhone branch of onClick can be reached
        // from this view.
        ivCallPhone.setOnClickListener(this);
        ivTraffic.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
        btnStartNavi.setOnClickListener(this);
        mSlideButton.setOnSlideButtonListener(this);
    }


    /**
     * The menu holds cancel order, feedback, customer service and emergency help, each bound to
     * this order's number.
     */
    private void initPopWindow() {
        morePopWindow = new MorePopWindow.Builder(mActivity)
                .createCancelOrder()
                .createFeedBack()
                .createCustomerService()
                .createEmergencyHelp()
                .builder();
        morePopWindow.commonProcessListener(mActivity, mOrderDetailEntity.getOrderNo());
    }

    /**
     * Dispatches taps by view id to traffic toggling, recentering, navigation or the call dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTraffic:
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
                inMyLocation();
                MapFactory.getInstanceView().userTouch();
                break;
            case R.id.btnStartNavi://立即导航
                LatLng locationLatlng = MyLocationManager.getInstance().getLastKnowLatLng();
                NaviLatLng startNavi = new NaviLatLng(locationLatlng.latitude, locationLatlng.longitude);
                // Unlike the drop-off view, the navigation target is the order's departure
                // coordinates, the pickup point.
                NaviLatLng departNavi = new NaviLatLng(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                NaviActivity.selectNavi(mActivity, startNavi, departNavi);
                break;
            case R.id.ivCallPhone:
                mCommonPresenter.callUserDialog(mActivity, mOrderDetailEntity.getOrderNo());
                break;
        }
    }

    /**
     * Fires once the slide completes; the presenter's depart call receives only the order number.
     */
    @Override
    public void onSlideSuccess() {
        mPresenter.depart(mOrderDetailEntity.getOrderNo());
    }

}
