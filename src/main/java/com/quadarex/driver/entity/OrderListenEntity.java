package com.quadarex.driver.entity;

/**
 * 行程中监听到的订单状态，与订单详情同一结构
 */
public class OrderListenEntity extends OrderDetailEntity {
}
