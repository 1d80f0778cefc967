/*
 * Callbacks that MainPresenter uses to drive the home screen.
 */
package com.quadarex.driver.view.business.car.main;

import com.quadarex.driver.entity.CurrentOrder;

public interface MainView {

    void serviceOnSuccess();

    void hasCurrentStartOrder(CurrentOrder currentOrder);
}
