package com.quadarex.driver.view.business.inter.schedule.schedule;

import com.quadarex.driver.base.BaseSecondView;

/**
 * 订单调度
 */

public interface InterOrderScheduleView extends BaseSecondView {
}
