package com.quadarex.driver.entity.netcar;

/**
 * 今日预约单，与预约单同一结构
 */
public class NetCarTodayBookEntity extends NetCarBookEntity {
}
