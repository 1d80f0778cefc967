/*
 * Requests one page of income history: the page number is added as a decimal string parameter to
 * the client from ClientFactory and sent to the history-list endpoint, with the result delivered
 * to the caller's callback.
 */
package com.quadarex.driver.view.business.inter.money.history;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class HistoryGetMoneyModel extends BaseModel {

    public HistoryGetMoneyModel(Context context) {
        super(context);
    }

    public void getHistoryMoneyList(int page, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("page", page + "");
        client.send(NetApi.URL.GET_HISTORY_MONEY_LIST, callBack);
    }
}
