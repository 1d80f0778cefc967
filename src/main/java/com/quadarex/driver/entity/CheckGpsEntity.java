/*
 * Holds a GPS flag and a minute interval stored as text, which is parsed back to an int when read.
 */
package com.quadarex.driver.entity;

import com.quadarex.driver.utils.NumberAgent;

public class CheckGpsEntity {
    private int isGps;
    private String fetchIsGPSMin;//单位分钟
    public int getIsGps() {
        return isGps;
    }

    public void setIsGps(int isGps) {
        this.isGps = isGps;
    }

    public int getFetchIsGPSMin() {
        int min = NumberAgent.parserInt(fetchIsGPSMin);
        // A parsed result of 0 or less becomes 5.
        return min <=0? 5:min;
    }

    public void setFetchIsGPSMin(int fetchIsGPSMin) {
        this.fetchIsGPSMin = fetchIsGPSMin + "";
    }
}
