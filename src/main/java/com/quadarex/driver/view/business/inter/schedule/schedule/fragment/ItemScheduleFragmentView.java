/*
 * Screen contract that the schedule presenter drives. Each of the two list shapes has a refresh
 * method and a getter the presenter reads to merge later pages, alongside hooks for ending a
 * refresh, setting up the list and reporting a cancel.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule.fragment;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.InterScheduleListEntity;
import com.quadarex.driver.entity.inter.InterScheduleListProvideIdEntity;

public interface ItemScheduleFragmentView extends BaseSecondView {
        void refreshScheduleData(InterScheduleListEntity data);
        void refreshScheduleDataProviderId(InterScheduleListProvideIdEntity data);
        InterScheduleListEntity getCurrentScheduleData();
        InterScheduleListProvideIdEntity getCurrentScheduleDataProviderId();
        void onCompleteRefresh();
        void onNoMoreData();
        void cancelAssignSuccess();
        void initListMode();
}
