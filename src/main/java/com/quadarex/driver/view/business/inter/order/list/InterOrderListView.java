/*
 * Marker view contract for InterOrderListActivity; it declares nothing beyond BaseSecondView.
 */
package com.quadarex.driver.view.business.inter.order.list;

import com.quadarex.driver.base.BaseSecondView;

public interface InterOrderListView extends BaseSecondView {
}
