// Stand-in for AMap Navi's AMapNavi: a navigation engine that plans the straight path and drives it at the emulator speed.
package com.amap.api.navi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.autonavi.tbt.NaviStaticInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One engine per process until destroy(). It reports onInitNaviSuccess once, on the main looper,
 * to the listeners added by then. A route runs straight from the start through the way points to
 * the end. There is no GPS here, so both GPS and emulator navigation move along the route at the
 * emulator speed, reporting position and what is left each second; all callbacks come on the main
 * looper.
 */
public class AMapNavi {

    private static final int EMULATOR = 2;
    /** onCalculateRouteFailure code: a start or end point is missing. */
    private static final int ERROR_NO_POINT = 6;
    /** onGetNavigationText type of spoken guidance. */
    private static final int TEXT_GUIDANCE = 1;
    private static final long TICK_MILLIS = 1000;

    private static AMapNavi instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    private int emulatorSpeed = 60;
    private List<NaviLatLng> route;
    /** Length of the route up to each of its points, metres; the last is the whole length. */
    private float[] lengthTo;
    private float travelled;
    private int naviType;

    private final Runnable start = new Runnable() {
        @Override
        public void run() {
            float length = lengthTo[lengthTo.length - 1];
            for (AMapNaviListener listener : listeners()) {
                listener.onStartNavi(naviType);
                listener.onGetNavigationText(TEXT_GUIDANCE, "开始导航，全程" + kilometres(length)
                        + "公里，大约需要" + minutes(length / speedMetresPerSecond()) + "分钟");
            }
            reportProgress();
            handler.postDelayed(tick, TICK_MILLIS);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            float length = lengthTo[lengthTo.length - 1];
            travelled = Math.min(length, travelled + speedMetresPerSecond() * TICK_MILLIS / 1000f);
            reportProgress();
            if (travelled < length) {
                handler.postDelayed(this, TICK_MILLIS);
            } else {
                arrive();
            }
        }
    };

    private AMapNavi() {
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            final AMapNavi navi = new AMapNavi();
            instance = navi;
            navi.handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : navi.listeners()) {
                        listener.onInitNaviSuccess();
                    }
                }
            });
        }
        return instance;
    }

    public void addAMapNaviListener(AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * km/h.
     */
    public void setEmulatorNaviSpeed(int speed) {
        emulatorSpeed = speed;
    }

    /**
     * Packs the route preferences into one strategy number, one bit each. Avoiding highways
     * excludes preferring them, and so does avoiding tolls.
     */
    public int strategyConvert(boolean avoidCongestion, boolean avoidHighway, boolean avoidCost,
                               boolean prioritiseHighway, boolean multipleRoute) {
        if (prioritiseHighway && (avoidHighway || avoidCost)) {
            throw new IllegalArgumentException("高速优先不能与不走高速或避免收费同时选择");
        }
        return (avoidCongestion ? 1 : 0) | (avoidHighway ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighway ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Plans from the first start point through the way points to the first end point; the
     * strategy cannot change a straight path. Returns false, and reports a failure, when a start
     * or end point is missing.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to,
                                       List<NaviLatLng> wayPoints, int strategy) {
        stopNavi();
        if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
            route = null;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (AMapNaviListener listener : listeners()) {
                        listener.onCalculateRouteFailure(ERROR_NO_POINT);
                    }
                }
            });
            return false;
        }
        route = new ArrayList<>();
        route.add(from.get(0));
        if (wayPoints != null) {
            route.addAll(wayPoints);
        }
        route.add(to.get(0));
        lengthTo = new float[route.size()];
        for (int i = 1; i < route.size(); i++) {
            lengthTo[i] = lengthTo[i - 1] + AMapUtils.calculateLineDistance(latLng(route.get(i - 1)), latLng(route.get(i)));
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AMapNaviListener listener : listeners()) {
                    listener.onCalculateRouteSuccess();
                }
            }
        });
        return true;
    }

    /**
     * type 1 is GPS navigation, 2 emulated. Returns false when no route has been planned.
     */
    public boolean startNavi(int type) {
        if (route == null) {
            return false;
        }
        stopNavi();
        naviType = type;
        travelled = 0;
        handler.post(start);
        return true;
    }

    public void stopNavi() {
        handler.removeCallbacks(start);
        handler.removeCallbacks(tick);
    }

    /**
     * Stops navigation, drops the listeners and ends this engine; getInstance makes a new one.
     */
    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        route = null;
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private void reportProgress() {
        float length = lengthTo[lengthTo.length - 1];
        int leg = 1;
        while (leg < lengthTo.length - 1 && lengthTo[leg] < travelled) {
            leg++;
        }
        NaviLatLng a = route.get(leg - 1);
        NaviLatLng b = route.get(leg);
        float legLength = lengthTo[leg] - lengthTo[leg - 1];
        double f = legLength > 0 ? (travelled - lengthTo[leg - 1]) / legLength : 1;
        NaviLatLng here = new NaviLatLng(a.getLatitude() + (b.getLatitude() - a.getLatitude()) * f,
                a.getLongitude() + (b.getLongitude() - a.getLongitude()) * f);
        AMapNaviLocation location = new AMapNaviLocation(here, bearing(a, b),
                travelled < length ? emulatorSpeed : 0, System.currentTimeMillis());
        int retainDistance = Math.round(length - travelled);
        int retainTime = Math.round((length - travelled) / speedMetresPerSecond());
        for (AMapNaviListener listener : listeners()) {
            listener.onLocationChange(location);
            listener.onNaviInfoUpdate(new NaviInfo(retainDistance, retainTime));
            listener.onNaviInfoUpdated(new AMapNaviInfo(retainDistance, retainTime));
        }
    }

    private void arrive() {
        float length = lengthTo[lengthTo.length - 1];
        NaviStaticInfo statistics = new NaviStaticInfo(Math.round(length), Math.round(length / speedMetresPerSecond()));
        for (AMapNaviListener listener : listeners()) {
            listener.onGetNavigationText(TEXT_GUIDANCE, "已到达目的地附近，本次导航结束");
            listener.onArriveDestination();
            listener.onArriveDestination(statistics);
            if (naviType == EMULATOR) {
                listener.onEndEmulatorNavi();
            }
        }
    }

    /**
     * A copy, so a listener may end navigation (and clear the list) from a callback.
     */
    private List<AMapNaviListener> listeners() {
        return new ArrayList<>(listeners);
    }

    private float speedMetresPerSecond() {
        return emulatorSpeed / 3.6f;
    }

    private static LatLng latLng(NaviLatLng point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }

    /** Degrees clockwise from north, from a towards b. */
    private static float bearing(NaviLatLng a, NaviLatLng b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLng = Math.toRadians(b.getLongitude() - a.getLongitude());
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    private static String kilometres(float metres) {
        return String.format(Locale.CHINA, "%.1f", metres / 1000);
    }

    private static long minutes(float seconds) {
        return Math.max(1, Math.round(seconds / 60));
    }
}
