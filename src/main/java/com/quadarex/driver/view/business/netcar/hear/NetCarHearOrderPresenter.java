/*
 * Presenter for the listening screen; its constructor builds its own NetCarHearOrderModel and
 * CommonPresenter from the same context, and it declares no other methods.
 */
package com.quadarex.driver.view.business.netcar.hear;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonPresenter;

public class NetCarHearOrderPresenter extends BasePresenter {

    private NetCarHearOrderModel mModel;
    private final CommonPresenter mCommonPresenter;

    public NetCarHearOrderPresenter(Context mContext) {
        super(mContext);
        mModel = new NetCarHearOrderModel(mContext);
        mCommonPresenter = new CommonPresenter(mContext);
    }

}
