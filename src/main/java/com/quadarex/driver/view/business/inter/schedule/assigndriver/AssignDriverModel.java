/*
 * Builds and sends the network requests for driver search and for the two dispatch calls. Each
 * value is added as a named parameter on a client from ClientFactory, and the caller's callback is
 * passed to send.
 */
package com.quadarex.driver.view.business.inter.schedule.assigndriver;

import android.content.Context;
import android.util.Log;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class AssignDriverModel extends BaseModel {
	public AssignDriverModel(Context context) {
		super(context);
	}

	/**
	 * The page goes out as its decimal string, e.g. 2 becomes "2"; the keyword may be the empty
	 * string from the first load.
	 */
	public void searchDriver(String keyword, int page, HttpRequestCallBack httpRequestCallBack) {
		NetClient client = ClientFactory.getInstance();
		Log.i("www", "keyword:" + keyword + ",page:" + page);
		client.addParam("keyword", keyword);
		client.addParam("page", page + "");
		client.send(NetApi.URL.SEARCH_DRIVER_LIST, httpRequestCallBack);
	}

	//指派司机
	public void assignDriver(String groupOrderNo, String driverId, String dispatchType, HttpRequestCallBack httpRequestCallBack) {
		NetClient client = ClientFactory.getInstance();
		client.addParam("driverId", driverId);
		client.addParam("groupOrderNo", groupOrderNo);
		client.addParam("dispatchType", dispatchType);
		client.send(NetApi.URL.DISPATCH_DRIVER, httpRequestCallBack);
	}

	//云服务商指派司机
	public void assignDriverProviderId(String orderNo, String driverId, String groupOrderNo, String driverMobile, String driverName, String dispatchType, HttpRequestCallBack httpRequestCallBack) {
		NetClient client = ClientFactory.getInstance();
		client.addParam("driverId", driverId);
		client.addParam("groupOrderNo", groupOrderNo);
		client.addParam("orderNo", orderNo);
		client.addParam("mobile", driverMobile);
		client.addParam("driverName", driverName);
		// dispatchType is passed through as given; the screen sends "1" to assign and "2" to
		// reassign.
		client.addParam("dispatchType", dispatchType);

		Log.e("www", "指派司机：orderNo:" + orderNo + ",mobile:" + driverMobile + ",driverName:" + driverName);
		client.send(NetApi.URL.DISPATCH_DRIVER_PROVIDER_ID, httpRequestCallBack);
	}
}
