/*
 * Wraps the three emergency-contact server calls, list, delete and add, each sending through a
 * client from ClientFactory and handing the reply to the given callback.
 */
package com.quadarex.driver.view.business.car.contact;

import android.content.Context;

import com.quadarex.driver.net.ClientFactory;
import com.quadarex.driver.net.NetApi;
import com.quadarex.driver.net.base.NetClient;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.view.business.common.BaseModel;

public class EmergencyContactModel extends BaseModel {
    public EmergencyContactModel(Context context) {
        super(context);
    }

    public void requestContact(HttpRequestCallBack callBack) {
        // The list request carries no parameters.
        ClientFactory.getInstance().send(NetApi.URL.CONTACT_LIST, callBack);
    }

    public void removeContact(int contactId, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        // The id is sent as a string parameter, e.g. 12 becomes "12", and parameters are added
        // before send is called.
        client.addParam("id", contactId + "");
        client.send(NetApi.URL.DEL_CONTACT, callBack);
    }

    public void addContact(String name, String number, HttpRequestCallBack callBack) {
        NetClient client = ClientFactory.getInstance();
        client.addParam("name", name);
        client.addParam("contactNumber", number);
        client.send(NetApi.URL.ADD_CONTACT, callBack);
    }
}
