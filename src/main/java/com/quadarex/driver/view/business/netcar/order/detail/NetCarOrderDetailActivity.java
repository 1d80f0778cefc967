/*
 * Shows the details of one ride-hailing order whose number comes in the launch intent. onCreate
 * builds the layout, creates the shared map view and the route search, then asks the common
 * presenter for the order detail. An order that is neither finished, cancelled nor trip-finished
 * is handed on to the trip screen, and this screen closes. Otherwise the detail panel is filled
 * in, and two seconds later pickup and drop-off markers are added and a driving route between them
 * is requested and drawn on the map. The map view follows this activity's lifecycle calls.
 */
package com.quadarex.driver.view.business.netcar.order.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.quadarex.driver.R;
import com.quadarex.driver.base.App;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.OrderDetailEntity;
import com.quadarex.driver.entity.UserEntity;
import com.quadarex.driver.utils.TimeUtil;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.car.order.OrderUtils;
import com.quadarex.driver.view.business.car.trip.TripActivity;
import com.quadarex.driver.view.business.common.CommonCallback;
import com.quadarex.driver.view.business.common.CommonPresenter;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.map.MapListener;
import com.quadarex.driver.view.custom.map.MapView;
import com.quadarex.driver.view.custom.map.OnMyRouteSearchListener;

/**
 * 网约车订单详情界面
 */
public class NetCarOrderDetailActivity extends SecondaryActivity implements MapListener {

    /**
     * Shared map view taken from MapFactory in initMap; every lifecycle method below forwards to
     * it, so it must be set before onResume runs.
     */
    private MapView myMapView;
    /**
     * 上车地
     */
    private TextView tvStartLocation;
    /**
     * 下车地
     */
    private TextView tvEndLocation;
    /**
     * 成交时间
     */
    private TextView tvCancelDate;
    /**
     * 该订单的状态
     */
    private TextView tvStatus;
    /**
     * 地图的总布局
     */
    private FrameLayout orderDetailMapFrameLayout, orderDetailFlContentView;
    /**
     * Detail panel inflated in the success callback and placed into orderDetailFlContentView; it
     * stays null until the order detail arrives.
     */
    private View view;
    /**
     * 路线搜索
     */
    private RouteSearch routeSearch;
    /**
     * 路线搜索回调
     */
    private OnMyRouteSearchListener onRouteSearchListener;
    /**
     * 网约车订单详情的P层
     */
    private NetCarOrderDetailPresenter mPresenter;
    /**
     * Fetches the order detail in createView; its callback decides whether this screen shows the
     * order or hands off to the trip screen.
     */
    private CommonPresenter mCommonPresenter;
    //订单总收益
    private TextView tvIncome;
    //订单总服务费
    private TextView tvFee;
    //订单编号
    private String orderNo;
    //延迟添加标记和规划路线的Handler
    private Handler handler;

    /**
     * 网约车订单详情页的启动器
     * @param context
     * @param orderNo
     */
    public static void startThisActivity(Context context, String orderNo) {
        // Only the order number is passed; onCreate reads it back under the same "orderNo" key, so
        // both sides must keep that key in step.
        Intent intent = new Intent(context, NetCarOrderDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        context.startActivity(intent);
    }

    //初始化视图
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        //覆盖父类 初始化视图
        setContentView(R.layout.activity_netcar_order_detail);
        //禁止侧滑返回
        setSwipeBackEnable(false);
        // Starts with an empty title; findView later sets the completed, cancelled or closed title
        // once the order status is known.
        setTitleView("");
        //获取传过来的订单号
        orderNo = getIntent().getStringExtra("orderNo");
        //订单号为空则关闭页面
        if (orderNo.isEmpty()) finish();
        //显示加载空布局
        showLoadingLayout();
        //加载页面上的布局组件
        findViews();
        //创建一个Presenter层对象
        mPresenter = new NetCarOrderDetailPresenter(this);
        //创建一个Presenter层对象
        mCommonPresenter = new CommonPresenter(this);
        //初始化地图控件资源
        initMap(savedInstanceState);
        //加载网约车路线规划资源
        initRouteSearch();
        //创建自定item条布局
        createView();
    }

    /**
     * 加载网约车路线规划资源
     */
    private void initRouteSearch() {
        // The listener is attached here, before createView starts the query, so the drive search
        // that calc issues later already has a listener to receive its result.
        routeSearch = new RouteSearch(App.getContext());
        //路线搜索成功后将路线画到地图上
        onRouteSearchListener = new OnMyRouteSearchListener(){
            @Override
            public void driveRouteSearchSuccess(DriveRouteResult result, DrivePath drivePath) {
                // Draws the driving route on the shared map; drivePath is not used, and the whole
                // result is handed over.
                MapFactory.getInstanceView().drawingCarRoute(result);
            }
            @Override
            public void walkRouteSearchSuccess(WalkRouteResult result) {
                // Runs the base listener's handling first, then draws the walking route on the
                // shared map.
                super.walkRouteSearchSuccess(result);
                MapFactory.getInstanceView().drawingWalkRoute(result);
            }
        };
        //路线规划监听器接口
        routeSearch.setRouteSearchListener(onRouteSearchListener);
    }

    /**
     * 创建自定item条布局
     */
    private void createView() {
        //查询订单详情
        mCommonPresenter.queryOrderDetail(orderNo, new CommonCallback() {
            @Override
            public void onSuccess(HttpClientEntity httpClientEntity) {
                //订单详情实体类
                final OrderDetailEntity mOrderDetailEntity = (OrderDetailEntity) httpClientEntity.getObj();

                // Example: a status that OrderUtils treats as neither finished nor cancelled,
                // together with a trip status that is not trip-finished, sends the driver to
                // TripActivity; if any one of the three checks holds, the detail is shown here.
                int status = mOrderDetailEntity.getStatus();
                if (!OrderUtils.isFinish(status) && !OrderUtils.isCancel(status)
                        && !OrderUtils.isTripFinish(mOrderDetailEntity.getTripStatus())) { //是否未完成
                    // The "NetCar" tag and the order number go to the trip screen, and finish
                    // removes this screen so back does not return to it.
                    TripActivity.startThisActivity(mContext, "NetCar", mOrderDetailEntity.getOrderNo());
                    finish();
                } else {
                    //显示正常布局 隐藏空布局和加载布局
                    showContentLayout();
                    //创建自定义的部分组件别的布局
                    view = View.inflate(NetCarOrderDetailActivity.this, R.layout.view_net_car_order_detail, null);
                    //初始化该item条的组件
                    findView(view, mOrderDetailEntity);
                    //两点一线的计算 显示车辆的路线
                    calc(mOrderDetailEntity);
                }
            }

            @Override
            public void onError(HttpClientEntity h) {
                // On a failed query the server message is shown as a short toast and the screen
                // closes, since there is nothing to display.
                ToastUtil.showShort(h.getMessage());
                finish();
            }
        });
    }

    /**
     * 两点一线的计算 显示车辆的路线
     */
    private void calc(final OrderDetailEntity mOrderDetailEntity) { //订单详情实体类
        //延迟后在地图上添加上下车点并规划路线
        handler = new Handler();
        // The runnable fires about 2000 ms later on the Looper of the thread that created the
        // Handler. It adds both markers, then requests the route between the same two points.
        // onDestroy clears its callbacks so it does not touch the map after the screen is gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //添加上车点标记
                MapFactory.getInstanceView().addDepartLocationMarker(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                //上车点
                LatLonPoint departLatLonPoint = new LatLonPoint(mOrderDetailEntity.getDepartLat(), mOrderDetailEntity.getDepartLng());
                //添加下车点标记
                MapFactory.getInstanceView().addArriveLocationMarker(mOrderDetailEntity.getArriveLat(), mOrderDetailEntity.getArriveLng());
                //下车点
                LatLonPoint arriveLatLonPoint = new LatLonPoint(mOrderDetailEntity.getArriveLat(), mOrderDetailEntity.getArriveLng());
                //计算司机线路距离
                calculateDriverRoute(departLatLonPoint, arriveLatLonPoint);
            }
        }, 2000);
    }

    /**
     * 计算司机线路距离
     * @param departLatLonPoint
     * @param arriveLatLonPoint
     */
    private void calculateDriverRoute(LatLonPoint departLatLonPoint, LatLonPoint arriveLatLonPoint) {
        //经纬度上下车点
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo( departLatLonPoint, arriveLatLonPoint);
        //封装一个路线查询类
        RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, RouteSearch.DrivingDefault, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
        //把开始点和结束点封装成新的路线 开始路线规划
        routeSearch.calculateDriveRouteAsyn(query);//基于高德地图的用路线搜索的异步方法
    }

    /**
     * 初始化该item条的组件
     * @param view   自定义的部分组件别的布局
     */
    private void findView(View view, OrderDetailEntity mOrderDetailEntity) { //订单详情实体类
        //上车地
        tvStartLocation = (TextView) view.findViewById(R.id.tvStartLocation);
        //下车地
        tvEndLocation = (TextView) view.findViewById(R.id.tvEndLocation);
        //成交时间
        tvCancelDate = (TextView) view.findViewById(R.id.tvCancelDate);
        //该订单的状态
        tvStatus = (TextView) view.findViewById(R.id.tvStatus);
        //订单收入
        tvIncome= (TextView) view.findViewById(R.id.tv_income);
        //服务费信息
        tvFee= (TextView) view.findViewById(R.id.tv_fee);

        //拿到这次订单上车地
        tvStartLocation.setText(mOrderDetailEntity.getDepartTitle());
        //下车地
        tvEndLocation.setText(mOrderDetailEntity.getArriveTitle());

        // Status 6 takes the completed branch, and any status OrderUtils counts as cancelled takes
        // the second; every other status falls to the closed branch, which hides the time line.
        if (mOrderDetailEntity.getStatus()==6){
            setTitleView("已完成订单");

            //成交时间
            tvCancelDate.setText("完成时间:"+TimeUtil.dateFormatToString(mOrderDetailEntity.getArriveTime().getDate(),"yyyy-MM-dd HH:mm:ss"));
            // Drivers of the NET_INTER business type see the order price plus income and service
            // fee; all others see only the paid price, with income and fee hidden.
            if (UserEntity.getInstance().getBusinessType() == UserEntity.BUSINESS_TYPE_NET_INTER){
                //支付过
                if (mOrderDetailEntity.getPayTime().getDate().getTime() != 0) {
                    // A pay time whose epoch milliseconds are non-zero counts as paid; for
                    // example, a pay time of 0 ms shows the pending-payment label.
                    tvStatus.setText("订单总额:"+mOrderDetailEntity.getPrice()+"元"+" (已支付)");
                } else {
                    tvStatus.setText("订单总额:"+mOrderDetailEntity.getPrice()+"元"+" (待支付)");
                }
                //总收益
                tvIncome.setText("订单收入:"+mOrderDetailEntity.getOrderAmount()+"元");
                //可见
                tvIncome.setVisibility(View.VISIBLE);
                //服务费用
                tvFee.setText("服务费:"+mOrderDetailEntity.getServiceFee()+"元");
                //可见
                tvFee.setVisibility(View.VISIBLE);
            }else {
                //订单总金额  //支付过
                if (mOrderDetailEntity.getPayTime().getDate().getTime() != 0) {
                    // Same paid test as above, but the amount comes from getPayPrice instead of
                    // getPrice.
                    tvStatus.setText("订单金额"+mOrderDetailEntity.getPayPrice()+"元"+" (已支付)");
                } else {
                    tvStatus.setText("订单金额"+ mOrderDetailEntity.getPayPrice()+"元"+" (待支付)");
                }
                //收入不可见
                tvIncome.setVisibility(View.GONE);
                //服务费不可见
                tvFee.setVisibility(View.GONE);
            }
        }else if (OrderUtils.isCancel(mOrderDetailEntity.getStatus())){
            setTitleView("已取消订单");
            //取消时间显示
            tvCancelDate.setText("取消时间:"+mOrderDetailEntity.getCancelTime().getFormatDate());
            // The generic cancelled label is set first, so a cancel type outside the switch keeps
            // it.
            tvStatus.setText("已取消");
            // Cancel types 2, 3 and 4 each replace the label with the passenger, driver or company
            // cancelled text; other values hit default and change nothing.
            switch (mOrderDetailEntity.getCancelType()) {
                case 2:
                    tvStatus.setText("乘客取消");
                    break;
                case 3:
                    tvStatus.setText("司机取消");
                    break;
                case 4:
                    tvStatus.setText("车企取消");
                    break;
                default:
                    break;
            }
            //收入不可见
            tvIncome.setVisibility(View.GONE);
            //服务费不可见
            tvFee.setVisibility(View.GONE);
        }else {
            // Closed orders show only the label; income and fee are hidden just as in the
            // cancelled branch.
            setTitleView("已关闭订单");
            //隐藏时间
            tvCancelDate.setVisibility(View.GONE);
            tvStatus.setText("已关闭");
            //收入不可见
            tvIncome.setVisibility(View.GONE);
            //服务费不可见
            tvFee.setVisibility(View.GONE);
        }

        //移除之前的布局 添加订单详情布局
        orderDetailFlContentView.removeAllViews();
        //展示订单详情信息
        orderDetailFlContentView.addView(view);
    }

    /**
     * 加载页面上的布局组件
     */
    private void findViews() {
        // Must run before initMap, which adds the map into orderDetailMapFrameLayout, and before
        // findView adds the panel to orderDetailFlContentView.
        orderDetailMapFrameLayout = (FrameLayout) findViewById(R.id.orderDetailMapFrameLayout);
        orderDetailFlContentView = (FrameLayout) findViewById(R.id.orderDetailFlContentView);
    }

    //初始化地图控件资源
    private void initMap(Bundle savedInstanceState) {
        //获取地图控件
        myMapView = MapFactory.getInstanceView();
        //初始化地图
        View mapView = myMapView.onCreate(this, savedInstanceState);
        // The map's root view goes into the map container, and this activity registers for the
        // map's load and camera events, whose handlers below are empty.
        orderDetailMapFrameLayout.addView(mapView);
        myMapView.setMapListener(this);
    }

    /**
     * Required by MapListener; nothing happens when the map finishes loading.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
    }

    /**
     * Left empty; a query error closes the screen in onError instead.
     */
    @Override
    protected void onRetryClick() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded after super so the map resumes with the activity; onPause mirrors this.
        myMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        myMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The map state is written into the bundle before super saves the rest; initMap hands the
        // same bundle back to the map on recreation.
        myMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        // Pending marker and route work is dropped first; handler is null if the order detail
        // never arrived or the order was handed to the trip screen.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        MapFactory.removeMapView();
        // The map view is destroyed and this activity's listener is removed, so later map events
        // do not reach a finished screen.
        myMapView.onDestroy();
        myMapView.clearMapListener(this);
        MapFactory.removeMapView();
        super.onDestroy();
    }


}
