/*
 * Presenter for the order detail screen: it builds its model from the same context passed to
 * BasePresenter and keeps it in mModel, but defines no operations of its own.
 */
package com.quadarex.driver.view.business.netcar.order.detail;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;

/**
 * 网约车订单详情界面的P层
 */

public class NetCarOrderDetailPresenter extends BasePresenter {

    private NetCarOrderDetailModel mModel;

    public NetCarOrderDetailPresenter(Context context) {
        super(context);
        mModel = new NetCarOrderDetailModel(context);
    }
}
