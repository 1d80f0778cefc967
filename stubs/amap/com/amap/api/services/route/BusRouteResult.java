// Stand-in for AMap search's BusRouteResult: a transit route answer (no transit search is made here).
package com.amap.api.services.route;

public class BusRouteResult {
}
