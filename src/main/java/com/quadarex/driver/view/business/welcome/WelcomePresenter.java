/*
 * Hands its Context to BasePresenter and creates a WelcomeModel from the same Context when it is
 * constructed.
 */
package com.quadarex.driver.view.business.welcome;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

public class WelcomePresenter extends BasePresenter{
    private WelcomeModel mModel;

    public WelcomePresenter(Context mContext) {
        super(mContext);
        mModel = new WelcomeModel(mContext);
    }
}
