/*
 * Presenter for the ride-hailing home screen that, on construction, creates its home-screen model
 * and a CommonPresenter from the same context and keeps both in fields; it defines no other
 * methods.
 */
package com.quadarex.driver.view.business.netcar.deprecated;

import android.content.Context;

import com.quadarex.driver.view.business.common.BasePresenter;
import com.quadarex.driver.view.business.common.CommonPresenter;

/**
 * 网约车主界面Presenter
 */
@Deprecated
public class NetCarMainPresenter extends BasePresenter {

    private NetCarMainModel mModel;
    private final CommonPresenter mCommonPresenter;

    public NetCarMainPresenter(Context context) {
        super(context);
        mModel = new NetCarMainModel(context);
        mCommonPresenter = new CommonPresenter(context);
    }
}
