package com.quadarex.driver.entity;

/**
 * 听单推送的订单，与订单详情同一结构
 */
public class HearOrderEntity extends OrderDetailEntity {
}
