/*
 * Builds the HTTP requests for the schedule lists and for cancelling an assignment, each with a
 * plain list form and a provider-dispatch form. Each method takes the client from ClientFactory,
 * adds its parameters as strings, and sends them to an NetApi URL. The response goes to the given
 * callback.
 */
package com.quadarex.driver.view.business.inter.schedule.schedule.fragment;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class ItemScheduleFragmentModel extends BaseModel {
	
	
	public ItemScheduleFragmentModel(Context context) {
		super(context);
	}


	/**
	 * 获取订单列表
	 */
	public void getInterScheduleList(int orderType, int page, int businessType, String myDepartTime, HttpRequestCallBack httpRequestCallBack) {
		// Parameters go onto the client from ClientFactory before send; numbers become strings, so
		// orderType 3 and page 2 are sent as "3" and "2".
		NetClient mNetClient = ClientFactory.getInstance();

		mNetClient.addParam("orderType", orderType + "");//订单类型1 待指派 2 已指派3执行中 4完成订单
		mNetClient.addParam("page", page + "");//分页页数
		mNetClient.addParam("businessType", businessType + "");//业务类型
		// The date is left out entirely when null, which is how a cleared calendar removes the
		// filter.
		if(myDepartTime != null) {
			mNetClient.addParam("myDepartTime", myDepartTime);//日历时间
		}

		mNetClient.send(NetApi.URL.INTER_SCHEDULE_LIST, httpRequestCallBack);

	}


    public void cancelAssign(String groupOrderNo, HttpRequestCallBack callBack) {
	// Sends only the group order number, to the plain cancel-dispatch URL.
	NetClient mNetClient = ClientFactory.getInstance();
        mNetClient.addParam("groupOrderNo", groupOrderNo);
		mNetClient.send(NetApi.URL.CANCEL_DISPATCH, callBack);
    }

	/**
	 *  取消指派（供应商调度）
	 */
	public void cancelAssignProviderId(String groupOrderNo, HttpRequestCallBack callBack) {
		NetClient mNetClient = ClientFactory.getInstance();
		// Same parameter as cancelAssign, but sent to the provider-dispatch URL.
		mNetClient.addParam("groupOrderNo", groupOrderNo);
		mNetClient.send(NetApi.URL.CANCEL_DISPATCH_PROVIDER_ID, callBack);
	}

	/**
	 * 获取供应商调度的订单列表，附加参数 orderGroupType = 1
	 */
	public void getInterScheduleListProviderId(int orderType, int page, int businessType, String myDepartTime, HttpRequestCallBack httpRequestCallBack) {

		NetClient mNetClient = ClientFactory.getInstance();
		mNetClient.addParam("orderType", orderType + "");//订单类型1 待指派 2 已指派3执行中 4完成订单
		mNetClient.addParam("page", page + "");//分页页数
		mNetClient.addParam("businessType", businessType + "");//业务类型
		// Always sent as "1" for this list, alongside the same paging and type parameters as
		// getInterScheduleList.
		mNetClient.addParam("orderGroupType", "1");//订单分组列表类型

		if(myDepartTime != null) {
			mNetClient.addParam("myDepartTime", myDepartTime);//日历时间
		}

		mNetClient.send(NetApi.URL.INTER_SCHEDULE_LIST_ProviderID, httpRequestCallBack);
	}


}
