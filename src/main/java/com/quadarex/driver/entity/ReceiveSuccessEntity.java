package com.quadarex.driver.entity;

/**
 * 接单成功后返回的订单，与订单详情同一结构
 */
public class ReceiveSuccessEntity extends OrderDetailEntity {
}
