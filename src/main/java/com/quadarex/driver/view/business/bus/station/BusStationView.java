/*
 * Callbacks through which the presenter hands station-detail and status-update results to the
 * screen, beside BaseSecondView's layout switching.
 */
package com.quadarex.driver.view.business.bus.station;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.bus.StationDetailListEntity;

public interface BusStationView extends BaseSecondView {
    void getStationDetailSuccess(StationDetailListEntity detailSuccess);

    void onRefreshComplete();

    void updateBookStatusSuccess();

    void updateBookStatusError(String messageSuccess);
}
