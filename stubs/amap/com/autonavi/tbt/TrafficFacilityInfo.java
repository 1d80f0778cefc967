// Stand-in for AMap Navi's com.autonavi.tbt.TrafficFacilityInfo: a traffic facility ahead (no facility data here).
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
