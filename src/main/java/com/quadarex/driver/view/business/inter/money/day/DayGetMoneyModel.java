/*
 * Requests one page of a day's payment records: the date and page number are added as string
 * parameters to the client from ClientFactory, then sent to the day-list endpoint with the
 * caller's callback, which receives the response.
 */
package com.quadarex.driver.view.business.inter.money.day;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class DayGetMoneyModel extends BaseModel {
    public DayGetMoneyModel(Context context) {
        super(context);
    }

    public void getDayMoneyList(String collectionDate, int page,
                                HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("collectionDate", collectionDate);
        client.addParam("page", page + "");
        client.send(NetApi.URL.GET_DAY_MONEY_LIST, callBack);
    }
}
