/*
 * Callbacks HistoryGetMoneyPresenter uses to fill the history list and end refreshes, beside the
 * layout calls from BaseSecondView.
 */
package com.quadarex.driver.view.business.inter.money.history;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.HistoryMoneyEntity;

import java.util.List;

public interface HistoryGetMoneyView extends BaseSecondView {
    void onCompleteRefresh();

    void refreshListData(List<HistoryMoneyEntity> historyMoneyEntityList);

    List<HistoryMoneyEntity> getCurrentGroupList();
}
