/*
 * Drives the emergency-contact screen by calling the model and turning each reply into view calls.
 * The first load switches the view to loading, then to content or to an error layout. Add and
 * delete pass the server's message to the view on success and then reload the list without the
 * loading layout. A failed add or delete makes no view call here.
 */
package com.quadarex.driver.view.business.car.contact;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.quadarex.driver.entity.ContactEntity;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.net.callback.HttpRequestCallBack;
import com.quadarex.driver.utils.JsonAnalysis;
import com.quadarex.driver.view.business.common.BasePresenter;

import java.util.List;

public class EmergencyContactPresenter extends BasePresenter {

    private EmergencyContactModel mModel;

    public EmergencyContactPresenter(Context context) {
        super(context);
        mModel = new EmergencyContactModel(context);
    }

    public void initData(final EmergencyContactView view) {
        // The loading layout is shown only on the first load and on retry; reloads after an add or
        // delete go straight to requestContact.
        view.showLoadingLayout();
        requestContact(view);
    }

    private void requestContact(final EmergencyContactView view) {
        mModel.requestContact(new HttpRequestCallBack(mContext) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                view.showContentLayout();
                // The contacts are parsed from the "list" key of the reply's JSON data, and a null
                // result leaves the shown rows as they were.
                List<ContactEntity> contactList = (List<ContactEntity>) JsonAnalysis.analysisJsonByDataKey(entity.getJsonData(), new TypeToken<List<ContactEntity>>() {
                }.getType(), "list");
                // An empty list clears the rows too, so the last contact deleted disappears.
                if (null != contactList) {
                    view.initContactList(contactList);
                }
            }

            @Override
            public void onError(HttpClientEntity entity) {
                // A load failure shows the error layout with the server's message; the activity's
                // onRetryClick restarts the load through initData.
                view.showErrorLayout(entity.getMessage());
            }
        });
    }

    public void removeContact(int contactId, final EmergencyContactView view) {
        mModel.removeContact(contactId,new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                view.removeSuccess(entity);
                // The list is reloaded so the deleted row disappears, because initContactList
                // rebuilds all rows from the fresh list.
                requestContact(view);
            }

            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

    public void addContact(String name, String number, final EmergencyContactView view) {
        mModel.addContact(name, number,new HttpRequestCallBack(mContext,true) {
            @Override
            public void onSuccess(HttpClientEntity entity) {
                view.addSuccess(entity);
                requestContact(view);
            }
            @Override
            public void onError(HttpClientEntity entity) {

            }
        });
    }

}
