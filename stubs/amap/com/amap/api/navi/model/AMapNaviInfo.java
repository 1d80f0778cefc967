// Stand-in for AMap Navi's AMapNaviInfo (the older form of NaviInfo): what is left of the route now.
package com.amap.api.navi.model;

public class AMapNaviInfo {

    private final int pathRetainDistance;
    private final int pathRetainTime;

    public AMapNaviInfo(int pathRetainDistance, int pathRetainTime) {
        this.pathRetainDistance = pathRetainDistance;
        this.pathRetainTime = pathRetainTime;
    }

    /** Metres left to the destination. */
    public int getPathRetainDistance() {
        return pathRetainDistance;
    }

    /** Seconds left to the destination. */
    public int getPathRetainTime() {
        return pathRetainTime;
    }
}
