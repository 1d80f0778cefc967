package com.quadarex.driver.view.business.netcar.hear;

import com.quadarex.driver.base.BaseSecondView;

/**
 * 自营正在听单界面
 */
public interface NetCarHearOrderView extends BaseSecondView {

}
