// Stand-in for AMap Navi's AMapNaviTrafficFacilityInfo: a traffic facility ahead (no facility data here).
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
