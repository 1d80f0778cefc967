/*
 * Shows one sub-order list on a map. It reads the InterSubOrderListEntity passed in the launching
 * Intent and places a numbered departure and destination marker for each sub-order, according to
 * its trip status. After a delay it fits the camera around those markers and the driver's last
 * known location. The map view comes from MapFactory and is held in myMapView, and the activity
 * forwards its lifecycle calls to it. On destroy it cancels any pending camera move and removes
 * the view from MapFactory, and two buttons toggle live traffic and recenter on the driver.
 */
package com.quadarex.driver.view.business.inter.order.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.quadarex.driver.R;
import com.quadarex.driver.base.SecondaryActivity;
import com.quadarex.driver.entity.inter.InterSubOrderItemEntity;
import com.quadarex.driver.entity.inter.InterSubOrderListEntity;
import com.quadarex.driver.manager.MyLocationManager;
import com.quadarex.driver.view.custom.map.MapFactory;
import com.quadarex.driver.view.custom.map.MapView;

import java.util.ArrayList;
import java.util.List;

/**
 * description 地图页面（所有）
 *
 */
public class MapActivity extends SecondaryActivity implements View.OnClickListener {


    /**
     * Intent extra key under which startThisActivity stores the sub-order list and onCreate reads
     * it back with getSerializableExtra.
     */
    public static final String KEY_INTER_SUB_ORDER_LIST_ENTITY = "key_inter_sub_order_list_entity";

    /**
     * Opens the map for one sub-order list; a null item leaves the map without markers, because
     * addCustomerMarkerList returns early on null.
     */
    public static void startThisActivity(Context context, InterSubOrderListEntity item) {
        Intent intent = new Intent(context, MapActivity.class);
        intent.putExtra(KEY_INTER_SUB_ORDER_LIST_ENTITY, item);
        context.startActivity(intent);
    }

    /**
     * Zoom level used by inMyLocation when it centers the camera on the driver's own position.
     */
    public static final int DEFAULT_ZOOM_VALUE = 17;

    private MapView myMapView;


    private ImageView ivLocation, ivTraffic;
    private FrameLayout mapFrameLayout;
    private boolean isTraffic; // 是否处于实时交通状态？
    /**
     * Handler created on the main thread that runs the delayed camera fit from toBoundsLocation;
     * onDestroy clears everything still queued on it.
     */
    private final Handler mHandler = new Handler();

    private InterSubOrderListEntity mInterSubOrderListEntity;
    /**
     * Departure icons, picked by the sub-order's index in the list. Only indices 0 to 5 have an
     * icon, so every sub-order past the sixth gets the sixth icon.
     */
    int[] resArrayDepart = new int[]{
            R.drawable.icon_placeofdeparture_1, R.drawable.icon_placeofdeparture_2, R.drawable.icon_placeofdeparture_3, R.drawable.icon_placeofdeparture_4, R.drawable.icon_placeofdeparture_5, R.drawable.icon_placeofdeparture_6
    };
    /**
     * Arrival icons, paired by position with resArrayDepart and clamped to the last icon in the
     * same way.
     */
    int[] resArrayArrive = new int[]{
            R.drawable.icon_placeofdestination_1, R.drawable.icon_placeofdestination_2, R.drawable.icon_placeofdestination_3, R.drawable.icon_placeofdestination_4, R.drawable.icon_placeofdestination_5, R.drawable.icon_placeofdestination_6
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        setTitleView("地图");
        // This is null if the activity was started without the extra, and every marker step then
        // skips.
        mInterSubOrderListEntity = (InterSubOrderListEntity) getIntent().getSerializableExtra(KEY_INTER_SUB_ORDER_LIST_ENTITY);
        // findViews must come first because initMap adds the map into mapFrameLayout, and initMap
        // must precede the camera and marker calls, which act on the map set up there.
        findViews();
        initMap(savedInstanceState);
        inMyLocation();
        initData(mInterSubOrderListEntity);
    }

    private void initData(InterSubOrderListEntity interSubOrderListEntity) {
        addCustomerMarkerList(interSubOrderListEntity);
    }


    private void findViews() {



        mapFrameLayout = (FrameLayout) findViewById(R.id.mapFrameLayout);
        ivLocation = (ImageView) findViewById(R.id.ivLocation);
        ivTraffic = (ImageView) findViewById(R.id.ivTraffic);
        ivTraffic.setOnClickListener(this);
        ivLocation.setOnClickListener(this);
    }

    @Override
    protected void onRetryClick() {


    }

    /**
     * 移动地图到“我的”位置
     */
    public void inMyLocation() {
        // Does nothing when no location has been recorded yet, so the camera keeps its initial
        // position.
        if (null != MyLocationManager.getInstance().getLastMapLocation()) {
            LatLng position = new LatLng(MyLocationManager.getInstance().getLastMapLocation().getLatitude(), MyLocationManager.getInstance().getLastMapLocation().getLongitude());
            MapFactory.getInstanceView().changeCamera(CameraUpdateFactory.newLatLngZoom(position, DEFAULT_ZOOM_VALUE));
        }
    }

    /**
     * 初始化地图
     */
    private void initMap(Bundle savedInstanceState) {
        myMapView = MapFactory.getInstanceView();
        myMapView.setLocationToCar(false);
        mapFrameLayout.addView(myMapView.onCreate(this, savedInstanceState));
        myMapView.isCustom(true);

    }

    private void addCustomerMarkerList(InterSubOrderListEntity interSubOrderListEntity) {
        if (null == interSubOrderListEntity)
            return;
        List<InterSubOrderItemEntity> subOrderList = interSubOrderListEntity.getSubOrderList();

        if (null == subOrderList)
            return;
        // Gathers every marker position so the camera can later be fitted around all of them.
        List<LatLng> locationLists = new ArrayList<>();
        if (null != subOrderList && subOrderList.size() > 0) {
            for (int i = 0; i < subOrderList.size(); i++) {
                InterSubOrderItemEntity interSubOrderItemEntity = subOrderList.get(i);
                int tripStatus = interSubOrderItemEntity.getTripStatus();
                // Statuses 1 to 4 draw a departure marker and statuses 1 to 6 draw a destination
                // marker. So status 5 or 6 shows only the destination, and any other status adds
                // nothing for that sub-order.
                if (tripStatus == 1 || tripStatus == 2 || tripStatus == 3 || tripStatus == 4) {
                    // Example: with i = 7, Math.min(7, 5) picks index 5, the last icon.
                    MapFactory.getInstanceView().addCustomMarkerByResource(resArrayDepart[Math.min(i, resArrayDepart.length - 1)], interSubOrderItemEntity.getDepartLat(), interSubOrderItemEntity.getDepartLng());
                    locationLists.add(new LatLng(interSubOrderItemEntity.getDepartLat(), interSubOrderItemEntity.getDepartLng()));
                }
                if (tripStatus == 1 || tripStatus == 2 || tripStatus == 3 || tripStatus == 4 || tripStatus == 5 || tripStatus == 6) {
                    MapFactory.getInstanceView().addCustomMarkerByResource(resArrayArrive[Math.min(i, resArrayArrive.length - 1)], interSubOrderItemEntity.getArriveLat(), interSubOrderItemEntity.getArriveLng());
                    locationLists.add(new LatLng(interSubOrderItemEntity.getArriveLat(), interSubOrderItemEntity.getArriveLng()));
                }
            }
        }

        // If no sub-order had a matching status the list is empty, and the camera stays where
        // inMyLocation put it.
        toBoundsLocation(locationLists);
    }

    private void toBoundsLocation(List<LatLng> locationLists) {
        if (null == locationLists || locationLists.size() <= 0)
            return;

        // The bounds include the driver's last known position besides every marker point, so the
        // fitted view shows the driver together with all the stops.
        final LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng myLocation = MyLocationManager.getInstance().getLastKnowLatLng();
        builder.include(new LatLng(myLocation.latitude, myLocation.longitude));

        for (LatLng latlng : locationLists) {
            builder.include(latlng);
        }
        // The camera move runs 3000 ms later with a padding of 10 around the bounds. builder is
        // final so the runnable can read it, and onDestroy removes this runnable if it is still
        // pending.
        mHandler.postDelayed(new Runnable() {
            public void run() {
                myMapView.changeCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 10));
            }
        }, 3000);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivTraffic:
                // isTraffic starts false, so the first tap turns the live traffic layer on and
                // shows the lit icon, and each later tap flips both back.
                isTraffic = !isTraffic;
                if (isTraffic) {
                    ivTraffic.setImageResource(R.drawable.icon_traffic_light);
                    MapFactory.getInstanceView().trafficEnable();
                } else {
                    ivTraffic.setImageResource(R.drawable.icon_traffic);
                    MapFactory.getInstanceView().trafficDisable();
                }
                break;
            case R.id.ivLocation:
                // Recenters on the driver's last location, then reports the action to the map view
                // through userTouch.
                inMyLocation();
                MapFactory.getInstanceView().userTouch();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The map view needs each activity lifecycle call forwarded to it; myMapView is set in
        // onCreate, so it is available here.
        myMapView.onResume();
    }

    /**
     * 暂停MapView的绘制
     */
    @Override
    public void onPause() {
        super.onPause();
        myMapView.onPause();
    }

    /**
     * 保存地图当前的状态
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Map state goes into outState before the superclass saves its own; on recreation onCreate
        // passes that bundle back to myMapView.onCreate.
        myMapView.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 销毁地图
     */
    @Override
    public void onDestroy() {
        // Pending camera fits are removed first so none runs against a destroyed map; then the map
        // is destroyed and removed from MapFactory.
        mHandler.removeCallbacksAndMessages(null);
        myMapView.onDestroy();
        MapFactory.removeMapView();
        super.onDestroy();
    }


}
