/*
 * Lets the driver pick a navigation app for a route and, for the built-in choice, runs
 * turn-by-turn navigation in this screen. The static selectNavi entry points first check the end
 * point. They then either show a chooser dialog or go straight to startThisActivity, depending on
 * a stored preference. startThisActivity parks the start, waypoint and end lists in static fields
 * before launching. The activity reads them back once the navigation engine reports it is ready,
 * calculates a drive route, and starts guidance when that calculation succeeds.
 */
package com.quadarex.driver.view.business.navi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.amap.api.navi.AMapNaviView;
import com.amap.api.navi.model.NaviLatLng;
import com.quadarex.driver.R;
import com.quadarex.driver.base.BaseNaviActivity;
import com.quadarex.driver.data.pref.PrefManager;
import com.quadarex.driver.utils.NaviUtils;
import com.quadarex.driver.utils.TTSController;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.custom.dialog.SelectNaviDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要使用的导航APP，如果不需要导航，可以跳转z自带的
 */


public class NaviActivity extends BaseNaviActivity {

    /**
     * Static so the launcher can hand the points to the new instance without putting them in the
     * Intent; each launch overwrites them, so the most recent caller's points are the ones used.
     */
    protected static List<NaviLatLng> mStartList = new ArrayList<NaviLatLng>();
    protected static List<NaviLatLng> mEndList = new ArrayList<NaviLatLng>();
    protected static List<NaviLatLng> mWayPointList;

    /**
     * Single-point form: wraps start and end in one-element lists and passes an empty waypoint
     * list.
     */
    public static void selectNavi(final Activity activity, NaviLatLng start, NaviLatLng end) {
        List<NaviLatLng> startList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> endList = new ArrayList<NaviLatLng>();
        List<NaviLatLng> wayList = new ArrayList<NaviLatLng>();
        startList.add(start);
        endList.add(end);
        selectNavi(activity, startList, wayList, endList);
    }


    public static void selectNavi(final Activity activity, final List<NaviLatLng> startList, final List<NaviLatLng> wayList, final List<NaviLatLng> endList) {
        // A null or empty end list stops here with a toast, so the later endList.get(0) always has
        // an element.
        if (endList == null || endList.size() <= 0) {
            ToastUtil.showShort("导航结束点不能为空");
            return;
        }
        // Defaults to true when the preference has never been set, so the chooser dialog is shown
        // unless the user has turned it off.
        boolean  selectNavi = PrefManager.getPrefBoolean("pref_key_setting_navi",true);
        if (selectNavi){
            new SelectNaviDialog(activity,new SelectNaviDialog.OnSelectNaviListener() {
                @Override
                public void selectNavi(int which) {
                    // External apps receive only the first end point; start points and waypoints
                    // are used only by the built-in route, and a choice outside 0 to 3 does
                    // nothing.
                    final NaviLatLng end = endList.get(0);
                    switch (which) {
                        case 0:
                            startThisActivity(activity,startList,wayList,endList);
                            break;
                        case 1:
                            NaviUtils.gotoGaodeMapNavi(activity,"出发地",end.getLatitude(),end.getLongitude());
                            break;
                        case 2:
                            NaviUtils.gotoBaiduMapNavi(activity,"出发地",end.getLatitude(),end.getLongitude());
                            break;
                        case 3:
                            NaviUtils.goToTencentNavi(activity,"出发地",end.getLatitude(),end.getLongitude());
                            break;
                    }

                }
            }).show();
        }else {
            startThisActivity(activity,startList,wayList,endList);
        }

    }


    public static void startThisActivity(Context context, List<NaviLatLng> startList, List<NaviLatLng> wayList, List<NaviLatLng> endList) {
        Intent intent = new Intent(context, NaviActivity.class);
        // These must be assigned before startActivity, because onInitNaviSuccess reads them as the
        // route input.
        mStartList = startList;
        mWayPointList = wayList;
        mEndList = endList;
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navi);
        TTSController.getInstance(this).startSpeaking(getResources().getString(R.string.naviStart));
        mAMapNaviView = (AMapNaviView) findViewById(R.id.naviView);
        // Forwarding savedInstanceState lets the map view restore its own state.
        mAMapNaviView.onCreate(savedInstanceState);
        mAMapNaviView.setAMapNaviViewListener(this);
    }

    @Override
    public void onInitNaviSuccess() {
        super.onInitNaviSuccess();
        /**
         * 方法: int strategy=mAMapNavi.strategyConvert(congestion, avoidhightspeed, cost, hightspeed, multipleroute); 参数:
         *
         * @congestion 躲避拥堵
         * @avoidhightspeed 不走高速
         * @cost 避免收费
         * @hightspeed 高速优先
         * @multipleroute 多路径
         *            说明： 以上参数都是boolean类型，其中multipleroute参数表示是否多条路线，如果为true则此策略会算出多条路线。
         *            注意： 不走高速与高速优先不能同时为true 高速优先与避免收费不能同时为true
         */
        int strategy = 0;
        // With these arguments only congestion avoidance is on and a single route is requested; if
        // the conversion throws, strategy stays 0 and that value is used for the calculation.
        try {
            // 再次强调，最后一个参数为true时代表多路径，否则代表单路径
            strategy = mAMapNavi.strategyConvert(true, false, false, false, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Start and end lists come first and waypoints last here, unlike the parameter order of
        // startThisActivity.
        mAMapNavi.calculateDriveRoute(mStartList, mEndList, mWayPointList, strategy);
    }

    @Override
    public void onCalculateRouteSuccess() {
        super.onCalculateRouteSuccess();
        // Guidance begins only once a route exists; the argument 1 is passed unchanged to the
        // engine.
        mAMapNavi.startNavi(1);
    }
}
