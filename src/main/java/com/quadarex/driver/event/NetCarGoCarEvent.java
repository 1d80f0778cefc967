/*
 * Data-free event; its class alone distinguishes it from other events.
 */
package com.quadarex.driver.event;

/**
 * 开启抢单
 */
public class NetCarGoCarEvent {

    public NetCarGoCarEvent() {

    }
}
