/*
 * Screen callbacks that BusDetailPresenter invokes, alongside the layout-state methods inherited
 * from BaseSecondView.
 */
package com.quadarex.driver.view.business.bus.detail;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.bus.StationListEntity;

public interface BusDetailView extends BaseSecondView {

    void getStationListSuccess(StationListEntity entity);

    void onRefreshComplete();
}
