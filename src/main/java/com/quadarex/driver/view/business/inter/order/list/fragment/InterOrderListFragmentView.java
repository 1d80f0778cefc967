/*
 * Callbacks the fragment presenter uses to drive one order tab: stopping the refresh indicator,
 * turning load-more off or on, replacing or appending rows, and reading the rows already shown.
 */
package com.quadarex.driver.view.business.inter.order.list.fragment;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.InterGroupListItemEntity;

import java.util.List;

public interface InterOrderListFragmentView extends BaseSecondView {
  void onCompleteRefresh();

  void noMoreDataLoad();

  void hasMoreDataLoad() ;

  /**
   * isRefresh true replaces the rows with groupList; false comes with the full combined list after
   * a later page.
   */
  void refreshGroupOrderListData(boolean isRefresh, List<InterGroupListItemEntity> groupList) ;

/**
 * The presenter appends new pages to this list, so it must be the adapter's current rows.
 */
List<InterGroupListItemEntity>  getCurrentGroupList();
}
