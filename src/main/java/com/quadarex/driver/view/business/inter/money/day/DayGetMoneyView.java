/*
 * Callbacks DayGetMoneyPresenter uses to drive the day-payment screen, beside the show-layout
 * calls inherited from BaseSecondView.
 */
package com.quadarex.driver.view.business.inter.money.day;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.DayMoneyEntity;
import com.quadarex.driver.entity.inter.DayMoneyListEntity;

import java.util.List;

public interface DayGetMoneyView extends BaseSecondView {
    void onCompleteRefresh();

    void getTitleDataSuccess(DayMoneyListEntity dayMoneyListEntity);

    void refreshListData(List<DayMoneyEntity> dayMoneyEntityList);

    /**
     * Returns the rows already shown, which the presenter extends with the next page.
     */
    List<DayMoneyEntity> getCurrentGroupList();
}
