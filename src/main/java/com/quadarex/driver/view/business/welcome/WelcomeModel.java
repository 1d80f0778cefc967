/*
 * Passes a Context to BaseModel and adds no fields or behaviour of its own.
 */
package com.quadarex.driver.view.business.welcome;

import android.content.Context;

import com.quadarex.driver.view.business.common.BaseModel;

public class WelcomeModel extends BaseModel {
    public WelcomeModel(Context mContext) {
        super(mContext);
    }
}
