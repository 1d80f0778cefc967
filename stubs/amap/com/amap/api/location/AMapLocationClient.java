// Stand-in for AMap's AMapLocationClient: the device's GPS is the system property amap.location ("lat,lng[,bearing[,speed]]").
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Reports a fix to its listener on the main looper as soon as it starts, then once per interval of
 * its option (or just the once). Each fix is read afresh from the system property amap.location;
 * while it is unset or unreadable, the fix fails as on a device without GPS.
 */
public class AMapLocationClient {

    public static final String LOCATION_PROPERTY = "amap.location";
    /** Error code of a failed fix: no GPS position could be had. */
    private static final int ERROR_NO_POSITION = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private AMapLocation lastKnownLocation;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            AMapLocation location = readLocation();
            if (location.getErrorCode() == 0) {
                lastKnownLocation = location;
            }
            if (!option.onceLocation) {
                handler.postDelayed(this, option.interval);
            }
            if (listener != null) {
                listener.onLocationChanged(location);
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        if (this.listener == listener) {
            this.listener = null;
        }
    }

    /**
     * Starting again restarts the schedule with the current option.
     */
    public void startLocation() {
        handler.removeCallbacks(locate);
        handler.post(locate);
    }

    public void stopLocation() {
        handler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /**
     * The last good fix this client reported, or null before the first one.
     */
    public AMapLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    private static AMapLocation readLocation() {
        AMapLocation location = new AMapLocation("gps");
        location.setTime(System.currentTimeMillis());
        String value = System.getProperty(LOCATION_PROPERTY);
        if (value == null || value.trim().isEmpty()) {
            location.setError(ERROR_NO_POSITION, "定位失败，GPS不可用（未设置 " + LOCATION_PROPERTY + "）");
            return location;
        }
        String[] parts = value.split(",");
        try {
            location.setLatitude(Double.parseDouble(parts[0].trim()));
            location.setLongitude(Double.parseDouble(parts[1].trim()));
            if (parts.length > 2) {
                location.setBearing(Float.parseFloat(parts[2].trim()));
            }
            if (parts.length > 3) {
                location.setSpeed(Float.parseFloat(parts[3].trim()));
            }
        } catch (RuntimeException e) {
            location = new AMapLocation("gps");
            location.setTime(System.currentTimeMillis());
            location.setError(ERROR_NO_POSITION, "定位失败，" + LOCATION_PROPERTY + " 不是\"纬度,经度[,方向[,速度]]\"：" + value);
        }
        return location;
    }
}
