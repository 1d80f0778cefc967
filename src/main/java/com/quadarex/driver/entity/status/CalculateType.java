package com.quadarex.driver.entity.status;

/**
 * These are plain int constants, so nothing limits a field to just 0 or 1.
 */
public interface CalculateType {
    int FIXED_TYPE = 0; //一口价 包时长
    int METER_TYPE = 1; //计费器 计次
}
