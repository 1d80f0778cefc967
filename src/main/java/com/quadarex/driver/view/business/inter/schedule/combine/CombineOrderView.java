/*
 * Callbacks the combine presenter drives: merge and removal outcomes, replacing the list in either
 * entity form, reading back the held list so later pages can be appended, and ending the
 * pull-to-refresh gesture.
 */
package com.quadarex.driver.view.business.inter.schedule.combine;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;

public interface CombineOrderView extends BaseSecondView {

    void mergeOrderSuccess();

    void mergeOrderError();

    void removeOrderSuccess();

    void removeOrderError();

    void refreshScheduleData(InterScheduleListEntity entity);

    void refreshScheduleDataDispatch(InterScheduleListProvideIdEntity entity);

    InterScheduleListEntity getCurrentScheduleData();

    InterScheduleListProvideIdEntity getCurrentScheduleDataDispatch();

    void onCompleteRefresh();

}
