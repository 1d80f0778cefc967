/*
 * Callback the QR-code screen implements so the presenter can hand it the fetched code.
 */
package com.quadarex.driver.view.business.inter.qrcode.placeorder;

import com.quadarex.driver.base.BaseSecondView;
import com.quadarex.driver.entity.inter.QRCodeEntity;

public interface PlaceOrderView extends BaseSecondView {

    void getQRCodeSuccess(QRCodeEntity qrCodeEntity);

}
