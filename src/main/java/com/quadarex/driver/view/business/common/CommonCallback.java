/*
 * Declares a success and an error method, each receiving the HttpClientEntity of a response.
 */
package com.quadarex.driver.view.business.common;

import com.quadarex.driver.entity.HttpClientEntity;

/**
 * 说明：Callback通用接口
 */
public interface CommonCallback {

    void onSuccess(HttpClientEntity entity);

    void onError(HttpClientEntity entity);
}
