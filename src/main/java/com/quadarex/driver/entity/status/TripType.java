package com.quadarex.driver.entity.status;

/**
 * 行程类型(1本地包车 2跨城包车 3出租车 4公交线路 5公交包车 10网约车)
 */
public interface TripType {

    int LOCAL_CAR = 1; //本地包车 1
    int INTER_CAR = 2; //跨城包车 2
    int TAXI = 3; //出租车 3
    int BUS_LINE = 4; //公交线路 4
    int BUS_CHARTER = 5; //公交包车 5
    /**
     * Codes 6 to 9 are not defined, so there is a gap before 10.
     */
    int NET_CAR = 10; //网约车 10
}
