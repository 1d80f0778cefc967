package com.quadarex.driver.services.push;

/**
 * 个推 SDK 服务
 */

public class PushService extends com.igexin.sdk.PushService {


}
