/*
 * Callbacks that InterMainPresenter uses to drive the main screen: switching between content and
 * default layouts, ending a refresh, reporting service on/off outcomes, and passing the business
 * status and wallet flag.
 */
package com.quadarex.driver.view.business.inter.main;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.HttpClientEntity;
import com.quadarex.driver.entity.inter.InterMainStatusEntity;

public interface InterMainView extends BaseSecondView {

    /**
     * 显示主页面内容布局
     */
    void showMainView(InterMainStatusEntity entity);

    /**
     * 显示主页面缺省布局
     */
    void showDefaultMainView();

    /**
     * 下拉刷新结束
     */
    void onRefreshComplete();

    void goCarSuccess();

    void goCarError(HttpClientEntity httpResult);

    void stopCarSuccess();

    void stopCarError(HttpClientEntity httpResult);

    /**
     * Receives the result whether the request succeeded or failed.
     */
    void businessStatusCode(HttpClientEntity httpResult);

    void isOpenWallet(boolean isOpenWallet);
}
