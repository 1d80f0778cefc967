// Stand-in for AMap Navi's AMapNaviCross: a junction close-up (no junction pictures here).
package com.amap.api.navi.model;

public class AMapNaviCross {
}
