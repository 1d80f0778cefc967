/*
 * Abstract base that keeps the Context given to a model's constructor for subclasses.
 */
package com.quadarex.driver.view.business.common;

import android.content.Context;

/**
 * 说明：业务层基类
 */
public abstract class BaseModel {
    protected Context mContext;

    public BaseModel(Context mContext) {
        this.mContext = mContext;
    }
}
