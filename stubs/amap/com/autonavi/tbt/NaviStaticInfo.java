// Stand-in for AMap Navi's com.autonavi.tbt.NaviStaticInfo: the statistics of a finished trip.
package com.autonavi.tbt;

public class NaviStaticInfo {

    private final int drivenDistance;
    private final int drivenTime;

    public NaviStaticInfo(int drivenDistance, int drivenTime) {
        this.drivenDistance = drivenDistance;
        this.drivenTime = drivenTime;
    }

    /** Metres driven. */
    public int getDrivenDistance() {
        return drivenDistance;
    }

    /** Seconds driven. */
    public int getDrivenTime() {
        return drivenTime;
    }
}
