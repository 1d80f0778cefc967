/*
 * Abstract base that stores the Context passed in, for presenter subclasses to use through
 * mContext.
 */
package com.quadarex.driver.view.business.common;

import android.content.Context;

/**
 * 说明：基类presenter
 */
public abstract class BasePresenter {
    protected Context mContext;

    public BasePresenter(Context mContext) {
        this.mContext = mContext;
    }
}
