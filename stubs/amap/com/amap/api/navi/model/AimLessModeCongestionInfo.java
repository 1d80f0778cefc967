// Stand-in for AMap Navi's AimLessModeCongestionInfo: congestion ahead while cruising without a route (not reported here).
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
