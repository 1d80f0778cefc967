// Stand-in for AMap Navi's AimLessModeStat: cruise statistics without a route (not reported here).
package com.amap.api.navi.model;

public class AimLessModeStat {
}
