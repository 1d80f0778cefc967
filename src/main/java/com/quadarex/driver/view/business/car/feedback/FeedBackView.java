/*
 * The feedback presenter calls this once a complaint is accepted.
 */
package com.quadarex.driver.view.business.car.feedback;

import com.quadarex.driver.entity.HttpClientEntity;

public interface FeedBackView {
    void feedBackSuccess(HttpClientEntity entity);
}
