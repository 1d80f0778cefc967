package com.quadarex.driver.view.business.car.contact;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.ContactEntity;
import com.quadarex.driver.entity.HttpClientEntity;

import java.util.List;

/**
 * Presenter callbacks for the contact screen. initContactList gets the whole list, possibly empty.
 */
public interface EmergencyContactView extends BaseSecondView {
    void initContactList(List<ContactEntity> contactList);

    void addSuccess(HttpClientEntity entity);

    void removeSuccess(HttpClientEntity entity);
}
