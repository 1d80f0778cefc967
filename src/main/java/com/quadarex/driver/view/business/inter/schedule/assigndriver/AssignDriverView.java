/*
 * Callbacks the presenter uses to fill the driver list, read it back and stop the refresh.
 */
package com.quadarex.driver.view.business.inter.schedule.assigndriver;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.DriverListEntity;

import java.util.List;

public interface AssignDriverView extends BaseSecondView {
	void inflateDriverList(List<DriverListEntity> data);
	List<DriverListEntity> getCurrentDriverList();
	void onRefreshComplete();
}
