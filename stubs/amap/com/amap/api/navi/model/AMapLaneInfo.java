// Stand-in for AMap Navi's AMapLaneInfo: a lane guidance picture (no lane data here).
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
