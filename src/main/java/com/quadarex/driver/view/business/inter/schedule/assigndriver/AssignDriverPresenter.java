/*
 * Runs driver search with paging, plus the two dispatch calls, between the screen and
 * AssignDriverModel. A search reply either replaces the list with page one or appends the next
 * page to the list the view already holds, and the page counter moves on only after a non-empty
 * page. A successful dispatch posts ScheduleDriverFinishEvent, and a failure shows the server
 * message in a toast.
 */
package com.quadarex.driver.view.business.inter.schedule.assigndriver;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.DriverListEntity;
import com.quadarex.driver.entity.inter.SearchDriverListEntity;
import com.quadarex.driver.event.ScheduleDriverFinishEvent;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.ToastUtil;
import com.quadarex.driver.view.business.common.BasePresenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AssignDriverPresenter extends BasePresenter {
	private final AssignDriverModel mModel;

	/**
	 * Next page to request; a pull-down resets it to 1 and each non-empty reply increments it.
	 */
	private int page = 1;


	public AssignDriverPresenter(Context context) {
		super(context);
		mModel = new AssignDriverModel(context);
	}

	public void searchDriverPullDown(String keyword, final AssignDriverView view) {
		page = 1;
		searchDriver(keyword, view);
	}

	public void searchDriverLoadMore(String keyword, final AssignDriverView view) {
		searchDriver(keyword, view);
	}

	private void searchDriver(String keyword, final AssignDriverView view) {
		// Records the page this request was sent for so a reply can be checked against the current
		// counter; e.g. a page-3 load-more answered after a new search reset page to 1 is ignored.
		final int requestPage = page;
		mModel.searchDriver(keyword, page, new HttpRequestCallBack(mContext, TypeToken.get(SearchDriverListEntity.class), true) {
			@Override
			public void onSuccess(HttpClientEntity data) {
				// A stale reply returns early and also skips onRefreshComplete.
				if (requestPage != page) {
					return;
				}
				SearchDriverListEntity searchDriverListEntity = (SearchDriverListEntity) data.getObj();
				if (searchDriverListEntity != null) {
					// A total count of 0 shows the empty layout; a positive count with an empty or
					// null list changes nothing but still ends the refresh.
					if (searchDriverListEntity.getTotalCount() > 0) {
						List<DriverListEntity> dataList = searchDriverListEntity.getDriverList();
						if (dataList != null && dataList.size() > 0) {
							if (page == 1) {
								view.inflateDriverList(dataList);
							}else {
								// The view's own list is appended to in place and handed back; a
								// null list is replaced by a new one.
								List<DriverListEntity> currentList = view.getCurrentDriverList();
								currentList = currentList == null ? new ArrayList<DriverListEntity>() : currentList;
								currentList.addAll(dataList);
								view.inflateDriverList(currentList);
							}
							// Because the counter moves on only after data arrives, a failed or
							// empty load-more asks for the same page again next time.
							page++;
						}
					} else {
						view.showNoDataLayout();
					}
				} else {
					view.showErrorLayout("数据异常");
				}
				view.onRefreshComplete();
			}

			@Override
			public void onError(HttpClientEntity data) {
				view.showErrorLayout(data.getMessage());
				view.onRefreshComplete();
			}
		});
	}


	public void assignDriver(String groupOrderNo, String driverId, String dispatchType) {
		mModel.assignDriver(groupOrderNo, driverId, dispatchType, new HttpRequestCallBack(mContext, true) {
			@Override
			public void onSuccess(HttpClientEntity data) {
				// The activity listens for this event and finishes.
				EventBus.getDefault().post(new ScheduleDriverFinishEvent());
			}

			@Override
			public void onError(HttpClientEntity data) {
				ToastUtil.showShort(data.getMessage());
			}
		});
	}

	public void assignDriverProviderId(String orderNo, String driverId, String groupOrderNo, String driverMobile, String driverName, String dispatchType) {
		mModel.assignDriverProviderId(orderNo, driverId, groupOrderNo, driverMobile, driverName, dispatchType, new HttpRequestCallBack(mContext, true) {
			@Override
			public void onSuccess(HttpClientEntity data) {
				EventBus.getDefault().post(new ScheduleDriverFinishEvent());
			}

			@Override
			public void onError(HttpClientEntity data) {
				ToastUtil.showShort(data.getMessage());
			}
		});
	}
}
